package com.zenrorel.adapters.implementation;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;
import com.zenrorel.adapters.base.exception.ABotAssertExceptionHandler;
import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.utilities.ABOTDataProcessorUtils;

import cucumber.api.Scenario;
import cucumber.runtime.junit.ExecutionUnitRunner;
import cucumber.runtime.junit.JUnitReporter;
import cucumber.runtime.model.CucumberFeature;
import cucumber.runtime.model.CucumberScenario;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class has common gherkins steps which are used across all the adapters.
 */
public class ABotCommonGrammarsProcessor implements I_ABOTCommonConstants {

	private static final Logger abotLogger = LogManager.getLogger(ABotCommonGrammarsProcessor.class);

	private ABOTCentralServices abotCentralServices = ABOTCentralServices.getInstance();
	private ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor.getInstance();
	private I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();

	/**
	 * Load and Initialize the Adapters whose names are mentioned in feature file.
	 * 
	 * @param adaptersName: It can be ["ALL", "SSH", "REST", "MySQL", "SOAP",
	 *                      "CUCUMBER"...]
	 * 
	 * @return Adapter Response of type - FAILURE if all the Adapters are not
	 *         properly initialized; Otherwise SUCCESS.
	 */
	public ABOTResponse initializeMentionedAdapters(String adaptersName) {
		// Every occurrence of "SIP" is replaced, also inside longer names, so SIP requests
		// initialize the SSH adapter.
		adaptersName = adaptersName.contains("SIP") ? adaptersName.replace("SIP", "SSH") : adaptersName;
		// Entries are not trimmed, so "SSH, REST" yields " REST" with a leading space.
		List<String> adaptersList = Arrays.asList(adaptersName.split(","));
		return abotCentralServices.initializeMentionedAdapters(adaptersList);
	}

	/**
	 * Processes all the adapters configured in "ABotConfig.properties" file and
	 * loads the User specified ones.
	 * 
	 * @return Adapter Response of type - FAILURE if all the Adapters are not
	 *         properly initialized; Otherwise SUCCESS.
	 */

	public ABOTResponse initializeAllAdapters() {
		return abotCentralServices.initializeAllAdapters();
	}

	/**
	 * Pauses the execution for the specified time.
	 * 
	 * @param durationToWait: Wait time in seconds
	 * 
	 */

	public ABOTResponse waitNSecondsDuringExecution(String durationToWait) {
		ABOTResponse abotResponse = new ABOTBaseResponse(true);
		abotLogger.debug("'Duration to pause execution' value received from the feature file is: " + durationToWait);

		try {
			if (null == durationToWait || durationToWait.isEmpty()) {
				abotLogger.error(
						"Please provide a positive integer value in the feature file or use ABotConfig property attribute e.g. {ABOTPROP.waitTimeValue} in the feature file.");
				abotResponse.setFaultDetails("INVALID_INPUT_IN_FEATURE_FILE",
						"Please provide a positive integer value in the feature file or use ABotConfig property attribute e.g. {ABOTPROP.waitTimeValue} in the feature file.");
				return abotResponse;
			} else {

				// Only values that start with "{" and contain "ABOTPROP." in any case are looked
				// up in the configuration; anything else is parsed as a number directly.
				if (durationToWait.startsWith("{") && durationToWait.toUpperCase().contains("ABOTPROP.")) {
					abotLogger.debug("Trying to find Duration_to_wait value in ABotConfig.properties file");

					String waitConfigValue = ABOTDataProcessorUtils.getConfigProperty(durationToWait,
							abotConfigProprtExtractor);
					abotLogger.debug("waitConfigValue retrieved from ABotConfig is: " + waitConfigValue);
					if (waitConfigValue == null || waitConfigValue.isEmpty()) {
						// The reported key is the text between the first "." and the last "}",
						// e.g. "{ABOTPROP.waitTimeValue}" gives "waitTimeValue".
						abotResponse.setFaultDetails("INVALID_INPUT_IN_FEATURE_FILE",
								"Please provide a positive integer value for "
										+ durationToWait.substring(durationToWait.indexOf(".") + 1,
												durationToWait.lastIndexOf("}"))
										+ " in ABotConfig.properties file.");
						return abotResponse;
					} else
						durationToWait = waitConfigValue;
				}

				try {

					// A negative number passes parsing; Thread.sleep then throws
					// IllegalArgumentException, which the outer catch reports as FAULT.
					int waitTimeInSeconds = Integer.parseInt(durationToWait);
					abotLogger.info("\nFeature file execution Paused for " + waitTimeInSeconds + " seconds\n");
					Thread.currentThread();
					Thread.sleep(waitTimeInSeconds * 1000);

				} catch (NumberFormatException nfex) {
					abotResponse.setFaultDetails("INVALID_INPUT_IN_FEATURE_FILE",
							"Use positive integer value for wait_time value. '" + durationToWait
									+ "' is not a positive integer");
					return abotResponse;
				}
			}
		} catch (Throwable ex) {
			// An interrupted sleep or any other throwable ends up here as FAULT with its message.
			abotResponse.setFaultDetails("FAULT", ex.getMessage());
		}

		return abotResponse;
	}

