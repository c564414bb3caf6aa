/*
 * Resolves configuration values from a Properties object that a caller supplies through
 * setJavaProperties, and groups simulator names by their simulation type. One lazily created
 * instance is shared through getInstance, and the properties must be set before initialize runs;
 * otherwise initialize only logs an error and the simulator map stays empty. getProperty follows
 * values that begin with "ref:" to other keys, the typed overload turns the resolved string or a
 * default into one of five types, and fetchSimulatorNamesByType joins the grouped names back into
 * a comma list.
 */
package com.zenrorel.adapters.config;

import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ABOT Configuration Properties reading and extracting information from
 * provided ABotConfig.properties file
 */
public class ABotConfigurationPropertiesExtractor implements I_ABOTCommonConstants {

	private static final Logger abotLogger = LogManager.getLogger(ABotConfigurationPropertiesExtractor.class);
	private static ABotConfigurationPropertiesExtractor abotConfigPropExtractor = null;
	private Properties javaProperties = null;
	/**
	 * Maps each simulation type to the trimmed simulator names declared with it, in listed order;
	 * filled only by initialize.
	 */
	private Map<String,List<String>> simulatorMap = new HashMap<>();

	private ABotConfigurationPropertiesExtractor() {
	}

	public static ABotConfigurationPropertiesExtractor getInstance() {
		if (abotConfigPropExtractor == null) {
			synchronized (ABotConfigurationPropertiesExtractor.class) {
				// The second check inside the lock stops two threads that both saw null from each
				// creating an instance.
				if (abotConfigPropExtractor == null) {
					abotConfigPropExtractor = new ABotConfigurationPropertiesExtractor();
				}
			}
		}
		return abotConfigPropExtractor;
	}
	
	public void initialize() {
		if (null != javaProperties) {
			if (null !=  getProperty("ABOT.Simulator.Names")&& !getProperty("ABOT.Simulator.Names").isEmpty()) {
				// For example, Names "a, b" with a.Simulation.Type=X and b.Simulation.Type=X gives
				// X -> [a, b]; each name is trimmed before building its type key.
				for(String simulator: getProperty("ABOT.Simulator.Names").split(",")) {
					// A simulator without a type property yields null, and HashMap accepts null as
					// a key, so such names group under null.
					String simulatorType=getProperty(simulator.trim()+".Simulation.Type");
					// Nothing clears the map first, so a second initialize call appends every name
					// again.
					if(simulatorMap.containsKey(simulatorType))
						simulatorMap.get(simulatorType).add(simulator.trim());
					else
						simulatorMap.put(simulatorType,new ArrayList<String>(Arrays.asList(simulator.trim())));
				}
			}
		} else {
			abotLogger.error("Failed to load config properties");
		}
	}

	/**
	 * @return Java Properties
	 */
	public Properties getJavaProperties() {
		return javaProperties;
	}

	/**
	 * @param Properties the javaProperties to set
	 */
	public void setJavaProperties(Properties Properties) {
		this.javaProperties = Properties;
	}

	/**
	 * @param configAttribute
	 *            String
	 * @return String the configuration value
	 */
	public String getProperty(String configAttribute) {
		String configValue = null;
		if (null != getJavaProperties() && getJavaProperties().containsKey(configAttribute)) {
			configValue = (String) getJavaProperties().get(configAttribute);
			// A value "ref:B" is replaced by the resolved value of key B, so A=ref:B with B=5
			// returns "5"; if B is absent the result is null.
			if (null != configValue && !configValue.isEmpty() && configValue.startsWith("ref:")) {
				configValue = getProperty(configValue.replaceFirst("ref:", ""));
			}
		}
		return configValue;
	}

