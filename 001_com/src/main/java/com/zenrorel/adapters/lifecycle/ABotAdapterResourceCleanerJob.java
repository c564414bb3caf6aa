/*
 * Runs the cleanup of one adapter as a Callable, choosing between two adapter hooks by the flag
 * given at construction: false calls the per-feature-file cleanup, true calls the cleanup after
 * the complete test run. Both branches handle the reply the same way. A null reply yields a new
 * fault response with ADAPTER_COULD_NOT_LOAD, an unsuccessful reply gets
 * ADAPTER_RESOURCE_NOT_CLEANED written onto it, and a successful reply is marked successful and
 * returned. A blank adapter name skips the adapter entirely. Elapsed milliseconds since the start
 * of call appear in the logs and in the null-reply messages.
 */
package com.zenrorel.adapters.lifecycle;

import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ABotAdapterResourceCleanerJob implements Callable<ABOTResponse>{

	private I_ABOTAdapter adapterForResourceCleaning;
	/**
	 * Selects which cleanup hook call runs; it is set only by the constructor.
	 */
	private boolean isAllFeatureFileExecutionEnded = Boolean.FALSE;
	/**
	 * Returned directly only when the adapter name is blank; otherwise the adapter's reply
	 * replaces it.
	 */
	private ABOTResponse abotResponse = new ABOTBaseResponse();
	private final static Logger abotLogger = LogManager.getLogger(ABotAdapterResourceCleanerJob.class);
	
	public ABotAdapterResourceCleanerJob(I_ABOTAdapter adapterForResourceCleaning,boolean isAllFeatureFileExecutionEnded) {
		this.adapterForResourceCleaning = adapterForResourceCleaning;
		this.isAllFeatureFileExecutionEnded = isAllFeatureFileExecutionEnded;
	}

	@Override
	public ABOTResponse call() throws Exception {
		String adapterName =  adapterForResourceCleaning.getAdapterName();
		long lastSystemTime = System.currentTimeMillis();
		// isBlank treats null, empty and whitespace-only names alike, so a name of " " takes the
		// error branch at the bottom.
		if(!StringUtils.isBlank(adapterName)){
			abotResponse.setResult(adapterName);
			if(!isAllFeatureFileExecutionEnded){
			abotLogger.debug("After Feature file execution completion, Starting cleaning of resources for adapter : "+adapterName);
			abotLogger.trace("Adapter class for resource cleaning is: "+adapterForResourceCleaning);
			abotResponse = adapterForResourceCleaning.cleanAdapterResourcesAfterFeatureFileExecution();
					// No reply object exists to carry the fault, so a new one is built instead.
					if(null==abotResponse) {
						abotLogger.error("After end of feature file execution, No response received from adpater '"+adapterName+"' resource cleaning process. Time wasted due to this is: "+(System.currentTimeMillis()-lastSystemTime)+" MS");
						ABOTResponse afterFeatureFalutResponse = new ABOTBaseResponse();
						afterFeatureFalutResponse.setFaultDetails("ADAPTER_COULD_NOT_LOAD", 
								"After end of feature file execution, No response received from adpater '"+adapterName+"' resource cleaning process. Time Spent due to this is: "+(System.currentTimeMillis()-lastSystemTime)+" MS");
						return afterFeatureFalutResponse;
					}
					else if(!abotResponse.isSuccess()){
						// Overwrites the adapter's own fault details; the adapter's message is not
						// included in the new text.
						abotResponse.setFaultDetails("ADAPTER_RESOURCE_NOT_CLEANED", "After feature file execution, cleaning of resources for adapter : '"+adapterName+"' is not successful");
						return abotResponse;
					}
					else{
					abotLogger.info("Cleaned resources for adapter "+adapterName+" and total "+(System.currentTimeMillis()-lastSystemTime)+" MS time taken for this.");
					}
			}
			else{
				abotLogger.debug("After completion of all feature file execution, starting Resource cleaning for all adapters.");
				abotResponse = adapterForResourceCleaning.cleanAdapterResourcesAfterCompleteTestRun();
				if(null==abotResponse) {
					abotLogger.error("After All feature files execution, No response received from adpater '"+adapterName+"' after resource cleaning process. Time wasted due to this is: "+(System.currentTimeMillis()-lastSystemTime)+" MS");
					ABOTResponse afterAllTestFalutResponse = new ABOTBaseResponse();
					afterAllTestFalutResponse.setFaultDetails("ADAPTER_COULD_NOT_LOAD", 
							"After end of All feature files execution, No response received from adpater '"+adapterName+"' resource cleaning process. Time Spent due to this is: "+(System.currentTimeMillis()-lastSystemTime)+" MS");
					return afterAllTestFalutResponse;
				}
				else if(!abotResponse.isSuccess()){
					abotResponse.setFaultDetails("ADAPTER_RESOURCE_NOT_CLEANED", "After end of All feature files execution, cleaning of adapter resources are not successful.");
					return abotResponse;
				}
				else{
				abotLogger.info("After end of execution of all feature files, cleaned resources for all adapters and total "+(System.currentTimeMillis()-lastSystemTime)+" MS time consumed for this.");
				}
			}
			
			// Reached only by the two successful branches, because every failure case above
			// returns early.
			abotResponse.setSuccess(true);
			abotLogger.debug("Completed Resource Cleaning for adapter ["+adapterName+"]");
			return abotResponse;
		}
		else{
			abotLogger.error("For Resource Cleaning adapter name retrieved as null");
			abotResponse.setFaultDetails("ADAPTER_RESOURCE_NOT_CLEANED", "No adapter received for resource cleaning.");
			return abotResponse;
		}
	}

}
