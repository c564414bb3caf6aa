/*
 * Shared constants for the JMeter module. They cover tags and attribute names of JMeter result and
 * plan XML, XPath expressions into the jmeterTestPlan tree, wait values, return formats, test data
 * element names, and the base, archive and output paths that the adapter builds on.
 */
package com.zenrorel.adapters.jmeter.interf;

import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;

import java.io.File;

/**
 * Constants used across the JMeter module
 */
public interface I_JMeterContants extends I_ABOTCommonConstants  {

	public static final String MESSAGE = "MESSAGE";
	/**
	 * Ends with a dot, unlike MESSAGE, so it reads as a prefix to join with a further name.
	 */
	public static final String RESPONSE = "RESPONSE.";
	public static final String NODE_TYPE = "NODE_TYPE";
	public static final String NODE_NAME = "NODE_NAME";

	/**
	 * Several of these wait values are equal: RESULT, TOGGLE and _4 are all 4000.
	 */
	public static final int WAIT_FOR_RESULT_VALIDATION = 5000;
	public static final int WAIT_FOR_RESULT_VALIDATION_RESULT = 4000;
	public static final int WAIT_FOR_RESULT_VALIDATION_TOGGLE = 4000;
	public static final int WAIT_FOR_RESULT_VALIDATION_900 = 900;
	public static final int WAIT_FOR_RESULT_VALIDATION_1 = 1000;
	public static final int WAIT_FOR_RESULT_VALIDATION_2 = 2000;
	public static final int WAIT_FOR_RESULT_VALIDATION_3 = 3000;
	public static final int WAIT_FOR_RESULT_VALIDATION_4 = 4000;

	public static final String DSTEST_SERVER_IP = "192.168.50.231";
	public static final String DSTEST_CLIENT_IP = "192.168.40.98";

	public static final String RET_AS_XML = "xml";
	public static final String RET_AS_JSON = "json";
	public static final String RET_AS_SOAP = "soap";

	public static final String HTTP_SAMPLE = "httpSample";
	public static final String LB = "lb";
	public static final String RESPONSE_DATA = "responseData";
	public static final String ASSERTION_RESULT = "assertionResult";
	public static final String HTTP_SAMPLE_PROXY = "HTTPSamplerProxy";
	public static final String TEST_NAME = "testname";

	public static final String RESPONSE_DATA_XPATH = "/jmeterTestPlan/hashTree/hashTree/hashTree/ResultCollector/objProp/value/responseData";
	/**
	 * Each constant ending in 2 has one more hashTree level than its partner, covering a
	 * ResultCollector that sits one level deeper in the plan tree.
	 */
	public static final String RESPONSE_DATA_XPATH2 = "/jmeterTestPlan/hashTree/hashTree/hashTree/hashTree/ResultCollector/objProp/value/responseData";
	
	public static final String VAL_XML_DATA_XPATH = "/jmeterTestPlan/hashTree/hashTree/hashTree/ResultCollector/objProp/value/xml";
	public static final String VAL_XML_DATA_XPATH2 = "/jmeterTestPlan/hashTree/hashTree/hashTree/hashTree/ResultCollector/objProp/value/xml";
	
	public static final String STRINGPROP_DATA_XPATH = "/jmeterTestPlan/hashTree/hashTree/hashTree/ResultCollector/stringProp[@name=\"filename\"]";
	public static final String STRINGPROP_DATA_XPATH2 = "/jmeterTestPlan/hashTree/hashTree/hashTree/hashTree/ResultCollector/stringProp[@name=\"filename\"]";
	
	
	public static final String HTTP_SAMPLE_PROXY_XPATH = "/jmeterTestPlan/hashTree/hashTree/hashTree";
	/**
	 * Starts at HTTPSamplerProxy rather than at jmeterTestPlan, and picks the first stringProp
	 * under the argument elementProp whose name attribute is empty.
	 */
	public static final String REQUEST_XPATH = "/HTTPSamplerProxy/elementProp[@name=\"HTTPsampler.Arguments\"]/collectionProp[@name=\"Arguments.arguments\"]/elementProp[@name=\"\"]//stringProp[1]";

	public static final String AUTH_XPATH = "/jmeterTestPlan/hashTree/hashTree/hashTree/AuthManager";
	
	public static final String TEST_DATA_ELEMENT_DOB = "dob";
	public static final String TEST_DATA_ELEMENT_DATA = "data";
	public static final String TEST_DATA_ATTRIBUTE_NAME = "name";
	public static final String TEST_DATA_ATTRIBUTE_ID = "id";
	/**
	 * Has the same value as TEST_DATA_ATTRIBUTE_ID, so both names select the same attribute.
	 */
	public static final String TEST_DATA_ATTRIBUTE_DATA_ID = "id";
	public static final String MOBILE_MESSAGE_ID = "MOBILE_MESSAGE_ID";
	
	/**
	 * Read once when the interface is initialised, so ARCHIVE_PATH and the adapter's output path
	 * follow the working directory at that moment.
	 */
	public static final String BASE_PATH = System.getProperty("user.dir");
	public static final String ARCHIVE_PATH = BASE_PATH + File.separator + "archives";

}
