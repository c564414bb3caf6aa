/*
 * Out-home state; each status call logs it and moves the context to Unknown.
 */
package com.zenrorel.adapters.mobile.util.state.inhome;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OutHome implements InHomeStatus {
	private static final Logger LOGGER = LogManager.getLogger((OutHome.class));
	private static OutHome INSTANCE = null;
	
	/**
	 * Built on first use and then reused, so every transition into Out-home hands the context the
	 * same object.
	 */
	public static OutHome getInstance(){
		if(INSTANCE==null){
			synchronized(OutHome.class){
				if(INSTANCE==null){
					INSTANCE = new OutHome();
				}
			}
		}
		return INSTANCE;
	}

	@Override
	public void setInHomeStatus(StatusContext ctx) {
		LOGGER.info("Current status is Out-home");
		ctx.setCurrentState(Unknown.getInstance());
	}

}
