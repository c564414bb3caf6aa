/*
 * Runs one adapter's initialization as a Callable and turns the outcome into an ABOTResponse,
 * logging how many milliseconds it took. The adapter name is read first and gates everything:
 * without it the adapter is never initialized. A null reply and an unsuccessful reply both end
 * with the ADAPTER_COULD_NOT_LOAD fault code. A successful reply is returned exactly as the
 * adapter produced it.
 */
package com.zenrorel.adapters.lifecycle;

import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;

import java.util.concurrent.Callable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ABOTAdapterInitializer implements Callable<ABOTResponse> {
	
	private I_ABOTAdapter toBeInitializedAdapter;
	/**
	 * Default response, returned as-is only when the adapter name is null; otherwise it is
	 * replaced by whatever initializeService returns.
	 */
	private ABOTResponse abotResponse = new ABOTBaseResponse();
	private final static Logger abotLogger = LogManager.getLogger(ABOTAdapterInitializer.class);
	
	public ABOTAdapterInitializer(I_ABOTAdapter abotAdapter) {
		toBeInitializedAdapter = abotAdapter;
	}
	

	
	@Override
	public ABOTResponse call() throws Exception {
		// Start time for the elapsed-millisecond figures in every log and fault message below.
		long lastSystemTime = System.currentTimeMillis();
		String adapterName = toBeInitializedAdapter.getAdapterName();
		if(adapterName != null){
		abotResponse.setResult(adapterName);
			abotLogger.debug("Initializing ABOT "+adapterName+" Adapter");
		abotResponse = toBeInitializedAdapter.initializeService();
		abotLogger.debug("For adapter: "+adapterName+"    value of abotResponse is: "+abotResponse);
		// A null reply gets a fresh fault response, since there is no object to attach the fault
		// to.
		if (null==abotResponse) {
				abotLogger.error("No response received from adpater '"+adapterName+"' after initialization process. Time Spent due to this is: "+(System.currentTimeMillis()-lastSystemTime)+" MS");
				ABOTResponse initializeFalutResponse = new ABOTBaseResponse();
				initializeFalutResponse.setFaultDetails("ADAPTER_COULD_NOT_LOAD", 
						"No response received from adpater '"+adapterName+"' after initialization process. Time Spent due to this is: "+(System.currentTimeMillis()-lastSystemTime)+" MS");
		return initializeFalutResponse;
		}
			else if(abotResponse.isSuccess()){
				abotLogger.info("Initialization of "+adapterName+" Adapter is complete and total "+(System.currentTimeMillis()-lastSystemTime)+" MS time taken for this.");
		return abotResponse;
		}
		else{
			abotLogger.error("Initialization of adapter '"+adapterName+"' is not successful. Time Spent due to this is: "+
					(System.currentTimeMillis()-lastSystemTime)+" MS\nError: "+abotResponse.getMessage());
				// Keeps the adapter's own response object but overwrites its fault details,
				// embedding the adapter's original message in the new text.
				abotResponse.setFaultDetails("ADAPTER_COULD_NOT_LOAD", "Initialization of adapter '"+adapterName+"' is not successful. Time Spent due to this is: "+
						(System.currentTimeMillis()-lastSystemTime)+" MS\nError: "+abotResponse.getMessage());
		return abotResponse;
		
			}
	}
	else{
			abotLogger.error("Adapter initialization failed due to not retrieval of adapter name.");
			abotResponse.setFaultDetails("ADAPTER_COULD_NOT_LOAD", "Adapter initialization failed due to not retrieval of adapter name.");
		return abotResponse;
		}
}
}
