package com.zenrorel.adapters.base.cache;

import java.util.Set;

public interface I_ABOTBaseCache extends I_ABOTCache{

	/**
	 * The method to add given key and value in the cache
	 * 
	 * @param keyToAdd The cache key to be added
	 * @param valueToAdd The cache value to be added
	 * @return If the key value pair has been added properly
	 */
	public boolean addKeyAndValue(String keyToAdd,Object valueToAdd);

	
	/**
	 * The method to get the value as per search on cache key
	 * 
	 * @param keyToSearch The key to be searched for in cache
	 * @return The object stored against that cache key
	 */
	public Object getValueForKey(String keyToSearch);
	
	
	/**
	 * The method is used to replace old key with new key in cache.
	 * 
	 * @param oldKeyToReplace The old key to be altered 
	 * @param newKey The new key to replace old key
	 * @return If the old key has been replaced with new key properly
	 */
	public boolean replaceOldKeyWithNew(String oldKeyToReplace,String newKey);

	
	/**
	 * Method used to delete data from cache based on cache key
	 * 
	 * @param keyToDelete The cache key which needs to be removed
	 * @return If the key has been removed being present in cache
	 */
	public boolean deleteDataUsingKey(String keyToDelete);

	
	/**
	 * The method returns all the cache keys
	 * 
	 * @return collection of all cache keys
	 */
	public Set<String> getKeySet();
	
	
	/**
	 * This method will tell if the cache has the key or not
	 * 
	 * @param keyToFind The cache key to be searched in cache
	 * @return If the cache contains searched key
	 */
	public boolean isKeyPresent(String keyToFind);
	
	
	/**
	 * This method will tell if the cache has the value or not
	 * 
	 * @param valueToFind The cache value to be searched in cache
	 * @return If the cache contains searched value
	 */
	public boolean isValuePresent(Object valueToFind);
	
	
	/**
	 * The method to add given key and value in the test data cache
	 * 
	 * @param keyToAdd The cache key to be added
	 * @param valueToAdd The cache value to be added
	 * @return If the key value pair has been added properly
	 */
	public boolean addTestDataKeyAndValue(String keyToAdd,Object valueToAdd);

	
	/**
	 * The method to get the value as per search on test data cache key
	 * 
	 * @param keyToSearch The key to be searched for in cache
	 * @return The object stored against that cache key
	 */
	public Object getTestDataValueForKey(String keyToSearch);


	/**
	 * This method will tell if the test data cache has the key or not
	 * 
	 * @param keyToFind The cache key to be searched in cache
	 * @return If the cache contains searched key
	 */
	public boolean isTestDataKeyPresent(String keyToFind);

}
