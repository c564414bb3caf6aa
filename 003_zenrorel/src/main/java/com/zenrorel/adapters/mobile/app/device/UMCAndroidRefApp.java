package com.zenrorel.adapters.mobile.app.device;

import com.zenrorel.adapters.ott.device.MobileVideoPlayer;

import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The UMC reference application on an Android device; its steps are those of {@link MobileVideoPlayer}
 */
public class UMCAndroidRefApp extends MobileVideoPlayer {

	protected static WebDriverWait waitVar = null;

	public UMCAndroidRefApp(String application, String deviceName, String appVersion, String platformNameValue,
			String platformVersionValue, String protocol, String adbHost, String port) {
	}
}
