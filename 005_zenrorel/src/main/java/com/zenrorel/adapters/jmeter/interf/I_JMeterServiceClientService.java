/*
 * Client service operations for JMeter steps, each returning an ABOTResponse. Their parameters
 * line up with the capture groups of the step patterns: input file, query name with an optional
 * key, response validation from a table or a file, JMX modifications, and message-id lookup.
 */
package com.zenrorel.adapters.jmeter.interf;

import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.jmeter.base.data.DataAttribute;

import java.util.List;

/**
 * Holds the method definitions for the Client Services of JMeter
 */
public interface I_JMeterServiceClientService {

	public ABOTResponse loadInput(String fileName);

	public ABOTResponse executeQuery(String queryName);

	public ABOTResponse validateResponseFromTable(String tableName, List<DataAttribute> dataAttributes);

	public ABOTResponse validateResponseFromReferenceFile(String propertyFile);

	/**
	 * Takes both a modification type and a parameter type, matching the thread-or-HttpAuth choice
	 * and the API name captured by MODIFY_PER_API.
	 */
	public ABOTResponse modifyJmxPerApi(String modificationType, String paramType, List<DataAttribute> dataValues);

	public ABOTResponse loadMessageBundle(String messageID);

	public ABOTResponse modifyJmxAuthAssrtParams(String parameterType, List<DataAttribute> dataAttributes);

	public ABOTResponse executeQueryWithKey(String queryName, String key);

}
