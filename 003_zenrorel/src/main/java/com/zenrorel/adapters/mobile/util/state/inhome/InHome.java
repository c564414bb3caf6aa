/*
 * Shared In-home state of a repeating InHome, OutHome, Unknown cycle; each status call logs it and
 * advances the context.
 */
package com.zenrorel.adapters.mobile.util.state.inhome;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InHome implements InHomeStatus {
	private static final Logger LOGGER = LogManager.getLogger((InHome.class));
	private static InHome INSTANCE = null;
	
	public static InHome getInstance(){
		if(INSTANCE==null){
			synchronized(InHome.class){
				// Rechecked under the lock so a caller that waited reuses the earlier caller's
				// instance.
				if(INSTANCE==null){
					INSTANCE = new InHome();
				}
			}
		}
		return INSTANCE;
	}	

	@Override
	public void setInHomeStatus(StatusContext ctx) {
		LOGGER.info("Current status is In-home");
		ctx.setCurrentState(OutHome.getInstance());
		
	}

}
