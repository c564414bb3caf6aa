package com.zenrorel.adapters.base.cache;

/**
 * This is a generic interface, common for all ABot cache 
 * 
 *
 */

public interface I_ABOTCache {

	/**
	 * Method to clear the cache after feature file execution
	 * 
	 * @return If cache is cleared successfully
	 */
	boolean emptyCacheAfterFeatureFileExecution();

	/**
	 * Method to clear the cache after all statefull test completion
	 * 
	 * @return If cache is cleared successfully
	 */
	boolean emptyCacheAfterAllTestCompletion();
}
