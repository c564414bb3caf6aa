/*
 * Cucumber step definitions that drive a JMeter client service and record the outcome in the
 * scenario report. Each step calls one service method and keeps the returned response in the
 * shared field. Most steps then read the current Cucumber scenario from the base cache under
 * "SCENARIO_OF_THE_FEATURE" and pass any result or log object to WebUtil for display. A step fails
 * through Assert.fail with the fault report whenever the response is not successful. A separate
 * helper renders attribute lists as a collapsible HTML table whose element ids come from a static
 * counter.
 */
package com.zenrorel.gluecode.jmeter;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.implementation.ABOTCentralServices;
import com.zenrorel.adapters.jmeter.base.data.DataAttribute;
import com.zenrorel.adapters.jmeter.base.data.JMeterAttribute;
import com.zenrorel.adapters.jmeter.interf.I_ABOTBaseGrammarsJMeter;
import com.zenrorel.adapters.jmeter.interf.I_JMeterServiceClientService;
import com.zenrorel.adapters.jmeter.response.ResponseMessage;
import com.zenrorel.adapters.jmeter.utilities.WebUtil;

import cucumber.api.Scenario;
import cucumber.api.java.en.Given;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.Assert;

public class JMeterScenarioStepGrammars implements I_ABOTBaseGrammarsJMeter {
	
	/**
	 * LOGGER = logger.
	 */
	private static final Logger LOGGER = LogManager
			.getLogger(JMeterScenarioStepGrammars.class);
	
	/**
     * To hold the response objects which will return to feature file step.
     */
    ABOTResponse response = new ResponseMessage();
	
    /**
     * To store configuration for the current runtime. 
     */
    private I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
    
    /**
     * Configuration properties extracted from the configuration file.
     */
    private ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor.getInstance();
    
  	/**
     * JMeter client service bean obtained from the central services.
     */
    private I_JMeterServiceClientService clientService = 
    								(I_JMeterServiceClientService) ABOTCentralServices.
    								getInstance().getAdapterBean("dstestClientService").getResult();
    
	/**
	 * @throws Exception 
	 */
	public JMeterScenarioStepGrammars() throws Exception {
	
	}
	
	/**
	 * Static, so it keeps counting across instances and each rendered block gets a distinct
	 * element id.
	 */
	private static int cucumberDivID = 0;
	
	/**
	 * Holds whichever scenario the last step read from the cache; every step except
	 * referToMessageId overwrites it.
	 */
	Scenario scenario ;
	/**
	 * This method is used to convert the given attributes to a
	 * string in html table format
	 * 
	 * @param diameterAttr
	 *            - Attribute list
	 * @return String - parsed attributes in html format
	 */
	public String getHTMLAsString(List<JMeterAttribute> diameterAttr) {

		StringBuffer buffer = new StringBuffer();
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='button' value='Click'");
		// The button toggles the display of the inner div whose id is the current counter value,
		// the same value written into the id at the next append.
		buffer.append("onclick=\"document.getElementById('" + cucumberDivID
				+ "').style.display === 'none'?document.getElementById('"
				+ cucumberDivID + "').style.display = 'block':document.getElementById('"
				+ cucumberDivID + "').style.display = 'none'\">");
		buffer.append("&nbsp;Click to show/hide saved values<br/><div id='"
				+ cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);"
				+ "display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");

		buffer.append("<table class='data-table'>");
		// Each attribute becomes one row of parameter and value cells. An empty list gives an
		// empty table, and a null list throws NullPointerException.
		for (JMeterAttribute atv : diameterAttr) {
			buffer.append("<tr>");
			buffer.append("<td>" + atv.getParameter() + "</td>"
					+ "<td>" + atv.getValue() + "</td>");
			buffer.append("</tr>");
		}
		buffer.append("</table>");
		buffer.append("<span style='background-color:rgb(197, 216, 138);font-weight:normal;'>"
				+ "  "
				+ "</span><br/>");
		// Closes the three divs opened by the outer wrapper, the hidden toggled div and the
		// scrolling box, in reverse order.
		buffer.append("</div></div></div>");

		// Incremented only after the markup is built, so the first call uses id 0 and the next
		// call uses id 1.
		cucumberDivID++;

