/*
 * Cucumber step definitions for the common sentences, each passing its captured text to one shared
 * ABotCommonGrammarsProcessor. A failed ABOTResponse becomes a JUnit failure carrying the
 * processor's fault report. A before hook first opens the feature on that processor. The latest
 * response sits in a field that each step overwrites.
 */
package com.zenrorel.gluecode;

import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.implementation.ABotCommonGrammarsProcessor;

import cucumber.api.Scenario;
import cucumber.api.java.Before;
import cucumber.api.java.en.Given;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.Assert;

public class CommonScenarioStepGrammars implements I_ABOTCommonConstants {
	private static final Logger abotLogger = LogManager.getLogger(CommonScenarioStepGrammars.class);
    
	/**
	 * One processor per glue instance, so state such as an expected failure or a cleaning marker
	 * carries from one step to the next.
	 */
	private ABotCommonGrammarsProcessor commonGrammarProcessor = new ABotCommonGrammarsProcessor();
	
	/**
	 * Package-private and overwritten by every step, so it holds only the result of the last call.
	 */
	ABOTResponse abotResponse;
	
	/**
	 * Fails the scenario at once if the processor cannot start the feature, before any step runs.
	 */
	@Before(order = 0)
	public void setupBeforeResponse(Scenario scenario) throws Exception {
		abotResponse = commonGrammarProcessor.startFeatureFileExecution(scenario);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}

	/**
	 * Used to initialize all adapters given into the configuration file
	 */
	@Given("^connection to all configured endpoints are established successfully$")
	public void initializeAllAdapters() {
		abotResponse = commonGrammarProcessor.initializeAllAdapters();
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}
	
	/**
	 * The captured group, such as "SSH", is passed unchanged and parsed by the processor.
	 */
	@Given("^all configured endpoints for (.*) are connected successfully$")
	public void intializeMentionedAdapters(String adapters) {
		abotResponse = commonGrammarProcessor.initializeMentionedAdapters(adapters);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}
	@Given("^I am printing:(.*)$")
	public void printValueInABotLog(String dataToBePrinted){
		abotLogger.info("Value getting printed is: "+dataToBePrinted);
	}
	
	
	
	/**
	 * The duration is passed as raw text, so a non-numeric value is handled by the processor and
	 * reported through the response.
	 */
	@Given("^I wait for (.*) seconds$")
	public void waitNSecondsDuringExecution(String duration) throws Throwable {
		abotResponse = commonGrammarProcessor.waitNSecondsDuringExecution(duration);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}
	
	@Given("^the test data is in file (.*)$")
	public void processTestData(String filePath) throws Throwable {
		abotResponse = commonGrammarProcessor.processTestData(filePath);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}
	
	/**
	 * This pattern has no anchors, so it also matches any longer sentence that contains this text.
	 */
	@Given("I expect that the next step will fail")
	public void nextStepInTheFeatureFileWillFail(){
		commonGrammarProcessor.nextStepInTheFeatureFileWillFail();
	}
	
	@Given("^the steps below will be executed at the end$")
	public void beginningCustomResourceCleaning() throws Throwable {
		// A false result means a start marker was already given, so a second marker fails the
		// step.
		if (!commonGrammarProcessor.beginningCustomResourceCleaning()) {
			Assert.fail("Customized Resource Cleaning starting step already mentioned");
		}
	}

	/**
	 * Empty body; the sentence only needs to match so it can mark the end of the cleaning block.
	 */
	@Given("^the ending steps are complete$")
	public void endingCustomResourceCleaning() throws Throwable {
	
	}

	@Given("^I include and execute the (.*) file$")
	public void executeIncludedFeatureFile(String featureFileName) {
		abotResponse = commonGrammarProcessor.executeIncludedFeatureFile(featureFileName);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}
	@Given("^I say hello$")
	public void sayHello(){
		// Writes to standard output, not the log, so the text does not appear in log files.
		System.out.println("Calling Hello");
	}





}
