/*
 * Declares the ten player operations a device class must offer, from clicks and text input to
 * play, pause, stop and seek. Most return ABOTResponse, two return ResponseMessage and playVideo
 * returns nothing.
 */
package com.zenrorel.adapters.ott.device;

import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.ott.response.ResponseMessage;

public interface VideoPlayer {
	public void playVideo();
	public ABOTResponse clickElement(String elementName);
	public ABOTResponse setInputText(String text, String id);
	public ABOTResponse validateIfTextPresentOnPageOrWindow(String elementIdentifier, String text, String operationNotRequired);
	public ResponseMessage playMediaFromListAtIndex(int index, int interval);
	public ResponseMessage fastForwardOrRewindMediaFor(int timeInSeconds);
	public ABOTResponse validatePlayerStatus(String playerStatus);
	public ABOTResponse playVideoOnPlayer();
	public ABOTResponse playPauseMedia();
	public ABOTResponse stopMedia();
}
