/*
 * Resolves placeholders in SSH command strings. concatenateCommandWithResponse runs
 * parsedDataFromConfigOrResponse twice. The first pass handles an {expr} regular expression that
 * is applied to the previous response. The second handles any brace-delimited token, which
 * extractInputDataFromResponseValue routes to an expression, base-cache or configuration lookup.
 * parseConfig is a separate path: it substitutes {ABOTPROP.key} values from the configuration and,
 * if none were substituted, returns a {VAR.key} value from the base cache. Two static helpers
 * classify an operating-system name by substring.
 */
package com.zenrorel.adapters.ssh.utilities;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.exception.ABotAssertExceptionHandler;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.ssh.exception.ABotSshException;
import com.zenrorel.adapters.utilities.ABOTDataProcessorUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class ABotSshDataProcessorUtility.
 */
public class ABotSshDataProcessorUtility {
	
	/**
	 * The logger is registered under ABOTDataProcessorUtils, so this class's log lines appear
	 * under that category.
	 */
	private static final Logger ABOTLOGGER = LogManager.getLogger(ABOTDataProcessorUtils.class);
	/**
	 * Singletons captured when the object is built; only parseConfig uses these fields, while the
	 * private helpers call getInstance() again.
	 */
	private ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor.getInstance();
	private I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();

	public String concatenateCommandWithResponse(String commandToExecute, String fullResponseValue)
			throws ABotSshException {
		try {
			ABOTLOGGER.trace("Inside concatenateCommandWithResponse method commandToExecute: " + commandToExecute);
			ABOTLOGGER.trace("Inside concatenateCommandWithResponse method fullResponseValue: " + fullResponseValue);

			// The expr pass runs first because "\{expr\}(.*)" takes everything from {expr} to the
			// end of the command as one token, so an expression containing braces stays whole
			// instead of being cut at its first closing brace by the lazy match of the second
			// pass.
			String finalCommand = parsedDataFromConfigOrResponse(commandToExecute, fullResponseValue,
					"\\{expr\\}(.*)");
			finalCommand = parsedDataFromConfigOrResponse(finalCommand, fullResponseValue, "\\{(.*?)\\}");
			return finalCommand;

		} catch (ABotSshException ase) {
			// Rethrown with the same fault code and message as the caught exception.
			throw new ABotSshException(ase.getFaultCodeString(), ase.getMessage());
		}
	}


	/**
	 * Group 1 of the outer match is compiled as a new case-insensitive regex and searched in the
	 * response, and that regex's own group 1 is the result: "{expr}id=(\d+)" against response "uid
	 * id=42" gives "42". It returns null when the response is blank or nothing matches. An
	 * expression without a capturing group, or one that does not compile, throws, and the caller
	 * turns that into ABotSshException.
	 */
	private String getExprRegexString(Pattern pattern, Matcher matcher, String executionResponse) {
		String extractedData= null;
		extractedData = matcher.group(1);
		ABOTLOGGER.trace("EXPR, extractInputDataFromResponseValue() - extractedData: {}", extractedData);
		pattern = Pattern.compile(extractedData, Pattern.CASE_INSENSITIVE);
		extractedData = null;
		if (StringUtils.isNotBlank(executionResponse)) {
			matcher = pattern.matcher(executionResponse);
			if (matcher.find()) {
				extractedData = matcher.group(1);
				ABOTLOGGER.trace("inside inner IF{} - extractInputDataFromResponseValue() - extractedData: {}", extractedData);
			}
		}
		ABOTLOGGER.trace("EXPR, In extractInputDataFromResponseValue() - The extracted Input from 'Expr' is " + extractedData);
		return extractedData;

		
	}


