/*
 * Cucumber step definitions that start and stop an Appium driver on a named mobile device, using a
 * mobile client service fetched from the central adapter registry. Each step keeps the service's
 * response in conResponse and fails the scenario through JUnit when that response reports no
 * success.
 */
package com.zenrorel.gluecode.mobile;

import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.implementation.ABOTCentralServices;
import com.zenrorel.adapters.mobile.interf.I_ABOTBaseGrammarsAppium;
import com.zenrorel.adapters.mobile.interf.I_MobileClientService;
import com.zenrorel.adapters.mobile.response.ResponseMessage;

import cucumber.api.Scenario;
import cucumber.api.java.en.Given;
import cucumber.api.java.en.Then;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.Assert;

public class AppiumScenarioStepGrammars implements I_ABOTBaseGrammarsAppium {

    private static final Logger    LOGGER = LogManager.getLogger(AppiumScenarioStepGrammars.class);

    ABOTResponse                   conResponse;
    private I_MobileClientService  clientService;
    Scenario                       scenario;

    public AppiumScenarioStepGrammars() throws Exception {
        conResponse = new ResponseMessage();
        // The registry result is cast to the service interface, so a bean of another type fails
        // construction with a ClassCastException.
        clientService = (I_MobileClientService) ABOTCentralServices.getInstance()
                .getAdapterBean("mobileClientService").getResult();
    }

    /**
     * The capture group (\S*) takes a whitespace-free device name, which may be empty.
     */
    @Given("^I initialize the mobile-device (\\S*) and launch the application$")
    public void configure(String deviceName) {
        LOGGER.info("Trying to initialize device for accepting communication ");
        conResponse = clientService.createDriver(deviceName);
        LOGGER.info("Device {} successfully launched", deviceName);
        if (!conResponse.isSuccess()) {
            // The report text from the response becomes the assertion message.
            Assert.fail(conResponse.getFaultResponseForReport());
        }
    }

    @Then("^I stop the player on device (\\S*)$")
    public void stopDriver(String deviceName) {
        LOGGER.info("Trying to stop the driver");
        conResponse = clientService.stopAppiumDriver(deviceName);
        if (!conResponse.isSuccess()) {
            Assert.fail(conResponse.getFaultResponseForReport());
        }
    }

}
