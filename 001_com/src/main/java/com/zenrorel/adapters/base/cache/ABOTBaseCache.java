/*
 * Keeps one shared pair of concurrent string-keyed maps: a general cache and a test-data cache
 * whose keys are stored upper-cased. getInstance lazily builds the single instance, so all callers
 * share its two maps and its one ReentrantLock. Writes (add, replace, delete, clear) take the
 * lock, while reads query the maps directly. A blank key or a null value is rejected with false
 * rather than an exception. Both clear methods empty both maps.
 */
package com.zenrorel.adapters.base.cache;

import com.zenrorel.adapters.implementation.ABOTCentralServices;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Central ABOT cache. 
 * This is a singleton design pattern, first call will create the instance of the cache.
 * 
 */
public class ABOTBaseCache implements I_ABOTBaseCache{

	//Class variables
	private ConcurrentHashMap<String,Object> abotBaseCacheMap;
	/**
	 * Test-data entries live here, and keys are upper-cased on insert and on every lookup, so
	 * "userName" and "USERNAME" address one entry.
	 */
	private ConcurrentHashMap<String,Object> abotBaseCacheTestDataMap;
	
	//Constant for logger
	private static final Logger abotLogger = LogManager.getLogger(ABOTCentralServices.class);

	//Self object to follow singleton pattern
	private static ABOTBaseCache abotBaseCacheSingletonObj;
	/**
	 * Serialises writers across both maps, so multi-step updates such as remove-then-put in
	 * replaceOldKeyWithNew are not interleaved with another writer.
	 */
	private Lock abotBaseCacheLock;
	
	//Enforced constructor for a singleton pattern
	private ABOTBaseCache(){
		abotBaseCacheMap = new ConcurrentHashMap<String,Object>();
		abotBaseCacheTestDataMap = new ConcurrentHashMap<String,Object>();
		abotBaseCacheLock = new ReentrantLock();
	}
	
	/**
	 * Method to create and deliver singleton instance of cache
	 * 
	 * @return instance of ABot base cache
	 */
	public static ABOTBaseCache getInstance(){
		// The outer check skips the monitor once the instance exists; the inner check stops a
		// thread that waited on the monitor from building a second instance.
		if(abotBaseCacheSingletonObj == null){
			//Only if the object is not initialized, synchronize the access to create that object.
			//This will ensure only the tread which finds the object as null will only synchronize and lock this block.
			synchronized (ABOTBaseCache.class) {
				if(abotBaseCacheSingletonObj == null){
					abotBaseCacheSingletonObj = new ABOTBaseCache();
				}
			}
		}
		return abotBaseCacheSingletonObj;
	}
	
	@Override
	public boolean emptyCacheAfterFeatureFileExecution(){
		//Through this method, we will clear the cache after the feature file execution
		try{
			abotBaseCacheLock.lock();
			// Both maps are cleared under the lock, so no locked write can land between the two
			// clears.
			abotBaseCacheMap.clear();
			abotBaseCacheTestDataMap.clear();
			abotLogger.debug("ABotBase cache cleared successfully through emptyCacheAftreFeatureCompletion()");
		} finally{
			abotBaseCacheLock.unlock();
		}
		// The result is always true.
		return true;
	}

	@Override
	public boolean emptyCacheAfterAllTestCompletion(){
		//Through this method, we will clear the cache after finishing complete test
		try{
			// This body is identical to emptyCacheAfterFeatureFileExecution and also clears both
			// maps.
			abotBaseCacheLock.lock();
			abotBaseCacheMap.clear();
			abotBaseCacheTestDataMap.clear();
			abotLogger.debug("ABotBase cache cleared successfully through emptyCacheAftreAllTestCompletion()");
		} finally{
			abotBaseCacheLock.unlock();
		}
		return true;
	}

	@Override
	public boolean addKeyAndValue(String keyToAdd, Object valueToAdd) {
		// A null, empty or whitespace key returns false without taking the lock.
		if(!StringUtils.isBlank(keyToAdd)){
			try{
				abotBaseCacheLock.lock();
				// A null value is rejected inside the lock, and the finally block still releases
				// it; an existing key is overwritten by put.
				if(valueToAdd == null){
					abotLogger.error("In ABotBase cache 'Null' can't be be inserted as value for key "+keyToAdd);
					return false;
				}
				abotBaseCacheMap.put(keyToAdd,valueToAdd);
				abotLogger.debug("Key:'"+keyToAdd+"' and Value:'"+valueToAdd+"' inserted into ABotBase cache.");
			} finally {
				abotBaseCacheLock.unlock();
			}
			return true;
		}
		return false;
	}
	
	@Override
	public Object getValueForKey(String keyToSearch) {
		// Null comes back both for a blank key and for an absent key; because null values are
		// never stored, null means not found.
		Object returnVal=null;
		
		if(!StringUtils.isBlank(keyToSearch)){
			if(abotBaseCacheMap.containsKey(keyToSearch)){
				abotLogger.debug("Looking for key '"+keyToSearch+"' in ABotBase Cache.");
				returnVal = abotBaseCacheMap.get(keyToSearch);
			}
		}
		return returnVal;
	}