		return buffer.toString();
	}
	
	@Given("^I refer the message-id (.*)$")
	public void referToMessageId(String messageId){
		LOGGER.info("Loading message id {}",messageId);
		// This step never reads the cached scenario, so it leaves the scenario field as it was.
		response = clientService.loadMessageBundle(messageId);
		if (!response.isSuccess()) {
			Assert.fail(response.getFaultResponseForReport());			
		}
	}
	
	@Given("^I load the (configuration|input) from (.*)$")
	public void loadInput(String config, String input){
		response = clientService.loadInput(input);
		// The scenario is read after the service call. The captured word "configuration" or
		// "input" is not passed to the service.
		scenario = (Scenario) abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
		if (!response.isSuccess()) {
			Assert.fail(response.getFaultResponseForReport());			
		}
	}
	
	@Given("^I execute the (JMX|Jmx|jmx) query and store the output (as|in) (.*)$")
	public void executeQuery(String queryType, String asIn, String output){
		// The service receives only the output name; the first two captured groups only let the
		// step text vary.
		response = clientService.executeQuery(output);
		scenario = (Scenario) abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE"); 
		Object messages = response.getResult();
				
		// Statistics are written before the success check, so they reach the report even when the
		// step then fails.
		if(null!=messages){
			WebUtil.showConsoleLogFromList(messages, "JMeter Statistics", scenario); 
		}
		
		if (!response.isSuccess()) {
			Assert.fail(response.getFaultResponseForReport());			
		}
	}
	
	@Given("^I execute the (JMX|Jmx|jmx) query with (\\S*) and store the output (as|in) (.*)$")
	public void executeQueryWithKey(String queryType, String keystore, String asIn, String output){
		// (\S*) captures a single token with no spaces, which may be empty, and passes it to the
		// service as the keystore.
		response = clientService.executeQueryWithKey(keystore, output);
		scenario = (Scenario) abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE"); 
		Object messages = response.getResult();
				
		if(null!=messages){
			WebUtil.showConsoleLogFromList(messages, "JMeter Statistics", scenario); 
		}
		if (!response.isSuccess()) {
			Assert.fail(response.getFaultResponseForReport());			
		}
	}
	
	@Given("^I validate the following response for api (.*)$")
	public void validateResponse(String api, List<DataAttribute> datatable) {
		response = clientService.validateResponseFromTable(api, datatable);
		scenario = (Scenario) abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE"); 
		Object messages = response.getResult();
		// Logs are reported separately under "API Response", after the statistics, and only when
		// they are present.
		Object logs = response.getLogs();
				
		if(null!=messages){
			WebUtil.showConsoleLogFromList(messages, "JMeter Statistics", scenario); 
		}
		if(null!=logs){
			WebUtil.showConsoleLogFromList(logs, "API Response", scenario); 
		}
		if (!response.isSuccess()) {
			Assert.fail(response.getFaultResponseForReport());			
		}
	}
	
	@Given("^I validate the response from the file (.*)$")
	public void validateResponseFromReferenceFile(String fileName) {
		response = clientService.validateResponseFromReferenceFile(fileName);
		scenario = (Scenario) abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE"); 
		Object messages = response.getResult();
				
		if(null!=messages){
			// Unlike the other steps, this one renders its result with showConsoleLogFromList2.
			WebUtil.showConsoleLogFromList2(messages, "JMeter Statistics", scenario); 
		}
		if (!response.isSuccess()) {
			Assert.fail(response.getFaultResponseForReport());			
		}
	}
	
	@Given("^I set the following (thread|HttpAuth) parameters for api (.*)$")
	public void modifyJmxPerApi(String parameterType, String api, List<DataAttribute> datatable) {
		// parameterType is passed to the service as "thread" or "HttpAuth", exactly as matched in
		// the step text.
		response = clientService.modifyJmxPerApi(parameterType,api,datatable);
		scenario = (Scenario) abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE"); 
		Object messages = response.getResult();
		Object logs = response.getLogs();
				
		if(null!=messages){
			WebUtil.showConsoleLogFromList(messages, "JMX Statistics", scenario); 
		}
		if(null!=logs){
			// Request logs are shown under "Request", after the statistics labelled "JMX
			// Statistics".
			WebUtil.showConsoleLogFromList(logs, "Request", scenario); 
		}
		if (!response.isSuccess()) {
			Assert.fail(response.getFaultResponseForReport());			
		}
	}      
	
	/**
	 * The pattern has no trailing $ anchor, so step text that continues after "parameters" still
	 * matches this step.
	 */
	@Given("^I set the following (auth|assertion) parameters")
	public void modifyJmxAuthAssrtParams(String parameterType, List<DataAttribute> datatable) {
		// Unlike modifyJmxPerApi, no api name is captured, and only the result object is reported.
		response = clientService.modifyJmxAuthAssrtParams(parameterType,datatable);
		scenario = (Scenario) abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE"); 
		Object messages = response.getResult();
		if(null!=messages){
			WebUtil.showConsoleLogFromList(messages, "JMX Statistics", scenario); 
		}
		if (!response.isSuccess()) {
			Assert.fail(response.getFaultResponseForReport());			
		}
	}
}
