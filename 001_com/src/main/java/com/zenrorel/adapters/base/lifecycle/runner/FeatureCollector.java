/*
 * Loads the Cucumber features tagged @WEB_LIBRARY when run, usually on its own thread. The
 * caller's runtime options are reduced to that tag. Each feature's name is mapped to its path, and
 * also to a Feature holding its total step count. Counts and both maps are then published into the
 * shared ABOTBaseCache singleton, with a "DONE" marker written last.
 */
package com.zenrorel.adapters.base.lifecycle.runner;

import ch.qos.logback.classic.Logger;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;

import cucumber.runtime.RuntimeOptions;
import cucumber.runtime.io.ResourceLoader;
import cucumber.runtime.model.CucumberFeature;
import cucumber.runtime.model.CucumberTagStatement;

import gherkin.formatter.model.Step;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

/**
 * Purpose: To collect features in runtime options which are tagged @WEB_LIBRARY
 */
public class FeatureCollector implements Runnable, I_ABOTCommonConstants {
	private static final Logger LOGGER = (Logger) LoggerFactory.getLogger(FeatureCollector.class);
	private Map<String, String> features;
	private Map<String, Feature> featuresNew;
	private int featureCount;
	private RuntimeOptions runtimeOptions;
	private ResourceLoader resourceLoader;
	private final String customFilter = "@WEB_LIBRARY";
	/**
	 * Singleton cache shared with other components, which read the keys written below.
	 */
	private ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();

	public Map<String, String> getFeatures() {
		return features;
	}

	public void setFeatures(Map<String, String> features) {
		this.features = features;
	}


	public FeatureCollector(RuntimeOptions runtimeOptions, ResourceLoader resourceLoader) {
		super();
		this.runtimeOptions = runtimeOptions;
		this.resourceLoader = resourceLoader;
		this.features = new HashMap<String, String>();
		this.featuresNew = new HashMap<String, Feature>();
		this.featureCount = 1;
		
	}
	/**
	 * 
	 * Purpose: Add custom filter (@WEB_LIBRARY) to runtime filter list and store
	 * name and path of each feature file in a hash map
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void updateRuntimeOptions()
	{
		LOGGER.debug("Clearing filter list");
		// Clearing first discards the caller's existing tag and name filters on this same
		// RuntimeOptions object, so only @WEB_LIBRARY features load.
		runtimeOptions.getFilters().clear();
		LOGGER.debug("Successfully cleared filter list; adding new filter {}", customFilter);
		runtimeOptions.getFilters().add(customFilter);	
		LOGGER.info("Reading Feature Files..");
		List<CucumberFeature> cucumberFeatures = runtimeOptions.cucumberFeatures(resourceLoader);
		if (null != cucumberFeatures) {
			LOGGER.info("Total Feature File Loaded: " + cucumberFeatures.size());
			abotBaseCache.addKeyAndValue("SITE_CURRENT_SUITE_FEATURE_FILE_COUNT_CUST_LIB", cucumberFeatures.size());
		}
		LOGGER.debug("Populating list of resources needed custom tag library");
		for (CucumberFeature cucumberFeature : cucumberFeatures)
		{
			String name=cucumberFeature.getGherkinFeature().getName();
			String dataPath = cucumberFeature.getPath();
			// Sums the steps over every scenario or outline in the feature; for example, scenarios
			// with 3 and 4 steps give 7.
			int stepCount = 0;
			for (CucumberTagStatement featureElement : cucumberFeature.getFeatureElements())
			{
				List<Step> steps= featureElement.getSteps();
				stepCount += steps.size();
			}
			Feature feature = new Feature(name,dataPath,stepCount); //collecting required fields for feature
			// Keyed by feature name, so two features sharing a name keep only the later path and
			// Feature.
			features.put(name, dataPath);
			featuresNew.put(name, feature);
			featureCount++;
			try
			{
				// Pauses 500 ms per feature, so ten features take at least five seconds.
				Thread.sleep(500);
			} 
			catch (InterruptedException e) 
			{
				LOGGER.info("Feature file loading interrupted " + e.getMessage());
				// Stops the loop, but the cache writes below still run, publishing maps that hold
				// only the features read so far.
				break;
			}
		}
		LOGGER.debug("No. of features loaded with tag {} is {} ", customFilter, featureCount);
		// Uses the size of the loaded list, which can exceed the map sizes after an interrupt or
		// duplicate names.
		abotBaseCache.addKeyAndValue("TOTAL_FEATURES_LOADED", cucumberFeatures.size());
		abotBaseCache.addKeyAndValue("CUSTOM_FEATURE_MAP", features);
		abotBaseCache.addKeyAndValue("CUSTOM_FEATURE_MAP_NEW", featuresNew);
		abotBaseCache.addKeyAndValue("CUSTOM_FEATURE_MAP_READ_END", "DONE");
	}

	@Override
	public void run() 
	{
		this.updateRuntimeOptions();
	}

}
