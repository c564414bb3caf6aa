/*
 * Declares the Appium client operations for driving a media app on a device: driver creation,
 * playback controls, validations and driver shutdown, each reporting its outcome as a
 * ResponseMessage.
 */
package com.zenrorel.adapters.ott.interf;

import com.zenrorel.adapters.base.response.ABOTBaseResponseResultExistAttr;
import com.zenrorel.adapters.ott.base.data.DataAttribute;
import com.zenrorel.adapters.ott.response.ResponseMessage;

import java.util.List;

/**
 * This interface contains the list of appium client service operations
 *
 */
public interface I_AppiumClientService {
    /**
     * Creates a driver from explicit settings passed one by one as Strings, including the reset
     * and instrument flags.
     */
    ResponseMessage createDriver(String driverId, String appName, String platformName, String platformVersion, String deviceName,
                                 String instrumentFlag, String fullReset, String auomationName);

    /**
     * Creates a driver from a user name plus a list of DataAttribute entries instead of separate
     * arguments.
     */
    ResponseMessage createDriver(String userName, List<DataAttribute> entMetaAttriList);

    ResponseMessage validateResponse(String operationName, List<ABOTBaseResponseResultExistAttr> entDataAttrList);

    ResponseMessage selectVideoType(String accEleTye, String elementName);

    ResponseMessage playVideo(String duration, String playTime, int keyEventFlag, String eventType);

    ResponseMessage playNextVideo(String playTime);

    ResponseMessage playVideoAtIndex(int index, String duration);

    ResponseMessage pauseVideo(String duration);

    /**
     * keyEventFlag is a String here and in fastForward but an int in playVideo, so callers must
     * pass the form each signature declares.
     */
    ResponseMessage rewindVideo(String playTime, String keyEventFlag);

    ResponseMessage fastForward(String playTime, String keyEventFlag);

    ResponseMessage validateRewind(String duration);

    ResponseMessage validateFastForward(String duration);

    ResponseMessage validatePlayStop(String duration);

    ResponseMessage validatePlayTime(String duration);

    ResponseMessage stopAppiumDriver(String duration);

    /**
     * Unlike most methods here, replayVideo and playVideoAndSave take the duration as an int
     * rather than a String.
     */
    ResponseMessage replayVideo(int duration);

    ResponseMessage validateFetchedResults(String duration, List<ABOTBaseResponseResultExistAttr> entDataAttrList);

    ResponseMessage playVideoAndSave(int duration, String playTime, int saveFlag, int eventType);

    ResponseMessage searchVideo(String deviceNameType, String elementName);

    ResponseMessage validateApplicationName(String duration, List<ABOTBaseResponseResultExistAttr> entDataAttrList);

}
