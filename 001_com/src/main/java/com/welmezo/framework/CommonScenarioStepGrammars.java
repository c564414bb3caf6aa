package com.welmezo.framework;

import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.implementation.ABotCommonGrammarsProcessor;

import cucumber.api.java.en.Given;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.Assert;

/**
 * 
 *This class will have all the scenario 'Step' Grammars that are generic in nature and can be reused across in different 
 *ABOT enabled Test automation projects.
 */
public class CommonScenarioStepGrammars implements I_ABOTCommonConstants {

	
	private static final Logger abotLogger = LogManager.getLogger(CommonScenarioStepGrammars.class);
	private ABotCommonGrammarsProcessor commonGrammarProcessor = new ABotCommonGrammarsProcessor();
	/**
	 * Holds the response of the most recent step and is overwritten by each step that calls the
	 * processor.
	 */
	ABOTResponse abotResponse;
	
	

	/**
	 * Initializes all configured adapters. The step fails if the initialization does not succeed.
	 */
	@Given("^connection to all configured endpoints are established successfully$")
	public void initializeAllAdapters() {
		abotResponse = commonGrammarProcessor.initializeAllAdapters();

		// Assert.fail throws an AssertionError, which fails this step and carries the processor's
		// fault text into the report.
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}

	/**
	 * Initializes only the adapters mentioned in the given string. The step fails if the initialization
	 * does not succeed.
	 * 
	 * @param adapters : List of adapters that needs to be initialized
	 */
	@Given("^all configured endpoints for (.*) are connected successfully$")
	public void intializeMentionedAdapters(String adapters) {
		// The captured text is passed on unchanged; this class does no splitting or validation of
		// the adapter list.
		abotResponse = commonGrammarProcessor.initializeMentionedAdapters(adapters);

		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}

	/**
	 * It will print the value provided in the feature file
	 * 
	 * @param dataToBePrinted : The value to be written to the log
	 */
	@Given("^I am printing:(.*)$")
	public void printValueInABotLog(String dataToBePrinted) {
		// The regex has no space after the colon, so any leading space in the feature text is kept
		// in the logged value.
		abotLogger.info("Value getting printed is: " + dataToBePrinted);

	}
	
	/**
	 * Makes the execution wait for the given number of seconds.
	 * 
	 * @param duration: The duration in seconds as a string
	 * @throws Throwable Exception
	 */
	 @Given("^I wait for (.*) seconds$")
	 public void waitNSecondsDuringExecution(String duration) throws Throwable {
		 // The duration stays a string here; parsing it and rejecting bad values is left to the
		 // processor.
		 abotResponse = commonGrammarProcessor.waitNSecondsDuringExecution(duration);
		 
		 if(!abotResponse.isSuccess()){
			 Assert.fail(abotResponse.getFaultResponseForReport());
		 }
	 }
	 
	 /**
	 *
	 *Processes the test data contained in the given file.
	 *
	 * 
	 *@param filePath : The file path of the test data file
	 *@throws Throwable Exception
	 */  
	 @Given("^the test data is in file (.*)$")
	 public void processTestData(String filePath) throws Throwable {
		 abotResponse = commonGrammarProcessor.processTestData(filePath);
		 if(!abotResponse.isSuccess()){
			 Assert.fail(abotResponse.getFaultResponseForReport());
		 }
		 	 
	 }

	/**
	 * Marks the next step in the feature file as expected to fail.
	 */
	 @Given("I expect that the next step will fail")
	 public void nextStepInTheFeatureFileWillFail(){
		// No response is returned or checked, so this step itself never fails.
		commonGrammarProcessor.nextStepInTheFeatureFileWillFail();
	 }
	 
	 /**
	  * Marks the start of the steps that are to be executed at the end of the run, e.g. for cleaning up resources.
	  * The step fails if such a starting step was already given.
	  * 
	  * @throws Throwable Exception
	  */
	 @Given("^the steps below will be executed at the end$")
	 public void beginningCustomResourceCleaning() throws Throwable{
		 // A false result means a starting step was already given in this run.
		 if(! commonGrammarProcessor.beginningCustomResourceCleaning()){
			 Assert.fail("Customized Resource Cleaning starting step already mentioned");
		 }
	 }
	 
	 /**
	  * Marks the end of the steps that are to be executed at the end of the run.
	  * @throws Throwable Exception
	  */
	 @Given("^the ending steps are complete$")
	 public void endingCustomResourceCleaning() throws Throwable{
		 
	 }
	 
	/**
	 * Executes the feature file included in the main feature file.
	 * 
	 * @param featureFileName : The name corresponding to the feature file
	 */
	 @Given("^I include and execute the (.*) file$")
	 public void executeIncludedFeatureFile(String featureFileName){
		 abotResponse = commonGrammarProcessor.executeIncludedFeatureFile(featureFileName);
		 if(!abotResponse.isSuccess()){
			 Assert.fail(abotResponse.getFaultResponseForReport());
		 }
	 }

	 
	 @Given("^I say hello$")
	 public void sayHello(){
		 System.out.println("This is the hello message");
	 }
}
