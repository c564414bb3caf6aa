/*
 * Declares web app operations: configuring an app by name, opening pages, closing the driver and
 * exposing the WebWorker. It also declares checks of playback, state, program boundaries and
 * bookmarks, some returning ABOTResponse and others ResponseMessage.
 */
package com.zenrorel.adapters.web.interf;

import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.web.application.worker.WebWorker;
import com.zenrorel.adapters.web.response.ResponseMessage;

public interface I_WebClientService {
	ABOTResponse configureWebApp(String appName);

	ResponseMessage openWebPage(String pageName);

	ResponseMessage closeWebDriver();

	WebWorker getWebWorker();

	ResponseMessage validateMediaPlayback(String expectedState);

	ResponseMessage validateCurrentState(String state);

	ResponseMessage checkProgramBoundary(String action, String target);

	ABOTResponse saveCurrentPlayingTime();

	ABOTResponse validateBookmark(String bookmarkName);
}
