/*
 * Runs the JMeter adapter's lifecycle through one lazily created instance. The first
 * initializeService call empties the output folder. loadTestDataFromFile passes each test data
 * string to the shared test data reader. Both teardown hooks clear the static message map, and the
 * full-run teardown also copies the output folder into a timestamped archive folder. Every
 * lifecycle method returns a response built with true, and fault details are added only when the
 * test data cannot be built.
 */
package com.zenrorel.adapters.jmeter.client;

import com.zenrorel.adapters.annotation.ABotAdapterHandler;
import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.jmeter.application.reader.TestDataReader;
import com.zenrorel.adapters.jmeter.base.data.WebMessage;
import com.zenrorel.adapters.jmeter.interf.I_JMeterContants;
import com.zenrorel.adapters.jmeter.interf.I_XMLReader;
import com.zenrorel.adapters.jmeter.response.ResponseMessage;
import com.zenrorel.adapters.lifecycle.I_ABOTAdapter;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This is main adapter class of the JMeter adapter.
 *
 * It implements I_ABOTAdapter: it clears the output folder on initialisation,
 * loads the test data and archives the output after the complete test run.
 */
@ABotAdapterHandler
public class JMeterClientAdapter extends DefaultHandler implements I_ABOTAdapter, I_JMeterContants {

	public static final String ADAPTER_NAME = "JMETER";
	private static final Logger LOGGER = LogManager.getLogger(JMeterClientAdapter.class);
	/**
	 * Static, so one map is shared by all callers; it stays null until setMessageMap is called,
	 * which is why both teardown methods check for null before clearing it.
	 */
	protected static Map<String, String> messageMap = null;
	private static JMeterClientAdapter INSTANCE = null;
	private Map<String, WebMessage> messageBundle;
	private I_XMLReader testDataReader = TestDataReader.getInstance();
	private static boolean isInitialized = false;
	/**
	 * initializeService deletes this folder and the full-run teardown archives it.
	 */
	private static final String outputPath = BASE_PATH + File.separator + "JMeterOutput";
	

	/**
	 * The second null check inside the lock stops two threads that both passed the first check
	 * from each creating an instance.
	 */
	public static JMeterClientAdapter getInstance() {
		if (INSTANCE == null) {
			synchronized (JMeterClientAdapter.class) {
				if (INSTANCE == null) {
					INSTANCE = new JMeterClientAdapter();
				}
			}
		}
		return INSTANCE;
	}
	
	@Override
	public ABOTResponse initializeService() throws Exception {
		LOGGER.debug("Starting initializeing adapter JMETER");
		
		// isInitialized is static, so the folder is emptied only on the first call per class load;
		// later calls go straight to the response.
		if (!isInitialized) {
			File outputFolder = new File(outputPath);
			if (outputFolder.exists()) {
				try {
					FileUtils.deleteDirectory(outputFolder);
				} catch (IOException e) {
					LOGGER.error("error occurred while deleting output folder due to: "+e.getMessage());
				}
			}
			// Set even when deletion failed, so a failed delete is not retried and shows only in
			// the log.
			isInitialized = true;
		}
		return new ResponseMessage(true);
	}
	

	@Override
	public String getAdapterName() {
		return ADAPTER_NAME;
	}

	/**
	 * Parses the test data into the message bundle of the test data reader,
	 * which further required for test step execution
	 */
	@Override
	public ABOTResponse loadTestDataFromFile(String adapterSpecificTestData) {
		LOGGER.debug("String received after processing " + adapterSpecificTestData);
		ResponseMessage response = new ResponseMessage(true);
		LOGGER.debug("String received after processing " + adapterSpecificTestData);
		// Missing data is logged but answered with a response that carries no fault details.
		if (null == adapterSpecificTestData) {
			LOGGER.error("Test data was not present");
			return response;
		}
		if (null == messageBundle) {
			messageBundle = new HashMap<>();
		}
		// parseFileContent takes no argument, so it works on what the reader built here; an empty
		// build ends the call with a fault and skips parsing.
		if (testDataReader.buildXMLFromString(adapterSpecificTestData).isEmpty()) {
			response.setFaultDetails("WRONG_TEST_DATA_FORMAT", "Test data could not be parsed");
			return response;
		}
		testDataReader.parseFileContent();
		return new ResponseMessage(true);
	}

	@Override
	public ABOTResponse getTotalUnVerifiedMessages() {
		LOGGER.debug("Not implemented yet");
		return new ABOTBaseResponse(true);
	}

	@Override
	public Integer getAdapterPriorityOrder() {
		return -1;
	}

	/**
	 * Getter implementation for map object stored across the complete test run.
	 * 
	 * @return
	 */
	public static Map<String, String> getMessageMap() {
		return JMeterClientAdapter.messageMap;
	}

	/**
	 * Set implementation for map object stored across the complete test run.
	 * 
	 * @param messageMap
	 */
	public static void setMessageMap(Map<String, String> messageMap) {
		JMeterClientAdapter.messageMap = messageMap;
	}

	@Override
	public ABOTResponse cleanAdapterResourcesAfterFeatureFileExecution() {
		LOGGER.debug("Starting teardown after feature file");
		if (null != messageMap) {
			messageMap.clear();
		}

		return new ResponseMessage(true);
	}

	@Override
	public ABOTResponse cleanAdapterResourcesAfterCompleteTestRun() {
		LOGGER.debug("Starting teardown after complete execution");
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();
		// Colons and slashes become underscores here and the space becomes one on the next line,
		// giving a folder name of the form yyyy_MM_dd_HH_mm_ss with no path separators.
		String timestamp = dateFormat.format(date).replaceAll(":", "_").replaceAll("/", "_");
		String destinationFolder = ARCHIVE_PATH + File.separator + timestamp.replaceAll("\\s+", "_");
		
		File dest = new File(destinationFolder);
		try {
			// Errors are only logged, so the copy below still runs even if the archive folder
			// could not be created.
			FileUtils.forceMkdir(dest);
		} catch (IOException e) {
			LOGGER.error("Exception occured while archiving folder due to: "+e.getMessage());
		}
		File src = new File(outputPath);
		try {
			// Copies the output folder itself into dest, so it lands as a JMeterOutput subfolder
			// of the timestamped folder.
			FileUtils.copyDirectoryToDirectory(src, dest);
		} catch (IOException e1) {
			LOGGER.error("Exception occured while copying files to archive folder due to: "+e1.getMessage());
		}
		if (null != messageMap) {
			messageMap.clear();
		}
		

		return new ResponseMessage(true);
	}
	

}
