/*
 * Gives the mobile device a player class that drives nothing: almost every operation answers with
 * an error response keyed METHOD_NOT_IMPLEMENTED_YET. Each such method follows one pattern. It
 * creates a fresh ResponseMessage, logs an info line, passes the response, the key and a method
 * name to the error reader's setError, and returns the response. The reader is fetched from
 * ErrorMessageReader.getInstance() when the object is built. No other state is read or written, so
 * calls may come in any order and no argument affects the result. A few members differ:
 * playVideo() only logs, go() does nothing, and getWebDriver() and the one-argument
 * fastForwardOrRewindMediaFor return null.
 */
package com.zenrorel.adapters.ott.device;

import com.zenrorel.adapters.base.response.ABOTBaseResponseResultExistAttr;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.ott.base.data.DataAttribute;
import com.zenrorel.adapters.ott.interf.I_ErrorMessageReader;
import com.zenrorel.adapters.ott.interf.I_OTTFaultMessageCodes;
import com.zenrorel.adapters.ott.interf.I_VideoPlayerContants;
import com.zenrorel.adapters.ott.reader.ErrorMessageReader;
import com.zenrorel.adapters.ott.response.ResponseMessage;
import com.zenrorel.adapters.ott.util.xml.error.ErrorMessage;

import cucumber.api.Scenario;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.WebDriver;

public class MobileVideoPlayer implements VideoPlayer,MobileSpecificFunctionalities,I_OTTFaultMessageCodes,I_VideoPlayerContants {
	/**
	 * Every method except go writes its info line through this logger, and where an error is also
	 * set, the log line comes first.
	 */
	private final static Logger LOGGER = LogManager.getLogger(MobileVideoPlayer.class);
	
	/**
	 * Every error-returning method hands its response to this reader rather than filling the
	 * response itself, so the reader decides what ends up in the response for a given key.
	 */
	private  I_ErrorMessageReader errorMessageReader = ErrorMessageReader.getInstance();
	private ErrorMessage errorMessage;
	
