/*
 * Implements VideoPlayer without any behaviour: playVideo does nothing, and every other method
 * ignores its arguments and returns null, so callers must handle a null response from each action.
 */
package com.zenrorel.adapters.ott.device;

import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.ott.response.ResponseMessage;

public class DummyPlayer implements VideoPlayer{

	@Override
	public void playVideo() {
	}

	@Override
	public ABOTResponse clickElement(String elementName) {
		return null;
	}

	@Override
	public ABOTResponse setInputText(String searchKey, String elementName) {
		return null;
	}

	@Override
	public ABOTResponse validateIfTextPresentOnPageOrWindow(String elementName, String container, String elementTtype) {
		return null;
	}

	@Override
	public ResponseMessage playMediaFromListAtIndex(int index, int timeLength) {
		return null;
	}

	@Override
	public ResponseMessage fastForwardOrRewindMediaFor(int fastForwardTimes) {
		return null;
	}

	@Override
	public ABOTResponse validatePlayerStatus(String expectedPlayerStatus) {
		return null;
	}

	@Override
	public ABOTResponse playVideoOnPlayer() {
		return null;
	}

	@Override
	public ABOTResponse playPauseMedia() {
		return null;
	}

	@Override
	public ABOTResponse stopMedia() {
		return null;
	}

}