	/**
	 * Load the test data to ABOT Cache
	 * 
	 * @param testDataFileWithPath: Provide Test data resource file which is loaded
	 *                              to ABOT Cache.
	 */

	public ABOTResponse processTestData(String testDataFileWithPath) {
		ABOTResponse abotResponse = new ABOTBaseResponse(true);
		try {
			// Backslashes become forward slashes in both parts so the joined path has one
			// separator style.
			String testDataFilePathInLinuxFormat = testDataFileWithPath.replace("\\", "/");
			String abotDirPath = SYSTEM_DIRECTORY;
			abotLogger.debug("\nABot Dir Path: " + abotDirPath);
			String abotDirPathInLinuxFormat = abotDirPath.replace("\\", "/");
			abotLogger.debug("\nABot Dir Path In Linux Format: " + abotDirPathInLinuxFormat);
			// The parts are joined as they are, with no separator added, e.g. "/opt/abot" and
			// "/data/t.json" give "/opt/abot/data/t.json".
			String completeFilePath = abotDirPathInLinuxFormat + testDataFilePathInLinuxFormat;
			abotLogger.debug("\nTest data file and its path is: " + completeFilePath);
			try {
				File testDataFileObj = new File(completeFilePath);
				if (!(testDataFileObj.exists() && testDataFileObj.isFile())) {
					abotLogger.error("Mentioned file is not available in location: " + completeFilePath);
					abotResponse.setFaultDetails("FILE_NOT_FOUND",
							"Mentioned test data file is not available at: " + completeFilePath);
					return abotResponse;
				}
			} catch (Exception ex) {
				abotLogger.error("Exception: File is not available at: {}", completeFilePath);
				abotResponse.setFaultDetails("WRONG_PARAMETER", "Due to " + ex.getCause() + " error, mentioned test data file "
						+ completeFilePath + " was not loaded");
				return abotResponse;
			}

			// The relative path is passed on, not completeFilePath; existence was checked on the
			// combined path.
			abotCentralServices.loadTestDataFromFile(testDataFilePathInLinuxFormat);
		} catch (Throwable ex) {
			abotResponse.setFaultDetails("FAULT", ex.getMessage());
		}
		return abotResponse;
	}

	/**
	 * This is to override the failure behavior in a Feature file.
	 * "nextStepInTheFeatureFileWillFail" step followed by assert/fail step will
	 * mark the feature as success however report will show failure. If the
	 * "nextStepInTheFeatureFileWillFail" step is followed by other than assert/fail
	 * step then the normal execution behavior is observed and feature is marked as
	 * failed.
	 */
	public void nextStepInTheFeatureFileWillFail() {
		abotBaseCache.addKeyAndValue("ABOT.isOverrideFailure", "true");
	}

	/**
	 * Marks the beginning of custom resource cleaning; fails if it was already
	 * marked.
	 */
	public boolean beginningCustomResourceCleaning() {
		boolean isResourceCleaningAlreadyMentioned = false;
		// The flag is compared with the string "true", so only that exact cached value counts as
		// already marked.
		if ("true".equals(abotBaseCache.getValueForKey("ABOT.isCustomResourceCleaning"))) {
			abotLogger.error("Starting of Custom resource_cleaning step already mentioned");
			throw new ABotAssertExceptionHandler("Starting of Custom resource_cleaning step already mentioned");
		} else {
			abotBaseCache.addKeyAndValue("ABOT.isCustomResourceCleaning", "true");
			isResourceCleaningAlreadyMentioned = true;
		}

		// Only ever returns true; a second marking throws instead of returning false.
		return isResourceCleaningAlreadyMentioned;
	}

	/**
	 * Executes a Feature File
	 * 
	 * @param featureFileName
	 * 
	 */
	public ABOTResponse executeIncludedFeatureFile(String featureFileName) {

		ABOTResponse response = new ABOTBaseResponse(true);
		response = abotCentralServices.performExecution(featureFileName);
		return response;
	}