	/**
	 * None of the eight connection arguments is read. The ResponseMessage is returned through the
	 * wider ABOTResponse type, which compiles because ResponseMessage is assignable to
	 * ABOTResponse.
	 */
	public ABOTResponse createDriver(String deviceName, String platformVersionValue, String platformNameValue,
			String application, String protocol, String adbHost, String port, String appVersion) {
		ResponseMessage responseMessage = new ResponseMessage(); 
        LOGGER.info("createDriver - Not implemented in MobileVideoPlayer");
        // The key string selects the error entry and the third argument names the operation; the
        // reader, not this class, decides what that puts into responseMessage.
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "createDriver");
        return responseMessage;	
    }

	/**
	 * Returns the concrete ResponseMessage type. Because videoName and deviceName are never read,
	 * a null or empty value gives the same response as any other.
	 */
	public ResponseMessage searchVideo(String videoName, String deviceName) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("searchVideo - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "searchVideo");
        return responseMessage;
	}

	/**
	 * atIndex is not checked, so a negative or out-of-range index such as -1 returns the same
	 * error response as index 0.
	 */
	public ResponseMessage playVideoAtIndex(int atIndex, String deviceName) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("playVideoAtIndex - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "playVideoAtIndex");
        return responseMessage;
	}

	public ResponseMessage pauseVideo(String deviceName) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("pauseVideo - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "pauseVideo");
        return responseMessage;
	}

	/**
	 * timeoutInSeconds is not used for any wait, so the method returns at once for any value,
	 * including 0 or a negative number.
	 */
	public ResponseMessage replayVideo(int timeoutInSeconds) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("replayVideo - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "replayVideo");
        return responseMessage;
	}

	/**
	 * The attribute list is never iterated, so an empty list, a null list or a full one all yield
	 * the same error response.
	 */
	public ResponseMessage validateApplicationName(String deviceName, List<ABOTBaseResponseResultExistAttr> dsTestAttributes) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("validateApplicationName - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "validateApplicationName");
        return responseMessage;
	}

	/**
	 * The attributes are compared with nothing; the result only carries the error recorded under
	 * the name validateFetchedResults.
	 */
	public ResponseMessage validateFetchedResults(String deviceName, List<ABOTBaseResponseResultExistAttr> attributes) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("validateFetchedResults - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "validateFetchedResults");
        return responseMessage;
	}

	public ResponseMessage validatePlayTime(String deviceName) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("validatePlayTime - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "validatePlayTime");
        return responseMessage;
	}

	/**
	 * The class holds no driver field, so there is nothing to stop; the call only records the
	 * error under this method's name.
	 */
	public ResponseMessage stopAppiumDriver(String deviceName) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("stopAppiumDriver - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "stopAppiumDriver");
        return responseMessage;
	}

	public ResponseMessage validatePlayStop(String deviceName) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("validatePlayStop - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "validatePlayStop");
        return responseMessage;
	}

	/**
	 * timeout and interval drive no polling loop, so the method returns immediately whatever their
	 * values.
	 */
	public ResponseMessage playVideoAndSave(int atIndex, String deviceName, int timeout, int interval) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("playVideoAndSave - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "playVideoAndSave");
        return responseMessage;
	}

	/**
	 * forwardCount is a String that is never parsed, so a non-numeric value cannot raise
	 * NumberFormatException here.
	 */
	public ResponseMessage fastForward(String forwardCount, String deviceName) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("fastForward - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "fastForward");
        return responseMessage;
	}

	/**
	 * As with fastForward, rewindCount is never parsed or range-checked, and deviceName is
	 * ignored.
	 */
	public ResponseMessage rewindVideo(String rewindCount, String deviceName) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("rewindVideo - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "rewindVideo");
        return responseMessage;
	}

	public ResponseMessage playNextVideo(String deviceName) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("playNextVideo - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "playNextVideo");
        return responseMessage;
	}

	public ResponseMessage validateResponse(String deviceName, List<ABOTBaseResponseResultExistAttr> attributes) {
		ResponseMessage responseMessage = new ResponseMessage(); 
        LOGGER.info("validateResponse - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "validateResponse");
        return responseMessage;
	}

	/**
	 * Overloads the no-argument playVideo from VideoPlayer. Unlike that one, this overload returns
	 * an error response instead of only logging.
	 */
	public ResponseMessage playVideo(String videoName, String device, int timeOut) {
		ResponseMessage responseMessage = new ResponseMessage(); 
        LOGGER.info("playVideo - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "playVideo");
        return responseMessage;
	}

	public ResponseMessage selectVideoType(String videoType, String deviceName) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("selectVideoType - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "selectVideoType");
        return responseMessage;
	}

	public ResponseMessage validateStop(String deviceName) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("validateStop - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "validateStop");
        return responseMessage;
	}

	/**
	 * Takes no arguments and reads no saved position, so it cannot depend on an earlier
	 * fastForward call.
	 */
	public ResponseMessage validateFastForwardVideo() {
		ResponseMessage responseMessage = new ResponseMessage(); 
        LOGGER.info("validateFastForwardVideo - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "validateFastForwardVideo");
        return responseMessage;
	}

	/**
	 * VideoPlayer declares this with an ABOTResponse return. Narrowing it to ResponseMessage is a
	 * covariant override, so a caller holding a MobileVideoPlayer gets a ResponseMessage without a
	 * cast.
	 */
	@Override
	public ResponseMessage clickElement(String elementName) {
		ResponseMessage responseMessage = new ResponseMessage(); 
        LOGGER.info("clickElement - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "clickElement");
        return responseMessage;
	}

	/**
	 * Only position matters for the override: the first argument is the interface's text and the
	 * second its id, even though the names here differ.
	 */
	@Override
	public ResponseMessage setInputText(String searchKey, String elementName) {
		ResponseMessage responseMessage = new ResponseMessage(); 
        LOGGER.info("setInputText - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "setInputText");
        return responseMessage;
	}

	/**
	 * Fulfils the three-string VideoPlayer method, whose arguments follow the interface order
	 * rather than these names; none of them is read.
	 */
	@Override
	public ResponseMessage validateIfTextPresentOnPageOrWindow(String elementName, String container, String elementType) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("validateIfTextPresentOnPageOrWindow - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "validateIfTextPresentOnPageOrWindow");
        return responseMessage;
	}

	/**
	 * The interface calls the second parameter interval and here it is timeLength. Neither is
	 * read, so a time length of 0 behaves like any other.
	 */
	@Override
	public ResponseMessage playMediaFromListAtIndex(int index, int timeLength) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("playMediaFromListAtIndex - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "playMediaFromListAtIndex");
        return responseMessage; 
	}

	/**
	 * Not the VideoPlayer override, which is the int-only overload further down. The name passed
	 * to both the log and setError is fastForwardMediaFor, so that string, not this method's name,
	 * appears in the output.
	 */
	public ResponseMessage fastForwardOrRewindMediaFor(String direction, int fastForwardTimes) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("fastForwardMediaFor - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "fastForwardMediaFor");
        return responseMessage; 
	}

	/**
	 * The expected status is not compared with any player state, so every value produces the same
	 * error response.
	 */
	@Override
	public ResponseMessage validatePlayerStatus(String expectedPlayerStatus) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("validatePlayerStatus - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "validatePlayerStatus");
        return responseMessage; 
	}

	/**
	 * The only VideoPlayer method in this class with a void return. It logs but sets no error, so
	 * a caller gets nothing back that records the call.
	 */
	@Override
	public void playVideo() {
		LOGGER.info("playVideo - Not implemented in MobileVideoPlayer");
	}

	/**
	 * Declared by one of the other implemented interfaces, not VideoPlayer. Here it neither logs
	 * nor sets an error, so calling it has no visible effect.
	 */
	@Override
	public void go() {
	}

	/**
	 * Declared as returning ABOTResponse although it builds a ResponseMessage; option and
	 * elementName are not read.
	 */
	public ABOTResponse selectOneFromOptions(String option, String elementName) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("selectOneFromOptions - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "selectOneFromOptions");
        return responseMessage; 
	}

	/**
	 * Shares its log text and error name with the no-argument playVideoOnPlayer, so output from
	 * the two overloads cannot be told apart.
	 */
	public ABOTResponse playVideoOnPlayer(int timeLength, String timeUnits) {
		ResponseMessage responseMessage = new ResponseMessage(); 
        LOGGER.info("playVideoOnPlayer - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "playVideoOnPlayer");
        return responseMessage;
	}

	/**
	 * Always returns null, so a caller must check the result before using it as a WebDriver, or it
	 * gets a NullPointerException.
	 */
	public WebDriver getWebDriver() {
		return null;
	}

	/**
	 * The Cucumber Scenario argument is not read, so nothing is written to or taken from the
	 * running scenario.
	 */
	public ABOTResponse terminateDriver(Scenario scenario) {
		ResponseMessage responseMessage = new ResponseMessage(); 
        LOGGER.info("terminateDriver - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "terminateDriver");
        return responseMessage;
	}

	/**
	 * Fulfils VideoPlayer.playVideoOnPlayer. It records the same name as the two-argument overload
	 * above, so the responses are alike.
	 */
	@Override
	public ABOTResponse playVideoOnPlayer() {
		ResponseMessage responseMessage = new ResponseMessage(); 
        LOGGER.info("playVideoOnPlayer - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "playVideoOnPlayer");
        return responseMessage;
	}

	/**
	 * Keeps no play/pause state, so repeated calls return the same error response each time.
	 */
	@Override
	public ABOTResponse playPauseMedia() {
		ResponseMessage responseMessage = new ResponseMessage(); 
        LOGGER.info("playPauseMedia - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "playPauseMedia");
        return responseMessage;
	}

	/**
	 * Fulfils VideoPlayer.stopMedia with an ABOTResponse; nothing is stopped, since no player or
	 * driver is held.
	 */
	@Override
	public ABOTResponse stopMedia() {
		ResponseMessage responseMessage = new ResponseMessage(); 
        LOGGER.info("stopMedia - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "stopMedia");
        return responseMessage;
	}

	/**
	 * The name logged and passed to setError is startStopMedia, not mediaPlayAction, and the
	 * action string is ignored.
	 */
	public ABOTResponse mediaPlayAction(String action) {
		ResponseMessage responseMessage = new ResponseMessage();
        LOGGER.info("startStopMedia - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "startStopMedia");
        return responseMessage;
	}

	/**
	 * Unlike its two-argument overload, this VideoPlayer override returns null and sets no error,
	 * so a caller gets no response object to read.
	 */
	@Override
	public ResponseMessage fastForwardOrRewindMediaFor(int fastForwardTimes) {
		return null;
	}

	/**
	 * messageID is neither read nor logged.
	 */
	public ABOTResponse userMessageId(String messageID) {
		ResponseMessage responseMessage = new ResponseMessage();
		LOGGER.info("userMessageId - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "userMessageId");
        return responseMessage; 
	}

	/**
	 * channelId and programUnits are ignored, so no boundary is computed and the call returns at
	 * once.
	 */
	public ABOTResponse checkProgramBoundary(String channelId, String programUnits) {
		ResponseMessage responseMessage = new ResponseMessage();
		LOGGER.info("checkProgramBoundary - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "checkProgramBoundary");
        return responseMessage; 
	}

	/**
	 * Stores no time anywhere; a later validateMediaPosition call has nothing saved to compare
	 * against.
	 */
	public ABOTResponse saveCurrentPlayingTime() {
		ResponseMessage responseMessage = new ResponseMessage();
		LOGGER.info("saveCurrentPlayingTime - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "saveCurrentPlayingTime");
        return responseMessage; 
	}

	/**
	 * elementName is not looked up, and the saved time from saveCurrentPlayingTime plays no part.
	 */
	public ABOTResponse validateMediaPosition(String elementName) {
		ResponseMessage responseMessage = new ResponseMessage();
		LOGGER.info("validateMediaPosition - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "validateMediaPosition");
        return responseMessage; 
	}

	/**
	 * None of the four drag arguments is parsed, so a non-numeric parts value raises no error
	 * here.
	 */
	public ABOTResponse slidingBarDrag(String action, String elementName, String direction, String parts) {
		ResponseMessage responseMessage = new ResponseMessage();
		LOGGER.info("slidingBarDrag - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "slidingBarDrag");
        return responseMessage; 
	}

	/**
	 * alertAnswer is ignored; no alert is accepted or dismissed.
	 */
	public ABOTResponse validatePopupAlert(String alertAnswer) {
		ResponseMessage responseMessage = new ResponseMessage();
		LOGGER.info("validatePopupAlert - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "validatePopupAlert");
        return responseMessage; 
	}

	/**
	 * A negative value, zero or a huge value all return the same response, since value is never
	 * used.
	 */
	public ABOTResponse scrollWindowByUnits(int value) {
		ResponseMessage responseMessage = new ResponseMessage();
		LOGGER.info("scrollWindowByUnits - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "scrollWindowByUnits");
        return responseMessage; 
	}

	/**
	 * length stays an unparsed String and unit is ignored, so malformed input cannot throw here.
	 */
	public ABOTResponse validateMediaPlayback(String length, String unit) {
		ResponseMessage responseMessage = new ResponseMessage();
		LOGGER.info("validateMediaPlayback - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "validateMediaPlayback");
        return responseMessage; 
	}

	/**
	 * The log line says validateStatusCodeFromLog while setError gets the full method name, so the
	 * log text and the recorded error name differ.
	 */
	public ABOTResponse validateStatusCodeFromLogOrMsgBox(String source, List<DataAttribute> dataAttributes) {
		ResponseMessage responseMessage = new ResponseMessage();
		LOGGER.info("validateStatusCodeFromLog - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "validateStatusCodeFromLogOrMsgBox");
        return responseMessage; 
	}

	/**
	 * The subtitle string is not searched for in any log.
	 */
	public ABOTResponse validateSubtitleLoadFromLog(String subtitle) {
		ResponseMessage responseMessage = new ResponseMessage();
		LOGGER.info("validateSubtitleLoadFromLog - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "validateSubtitleLoadFromLog");
        return responseMessage; 
	}

	/**
	 * None of the three login strings is read or logged, so nothing from userInfo reaches the log
	 * output.
	 */
	public ABOTResponse userLogin(String appEnvironment, String environmentName, String userInfo) {
		ResponseMessage responseMessage = new ResponseMessage();
		LOGGER.info("userLogin - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "userLogin");
        return responseMessage; 
	}

	/**
	 * Returns immediately without waiting, however long any media would take.
	 */
	public ABOTResponse waitForMediaEnds() {
		ResponseMessage responseMessage = new ResponseMessage();
		LOGGER.info("waitForMediaEnds - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "waitForMediaEnds");
        return responseMessage; 
	}

	/**
	 * No screen state is checked; the call only records the error under this method's name.
	 */
	public ABOTResponse validateFullScreen() {
		ResponseMessage responseMessage = new ResponseMessage();
		LOGGER.info("validateFullScreen - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "validateFullScreen");
        return responseMessage; 
	}

	/**
	 * Nothing is downloaded or checked before the error response comes back.
	 */
	public ABOTResponse downloadMediaValidate() {
		ResponseMessage responseMessage = new ResponseMessage();
		LOGGER.info("downloadMediaValidate - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "downloadMediaValidate");
        return responseMessage; 
	}

	/**
	 * state and button are not read, so no connection is changed whatever values are passed.
	 */
	public ABOTResponse toggleConnection(String state, String button) {
		ResponseMessage responseMessage = new ResponseMessage();
		LOGGER.info("toggleConnection - Not implemented in MobileVideoPlayer");
        errorMessageReader.setError(responseMessage, "METHOD_NOT_IMPLEMENTED_YET", "toggleConnection");
        return responseMessage; 
	}

}
