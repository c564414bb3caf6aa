package com.zenrorel.adapters.base.exception;

import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads and manages the Fault codes for the ABOT automation framework
 * 
 */
public class ABOTBaseFaultCodeHandler {
	/**
	 * Must stay above the static block. Static initializers run in textual order, so the load
	 * would otherwise see a null field.
	 */
	private static Properties faultProperties = new Properties();
	/**
	 * Also declared before the static block, because the catch blocks in the load use it.
	 */
	private static final Logger ABOTLOGGER = LogManager.getLogger(ABOTBaseFaultCodeHandler.class);

	static {
		new ABOTBaseFaultCodeHandler().loadBaseFaultCodes();
	}
	ABOTResponse response = new ABOTBaseResponse();

	/**
	 * Private Constructor. where to prevent instantiation of objects from other
	 * classes
	 */
	private ABOTBaseFaultCodeHandler() {

	}

	/**
	 * Loads Fault Code Properties
	 */
	public void loadBaseFaultCodes() {
		InputStream inputStream = null;
		try {
			// A missing resource gives a null stream. Loading it then throws, the catch handles
			// it, and the properties stay empty.
			inputStream = ABOTBaseFaultCodeHandler.class.getClassLoader().getResourceAsStream("ABOTBaseFaultCodes.properties");
			faultProperties.load(inputStream);
		} catch (Exception e) {
			response.setFaultDetails("Failed to load the property file for fault code details :" + e.getMessage());
			ABOTLOGGER.error("Failed to load the property file for fault code details :");
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ioe) {
				ABOTLOGGER.error("Failed to close file :" + ioe.getMessage());
			}
		}
	}

	/**
	 * Method that returns the value from the Fault Code properties
	 * 
	 * @param String
	 *            key
	 * @return String value
	 */
	public static String getPropertyValue(String key) {
		// Returns null for an unknown key or when loading failed.
		return faultProperties.getProperty(key);
	}

}