	/**
	 * Group 1 keeps the "VAR" prefix, so "{VAR.host}" looks up the key "VAR.host" in the base
	 * cache. A cached value that is not a String raises ClassCastException, which is logged here
	 * with the key.
	 */
	private String getVariableToStoreValue(Matcher matcher) throws ABotSshException {
		String extractedData;
		String keyToExtractData;
		keyToExtractData = matcher.group(1);
		
		try {
			ABOTLOGGER.trace("VAR, In extractInputDataFromResponseValue() keyToExtractData:  " + keyToExtractData);
			extractedData = (String) ABOTBaseCache.getInstance().getValueForKey(keyToExtractData);
			ABOTLOGGER.trace("VAR, extractInputDataFromResponseValue(), extractedData:{}", extractedData);
		} catch (ClassCastException ccex) {
			ABOTLOGGER.error("Error occurred as the value " + keyToExtractData
					+ " need to be retrieved from Response is not a string");
			throw new ABotSshException("FAILED_TO_EXTRACT_INPUT_DATA_FROM_RESPONSE",
					"Error occurred as the value " + keyToExtractData
							+ " need to be retrieved from Response is not a string");
		}
		ABOTLOGGER.trace("VAR, extractInputDataFromResponseValue() -The extracted Input from response is " + extractedData);
		return extractedData;
		
	}
	/**
	 * The key is whatever follows "ABOTPROP" and one more character of any kind:
	 * "{ABOTPROP.db.user}" gives "db.user".
	 */
	private String getAbotConfigProperties(Matcher matcher) throws ABotSshException {
		String keyToExtractData;
		String extractedData=null;
		keyToExtractData = matcher.group(1);
		ABOTLOGGER.trace("PROP, extractInputDataFromResponseValue(), keyToExtractData:{}", keyToExtractData);
		
		try {
			extractedData = ABotConfigurationPropertiesExtractor.getInstance()
					.getProperty(keyToExtractData);
			ABOTLOGGER.trace("PROP, extractInputDataFromResponseValue(), extractedData: {}",extractedData);
		} catch (ClassCastException ccex) {
			ABOTLOGGER.error("Error occurred as the value " + keyToExtractData
							+ " need to be retrieved from ABotConfig.properties is not a string");
			throw new ABotSshException("FAILED_TO_EXTRACT_INPUT_DATA_FROM_RESPONSE",
					"Error occurred as the value " + keyToExtractData
							+ " need to be retrieved from ABotConfig.properties is not a string");
			
		}
		ABOTLOGGER.trace("PROP, The extracted Input from ABOT_CONFIG_PROPERTIES_ATTRIBUTE is,extractedData= " + extractedData);
		return extractedData;
		
	}

	/**
	 * Tries three whole-token patterns in order (expression, VAR, ABOTPROP) and returns the first
	 * handler's result. A token matching none of them, such as "{3}", yields null, so the caller
	 * leaves it in place. Any exception raised while matching or looking up leaves as
	 * ABotSshException with code FAILED_TO_EXTRACT_INPUT_DATA_FROM_RESPONSE.
	 */
	private String extractInputDataFromResponseValue(String dataToCheck, String executionResponse)
			throws ABotSshException {
		Pattern patrn = null;
		Matcher match = null;
		String extractedData = null;
		try {
			ABOTLOGGER.trace("EXPR,extractInputDataFromResponseValue(), dataToCheck: {}", dataToCheck);
			patrn = ABOTDataProcessorUtils.getCaseCheckedRegexPattern("\\{expr\\}(.*)",false);
			match = patrn.matcher(dataToCheck);

			if (match.matches()) {
				extractedData=getExprRegexString(patrn, match, executionResponse);
				return extractedData;
			}
			
			patrn = ABOTDataProcessorUtils.getCaseCheckedRegexPattern("\\{(VAR.*)\\}",false);
			match = patrn.matcher(dataToCheck);
			if (match.matches()) {
				extractedData= getVariableToStoreValue(match);
				return extractedData;
			}
			
			patrn = ABOTDataProcessorUtils.getCaseCheckedRegexPattern("\\{ABOTPROP.(.*)\\}", false);
			match = patrn.matcher(dataToCheck);
			if (match.matches()) {
				extractedData = getAbotConfigProperties(match);
				return extractedData;
			}
			
		} catch (Exception ex) {
			ABOTLOGGER.error("Error occured during extracting the input data from SSH response value");
			throw new ABotSshException("FAILED_TO_EXTRACT_INPUT_DATA_FROM_RESPONSE",
					"Error occured during extracting the input data from SSH response value");
		}
		return extractedData;
	}

	
	/*
	 * Replaces every match of the given regex pattern in the command with the
	 * value extracted from the response, the base cache or the config
	 * properties. Matches for which no value is found are left unchanged.
	 */
	private String parsedDataFromConfigOrResponse(String commandToExecute, String responseValue, String regexPattern) throws ABotSshException {
		String parsedCommandString = commandToExecute;
		ABOTLOGGER.trace("Inside parsedDataFromConfigOrResponse method");

		Pattern patrn = ABOTDataProcessorUtils.getCaseCheckedRegexPattern(regexPattern, false);
		// The matcher scans the original command while replacements go into a separate copy, so
		// find() positions stay valid even when a substitution changes the string's length.
		Matcher match = patrn.matcher(commandToExecute);
		ABOTLOGGER.trace("parsedDataFromConfigOrResponse(), command:{} ", commandToExecute);
		while (match.find()) {
			String matchedData = match.group();
			ABOTLOGGER.trace("parsedDataFromConfigOrResponse() matchedData: {}", matchedData);
			
			String value = extractInputDataFromResponseValue(matchedData, responseValue);
			ABOTLOGGER.trace("parsedDataFromConfigOrResponse() - Extracted value is:"+value);
			
			if (StringUtils.isNotBlank(value)) {
				// String.replace is literal and replaces every occurrence, so a repeated
				// placeholder is fully substituted on its first match and later finds of the same
				// text change nothing.
				parsedCommandString = parsedCommandString.replace(matchedData,value);
			} 
			ABOTLOGGER.trace("parsedDataFromConfigOrResponse(), parsedCommandString: {}", parsedCommandString);
		}
		ABOTLOGGER.debug("parsedDataFromConfigOrResponse() - Parsed data is:"+parsedCommandString);
		return parsedCommandString;
	}

