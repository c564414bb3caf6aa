/*
 * Holds shared string constants for the video player framework: keys for test data and message ids
 * on mobile and web, a presence marker, the adapter id and platform names.
 */
package com.zenrorel.adapters.ott.interf;

/**
 * Base interface for the video player framework.
 */
public interface I_VideoPlayerContants {

    String MOBILE_TEST_DATA = "MOBILE_TEST_DATA";
    String WEB_TEST_DATA = "WEB_TEST_DATA";
    String WEB_MESSAGE_ID = "WEB_MESSAGE_ID";
    String MOBILE_MESSAGE_ID = "MOBILE_MESSAGE_ID";
    String PRESENT = "Present";

    // Adapter Id
    String VIDEOPLAYER = "VIDEOPLAYER";

    String PLATFORM_ANDROID = "ANDROID";
    String PLATFORM_IOS = "IOS";
}
