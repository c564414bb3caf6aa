/*
 * A minimal adapter named "BASE" with priority 0. Every lifecycle hook does nothing and returns a
 * success response, including initialization, both cleanups and test data loading. As a result,
 * the initializer and cleaner jobs always report success for it.
 */
package com.zenrorel.adapters.lifecycle;

import com.zenrorel.adapters.annotation.ABotAdapterHandler;
import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;

@ABotAdapterHandler
public class ABotBaseAdapter implements I_ABOTAdapter,AdapterAutoBootUp{

	@Override
	public ABOTResponse initializeService() throws Exception {

		return new ABOTBaseResponse(true);
	}

	@Override
	public ABOTResponse cleanAdapterResourcesAfterFeatureFileExecution() {
		return new ABOTBaseResponse(true);
	}

	@Override
	public ABOTResponse cleanAdapterResourcesAfterCompleteTestRun() {

		return new ABOTBaseResponse(true);
	}

	@Override
	public String getAdapterName() {
	
		return "BASE";
	}
	
	@Override
	public ABOTResponse loadTestDataFromFile(String adapterSpecificTestData) {
		return new ABOTBaseResponse(true);
	}
	
	@Override
	public Integer getAdapterPriorityOrder() {
		return 0;
	}
	
}
