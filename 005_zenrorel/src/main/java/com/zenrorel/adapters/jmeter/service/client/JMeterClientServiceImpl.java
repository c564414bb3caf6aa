/*
 * Drives JMeter test plans: loadInput takes a .jmx path under the working directory and rewrites
 * its ResultCollector so results, with response bodies in XML form, go to a per-feature file. The
 * modify methods then edit sampler and auth properties in that same .jmx. executeQuery and
 * executeQueryWithKey run jmeter as an external process on it. The validate methods read the saved
 * results to check HTTP codes, assertions and expected values, or diff each sample against a
 * reference file with XMLUnit. currentInput and responsePath are set by loadInput and read by
 * every later call, and webMessages holds the message bundle used to resolve values.
 */
package com.zenrorel.adapters.jmeter.service.client;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.jmeter.application.reader.TestDataReader;
import com.zenrorel.adapters.jmeter.base.data.DataAttribute;
import com.zenrorel.adapters.jmeter.base.data.WebMessage;
import com.zenrorel.adapters.jmeter.client.JMeterClientAdapter;
import com.zenrorel.adapters.jmeter.interf.I_ABOTJMeterFaultMessageCodes;
import com.zenrorel.adapters.jmeter.interf.I_JMeterContants;
import com.zenrorel.adapters.jmeter.interf.I_JMeterServiceClientService;
import com.zenrorel.adapters.jmeter.interf.I_XMLReader;
import com.zenrorel.adapters.jmeter.interf.I_XManUtil;
import com.zenrorel.adapters.jmeter.response.ResponseMessage;
import com.zenrorel.adapters.jmeter.response.XManResponse;
import com.zenrorel.adapters.mobile.utilities.appium.ProcessExecutor;
import com.zenrorel.adapters.jmeter.utilities.XManUtil;
import com.zenrorel.adapters.ssh.service.ABotSshConnection;
import com.zenrorel.adapters.ssh.service.I_ABotSshAdapter;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom2.Element;
import org.xmlunit.builder.DiffBuilder;
import org.xmlunit.diff.DefaultNodeMatcher;
import org.xmlunit.diff.Diff;
import org.xmlunit.diff.Difference;
import org.xmlunit.diff.ElementSelectors;

public class JMeterClientServiceImpl extends JMeterClientAdapter implements I_JMeterServiceClientService, I_JMeterContants, I_ABOTJMeterFaultMessageCodes
{
	private static final Logger LOGGER = LogManager.getLogger(JMeterClientServiceImpl.class);

	private I_ABotSshAdapter abotAdapterConnection = ABotSshConnection.getInstance();

	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor.getInstance();
	private I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
	private static Map<String, String> s1apCache = new HashMap<>();
	
