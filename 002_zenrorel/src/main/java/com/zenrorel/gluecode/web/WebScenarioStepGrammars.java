/*
 * Binds Cucumber step phrases for web scenarios to a web client service chosen once, at
 * construction, from the RMQ.CONNECT configuration property. Each step calls the service and
 * stores its response in conResponse. When that response is not a success, the step closes the web
 * driver and fails the scenario with the response's fault report. The app-loading step also reads
 * the current Scenario from the shared cache under SCENARIO_OF_THE_FEATURE and passes it, with any
 * browser messages, to WebUtil.showMessages.
 */
package com.zenrorel.gluecode.web;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.ott.utilities.appium.WebUtil;
import com.zenrorel.adapters.web.interf.I_ABOTBaseGrammarsWeb;
import com.zenrorel.adapters.web.interf.I_WebClientService;
import com.zenrorel.adapters.web.interf.I_WebContants;
import com.zenrorel.adapters.web.response.ResponseMessage;
import com.zenrorel.adapters.web.service.client.WebClientServiceImpl;
import com.zenrorel.adapters.web.service.client.WebClientServiceImpl2;

import cucumber.api.Scenario;
import cucumber.api.java.Before;
import cucumber.api.java.en.Given;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.Assert;

/**
 * WebScenarioStepGrammars is the Cucumber BDD glue code for web scenario
 * steps.
 */
public class WebScenarioStepGrammars implements I_ABOTBaseGrammarsWeb, I_WebContants {

    private static final Logger LOGGER = LogManager.getLogger(WebScenarioStepGrammars.class);
    ABOTResponse conResponse = new ResponseMessage();
    private I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
    private I_WebClientService clientService;
    private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor.getInstance();
    Scenario scenario;

    @Before(order = 0)
    public void setupBeforeResponse(Scenario scenario) throws Exception {

    }

    /*
     * Method will be called constructor will be executed once an
     * ScenarioGrammar object is created by bDd glue code
     */
    public WebScenarioStepGrammars() throws Exception {

	String connectToQueue = abotConfigProprtExtractor.getProperty("RMQ.CONNECT");
	boolean isConnect = false;
	// Only the exact string "true" selects the queue-backed WebClientServiceImpl2; a missing
	// property or any other value, including "TRUE", falls back to WebClientServiceImpl.
	if (null != connectToQueue && connectToQueue.equals("true")) {
	    isConnect = true;
	}
	if (isConnect) {
	    LOGGER.info("Rabbit MQ Impl instanciated");
	    clientService = WebClientServiceImpl2.getInstance();
	} else {
	    clientService = WebClientServiceImpl.getInstance();
	}
    }

    /**
     * The capture group takes one run of non-space characters, so "the shop app is loaded
     * successfully" passes "shop", while a name containing a space does not match this step.
     */
    @Given("^the (\\S*) app is loaded successfully$")
    public void configureWebApplication(String webApplicationName) {

	conResponse = clientService.configureWebApp(webApplicationName);
	// Read after the service call so that the cached scenario can be handed to showMessages
	// together with the browser information.
	scenario = (Scenario) abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
	Object messages = conResponse.getResult();
	if (!conResponse.isSuccess()) {
	    // The driver is closed before Assert.fail, because the failure throws and nothing after it
	    // in the step runs.
	    clientService.closeWebDriver();
	    Assert.fail(conResponse.getFaultResponseForReport());

	} else {
	    // Browser information is written only when the successful response carries a non-null
	    // result.
	    if (null != messages) {
		WebUtil.showMessages(messages, "Browser Information", scenario);
	    }
	}

    }

    @Given("^I open the (\\S*) page$")
    public void openWebPage(String pageName) {
	conResponse = clientService.openWebPage(pageName);

	if (!conResponse.isSuccess()) {
	    clientService.closeWebDriver();
	    Assert.fail(conResponse.getFaultResponseForReport());

	}

    }

    @Given("^I terminate the web driver$")
    public void closeDriver() {
	conResponse = clientService.closeWebDriver();

	if (!conResponse.isSuccess()) {
	    clientService.closeWebDriver();
	    Assert.fail(conResponse.getFaultResponseForReport());

	}

    }
}
