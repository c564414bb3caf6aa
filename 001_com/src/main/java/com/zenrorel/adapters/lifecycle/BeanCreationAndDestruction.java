/*
 * Spring calls destroy when this bean is disposed, and destroy hands that moment to the central
 * services singleton to clean resources after the complete test run; any exception from that
 * cleanup is caught so disposal continues.
 */
package com.zenrorel.adapters.lifecycle;

import com.zenrorel.adapters.implementation.ABOTCentralServices;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;

public class BeanCreationAndDestruction implements DisposableBean {

	private final static Logger abotLogger = LogManager.getLogger(BeanCreationAndDestruction.class);
	/**
	 * Fetched once when the bean is constructed, not at destroy time.
	 */
	ABOTCentralServices abotCentralServices = ABOTCentralServices.getInstance();

	@Override
	public void destroy() throws Exception {
		try{
		abotLogger.debug("Preparing for resource cleaning after completion of all feature file execution.");
		abotCentralServices.cleanResourcesAfterCompleteTestRun();
		}
		catch(Exception e){
			// errors during final cleanup are ignored
		}
	}
	
}
