package com.zenrorel.adapters.mobile.app.device;

import com.zenrorel.adapters.ott.device.MobileVideoPlayer;

/**
 * The UMC reference application on an iOS device; its steps are those of {@link MobileVideoPlayer}
 */
public class UMCIOSRefApp extends MobileVideoPlayer {

	public UMCIOSRefApp(String application, String deviceName, String appVersion, String platformNameValue,
			String platformVersionValue, String protocol, String adbHost, String port, String deviceUdid,
			String deviceBundleId, String deviceType) {
	}
}