	public String parseConfig(String p) {
		String result = "";
		String cfgReg = "\\{ABOTPROP\\.(.*?)}";
		String sshRegex = "\\{VAR\\.(.*?)}";
		Matcher matcherCfg = Pattern.compile(cfgReg, Pattern.CASE_INSENSITIVE).matcher(p);
		while (matcherCfg.find()) {
			// "{ABOTPROP.db.host}" becomes "ABOTPROP.db.host", and the text after the first dot,
			// "db.host", is the property key.
			String key = matcherCfg.group().replace("{", "").replace("}", "").trim();
			int index = key.indexOf('.') + 1;
			if (index > 1) {
				key = key.substring(index);
			}
			try {
				// quoteReplacement keeps any $ or \ in the property value literal. A property that
				// returns null makes quoteReplacement throw NullPointerException, which is
				// reported as a missing config entry.
				result = matcherCfg.replaceFirst(Matcher.quoteReplacement(abotConfigProprtExtractor.getProperty(key)));
			} catch (IllegalArgumentException | NullPointerException e) {
				ABOTLOGGER.error("[ABOTPROP." + key + "] property does not exist in config file.", e.getMessage());
				throw new ABotAssertExceptionHandler(
						"[ABOTPROP." + key + "] property does not exist in config file");
			}
			// continue with the partially substituted string
			matcherCfg = Pattern.compile(cfgReg).matcher(result);
		}
		// The VAR lookup runs only when no ABOTPROP substitution produced a result, and it uses
		// only the first {VAR.key} token. The cached value is returned on its own, in place of the
		// whole input.
		if (StringUtils.isBlank(result)) {
			Matcher sshConfig = Pattern.compile(sshRegex, Pattern.CASE_INSENSITIVE).matcher(p);
			if (sshConfig.find()) {
				String key = sshConfig.group(1);
				ABOTLOGGER.debug(" Key is :" + key);
				if (StringUtils.isNotBlank(key)) {
					result = (String) abotBaseCache.getValueForKey(ABOTDataProcessorUtils.getSavedKeyAndVariable(key));
					ABOTLOGGER.debug("key is :" + key + " data in base cache is :" + result);
				}
			}
		}
		// A blank outcome, from no placeholders or an empty cached value, returns the input
		// unchanged.
		if (StringUtils.isBlank(result)) {
			return p;
		} else {
			return result;
		}
	}

	/**
	 * Case-sensitive substring test, so "Windows" does not match "win"; a null name throws
	 * NullPointerException.
	 */
	public static boolean isOsWindows(String operatingSystem) {
		return (operatingSystem.indexOf("win") >= 0);
	}

	/**
	 * True for any name containing "nix", "nux" or "aix", such as "linux". The test is
	 * case-sensitive like isOsWindows.
	 */
	public static boolean isOsUnix(String operatingSystem) {
		return (operatingSystem.indexOf("nix") >= 0 || operatingSystem.indexOf("nux") >= 0
				|| operatingSystem.indexOf("aix") >= 0);
	}
	
}
