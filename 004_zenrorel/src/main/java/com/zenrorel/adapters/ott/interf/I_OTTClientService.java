/*
 * Declares the OTT test operations, from text input, clicks and dropdown selection to media
 * playback, validation, login and connection toggling, each returning an ABOTResponse with the
 * step outcome. setMobileVideoPlayer receives an untyped Object, so the player instance's type is
 * left to the implementation.
 */
package com.zenrorel.adapters.ott.interf;

import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.ott.base.data.DataAttribute;

import cucumber.api.Scenario;

import java.util.List;

/**
 * This interface contains the list of OTT service operations
 *
 */
public interface I_OTTClientService {
    void setMobileVideoPlayer(Object obj);

    ABOTResponse inputTextOnContainer(String textOnContainer, String elementName);

    ABOTResponse validateIfTextPresentOnPageOrWindow(String textOnContainer, String elementName, String elementType);

    ABOTResponse clickElement(String elementName);

    ABOTResponse selectOneFromOptions(String selectOptionValue, String elementName);

    /**
     * Both parameters are ints, including the one named elementName.
     */
    ABOTResponse playMediaFromListAtIndex(int duration, int elementName);

    ABOTResponse fastForwardOrRewindMediaFor(String playTime, int duration);

    ABOTResponse validatePlayerStatus(String elementName);

    ABOTResponse playMediaOnPlayer(int duration, String elementName);

    ABOTResponse waitExecution(int duration, String param);

    /**
     * Takes the Cucumber Scenario of the running test; this is the only method here bound to the
     * Cucumber API.
     */
    ABOTResponse terminateDriver(Scenario scenario);

    ABOTResponse mediaAction(String playbackAction);

    ABOTResponse executeFeatureForTag(String value, String featureName);

    ABOTResponse useMessageID(String messageId);

    ABOTResponse checkProgramBoundary(String durationStr, String expectedOutputStr);

    ABOTResponse saveCurrentPlayingTime();

    ABOTResponse validateMediaPosition(String saveLabelStr);

    ABOTResponse slidingBarDrag(String operation, String checkPointStr, String direction, String duration);

    ABOTResponse validatePopupAlert(String duration);

    /**
     * The scroll amount arrives as a single int rather than a coordinate pair.
     */
    ABOTResponse scrollWindowByUnits(int coordinates);

    /**
     * Pairs a log source string with a list of DataAttribute entries.
     */
    ABOTResponse validateStatusCode(String logObjectStr, List<DataAttribute> dataAttributesList);

    ABOTResponse validateSubtitleLoad(String fileName);

    ABOTResponse validateMediaPlayback(String timeLimitStr, String timeUnitStr);

    ABOTResponse userLogin(String userType, String username, String password);

    ABOTResponse waitForMediaEnds();

    ABOTResponse validateFullScreen();

    ABOTResponse validateMediaDownload();

    ABOTResponse toggleConnection(String wifiStr, String toggleStr);


}
