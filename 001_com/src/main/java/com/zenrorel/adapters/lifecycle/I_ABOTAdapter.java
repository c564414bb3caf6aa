package com.zenrorel.adapters.lifecycle;

import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;

/**
 * A Base Lifecycle interface used to identify the functionality of Adapter.
 * An adapter can be created for any vertical like http, cassandra, UI etc..,
 */
public interface I_ABOTAdapter {
	
	/**
	 * Initializes the vertical for which the adapter is going to be used.
	 */
	ABOTResponse initializeService() throws Exception ;
	
	
	/**
	 * Cleans the vertical resources after execution of one complete Feature file.
	 */
	ABOTResponse cleanAdapterResourcesAfterFeatureFileExecution();
	
	
	/**
	 * Cleans the vertical resources after execution of all Feature files.
	 */
	ABOTResponse cleanAdapterResourcesAfterCompleteTestRun();
	
	/**
	 * Provides the adapter name which is used for identification when step definition is accessed.
	 */
	String getAdapterName();
	
	/**
	 * This method provides adapter specific test data. 
	 */
	ABOTResponse loadTestDataFromFile(String adapterFileDetails);
	
	/**
	 * The Priority of the execution of the adapters for lifecycle methods.
	 */
	Integer getAdapterPriorityOrder();

	/**
	 * Provides the count of the messages the adapter received and no step has verified yet.
	 */
	default ABOTResponse getTotalUnVerifiedMessages() {
		return new ABOTBaseResponse(true);
	}
}
