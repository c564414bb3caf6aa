/*
 * Maps an application name to a concrete mobile player object, obtained through one lazily created
 * shared builder: callers get the builder from getInstance and then ask it for a player by name.
 */
package com.zenrorel.adapters.mobile.app.builder;

import com.zenrorel.adapters.mobile.app.device.THEOplayer;
import com.zenrorel.adapters.mobile.app.device.UMCAndroidRefApp;
import com.zenrorel.adapters.mobile.app.device.UMCIOSRefApp;
import com.zenrorel.adapters.mobile.app.device.Youtube;
import com.zenrorel.adapters.ott.device.MobileVideoPlayer;

public class ApplicationBuilder {
	private static ApplicationBuilder INSTANCE;
	public static ApplicationBuilder getInstance() {

		// Double-checked locking: the outer test skips the lock once the builder exists, and the
		// inner test stops two threads that both saw null from each creating one.
		if (INSTANCE == null) {
			synchronized (ApplicationBuilder.class) {
				if (INSTANCE == null) {
					INSTANCE = new ApplicationBuilder();
				}
			}
		}
		return INSTANCE;
	}

	public MobileVideoPlayer getMobileApplication( String application, String deviceName, String appVersion, String platformNameValue, String platformVersionValue,
			String protocol, String adbHost, String port, String deviceUdid,String deviceBundleID,String deviceType) {
		MobileVideoPlayer app = null;
		// Names must match exactly and case-sensitively; an unknown name falls to default and
		// returns null, and a null name makes the switch throw NullPointerException.
		switch (application) {
		case "YouTube":
			app = new Youtube(application, deviceName,appVersion,platformNameValue,platformVersionValue,protocol,adbHost,port);
			break;
			
		case "UMCAndroidRefApp":
			app = new UMCAndroidRefApp(application, deviceName,appVersion,platformNameValue,platformVersionValue,protocol,adbHost,port);
			break;
			
		case "UMCIOSRefApp":
			// Only this case passes deviceUdid, deviceBundleID and deviceType; the other cases
			// ignore them.
			app = new UMCIOSRefApp(application, deviceName,appVersion,platformNameValue,platformVersionValue,protocol,adbHost,port,deviceUdid,deviceBundleID,deviceType);
			break;
			
		case "THEOplayer":
			app = new THEOplayer(application, deviceName,appVersion,platformNameValue,platformVersionValue,protocol,adbHost,port);
			break;
			
		default:
			break;
		}
		return app;
	}
}
