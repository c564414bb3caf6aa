/*
 * Answers every video player and web page operation on the web platform in the same way. Each
 * method builds a fresh ResponseMessage, logs its own name at info level, and asks the shared
 * error message reader to fill that response with the entry keyed "METHOD_NOT_IMPLEMENTED_YET",
 * passing a method label as the second argument. It then returns the response. No field changes
 * after construction, so the methods can be called in any order and any number of times. Callers
 * learn the outcome only from the returned response object.
 */
package com.zenrorel.adapters.ott.device;

import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.ott.base.data.DataAttribute;
import com.zenrorel.adapters.ott.interf.I_ErrorMessageReader;
import com.zenrorel.adapters.ott.interf.I_OTTFaultMessageCodes;
import com.zenrorel.adapters.ott.interf.I_VideoPlayerContants;
import com.zenrorel.adapters.ott.reader.ErrorMessageReader;
import com.zenrorel.adapters.ott.response.ResponseMessage;
import com.zenrorel.adapters.ott.util.xml.error.ErrorMessage;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.WebDriver;

/**
 * Implementing the two I_ constant interfaces lets this class use their constants without
 * qualifying them; VideoPlayer and WebSpecificFunctionalities supply the operations that callers
 * reach through this type.
 */
public class WebVideoPlayer implements VideoPlayer,
		WebSpecificFunctionalities, I_OTTFaultMessageCodes,
		I_VideoPlayerContants {
	/**
	 * Static, so every instance shares one logger named after this class; its info lines are the
	 * only trace of a call apart from the returned response.
	 */
	private static final Logger LOGGER = LogManager
			.getLogger(WebVideoPlayer.class);

	/**
	 * Looked up once when the object is built; every response-producing method below writes its
	 * error through this reader.
	 */
	private I_ErrorMessageReader errorMessageReader = ErrorMessageReader
			.getInstance();

	private ErrorMessage errorMessage;

	@Override
	public void playVideo() {
	}

	@Override
	public ABOTResponse clickElement(String elementName) {
		// A new response on each call keeps one caller's error state out of another caller's
		// result.
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("clickElement - Not implemented in WebVideoPlayer");
		// The first argument picks the error entry and the second is the label of the operation
		// that was called; both are fixed strings, so the result never depends on the arguments
		// passed in.
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"clickElement");
		return resMsg;
	}

	@Override
	public ABOTResponse setInputText(String searchKey, String elementName) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("setInputText - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"setInputText");
		return resMsg;
	}

	@Override
	public ABOTResponse validateIfTextPresentOnPageOrWindow(String elementName,
			String container, String elementTtype) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("validateIfTextPresentOnPageOrWindow - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"validateIfTextPresentOnPageOrWindow");
		return resMsg;
	}

	@Override
	public ResponseMessage playMediaFromListAtIndex(int index, int timeLength) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("playMediaFromListAtIndex - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"playMediaFromListAtIndex");
		return resMsg;
	}

	/**
	 * An overload that takes a direction string as well as a count. Neither value is read, so any
	 * direction or count, including null or a negative number, gives the same error response.
	 */
	public ResponseMessage fastForwardOrRewindMediaFor(String direction,
			int fastForwardTimes) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("fastForwardMediaFor - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"fastForwardMediaFor");
		return resMsg;
	}

	@Override
	public ABOTResponse validatePlayerStatus(String expectedPlayerStatus) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("validatePlayerStatus - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"validatePlayerStatus");
		return resMsg;
	}

	/**
	 * Both names are ignored, so nothing is configured and no driver is created by this call.
	 */
	public ABOTResponse configureWebApp(String configDriverName,
			String webApplicationName) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("configureWebApp - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"configureWebApp");
		return resMsg;
	}

	public WebDriver getWebDriver() {
		LOGGER.info("getWebDriver - Not implemented in WebVideoPlayer");
		return null;
	}

	public ABOTResponse openWebPage(String fname) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("openWebPage - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"openWebPage");
		return resMsg;
	}

	public ABOTResponse selectOneFromOptions(String option, String elementName) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("selectOneFromOptions - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"selectOneFromOptions");
		return resMsg;
	}

	/**
	 * This overload and the no-argument one below report under the same label, so the response
	 * alone cannot show which of the two was called.
	 */
	public ABOTResponse playVideoOnPlayer(int timeLength, String timeUnits) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("playVideoOnPlayer - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"playVideoOnPlayer");
		return resMsg;
	}

	public ABOTResponse terminateDriver() {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("terminateDriver - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"terminateDriver");
		return resMsg;
	}

	@Override
	public ABOTResponse playPauseMedia() {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("playPauseMedia - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"playPauseMedia");
		return resMsg;
	}

	@Override
	public ABOTResponse stopMedia() {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("stopMedia - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"stopMedia");
		return resMsg;
	}

	/**
	 * The action string is not inspected; every action value leads to the same error entry.
	 */
	public ABOTResponse mediaPlayAction(String action) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("mediaPlayAction - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"mediaPlayAction");
		return resMsg;
	}

	@Override
	public ABOTResponse playVideoOnPlayer() {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("playVideoOnPlayer - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"playVideoOnPlayer");
		return resMsg;
	}

	@Override
	public ResponseMessage fastForwardOrRewindMediaFor(int fastForwardTimes) {
		return null;
	}

	/**
	 * The message id is ignored rather than looked up, so unknown, empty or null ids all give the
	 * same response.
	 */
	public ABOTResponse userMessageId(String messageID) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("userMessageId - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"userMessageId");
		return resMsg;
	}

	public ABOTResponse saveCurrentPlayingTime() {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("saveCurrentPlayingTime - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"saveCurrentPlayingTime");
		return resMsg;
	}

	public ABOTResponse validateMediaPosition(String elementName) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("validateMediaPosition - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"validateMediaPosition");
		return resMsg;
	}

	/**
	 * Neither the channel id nor the units string is parsed, so malformed values cause no
	 * exception here.
	 */
	public ABOTResponse checkProgramBoundary(String channelId,
			String programUnits) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("checkProgramBoundary - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"checkProgramBoundary");
		return resMsg;
	}

	/**
	 * None of the four arguments is checked, so null or empty strings give the same response as
	 * valid ones.
	 */
	public ABOTResponse slidingBarDrag(String action, String elementName,
			String direction, String parts) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("slidingBarDrag - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"slidingBarDrag");
		return resMsg;
	}

	public ABOTResponse validatePopupAlert(String alertAnswer) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("validatePopupAlert - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"validatePopupAlert");
		return resMsg;
	}

	/**
	 * Zero, negative and very large values are treated alike because the value is never read.
	 */
	public ABOTResponse scrollWindowByUnits(int value) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("scrollWindowByUnits - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"scrollWindowByUnits");
		return resMsg;
	}

	/**
	 * Length and unit arrive as strings but are never converted to numbers, so no parse error can
	 * arise from them.
	 */
	public ABOTResponse validateMediaPlayback(String length, String unit) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("validateMediaPlayback - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"validateMediaPlayback");
		return resMsg;
	}

	/**
	 * The list is never iterated, so a null or empty list gives the same response as a full one.
	 */
	public ABOTResponse validateStatusCodeFromLog(
			List<DataAttribute> dataAttributes) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("validateStatusCode - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"validateStatusCode");
		return resMsg;
	}

	/**
	 * No login is attempted and none of the three arguments is written to the log, so the only log
	 * line is the fixed message.
	 */
	public ABOTResponse userLogin(String appEnvironment,
			String environmentName, String userInfo) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("userLogin - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"userLogin");
		return resMsg;
	}

	public ABOTResponse validateSubtitleLoadFromLog(String subtitle) {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("validateSubtitleLoadFromLog - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"validateSubtitleLoadFromLog");
		return resMsg;
	}

	/**
	 * Returns at once instead of waiting, so a caller that expects this call to block until
	 * playback ends gets the error response immediately.
	 */
	public ABOTResponse waitForMediaEnds() {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("waitForMediaEnds - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"waitForMediaEnds");
		return resMsg;
	}

	public ABOTResponse validateFullScreen() {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("validateFullScreen - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"validateFullScreen");
		return resMsg;
	}

	public ABOTResponse downloadMediaValidate() {
		ResponseMessage resMsg = new ResponseMessage();

		LOGGER.info("downloadMediaValidate - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET",
				"downloadMediaValidate");
		return resMsg;
	}

	/**
	 * Like every other method here, the state and button values are ignored, and the connection is
	 * left as it was.
	 */
	public ABOTResponse toggleConnection(String state, String button) {
		ResponseMessage resMsg = new ResponseMessage();
		
		LOGGER.info("toggleConnection - Not implemented in WebVideoPlayer");
		errorMessageReader.setError(resMsg, "METHOD_NOT_IMPLEMENTED_YET", "toggleConnection");
		return resMsg;
	}
}