	@Override
	public boolean replaceOldKeyWithNew(String oldKeyToReplace, String newKey) {
		if(!StringUtils.isBlank(oldKeyToReplace) && !StringUtils.isBlank(newKey)){
			// Identical keys return false with no change, even when the key is absent.
			if(oldKeyToReplace.equals(newKey)){
				abotLogger.warn("ABotBase cache is not updated for new key '"+newKey+"' as it is already exists.");
				return false;
			} else {
				try{
					abotBaseCacheLock.lock();
					if(abotBaseCacheMap.containsKey(oldKeyToReplace)){
						// If newKey already exists, its value is overwritten: with {a:1, b:2},
						// replacing a with b leaves {b:1}.
						Object oldValue = abotBaseCacheMap.get(oldKeyToReplace);
						abotBaseCacheMap.remove(oldKeyToReplace);
						abotBaseCacheMap.put(newKey, oldValue);
						abotLogger.debug("In ABotBase Cache New Key '"+newKey+"' replaces old key '"+oldKeyToReplace+"' and now has value "+oldValue);
						return true;
					}else{
						abotLogger.error("Key '"+oldKeyToReplace+"' is not available in ABotBase Cache so can not been replaced.");
					}
				} finally {
					abotBaseCacheLock.unlock();
				}
			}
		}
		return false;
	}

	
	@Override
	public boolean deleteDataUsingKey(String keyToDelete) {
		try{
			abotBaseCacheLock.lock();
			// The add and replace methods never store blank keys, so an empty or whitespace key
			// here ends in the error log and false.
			if(abotBaseCacheMap.containsKey(keyToDelete)){
				abotBaseCacheMap.remove(keyToDelete);
				abotLogger.debug("ABotBase cache entry removed for cache key "+keyToDelete);
				return true;
			}else{
				abotLogger.error("Key '"+keyToDelete+"' is not available in ABotBase Cache so can not be deleted.");
			}
		} finally {
			abotBaseCacheLock.unlock();
		}
		return false;
	}
	
	@Override
	public Set<String> getKeySet() {
		// This is the map's live key view rather than a copy, so later adds and deletes show
		// through it.
		return abotBaseCacheMap.keySet();
	}

	@Override
	public boolean isKeyPresent(String keyToFind) {
		if(StringUtils.isBlank(keyToFind)){
			abotLogger.error("ABotBase Cache does not contain 'Null' Key.");
			return false;
		} else{
			return abotBaseCacheMap.containsKey(keyToFind);
		}
	}

	@Override
	public boolean isValuePresent(Object valueToFind){
		// A null argument returns false, since null values are never stored.
		if(null == valueToFind){
			abotLogger.error("ABotBase Cache does not contain 'Null' Value.");
			return false;
		} else{
			// containsValue scans every entry and compares with equals.
			return abotBaseCacheMap.containsValue(valueToFind);
		}
	}

	@Override
	public boolean addTestDataKeyAndValue(String keyToAdd, Object valueToAdd) {
		if(!StringUtils.isBlank(keyToAdd)){
			// Upper-casing uses the default locale, and the lookups below apply the same
			// conversion.
			keyToAdd=keyToAdd.toUpperCase();
			try{
				abotBaseCacheLock.lock();
				if(valueToAdd == null){
					abotLogger.error("In ABotBase TestData Cache 'Null' can't be be inserted as value for key "+keyToAdd);
					return false;
				}
				abotBaseCacheTestDataMap.put(keyToAdd,valueToAdd);
				abotLogger.debug("Key:'"+keyToAdd+"' and Value:'"+valueToAdd+"' inserted into ABotBase TestData Cache.");
			} finally {
				abotBaseCacheLock.unlock();
			}
			return true;
		}
		return false;
	}

	@Override
	public Object getTestDataValueForKey(String keyToSearch) {
		Object returnVal=null;
		
		if(!StringUtils.isBlank(keyToSearch)){
			// The key is upper-cased to match the insert, so lookups ignore case.
			if(abotBaseCacheTestDataMap.containsKey(keyToSearch.toUpperCase())){
				abotLogger.debug("Looking for key '"+keyToSearch.toUpperCase()+"' in ABotBase TestData Cache.");
				returnVal = abotBaseCacheTestDataMap.get(keyToSearch.toUpperCase());
			}
		}
		return returnVal;
	}

	@Override
	public boolean isTestDataKeyPresent(String keyToFind) {
		if(StringUtils.isBlank(keyToFind)){
			abotLogger.error("ABotBase TestData Cache does not contain 'Null' or empty Key.");
			return false;
		} else{
			// Upper-casing here matches addTestDataKeyAndValue, so any case of a stored key is
			// found.
			return abotBaseCacheTestDataMap.containsKey(keyToFind.toUpperCase());
		}
	}

	
}
