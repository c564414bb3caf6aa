/*
 * Unknown state, the last step; each status call logs it and moves the context back to InHome, so
 * three calls return to the start.
 */
package com.zenrorel.adapters.mobile.util.state.inhome;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Unknown implements InHomeStatus {
	private static final Logger LOGGER = LogManager.getLogger((Unknown.class));
	private static Unknown INSTANCE = null;
	
	public static Unknown getInstance(){
		if(INSTANCE==null){
			synchronized(Unknown.class){
				if(INSTANCE==null){
					INSTANCE = new Unknown();
				}
			}
		}
		return INSTANCE;
	}

	@Override
	public void setInHomeStatus(StatusContext ctx) {
		LOGGER.info("Current status is Unknown");
		// This wrap to InHome closes the loop.
		ctx.setCurrentState(InHome.getInstance());	
	}

}
