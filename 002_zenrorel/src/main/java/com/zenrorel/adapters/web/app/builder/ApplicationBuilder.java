/*
 * Lazily creates one shared builder that constructs a WMCRefApp player, typed as WebVideoPlayer,
 * from a device name and platform values.
 */
package com.zenrorel.adapters.web.app.builder;

import com.zenrorel.adapters.ott.device.WebVideoPlayer;
import com.zenrorel.adapters.web.app.device.WMCRefApp;

/**
 * Singleton object that builds the reference application player
 */
public class ApplicationBuilder {
	
	private static ApplicationBuilder INSTANCE;
		
	public static ApplicationBuilder getInstance() {
		if (INSTANCE == null) {
			synchronized (ApplicationBuilder.class) {
				if (INSTANCE == null) {
					INSTANCE = new ApplicationBuilder();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * @return Video Media Stream Player
	 */
	public WebVideoPlayer getRefApp(String deviceName, String platformVersionValue, String platformNameValue){
		// Each call builds a new player, and the builder keeps none of them.
		return new WMCRefApp(deviceName, platformVersionValue, platformNameValue);
	}
}
