/*
 * Creates and stops an application driver on a remote device and exposes the driver and player it
 * made.
 */
package com.zenrorel.adapters.mobile.interf;

import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.ott.device.MobileVideoPlayer;

import org.openqa.selenium.WebDriver;

/**
 * The mobile adapter's service: launches the application on a remote device and stops it
 */
public interface I_MobileClientService {

    ABOTResponse createDriver(String deviceName);

    /**
     * The parameters mirror the UMCAndroidRefApp constructor.
     */
    ABOTResponse createDriver(String deviceName, String platformVersionValue, String platformNameValue,
            String application, String protocol, String adbHost, String port, String appVersion);

    /**
     * The extra udid, bundle id and device type mirror the UMCIOSRefApp constructor.
     */
    ABOTResponse createDriver(String deviceName, String platformVersionValue, String platformNameValue,
            String application, String protocol, String adbHost, String port, String appVersion, String deviceUdid,
            String deviceBundleId, String deviceType);

    ABOTResponse stopAppiumDriver(String deviceName);

    WebDriver getWebDriver();

    MobileVideoPlayer getMobileVideoPlayer();
}
