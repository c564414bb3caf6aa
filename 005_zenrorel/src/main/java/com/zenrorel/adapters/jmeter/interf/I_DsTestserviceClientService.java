/*
 * Declares a four-operation client contract: load input, run a query file, and validate against a
 * table or reference file, each returning an ABOTResponse.
 */
package com.zenrorel.adapters.jmeter.interf;

import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.jmeter.base.data.DataAttribute;

import java.util.List;

public interface I_DsTestserviceClientService {
	
	ABOTResponse loadInput(String fileName);

	ABOTResponse executeQuery(String queryFile);

	ABOTResponse validateResponseFromTable(String tableName, List<DataAttribute> listAttributes);

	ABOTResponse validateResponseFromReferenceFile(String referenceFileName);
}
