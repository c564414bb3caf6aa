/*
 * Provides the OTT adapter for a test-automation lifecycle, held as one shared instance that
 * getInstance creates on first use. Each overridden lifecycle call that returns a response reports
 * success without doing further work. This covers initialization, loading test data, counting
 * unverified messages and cleanup after a feature file or a full run. A static message map, a
 * per-instance message bundle and an initialized flag are kept only through their accessors.
 */
package com.zenrorel.adapters.ott.client;

import com.zenrorel.adapters.annotation.ABotAdapterHandler;
import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.lifecycle.I_ABOTAdapter;
import com.zenrorel.adapters.ott.base.data.MessagePacket;
import com.zenrorel.adapters.ott.interf.I_OTTContants;
import com.zenrorel.adapters.ott.interf.I_WebFaultMessageCodes;
import com.zenrorel.adapters.ott.response.ResponseMessage;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.helpers.DefaultHandler;

@ABotAdapterHandler
public class OTTClientAdapter extends DefaultHandler
implements I_ABOTAdapter,I_OTTContants,I_WebFaultMessageCodes {

	public static final String ADAPTER_NAME="OTT";

	//For Logging
	private static final Logger LOGGER = LogManager.getLogger(OTTClientAdapter.class);

	/**
	 * Static, so one map is shared by every instance and is read or replaced only through the
	 * static accessors; it stays null until setMessageMap is called.
	 */
	protected static Map<String, String> messageMap = null;
	private static OTTClientAdapter INSTANCE = null;
	/**
	 * Instance state that stays null until setMessageBundle is called.
	 */
	private Map<String,MessagePacket> messageBundle;
	private boolean isInitialized = false;

	// Factory Method
	public static OTTClientAdapter getInstance(){
		// The outer check skips locking once the instance exists; the inner check, made while
		// holding the class lock, stops two threads that both saw null from each creating an
		// instance.
		if (INSTANCE == null) {
			synchronized (OTTClientAdapter.class) {
				if (INSTANCE == null) {
					INSTANCE = new OTTClientAdapter();
				}
			}
		}
		return INSTANCE;
	}

	@Override
	public ABOTResponse initializeService() throws Exception{
		return new ResponseMessage(true);
	}

	@Override
	public String getAdapterName() {
		return ADAPTER_NAME;
	}

	@Override
	public ABOTResponse loadTestDataFromFile(String adapterSpecificTestData) {
		ResponseMessage response = new ResponseMessage(true);
		// The given data is only logged; it is neither parsed nor stored before success is
		// returned.
		LOGGER.debug("String received after processing " + adapterSpecificTestData);
		return response;
	}

	@Override
	public ABOTResponse getTotalUnVerifiedMessages() {
		LOGGER.debug("Not implemented yet");
		// Returns a success response rather than a count of messages.
		return new ABOTBaseResponse(true);
	}

	@Override
	public Integer getAdapterPriorityOrder() {
		// The same priority of -1 is returned on every call.
		return -1;
	}

	@SuppressWarnings("static-access")
	public static Map<String, String> getMessageMap() {
		return messageMap;
	}

	@SuppressWarnings("static-access")
	public static void setMessageMap(Map<String, String> messageMap) {
		// Assigns through the class name because the parameter shadows the static field.
		OTTClientAdapter.messageMap = messageMap;
	}

	@Override
	public ABOTResponse cleanAdapterResourcesAfterFeatureFileExecution() {
		LOGGER.debug("Starting teardown after feature file");
		return new ResponseMessage(true);
	}

	@Override
	public ABOTResponse cleanAdapterResourcesAfterCompleteTestRun() {
		LOGGER.debug("Starting teardown after complete execution");
		return new ResponseMessage(true);
	}

	public boolean isInitialized() {
		return isInitialized;
	}

	public void setInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}

	public Map<String,MessagePacket> getMessageBundle() {
		return messageBundle;
	}

	public void setMessageBundle(Map<String,MessagePacket> messageBundle) {
		this.messageBundle = messageBundle;
	}

}