	private String currentInput;
	/**
	 * Template whose placeholders are replaced per run; -n runs JMeter without a GUI, -t names the
	 * test plan and -l the results file.
	 */
	private String jmeterCmd = "jmeter -n -t <INPUTPATH> -l <OUTPUTPATH>";
	/**
	 * Same run with a client keystore passed as JVM system properties and SSL context caching
	 * turned off, so the keystore is used for each connection.
	 */
	private String jmeterWithKeyCmd = "jmeter -Djavax.net.ssl.keyStore=<KEYSTOREPATH> -Djavax.net.ssl.keyStorePassword=jmeter -Jhttps.use.cached.ssl.context=false -n -t <INPUTPATH> -l <OUTPUTPATH>";
	private static final String BASE_PATH = System.getProperty("user.dir");
	/**
	 * Keystores are expected at KEYSTORE_BASE_PATH/<name>/<name>_Key.jks, as built in
	 * executeQueryWithKey.
	 */
	private static final String KEYSTORE_BASE_PATH = BASE_PATH + File.separator + "environment" + File.separator + "keystores";
	/**
	 * Holds both the per-feature results file written by the listener and the -l output of each
	 * jmeter run.
	 */
	private static final String outputPath = BASE_PATH + File.separator + "JMeterOutput";
	private static final String responseFolderPath = BASE_PATH + File.separator + "JMeterResponse";
	/**
	 * Compared as a string with the sample's rc attribute, so any other code, including other 2xx
	 * codes, counts as a failure.
	 */
	private static final String HTTP_OK = "200";
	/**
	 * Set by modifyXml as soon as it runs, even when the .jmx lacks the listener elements; null
	 * until loadInput has reached modifyXml.
	 */
	private String responsePath;
	/**
	 * Matches one XMLUnit text-difference description and captures the expected and actual values;
	 * \S+ means values that contain whitespace do not match.
	 */
	final String regex = "Expected text value \\'(\\S+)\\' but was \\'(\\S+)\\'";
	final Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE);
	/**
	 * Message bundle entries used by getValueForDob; filled by loadMessageBundle or lazily from
	 * the cached message id.
	 */
	private List<WebMessage> webMessages;
	private I_XMLReader testDataReader  = TestDataReader.getInstance();

	/**
	 * Must be called before the execute, modify and validate methods, because they read
	 * currentInput and responsePath, which this call sets.
	 */
	@Override
	public ABOTResponse loadInput (String input)
	{
		LOGGER.info("Processing loadInput");
		ABOTResponse response = new ResponseMessage(true);
		
		if(input.trim().isEmpty())
		{
			response.setSuccess(false);
			response.setMessage("Input file is empty");
			return response;
		}
		// The input is appended with no separator, so it must start with one: "/input/plan.jmx"
		// becomes "<user.dir>/input/plan.jmx".
		currentInput = BASE_PATH + input;
		
		if(new File(currentInput).exists() == false)
		{
			response.setSuccess(false);
			response.setMessage("Input file is not present in input folder.");
			return response;
		}
		
		// Rewrites the .jmx in place, so the file on disk changes even before any run.
		boolean isModified = modifyXml();
		if(isModified == false)
		{
			response.setSuccess(false);
			response.setMessage("Error occurred while modifying input jmx file.");
			return response;
		}
		
		return response;
	}
	
	// Modifies the input jmx parsed to the request.
	private boolean modifyXml()
	{
		// The feature name picks the results file; for "login" the listener writes to
		// <user.dir>/JMeterOutput/login.xml. A missing cache value concatenates as "null.xml".
		String feature = (String) abotBaseCache.getValueForKey("SITE_CURRENT_FEATURE_FILE_NAME");
		responsePath = outputPath +File.separator + feature + ".xml";
		// Updating Response path
		I_XManUtil xmanUtil = new XManUtil();
		xmanUtil.readXMLFromFile(currentInput);
		// Each of the three listener elements is tried first under three hashTree levels and then
		// under four, so the collector may sit at either depth.
		Element responseData = xmanUtil.findElementByXpath("/jmeterTestPlan/hashTree/hashTree/hashTree/ResultCollector/objProp/value/responseData");
		if(null == responseData)
		{
			responseData = xmanUtil.findElementByXpath("/jmeterTestPlan/hashTree/hashTree/hashTree/hashTree/ResultCollector/objProp/value/responseData");
		}
		
		Element xml = xmanUtil.findElementByXpath("/jmeterTestPlan/hashTree/hashTree/hashTree/ResultCollector/objProp/value/xml");
		if(null == xml)
		{
			xml = xmanUtil.findElementByXpath("/jmeterTestPlan/hashTree/hashTree/hashTree/hashTree/ResultCollector/objProp/value/xml");
		}

		Element stringprop = xmanUtil.findElementByXpath("/jmeterTestPlan/hashTree/hashTree/hashTree/ResultCollector/stringProp[@name=\"filename\"]");
		if(null == stringprop)
		{
			stringprop = xmanUtil.findElementByXpath("/jmeterTestPlan/hashTree/hashTree/hashTree/hashTree/ResultCollector/stringProp[@name=\"filename\"]");
		}
		// All three elements must be found; otherwise nothing is written, though responsePath has
		// already been updated.
		if(null == responseData || null == xml || null == stringprop)
		{
			return false;
		}
		else
		{
			// Turning on the responseData and xml save flags makes the listener store response
			// bodies in an XML results file. The validate methods later read that file through
			// responseData elements.
			xmanUtil.updateElementValue(responseData, "true");
			xmanUtil.updateElementValue(xml, "true");
			xmanUtil.updateElementValue(stringprop, responsePath);
			xmanUtil.writeXml(currentInput);
		}
		
		return true;
	}

	@Override
	public ABOTResponse executeQuery (String output)
	{
		LOGGER.info("Processing executeQuery");
		// The output name is appended to outputPath with no separator, so it should start with
		// one.
		output = outputPath + output;
		ABOTResponse response = new ResponseMessage(true);
		
		if(output.trim().isEmpty())
		{
			response.setSuccess(false);
			response.setMessage("Output file is empty");
			return response;
		}
		
		String cmd = jmeterCmd.replace("<INPUTPATH>", currentInput);
		cmd = cmd.replace("<OUTPUTPATH>", output);
		
		// The result of startExecution is read as the process exit code; on success it is replaced
		// with stdout split into lines.
		ProcessExecutor processExecutor = new ProcessExecutor("1", cmd);
		response = processExecutor.startExecution(false);
		
		int exitCode = (int) response.getResult();
		
		// A nonzero exit returns the captured error text and clears the result, so callers never
		// see the exit code.
		if(exitCode != 0)
		{
			response.setSuccess(false);
			response.setMessage("Error occurred while executing jmeter command: \n" + processExecutor.getErrorString());
			response.setResult(null);
			return response;
		}
		
		String outputString = processExecutor.getOutputString();
		String outputArr[] = outputString.split("\n");
		
		response.setResult(Arrays.asList(outputArr));
		
		return response;
	}
	
	// Executes the jmeter command using the given keystore
	@Override
	public ABOTResponse executeQueryWithKey (String keystore, String output)
	{
		LOGGER.info("Processing executeQueryWithKey");
		output = outputPath + output;
		ABOTResponse response = new ResponseMessage(true);
		
		if(output.trim().isEmpty())
		{
			response.setSuccess(false);
			response.setMessage("Output file is empty");
			return response;
		}
		
		if(keystore.trim().isEmpty())
		{
			response.setSuccess(false);
			response.setMessage("Keystore is empty");
			return response;
		}
		
		String currentKeystorePath = null;
		String keystoreName = null;
		
		// "configured-keystore" resolves its folder name from one property. Any other value must
		// appear exactly, case-sensitive and untrimmed, in the comma-separated Available.Keystores
		// list. Its folder name then comes from "<keystore>.name". With the list "ks1,ks2", "ks2"
		// matches, but "ks1, ks2" would not match "ks2" because of the space.
		if(keystore.equalsIgnoreCase("configured-keystore"))
		{
			keystoreName = abotConfigProprtExtractor.getProperty("JMeter.Configured.KeyStore");
		}
		else
		{
			String keystoreList = abotConfigProprtExtractor.getProperty("Available.Keystores");
			
			if(null == keystoreList)
			{
				LOGGER.error("No valid keystores was found");
				// The response was created successful; only setFaultDetails marks these keystore
				// problems.
				response.setFaultDetails("PROPERTY_NULL_OR_EMPTY", "No valid keystores was found.");
				return response;
			}
			
			String keystores[] = keystoreList.split(",");
			
			String keystoreFound = Arrays.stream(keystores).filter(keys -> keys.equals(keystore)).findFirst().orElse(null);
			
			if(null == keystoreFound)
			{
				LOGGER.error("Keystore[{}] not found in keystore list:- {}", keystore, keystoreList);
				response.setFaultDetails("INVALID_KEYSTORE_SPECIFICATION", "Keystore " + keystore + " not found in keystore list:- " + keystoreList.toString());
				return response;
			}
			
			keystoreName = abotConfigProprtExtractor.getProperty(keystore + ".name");
		}
		
		// For a folder name "alpha" this gives
		// <user.dir>/environment/keystores/alpha/alpha_Key.jks.
		currentKeystorePath = KEYSTORE_BASE_PATH + File.separator + keystoreName + File.separator + keystoreName + "_Key.jks";
		
		File keyStorePath = new File(currentKeystorePath);
		if(!keyStorePath.exists())
		{
			LOGGER.error("Keystore file {} not found.", currentKeystorePath);
			response.setFaultDetails("INVALID_KEYSTORE_SPECIFICATION", "Keystore file " + keystoreName + "_Key.jks not found in the path " + KEYSTORE_BASE_PATH);
			return response;
		}
		
		// Replaces all three placeholders; the rest of the run and exit-code handling matches
		// executeQuery.
		String cmd = jmeterWithKeyCmd.replace("<KEYSTOREPATH>", currentKeystorePath).replace("<INPUTPATH>", currentInput);
		cmd = cmd.replace("<OUTPUTPATH>", output);

		ProcessExecutor processExecutor = new ProcessExecutor("1", cmd);
		response = processExecutor.startExecution(false);

		int exitCode = (int) response.getResult();
		
		if(exitCode != 0)
		{
			response.setSuccess(false);
			response.setMessage("Error occurred while executing jmeter command: \n" + processExecutor.getErrorString());
			response.setResult(null);
			return response;
		}
		
		String outputString = processExecutor.getOutputString();
		String outputArr[] = outputString.split("\n");
		
		response.setResult(Arrays.asList(outputArr));
		
		return response;
	}
	
	// Validates the response based on api, parameters and values provided in the mapping
	@Override
	public ABOTResponse validateResponseFromTable(String api, List<DataAttribute> dataAttributes)
	{
		LOGGER.info("Processing validateResponse");
		ABOTResponse response = new ResponseMessage(true);
		List<String> stats = new ArrayList<>();

		if(api.trim().isEmpty())
		{
			response.setSuccess(false);
			response.setMessage("API is empty");
			return response;
		}
		
		// Null means loadInput never reached modifyXml in this instance, so there is no results
		// file to read.
		if(null == responsePath)
		{
			response.setSuccess(false);
			response.setMessage("No response saved for this execution.");
			return response;
		}

		// Reading the response xml
		I_XManUtil xmanUtil = new XManUtil();
		xmanUtil.readXMLFromFile(responsePath);
		
		// Checking if API is present in response
		Element element = xmanUtil.findElementByAttributeValue("httpSample", "lb", api);
		if(null == element)
		{
			response.setSuccess(false);
			response.setMessage("API: " + api + " is missing in response");
			return response;
		}
		
		// Checking HTTP Response code
		String returnCode = xmanUtil.getAttributeValue(element, "rc");
		if(!HTTP_OK.equals(returnCode))
		{
			response.setSuccess(false);
			response.setMessage("Invalid HTTP Response Code recieved: " + returnCode);
			return response;
		}
		
		// Checking for failures in response
		Element assertionResult = xmanUtil.findElement(element, "assertionResult");
		// getResponse looks the sample up again by label and returns its responseData text.
		String actualResponse = getResponse(xmanUtil, api);
		
		if(null == actualResponse)
		{
			response.setSuccess(false);
			response.setMessage("No response recieved for this API.");
			return response;
		}
		else
		{
			// The body lines are attached as logs before the assertion check, so they are present
			// even when an assertion fails.
			List<String> responseXml = Arrays.asList(actualResponse.split("\n"));
			response.setLogs(responseXml);
		}
		
		if(null != assertionResult)
		{
			Element failureElement = xmanUtil.findElement(assertionResult, "failure");
			String failureVal = failureElement.getText();
			// Any failure text other than the literal "false" counts as a failed assertion. The
			// code and message values from the body are added to stats when such lines exist.
			if(!"false".equals(failureVal))
			{
				response.setSuccess(false);
				response.setMessage("Failure In Response.");
				stats.add("Assertion Failure: " + failureVal);
				if(null != getValueFromResponse("code", actualResponse))
				{
					stats.add("Code: " + getValueFromResponse("code", actualResponse));
				}
				if(null != getValueFromResponse("message", actualResponse))
				{
					stats.add("Message: " + getValueFromResponse("message", actualResponse));
				}
				response.setResult(stats);
				return response;
			}
		}
		
		// Validating Parameters and values
		for(DataAttribute data : dataAttributes)
		{
			// An attribute whose value cannot be resolved is noted in stats and skipped; it does
			// not fail the validation.
			String value = getValueForDob(data.getValue());
			if(null == value)
			{
				LOGGER.warn("Couldn't find value for: " + data.getValue());
				stats.add("Couldn't find value for: " + data.getValue());
				continue; // to be ignored
			}
			
			XManResponse xmanResponse = xmanUtil.isValuePresent(actualResponse, data.getParameter(), value);
			
			// The first mismatch stops the loop. stats then holds any earlier skip notes followed
			// by the expected and actual pair.
			if(xmanResponse.isPresent() == false)
			{
				response.setSuccess(false);
				response.setMessage("Mismatch in parameter/value pair for: " + data.getParameter());
				
				stats.add("Expected value" + "\t:\t" + value);
				stats.add("Actual value" + "\t:\t" + xmanResponse.getElement());
				response.setResult(stats);
				return response;
			}
		}
		
		return response;
	}
	
	// Compares the response xml with the reference xml file to check the response
	@Override
	public ABOTResponse validateResponseFromReferenceFile(String fileName)
	{
		LOGGER.info("Processing validateResponseFromReferenceFile");
		ABOTResponse response = new ResponseMessage(true);
		I_XManUtil responseXml = new XManUtil();
		I_XManUtil referenceXml = new XManUtil();
		// fileName is appended to BASE_PATH with no separator, as in loadInput.
		String referenceFilePath = BASE_PATH + fileName;
		responseXml.readXMLFromFile(responsePath);
		referenceXml.readXMLFromFile(referenceFilePath);
		
		List<String> stats = new ArrayList<>();
		boolean isSuccess = true;
		// Getting all the apis from the response
		XManResponse xmanResponse = responseXml.getAttributeListValue("httpSample", "lb");
		List<String> apis = xmanResponse.getAttributeValues();
		if(null == apis || apis.isEmpty())
		{
			response.setSuccess(false);
			response.setMessage("No apis found in response xml to be validated.");
			return response;
		}
		
		// Per-API problems are collected in stats and the loop moves on. A sample without
		// responseData aborts the whole check at once, and the stats gathered so far are dropped.
		for(String api : apis)
		{
			LOGGER.info("Validating api: " +api);
			Element element = responseXml.findElementByAttributeValue("httpSample", "lb", api);
			
			// Checking HTTP Response code
			String returnCode = responseXml.getAttributeValue(element, "rc");
			if(!HTTP_OK.equals(returnCode))
			{
				stats.add("======================================= API: " + api + " =======================================");
				stats.add("HTTPStatus: " + returnCode);
				isSuccess = false;
				continue;
			}
			// Checking for failures in response
			Element assertionResult = responseXml.findElement(element, "assertionResult");
			String actualResponse = getResponse(responseXml, api);
			
			if(null == actualResponse)
			{
				response.setSuccess(false);
				response.setMessage("No response recieved for this API.");
				return response;
			}
			
			if(null != assertionResult)
			{
				Element failureElement = responseXml.findElement(assertionResult, "failure");
				String failureVal = failureElement.getText();
				if(!"false".equals(failureVal))
				{
					isSuccess = false;
					stats.add("======================================= API: " + api + " =======================================");
					stats.add("Assertion Failure: " + failureVal);
					if(null != getValueFromResponse("code", actualResponse))
					{
						stats.add("Code: " + getValueFromResponse("code", actualResponse));
					}
					if(null != getValueFromResponse("message", actualResponse))
					{
						stats.add("Message: " + getValueFromResponse("message", actualResponse));
					}
					continue;
				}
			}
			
			// The reference file must contain a sample with the same label; its responseData is
			// the expected body.
			String expectedResponse = getResponse(referenceXml, api);
			if(null == expectedResponse)
			{
				isSuccess = false;
				stats.add("======================================= API: " + api + " =======================================");
				stats.add("API: " + api + " is missing in reference file");
				continue;
			}
			// The reference body is the control side and the actual body the test side. A null
			// result means no reported differences.
			Iterable<Difference> differences = compareXmlDocs(expectedResponse, actualResponse);
			if(null != differences)
			{
				isSuccess = false;
				
				stats.add("======================================= API: " + api + " =======================================");
				for(Difference difference : differences)
				{
					String diff = difference.toString();
					// Pulls the element name from the difference text: from just after the first
					// "<" following "comparing" up to the next ".". The line is everything before
					// the first "-", less the character before it. For "Expected text value 'a'
					// but was 'b' - comparing <x.y", that gives element "x", and the line matches
					// with groups "a" and "b". Other kinds of difference add only the element
					// name.
					int index = diff.indexOf("<", diff.indexOf("comparing")+1)+1;
					String responseElement =  diff.substring(index, diff.indexOf(".", index));
					stats.add("Element name" + "    : \t" + responseElement);
				    String line = diff.substring(0, diff.indexOf("-")-1);
				    Matcher matcher = pattern.matcher(line);
					if(matcher.matches()) 
					{
						stats.add("Expected value" + "\t:\t" + matcher.group(1));
						stats.add("Actual value" + "\t:\t" +  matcher.group(2));
					}
				}
			}
		}
		
		// Success stays true unless some API failed; stats is always returned as the result, empty
		// when everything matched.
		if(!isSuccess)
		{
			response.setSuccess(isSuccess);
			response.setMessage("Mismatch in expected and actual response. Please refer to stats.");
		}
		
		response.setResult(stats);
		
		return response;
	}

	// Modifies the jmx input based on the parameterType, api and mapping.
	// Mainly used for Updating Thread Properties
	@Override
	public ABOTResponse modifyJmxPerApi(String parameterType, String api, List<DataAttribute> dataAttributes)
	{
		LOGGER.info("Processing modifyJmxPerApi");
		ABOTResponse response = new ResponseMessage(true);
		
		// Only "thread" is handled; any other type returns the initial successful response and
		// leaves the .jmx untouched.
		switch(parameterType)
		{
			case "thread":
				response = modifyThreadPropsPerApi(api, dataAttributes);
				break;
			default:
				break;
		}
		
		return response;
	}
	
	// Modifies each thread properties for an api individually
	private ABOTResponse modifyThreadPropsPerApi(String api, List<DataAttribute> dataAttributes)
	{
		LOGGER.info("Processing modifyThreadPropsPerApi");
		ABOTResponse response = new ResponseMessage(true);
		List<String> stats = new ArrayList<>();
		String HTTP_Prefix = "HTTPSampler";
		
		if(api.trim().isEmpty())
		{
			response.setSuccess(false);
			response.setMessage("API is empty");
			return response;
		}
		
		if(null == currentInput)
		{
			response.setSuccess(false);
			response.setMessage("No input file loaded.");
			return response;
		}
		
		// Getting the element for the api specified
		I_XManUtil xmanUtil = new XManUtil();
		xmanUtil.readXMLFromFile(currentInput);
		// The sampler is searched under the hashTree three levels below the root and matched to
		// api by attribute value.
		Element root = xmanUtil.findElementByXpath("/jmeterTestPlan/hashTree/hashTree/hashTree");
		Element element = xmanUtil.getElementByAttributeValue(root, "HTTPSamplerProxy", api);
		
		if(null == element)
		{
			response.setSuccess(false);
			response.setMessage("API: " + api + " is missing in input jmx.");
			return response;
		}
		
		for(DataAttribute data : dataAttributes)
		{
			// Parameters are lower-cased, so "Domain" targets the stringProp named
			// "HTTPSampler.domain" and "REQUEST" is treated as "request".
			String parameter = data.getParameter().toLowerCase();
			String value = getValueForDob(data.getValue());
			if(null == value)
			{
				LOGGER.warn("Couldn't find value for: " + data.getValue());
				stats.add("Couldn't find value for: " + data.getValue());
				continue; // to be ignored
			}
			// Each $UNIQUE_TIMESTAMP$ and $UNIQUE_ID$ gets one fresh value per attribute.
			// replaceAll treats "\" and "$" in the replacement specially, so the generated values
			// arrive escaped. Each backslash pair turns back into the plain character, and "ID\-7"
			// is inserted as "ID-7".
			value = value.replaceAll("\\$UNIQUE_TIMESTAMP\\$", generateTimestamp()).
						  replaceAll("\\$UNIQUE_ID\\$", generateUniqueId());
			// "request" replaces the body through updateRequest. The logs are replaced with this
			// body, so only the last request body set remains in them.
			if(parameter.equals("request"))
			{
				// Update request
				boolean isUpdated = updateRequest(element, xmanUtil, value);
				if(!isUpdated)
				{
					LOGGER.warn("Couldn't find element for: " + data.getParameter());
					stats.add("Failed to update parameter:\t" + data.getParameter());
				}
				// Adding the request body to the logs
				List<String> responseXml = Arrays.asList(value.split("\n"));
				response.setLogs(responseXml);
			}
			else 
			{
				parameter = HTTP_Prefix + "." + parameter;
				// Searching for the tag with specific value
				Element search = xmanUtil.getElementByAttributeValue(element, "stringProp", parameter);
				if(null == search)
				{
					LOGGER.warn("Couldn't find element for: " + data.getParameter());
					stats.add("Failed to update parameter:\t" + data.getParameter());
					continue; // to be ignored
				}
				
				xmanUtil.updateElementValue(search, value);
			}
		}
		
		// The file is rewritten even if every attribute was skipped. Skips are listed in stats,
		// and success stays true.
		xmanUtil.writeXml(currentInput);
		response.setResult(stats);
		
		return response;
	}
	
	// Generates value for unique Call Id
	private String generateUniqueId()
	{
		// Missing prefix or suffix properties concatenate as the text "null".
		String uniquePrefix = abotConfigProprtExtractor.getProperty("Jmeter.MessageBundleXML.UniqueId.Prefix");
		String uniqueSuffix = abotConfigProprtExtractor.getProperty("Jmeter.MessageBundleXML.UniqueId.Suffix");
		String uniqueId = uniquePrefix + UUID.randomUUID().toString() + uniqueSuffix;
		
		return escapeMetaCharacters(uniqueId);
	}

	// Generates value for unique call timestamp
	private String generateTimestamp()
	{
		// Second resolution, so two calls within the same second give the same timestamp.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		String uniquePrefix = abotConfigProprtExtractor.getProperty("Jmeter.MessageBundleXML.UniqueTimestamp.Prefix");
		String uniqueSuffix = abotConfigProprtExtractor.getProperty("Jmeter.MessageBundleXML.UniqueTimestamp.Suffix");
		String uniqueTimestamp = uniquePrefix + sdf.format(timestamp) + uniqueSuffix;

		return escapeMetaCharacters(uniqueTimestamp);
	}
	
	// Escapes meta characters in a string
	private String escapeMetaCharacters(String inputString)
	{
		// Backslash is escaped first, so backslashes added for later characters are not escaped
		// again; "a.b" becomes "a\.b".
		final String[] metaCharacters = { "\\", "^", "$", "{", "}", "[", "]", "(", ")", ".", "*", "+", "?", "|", "<", ">", "-", "&", "%" };
		
		for (int i = 0 ; i < metaCharacters.length ; i++)
		{
			if(inputString.contains(metaCharacters[i]))
			{
				inputString = inputString.replace(metaCharacters[i],"\\"+metaCharacters[i]);
			}
		}
		
		return inputString;
	}
	
	// Updates the jmx input for authentication params based on the parameter type
	@Override
	public ABOTResponse modifyJmxAuthAssrtParams(String parameterType, List<DataAttribute> dataAttributes)
	{
		LOGGER.info("Processing modifyJmxAuthAssrtParams");
		ABOTResponse response = new ResponseMessage(true);
		
		// Only "auth" is handled; any other type returns a successful response without touching
		// the .jmx.
		switch(parameterType)
		{
			case "auth":
				response = modifyAuthParams(dataAttributes);
				break;
			default:
				break;
		}
		
		return response;
	}
	
	// Updates the authentication parameters. Ex: username, password
	private ABOTResponse modifyAuthParams(List<DataAttribute> dataAttributes)
	{
		LOGGER.info("Processing modifyAuthParams");
		ABOTResponse response = new ResponseMessage(true);
		List<String> stats = new ArrayList<>();
		String AUTH_PREFIX = "Authorization";
		
		if(null == currentInput)
		{
			response.setSuccess(false);
			response.setMessage("No input file loaded.");
			return response;
		}
		
		// Getting the element for authentication
		I_XManUtil xmanUtil = new XManUtil();
		xmanUtil.readXMLFromFile(currentInput);
		// Credentials are taken from the first elementProp of the AuthManager three hashTree
		// levels down.
		Element root = xmanUtil.findElementByXpath("/jmeterTestPlan/hashTree/hashTree/hashTree/AuthManager");
		Element elementProp = xmanUtil.findElement(root, "elementProp");
		
		for(DataAttribute data : dataAttributes)
		{
			String parameter = data.getParameter().toLowerCase();
			String value = getValueForDob(data.getValue());
			if(null == value)
			{
				LOGGER.warn("Couldn't find value for: " + data.getValue());
				stats.add("Couldn't find value for: " + data.getValue());
				continue; // to be ignored
			}
			// For example, "Username" targets the stringProp named "Authorization.username".
			// Unlike sampler properties, no $UNIQUE_…$ placeholders are replaced here.
			parameter = AUTH_PREFIX + "." + parameter;
			// Searching for the tag with specific value
			Element search = xmanUtil.getElementByAttributeValue(elementProp, "stringProp", parameter);
			if(null == search)
			{
				LOGGER.warn("Couldn't find element for: " + data.getParameter());
				stats.add("Failed to update parameter:\t" + data.getParameter());
				continue;
			}
			
			xmanUtil.updateElementValue(search, value);
		}
		xmanUtil.writeXml(currentInput);
		response.setResult(stats);
		
		return response;
	}
	
	// Updates the input for http request
	private boolean updateRequest(Element element, I_XManUtil xmanUtil, String value)
	{
		// The first stringProp found under the sampler is taken as the request body. The method
		// reports true without checking the lookup.
		Element search = xmanUtil.findElement(element, "stringProp");
		xmanUtil.updateElementValue(search, value);
		
		return true;
	}
	
	// Retrieves a value for a provided parameter from response
	private String getValueFromResponse(String parameter, String response)
	{
		String responseArr[] = response.split("\n");
		
		String search = "<" + parameter + ">";
		
		for(String s : responseArr)
		{
			if(s.contains(search))
			{
				return s.substring(s.indexOf(">") + 1, s.lastIndexOf("<"));
			}
		}
		
		return null;
	}
	
	// Retrieves the response data recorded for an api
	private String getResponse(I_XManUtil xmanUtil, String api)
	{
		// Null when no sample carries this label; otherwise the text of its responseData child.
		Element element = xmanUtil.findElementByAttributeValue("httpSample", "lb", api);
		if(null == element)
		{
			return null;
		}
		
		String response = xmanUtil.findElementValue(element, "responseData");
		
		return response;
	}
	
	// Compares 2 xmls and returns the difference between them
	private Iterable<Difference> compareXmlDocs(String source, String target) 
	{
		// Elements are paired by name, and checkForSimilar means differences XMLUnit rates only as
		// similar are not reported.
		Diff diff = DiffBuilder.compare(source)
			    .withTest(target)
			    .withNodeMatcher(new DefaultNodeMatcher(ElementSelectors.byName))
			    .checkForSimilar()
			    .build();
	    
		if (diff.hasDifferences())
	    {
	      return diff.getDifferences();
	    }
	    
	    return null;
	}
	
	@Override
	public ABOTResponse loadMessageBundle(String messageId) {
          // The loaded entries replace webMessages and are used by later getValueForDob calls; a
          // null list is reported as a fault.
          ABOTResponse response = new ResponseMessage(true);
          LOGGER.info("Message id {} ",messageId);
	  LOGGER.info("Processing userMessageId");
	  webMessages = testDataReader.getMessageID(messageId);
	  if(null == webMessages)
	    {
	      response.setFaultDetails("MESSAGE_ID_NOT_FOUND", "Failed to find message ID");
	      return response;
	    }
		return response;
	}
	
	/**
	 * Resolution order starts with "config.<key>", which reads the property after the first dot:
	 * "config.App.url" reads "App.url". Next come names in a loaded bundle, falling back to the
	 * literal text. Then comes the bundle named by the cached MOBILE_MESSAGE_ID, which stays
	 * loaded for later calls. Last is a search of the whole bundle. A null result makes callers
	 * skip the attribute.
	 */
	public String getValueForDob(String elementName)
	{
	  if (elementName.startsWith("config."))
	    {
	      String param = elementName.substring(elementName.indexOf(".")+1);
	      return abotConfigProprtExtractor.getProperty(param);
	    }
	  String tempVal = null;
	  // An empty loaded bundle also falls to the else branch, so the cached id is tried again.
	  if(null != webMessages && webMessages.size() > 0)
	    {
	      tempVal = getValueFromTestData(elementName);
	      if(null == tempVal)
		{
		  LOGGER.warn("Value {} does no exists in message bundle. Considering it as user defined value", elementName);
		  tempVal = elementName;
		}
	    }
	    else
	    {
	    	String pendingMessageID = (String) abotBaseCache.getValueForKey("MOBILE_MESSAGE_ID");
	      	if (null!=pendingMessageID)
	      	{
	      	  webMessages 	= testDataReader.getMessageID(pendingMessageID);
	      	  abotBaseCache.getValueForKey("MOBILE_MESSAGE_ID");
	      	  if(null == webMessages)
			{
			  tempVal = checkInEntireMessageBundle(elementName);
			return tempVal;
			}
			tempVal = getValueFromTestData(elementName);
			if(null == tempVal)
			  {
			    LOGGER.warn("Value {} does no exists in message bundle. Considering it as user defined value", elementName);
			    tempVal = elementName;
			  }
			return tempVal;
	       }
	      LOGGER.warn("No message bundle ID is referenced. Looking through the entire message  bundle");
	      List<String> fetchedResult = getValueFromMessageBundle( elementName);
	      // More than one hit is ambiguous and yields null. One hit equal to the name ignoring
	      // case also yields null. Any other single hit is used, and no hit keeps the name as a
	      // literal value.
	      if (fetchedResult.size() > 1)
		{
		return null;
		}
	      if (fetchedResult.size() == 1)
		{
		  if (fetchedResult.get(0).equalsIgnoreCase(elementName))
		    {
		      return null;
		    }
		  tempVal = fetchedResult.get(0);
		}
	      else
		{
		  tempVal = elementName;
		}
	    }
	  return tempVal;
	}

	
	/**
	 * Applies the same whole-bundle rule as getValueForDob when the cached message id cannot be
	 * loaded.
	 */
	private String checkInEntireMessageBundle(String elementName)
	{
	   String tempVal = null;
	  LOGGER.warn("No message bundle ID is referenced. Looking through the entire message  bundle");
	  List<String>fetchedResult = getValueFromMessageBundle( elementName);
	  if (fetchedResult.size() > 1)
	    {
	      return null;
	    }
	  if (fetchedResult.size() == 1)
	    {
	      if (fetchedResult.get(0).equalsIgnoreCase(elementName))
		{
		  return null;
		}
	      tempVal = fetchedResult.get(0);
	    }
	  else
	    {
	      tempVal = elementName;
	    }
	return tempVal;
	}
	
	 private String getValueFromTestData(String value)
	  {
	    // Case-sensitive name match; the first matching entry's messageItem is returned, or null.
	    WebMessage updatedValue = webMessages.stream()
		.filter(msg-> msg.getName().equals(value))
		.findFirst()
		.orElse(null);
	    return null==updatedValue ? null:updatedValue.getMessageItem();
	  }

	  private List<String> getValueFromMessageBundle(String elementName)
	  {
	    return testDataReader.getValueFromMessageBundle(elementName);
	  }
}