	/**
	 * Start Feature file execution.
	 * 
	 * @param scenario
	 * 
	 */
	public ABOTResponse startFeatureFileExecution(Scenario scenario) {

		ABOTResponse response = new ABOTBaseResponse(true);
		String featureName = getFeatureFileName(scenario);
		if (null == featureName || featureName.isEmpty()) {
			response.setFaultDetails("ERROR_IN_INPUT_FEATURE_FILE", "Feature name cannot be empty");
			abotLogger.error(response.getFaultResponseForReport());
			response.setSuccess(false);
		}
		featureName = featureName.trim();
		// Each whitespace run becomes one underscore, e.g. "My  Login Test" gives "My_Login_Test".
		// The full name is cached before the directory part is removed below.
		featureName = featureName.replaceAll("\\s+", "_");
		abotBaseCache.addKeyAndValue("SITE_CURRENT_SCENARIO", scenario);
		abotBaseCache.addKeyAndValue("SITE_CURRENT_FEATURE_NAME_FULL", featureName);

		// Requires a slash after the first character, e.g. "dir/sub/login" gives "login"; a name
		// with only a leading slash is kept whole.
		if (featureName.indexOf("/") > 0) {
			featureName = featureName.substring(featureName.lastIndexOf("/") + 1);
		}

		String featureDesc = (String) abotBaseCache.getValueForKey("SITE_CURRENT_FEATURE_DESCRIPTION");

		String featureNamePrefix = abotConfigProprtExtractor.getProperty("Report.Feature.Prefix");

		abotLogger.trace("Feature Name Prefix - {}", featureNamePrefix);

		if (null != featureNamePrefix && !featureNamePrefix.trim().isEmpty()) {
			// A prefix "REG" turns "login" into "[REG]login".
			featureName = "[" + featureNamePrefix + "]" + featureName;
			abotLogger.trace("Updated feature name with prefix [{}]\n" + featureNamePrefix, featureName);
		}
		abotBaseCache.addKeyAndValue("SITE_CURRENT_FEATURE_NAME", featureName);
		return response;
	}

	/**
	 * Retrieves the feature name from the CucumberFeature path.
	 * 
	 * @param scenario
	 * 
	 */
	private String getFeatureFileName(Scenario scenario) {
		CucumberFeature cucumberFeature = getFeatureObject(scenario);
		String uri = cucumberFeature.getPath();
		// Splits on backslashes only and keeps the text before the first dot, e.g.
		// "features\login.v2.feature" gives "login". A forward-slash path keeps its directories
		// here; startFeatureFileExecution strips them later.
		String[] uriList = uri.split("\\\\");
		String featureName = uriList[uriList.length - 1].split("\\.")[0];
		return featureName;
	}

	/**
	 * Retrieves the cucumberFeature from provided scenario object.
	 * 
	 * @param scenario
	 * 
	 */
	private CucumberFeature getFeatureObject(Scenario scenario) {

		CucumberFeature cucumberFeature = null;
		try {
			// Walks private fields by name: scenario.reporter, then executionUnitRunner, then
			// cucumberScenario, then cucumberFeature. Any missing name or type mismatch is logged
			// below and null is returned.
			final Field field = scenario.getClass().getDeclaredField("reporter");
			field.setAccessible(true);
			final JUnitReporter reporter = (JUnitReporter) field.get(scenario);

			final Field executionRunnerField = reporter.getClass().getDeclaredField("executionUnitRunner");
			executionRunnerField.setAccessible(true);
			final ExecutionUnitRunner sxecutionUnitRunner = (ExecutionUnitRunner) executionRunnerField.get(reporter);

			final Field cucumberScenarioField = sxecutionUnitRunner.getClass().getDeclaredField("cucumberScenario");
			cucumberScenarioField.setAccessible(true);
			final CucumberScenario cucumberScenario = (CucumberScenario) cucumberScenarioField
					.get(sxecutionUnitRunner);

			// getDeclaredField only sees fields declared on that exact class, so the lookup climbs
			// two superclass levels to the class that declares cucumberFeature.
			final Class stepContainerClass = cucumberScenario.getClass().getSuperclass().getSuperclass();
			final Field stepContainerField = stepContainerClass.getDeclaredField("cucumberFeature");
			stepContainerField.setAccessible(true);
			cucumberFeature = (CucumberFeature) stepContainerField.get(cucumberScenario);
		} catch (Exception exception) {
			abotLogger.error("\nError in getting feature file name : {}" + exception.getMessage());
		}
		return cucumberFeature;
	}
}
