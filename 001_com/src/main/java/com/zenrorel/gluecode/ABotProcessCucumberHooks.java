/*
 * Cucumber hooks that prepare and finish each scenario. The before hook stores the scenario, the
 * feature file path, the bare file name and the start time in the shared cache. It then starts
 * every configured adapter, unless the feature has its own adapter-connecting step or a local
 * command step. The after hooks release adapter resources, log the scenario status, and reset the
 * override-failure flag in the cache. The feature path is kept in a field between the before and
 * after hooks so the closing log can name it.
 */
package com.zenrorel.gluecode;

import com.zenrorel.adapters.annotation.ABotResourceCleaner;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;
import com.zenrorel.adapters.base.exception.ABotAssertExceptionHandler;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.implementation.ABOTCentralServices;
import com.zenrorel.gluecode.util.ABOTCommonScenarioStepUtil;

import cucumber.api.Scenario;
import cucumber.api.java.After;
import cucumber.api.java.Before;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * This is the main class for instantiating basic objects and initializing required adapter
 * connections before Feature file and after feature files execution.
 */
public class ABotProcessCucumberHooks implements I_ABOTCommonConstants {
	
	private static final Logger LOGGER = LogManager.getLogger(ABotProcessCucumberHooks.class);
	
	
	/**
	 * Injected by Spring, so all three injected fields stay null if this class is created outside
	 * the Spring context.
	 */
	@Autowired
	private ABOTCentralServices abotCentralServices;

	@Autowired
	private ABotConfigurationPropertiesExtractor abotConfigProprtExtractor;

	@Autowired
	private I_ABOTBaseCache abotBaseCache;

	/**
	 * Built in the constructor rather than injected, so each hooks instance has its own helper.
	 */
	private ABOTCommonScenarioStepUtil abotCommonScenarioStepUtil;
	
	/**
	 * Holds the full path given by the before hook, not the trimmed name, so the closing log shows
	 * the path while the opening log shows only the file name.
	 */
	private String featureFileName = "";
	
	public ABotProcessCucumberHooks() {
		LOGGER.trace("inside ABotProcessCucumberHooks()");
		abotCommonScenarioStepUtil = new ABOTCommonScenarioStepUtil();
	}
	

	/**
	 * it will be executed before execution of every feature file and method can 
	 * have any name
	 * @param currentScenario
	 * @throws Exception 
	 */
	@Before(order=0)
	public void beforeBeginningFeatureFileExecution(Scenario currentScenario) throws Exception {		
		LOGGER.trace("inside before order=0");
		// This local shadows the field and is trimmed below; the field keeps the untrimmed value.
		String featureFileName=abotCommonScenarioStepUtil.getToBeRunFeatureFileName(currentScenario);
		this.featureFileName = featureFileName;
		abotBaseCache.addKeyAndValue("SCENARIO_OF_THE_FEATURE", currentScenario);
		abotBaseCache.addKeyAndValue("FEATURE_FILE_NAME_WITH_PATH", featureFileName);
		// The check is greater than zero, so a name whose only slash is at index 0 is left as is;
		// "features/login.feature" becomes "login.feature".
		if(featureFileName.indexOf("/")>0) {
			featureFileName=featureFileName.substring(featureFileName.lastIndexOf("/")+1);
		}
		abotBaseCache.addKeyAndValue("FEATURE_FILE_NAME", featureFileName);
		abotBaseCache.addKeyAndValue("FEATURE_EXECUTION_START_TIME", new Date());
		
		// A feature that uses the connecting sentence chooses its adapters in that step, so no
		// adapters are started here.
		if (!abotCommonScenarioStepUtil.isMentionedStepPresentInFeatureFile(currentScenario,
				"^all configured endpoints for (.*) are connected successfully$")) {
			// Local command sentences run on this machine, so they need no adapter; any other
			// feature gets every configured adapter started.
			if(!abotCommonScenarioStepUtil.isMentionedStepPresentInFeatureFile(currentScenario,
					"^in this system I execute the command (.*)")
					&& !abotCommonScenarioStepUtil.isMentionedStepPresentInFeatureFile(currentScenario,
							"^I execute the command (.*) in this system and check the presence of following strings in the response:")) {
				ABOTResponse abotResponse = abotCentralServices.initializeAllAdapters();
				// Throwing here stops the scenario before any step runs, with a message naming the
				// sentence to use instead.
				if (!abotResponse.isSuccess()) {
					throw new ABotAssertExceptionHandler(
							"Please initialize at least one adapter by using sentence e.g. 'Given all configured endpoints for SSH are connected successfully' at the beginning");
				}
			}else{
				LOGGER.info("Local Grammar execution does not require any Adapter initialization");
			}
		}

		LOGGER.info("\n***************************************************************************************************\nStarting Execution of feature file: "+featureFileName
				+"\n***************************************************************************************************");
		
	}


	/**
	 * it will be executed after execution of every feature file and method can 
	 * have any name
	 * @param currentScenario
	 * @throws Exception 
	 */
	@After(order=0)
	public void cleanResourcesAfterFeatureFileExecution(Scenario currentScenario) throws Exception{
		LOGGER.trace("inside after 0");
		// We can close all the adapters here
		abotCentralServices.cleanResourcesAfterFeatureFileExecution();
		// The status is upper-cased for the banner, so "passed" is logged as "PASSED".
		LOGGER.info("\n***************************************************************************************************************"+
				"\n Execution ended for feature file : "+featureFileName+"\n"
				+" and it is: " + currentScenario.getStatus().toUpperCase()
				+"\n ***************************************************************************************************************");
	}
	
	@ABotResourceCleaner
	@After(order=10)
	public void setForResourceCleaningAfterFeatureFileExecution(){
		LOGGER.trace("inside after 10");
		// Stored as the string "false", not a Boolean, so readers of this key must compare
		// strings.
		abotBaseCache.addKeyAndValue("ABOT.isOverrideFailure", "false");
	}
	
}
