/*
 * Declares operations on a mobile video app, each returning a ResponseMessage. There are two ways
 * to create a driver: from explicit device, app and server settings, or from an identifier with
 * DataAttribute values. Playback calls search, play, pause, replay, skip, fast-forward and rewind
 * videos. Validations check names, results, play time, stop state and seek amounts.
 */
package com.zenrorel.adapters.web.interf;

import com.zenrorel.adapters.base.response.ABOTBaseResponseResultExistAttr;
import com.zenrorel.adapters.web.base.data.DataAttribute;
import com.zenrorel.adapters.web.response.ResponseMessage;

import java.util.List;

public interface I_AppiumClientService {
	ResponseMessage createDriver(String deviceName, String platformName, String platformVersion, String appPackage,
			                     String appActivity, String automationName, String appiumServerURL,
			                     String videoFilePath);

	ResponseMessage searchVideo(String videoTitle, String channelName);

	ResponseMessage playVideoAtIndex(int index, String videoTitle);

	ResponseMessage pauseVideo(String videoTitle);

	ResponseMessage replayVideo(int index);

	/**
	 * These validations compare an expected value with the attributes of an earlier response, so
	 * one step's output feeds the next check.
	 */
	ResponseMessage validateApplicationName(String expectedName,
	                                        List<ABOTBaseResponseResultExistAttr> previousResponseAttributes);

	ResponseMessage validateFetchedResults(String expectedResultCountOrSpecificVideo,
	                                       List<ABOTBaseResponseResultExistAttr> previousResponseAttributes);

	ResponseMessage validatePlayTime(String expectedPlayTime);

	ResponseMessage stopAppiumDriver(String reason);

	ResponseMessage validatePlayStop(String expectedStoppedState);

	/**
	 * Takes a rank and constraint to choose a video, with hours and minutes as separate counts.
	 */
	ResponseMessage playVideoAndSave(int rank, String constraint, int hours, int minutes);

	ResponseMessage fastForward(String amount, String timeUnit);

	ResponseMessage rewindVideo(String amount, String timeUnit);

	ResponseMessage validateRewind(String expectedRewindAmount);

	ResponseMessage createDriver(String identifier, List<DataAttribute> attributes);

	ResponseMessage playNextVideo(String relationContext);

	ResponseMessage validateResponse(String expectedResponseType,
	                                 List<ABOTBaseResponseResultExistAttr> previousResponseAttributes);

	ResponseMessage playVideo(String name, String type, int order, String options);

	ResponseMessage selectVideoType(String videoType, String channelName);

	ResponseMessage validateFastForward(String expectedForwardAmount);
}
