/*
 * Regular expressions for the step sentences that this adapter handles; their capture groups carry
 * the step arguments, such as the file name, query name, API name or storage key.
 */
package com.zenrorel.adapters.jmeter.interf;

import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;

public interface I_ABOTBaseGrammarsJMeter extends I_ABOTCommonConstants {

	String LOAD_INPUT = "^I load the (configuration|input) from (.*)$";
	String EXECUTE_QUERY = "^I execute the (JMX|Jmx|jmx) query and store the output (as|in) (.*)$";
	/**
	 * (\\S*) captures the key as one run of non-space characters and also matches an empty key.
	 */
	String EXECUTE_QUERY_WITH_KEY = "^I execute the (JMX|Jmx|jmx) query with (\\S*) and store the output (as|in) (.*)$";
	String VALIDATE_RESPONSE = "^I validate the following response for api (.*)$";
	String VALIDATE_RESPONSE_FROM_FILE = "^I validate the response from the file (.*)$";
	String MODIFY_PER_API = "^I set the following (thread|HttpAuth) parameters for api (.*)$";
	/**
	 * Unlike the other patterns this one has no $ anchor, so text after "parameters" still
	 * matches.
	 */
	String MODIFY_AUTH_ASSERTION_PARAMETERS = "^I set the following (auth|assertion) parameters";
	String REFER_MESSAGE_BUNDLE = "^I refer the message-id (.*)$";

}