	/**
	 * @param key
	 *            String
	 * @return the configuration value converted to the given class type
	 */
	public <T> T getProperty(String key, Object defaultValue, Class<T> classType) {

		T configPropertyValue = null;
		String value = getProperty(key);

		// Supported class types are Integer,Long,Boolean,Double,String

		if (Integer.class.getCanonicalName().equals(classType.getCanonicalName())) {
			try {
				// Unlike the other branches, the Integer default is cast rather than parsed, so a
				// String default raises ClassCastException, is logged, and null is returned.
				if (null != value)
					configPropertyValue = classType.cast(Integer.parseInt(value));
				else
					configPropertyValue = classType.cast(defaultValue);
			} catch (ClassCastException cce) {
				abotLogger.error("Failed to Cast to Integer {}" + cce.getMessage());
			} catch (RuntimeException re) {
				abotLogger.error("Error while getting property {}/converting {} to  Integer {} ", key, defaultValue,
						re.getMessage());
			}

		} else if (Long.class.getCanonicalName().equals(classType.getCanonicalName())) {
			try {
				// A null default makes toString throw NullPointerException, which the
				// RuntimeException handler logs, leaving null.
				if (null != value)
					configPropertyValue = classType.cast(Long.parseLong(value));
				else
					configPropertyValue = classType.cast(Long.parseLong(defaultValue.toString()));
			} catch (ClassCastException cce) {
				abotLogger.error("Failed to Cast to Long {}" + cce.getMessage());
			} catch (RuntimeException re) {
				abotLogger.error("Error while getting property {}/converting {} to  Long {} ", key, defaultValue,
						re.getMessage());
			}

		} else if (Boolean.class.getCanonicalName().equals(classType.getCanonicalName())) {
			try {
				// parseBoolean never throws; any text other than "true", ignoring case, becomes
				// false.
				if (null != value)
					configPropertyValue = classType.cast(Boolean.parseBoolean(value));
				else
					configPropertyValue = classType.cast(Boolean.parseBoolean(defaultValue.toString()));
			} catch (ClassCastException cce) {
				abotLogger.error("Failed to Cast to Boolean {}" + cce.getMessage());
			} catch (RuntimeException re) {
				abotLogger.error("Error while getting property {}/converting {} to  Boolean {} ", key, defaultValue,
						re.getMessage());
			}

		} else if (Double.class.getCanonicalName().equals(classType.getCanonicalName())) {
			try {
				if (null != value)
					configPropertyValue = classType.cast(Double.parseDouble(value));
				else
					configPropertyValue = classType.cast(Double.parseDouble(defaultValue.toString()));
			} catch (ClassCastException cce) {
				abotLogger.error("Failed to Cast to Double {}" + cce.getMessage());
			} catch (RuntimeException re) {
				abotLogger.error("Error while getting property {}/converting {} to  Double {} ", key, defaultValue,
						re.getMessage());
			}
		} else if (String.class.getCanonicalName().equals(classType.getCanonicalName())) {
			try {
				if (null != value)
					configPropertyValue = classType.cast(value);
				else
					configPropertyValue = classType.cast(defaultValue);
			} catch (ClassCastException cce) {
				abotLogger.error("Failed to Cast to String {}" + cce.getMessage());
			} catch (RuntimeException re) {
				abotLogger.error("Error while getting property {}/converting {} to String {} ", key, defaultValue,
						re.getMessage());
			}
		} else {
			// Any other class type falls through here and the method returns null.
			abotLogger.info(
					"Unsupported class type. Setting default value to NULL. Supported class types are Integer,Long,Boolean,Double,String. Please provide Supported class type");

		}

		// Conversion failures are logged, not rethrown, so callers must expect null on bad input.
		return configPropertyValue;
	}
	
	public String fetchSimulatorNamesByType(String simulatorType) {
		// An unknown type returns null, not an empty string.
		if (null!=simulatorMap && !simulatorMap.isEmpty() && simulatorMap.containsKey(simulatorType)) {
			StringBuilder simulators=new StringBuilder();
			for(String simuName:simulatorMap.get(simulatorType)) {
				simulators.append(simuName.trim()).append(",");
			}
			if(simulators.length()>0) {
				// Removes the trailing comma, so [a, b] builds "a,b," and returns "a,b".
				simulators.deleteCharAt(simulators.length()-1);
			}
			return simulators.toString();
		}
		return null;
	}

	public String getSUTNames() {
		// Returns the resolved string as stored, without splitting it into names.
		return getProperty("ABOT.SUT.Names");
	}
}
