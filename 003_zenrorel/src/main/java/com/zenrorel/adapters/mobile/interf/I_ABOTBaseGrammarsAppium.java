package com.zenrorel.adapters.mobile.interf;

import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;

/**
 * This interface contains the definitions of Gherkin step definitions for mobile devices.
 */
public interface I_ABOTBaseGrammarsAppium extends I_ABOTCommonConstants {

    /**
     * Step definition for configuring and launching the device.
     * <ul>
     * <li>I initialize the mobile-device android-phone and launch the application
     * <li>I initialize the mobile-device ios-tablet and launch the application
     * </ul>
     */
    String CONFIGURE_AND_LAUNCH_DEVICE = "^I initialize the mobile-device (\\S*) and launch the application$";

    /**
     * Step definition for validating application on device is launched
     * <ul>
     * <li>I validate that the application is launched successfully on device (\S*)
     */
    String VALIDATE_APPLICATION_LAUNCHED = "^I validate that the application is launched successfully on device (\\S*)$";

    /**
     * Step Definition for searching a media
     * <ul>
     * <li>I search for the media "$END CHANNELS NAME$" on device (\S*)
     * </ul>
     */
    String SEARCH_MEDIA = "^I search for the media \"(.*?)\" on device (\\S*)$";


    /**
     * Step Definition for validating the content with the attributes
     * <ul>
     * <li>I validate the result on device (\S*) with the following attributes
     * </ul>
     */
    String VALIDATE_SEARCH_RESULTS =
            "^I validate the result on device (\\S*) with the following attributes$";

    /**
     * Step Definitions for selecting a media type
     * <ul>
     * <li>I select the media type (\S*) from the panel on device (\S*)
     * </ul>
     */

    String SELECT_MEDIA_TYPE = "^I select the media type (\\S*) from the panel on device (\\S*)$";

    String PLAY_MEDIA = "^I play the media \"(.*?)\" on the device (\\S*) for (\\d+) seconds and (\\S*) log capture$";

    String PLAY_MEDIA_AND_SAVE = "^I play the media at index position (\\d+) on device (\\S*) for (\\d+) seconds with snap rate delay of (\\d+) seconds";

    String PLAY_NEXT_MEDIA = "^I select the next (\\S*) on the device (\\S*) and (\\S*) log capture";

    /**
     * Step Definition for validating the playing of media
     * <ul>
     * <li>I validate that the media is playing on device (\S*)
     * </ul>
     */
    String VALIDATE_PLAY_TIME = "^I validate that the media is playing on device (\\S*)$";

    /**
     * * Step definition for stopping the player
     * <ul>
     * <li>I stop the player on device (\S*)
     * </ul>
     */
    String STOP_PLAYER = "^I stop the player on device (\\S*)$";

    /**
     * Step Definition for pausing the media on device
     */
    String PAUSE_MEDIA = "^I pause the media on device (\\S*)$";

    /**
     * Step Definition for validating the pause functionality on device
     */
    String VALIDATE_PAUSE_MEDIA = "^I validate that the media is paused successfully on device (\\S*)$";

    /**
     * Step definition for Fast forwarding the media player by N times
     * <ul>
     * <li>I fast-forward the media by (\d+) times on device (\S*)
     * </ul>
     */
    String FAST_FORWARD = "^I fast-forward the media by (\\d+) times on device (\\S*)$";

    /**
     * Step Definition for vailding Fast-fordwarding functionality on device
     * <ul>
     * <li>I validate that the media moved forward on device (\S*)
     * </ul>
     */
    String VALIDATE_FAST_FORWARD = "^I validate that the media moved forward on device (\\S*)$";

    /**
     * Step Definition for Reversing the player to N times
     * <ul>
     * <li>I rewind the media by (\d+) times on device (\S*)
     * </ul>
     */
    String REWIND = "^I rewind the media by (\\d+) times on device (\\S*)$";

    /**
     * Step Definition for validating the rewinding functionality on device
     * <ul>
     * <li> I validate that the media moved reverse on device (\S*)
     * </ul>
     */
    String VALIDATE_REWIND = "^I validate that the media moved reverse on device (\\S*)$";

    /**
     * Step Definition for validating the log from the device
     * <ul>
     * <li>I validate the log from the device (\S*) for the following attributes
     * </ul>
     */
    String VALIDATE_RESPONSE = "^I validate the log from the device (\\S*) for the following attributes";

}
