package com.zenrorel.adapters.utilities;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*******************************************************************************
 * This class contains different ResultComparators for all supported datatype at global level
 ******************************************************************************/

public class ABotResultValidationTypes {
	/** Get the Logger Instance */
	private static final Logger abotLogger = LogManager.getLogger(ABotResultValidationTypes.class);

	public static ABOTDataProcessorUtils abotDataProcessorUtils = new ABOTDataProcessorUtils();
    
	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = 
			ABotConfigurationPropertiesExtractor.getInstance();
	
	/*******************************************************************************
	 * Declare Map to store different types of Comparators/validators
	 ******************************************************************************/

	public static Map<String, I_ABotResultValidator> ResultComparators = new HashMap<String, I_ABotResultValidator>();
	static {
		/** Create different Map entries as per different datatypes and its specific comparators */
		try {
			//make entry for integer data
			ABotResultValidationTypes.ResultComparators.put("integer:eq", new ABotNumberCompareValidator("eq"));
			ABotResultValidationTypes.ResultComparators.put("integer:ne", new ABotNumberCompareValidator("ne"));
			ABotResultValidationTypes.ResultComparators.put("integer:gt", new ABotNumberCompareValidator("gt"));
			ABotResultValidationTypes.ResultComparators.put("integer:ge", new ABotNumberCompareValidator("ge"));
			ABotResultValidationTypes.ResultComparators.put("integer:lt", new ABotNumberCompareValidator("lt"));
			ABotResultValidationTypes.ResultComparators.put("integer:le", new ABotNumberCompareValidator("le"));
			
			//make entry for float data
			ABotResultValidationTypes.ResultComparators.put("float:eq", new ABotFloatCompareValidator("eq"));
			ABotResultValidationTypes.ResultComparators.put("float:ne", new ABotFloatCompareValidator("ne"));
			ABotResultValidationTypes.ResultComparators.put("float:gt", new ABotFloatCompareValidator("gt"));
			ABotResultValidationTypes.ResultComparators.put("float:ge", new ABotFloatCompareValidator("ge"));
			ABotResultValidationTypes.ResultComparators.put("float:lt", new ABotFloatCompareValidator("lt"));
			ABotResultValidationTypes.ResultComparators.put("float:le", new ABotFloatCompareValidator("le"));
			
			//make entry for string-without ignoring case data
			
			ABotResultValidationTypes.ResultComparators.put("string:eq", new ABotStringCaseSensitiveValidator("eq"));
			ABotResultValidationTypes.ResultComparators.put("string:ne", new ABotStringCaseSensitiveValidator("ne"));
			ABotResultValidationTypes.ResultComparators.put("string:gt", new ABotStringCaseSensitiveValidator("gt"));
			ABotResultValidationTypes.ResultComparators.put("string:ge", new ABotStringCaseSensitiveValidator("ge"));
			ABotResultValidationTypes.ResultComparators.put("string:lt", new ABotStringCaseSensitiveValidator("lt"));
			ABotResultValidationTypes.ResultComparators.put("string:le", new ABotStringCaseSensitiveValidator("le"));
			ABotResultValidationTypes.ResultComparators.put("string:present",
					new ABotStringCaseSensitiveValidator("present"));
			ABotResultValidationTypes.ResultComparators.put("string:absent",
					new ABotStringCaseSensitiveValidator("absent"));
			ABotResultValidationTypes.ResultComparators.put("string:contains",  
					new ABotStringCaseSensitiveValidator("contains"));
			ABotResultValidationTypes.ResultComparators.put("string:notcontains",  
					new ABotStringCaseSensitiveValidator("notcontains"));
			
			//make entry for string -ignoring case data
			
			ABotResultValidationTypes.ResultComparators.put("string:nocase:eq", new ABotStringIgnoreCaseValidator("eq"));
			ABotResultValidationTypes.ResultComparators.put("string:nocase:ne", new ABotStringIgnoreCaseValidator("ne"));
			ABotResultValidationTypes.ResultComparators.put("string:nocase:gt", new ABotStringIgnoreCaseValidator("gt"));
			ABotResultValidationTypes.ResultComparators.put("string:nocase:ge", new ABotStringIgnoreCaseValidator("ge"));
			ABotResultValidationTypes.ResultComparators.put("string:nocase:lt", new ABotStringIgnoreCaseValidator("lt"));
			ABotResultValidationTypes.ResultComparators.put("string:nocase:le", new ABotStringIgnoreCaseValidator("le"));
			ABotResultValidationTypes.ResultComparators.put("string:nocase:present", new ABotStringIgnoreCaseValidator("present"));
			ABotResultValidationTypes.ResultComparators.put("string:nocase:absent", new ABotStringIgnoreCaseValidator("absent"));
			ABotResultValidationTypes.ResultComparators.put("string:nocase:contains", new ABotStringIgnoreCaseValidator("contains"));
			ABotResultValidationTypes.ResultComparators.put("string:nocase:notcontains", new ABotStringIgnoreCaseValidator("notcontains"));
			
} catch (Exception e) {
			// An exception here stops registration, so every entry after the failing put is
			// missing. Lookups for those types then fail as COMPARATOR_NOT_VALID.
			abotLogger.error(e.getMessage()
					+ "   - Error occurred while creating different ResultComparators. Enable debug to see error details");
			abotLogger.debug("Error occurred while creating different ResultComparators", e);
           }
          }
	/*******************************************************************************
	 * * This method evaluates and compares the two values and returns the result
	 * as an abot response
	 * 
	 * @param responseResultValue
	 * @param existenceValue
	 * @param fullResponseValue
	 * @return the abot response
	 ******************************************************************************/
     public static ABOTResponse evaluate(String responseResultValue, String existenceValue, String fullResponseValue) {
		ABOTResponse abotResponse = new ABOTBaseResponse(false);
		// Index 0 holds the compare type. Index 1 holds the parsed expected value, present only
		// when the existence value has a "(data)" part.
		ArrayList<String> parsedExistanceValueList = new ArrayList<String>(2);
		try {

			abotLogger.trace("For Comparison, value received from column 'responseResult' and 'existence' respectively are: '{}' and '{}'", 
					responseResultValue, existenceValue);
			
			abotLogger.trace("For Comparison the 'Complete Result' of previous execution received is: {}", fullResponseValue);
			
			// StringUtils.isBlank also accepts null, so this check must come before the trim calls
			// below.
			if (StringUtils.isBlank(responseResultValue) || StringUtils.isBlank(existenceValue)) {
				abotResponse.setFaultDetails("EMPTY_VALUE", "Neither 'responseResult' nor 'existence' column "
						+ "can contain Empty/No value");
				return abotResponse;
			}
			
			responseResultValue = responseResultValue.trim();
			existenceValue = existenceValue.trim();
			
			/**
			 * If responseresult contains "===" then its a SIP call so parse it for calculating cps value
			 */
			if (responseResultValue.contains("===")) {
				// SIP load text is reduced before parseValue runs, so the numeric part is what
				// gets compared. "calls===12.5cps" becomes "12.5".
				responseResultValue = parseSIPLoadStatistics(responseResultValue);
			}
			
			/**
			 * Parse response result for extracting actual value to be used in comparison
			 */
			String parsedResponseResult = parseValue(responseResultValue);
			 
			/**
			 * Now segregate CompareType and its Expected value from the existence column value
			 */
			getCompareTypeAndValue(existenceValue, parsedExistanceValueList, abotResponse);
			/**
			 * If no valid Compare type is identified return FAIL
			 */
			if(!abotResponse.isSuccess()) {
				return abotResponse;
			}
			
			// Present/absent types search the previous step's full output for the parsed
			// responseResult value. Any "(data)" part is parsed but never read. contains() also
			// catches the "string:nocase:" variants of these keys.
			if(parsedExistanceValueList.get(0).contains(":present") || parsedExistanceValueList.get(0).contains(":absent")) {
				if(StringUtils.isBlank(fullResponseValue)) {
					abotResponse.setFaultDetails("EMPTY_VALUE", "Result of above step execution is empty/blank. "
							+ "Check the command exeecuted.");
					return abotResponse;
				}
				fullResponseValue = fullResponseValue.trim();
				/*-------------------------------------------------------------------------------------------------------------------- 
				 *  Flow of execution for present/absent(and its similar map entries) comparison types :
				 *      1. Get the Response Result of previous execution.
				 *      2. Check if this result contains value specified in this comparison type(present/absent)
				 *-------------------------------------------------------------------------------------------------------------------*/
				abotResponse =  ResultComparators.get(parsedExistanceValueList.get(0))
						.evalValues(fullResponseValue, parsedResponseResult);
			}else {
				// Here the expected value at index 1 is required. If the existence value had no
				// "(data)" part, get(1) throws IndexOutOfBoundsException, and the catch below
				// reports it as WRONG_PARAMETER.
				abotResponse = ResultComparators.get(parsedExistanceValueList.get(0))
						.evalValues(parsedResponseResult, parsedExistanceValueList.get(1));
				
				if (!abotResponse.isSuccess()) {
					// The fault message is prefixed with responseResultValue after trimming and
					// SIP parsing, not with the value produced by parseValue.
					abotResponse.setFaultDetails(abotResponse.getFaultCodeString(), 
							"Value of '" + responseResultValue + "': " + abotResponse.getMessage());
				}
			}
		} catch (Exception e) {
			abotLogger.error(e.getMessage() + "    ,Error occurred while comparing '" + responseResultValue
					+ "'  with '" + existenceValue + "' . Enable debug to see full error details.");
			abotLogger.debug(e);
			// Every failure during comparison, including a missing comparator entry or a null
			// value, is reported under the single code WRONG_PARAMETER.
			abotResponse.setFaultDetails("WRONG_PARAMETER", "Error: '" + e.getMessage() + "' occurred while comparing '"
					+ responseResultValue + "'  with '" + existenceValue + "'");

		}

		return abotResponse;
	}
     
	/*******************************************************************************
	 * * Segregate CompareType and its Expected value from the existence column
	 * value
	 * 
	 * @param existenceValue
	 * @param parsedExistanceValueList
	 * @param abotResponse
	 ******************************************************************************/
     
	public static void getCompareTypeAndValue(String existenceValue, ArrayList<String> parsedExistanceValueList,
			ABOTResponse abotResponse) {
		/** Step-1: Initialize the Pattern and Matcher patterns */
		Pattern pattern = null;
		Matcher matcher = null;

		/** Compile Expression for Parsing */
		pattern = Pattern.compile("^\\{\\s*([^})(]+)\\s*\\}\\s*(\\((.*)\\))*");
		// The whole value must match. Group 1 is the compare type and group 3 the text inside the
		// parentheses; "{integer:gt}(10)" gives "integer:gt" and "10", while
		// "{string:nocase:present}" leaves group 3 null. Group 1 cannot hold '(', ')' or '}'.
		matcher = pattern.matcher(existenceValue);

		/** Match the Property Pattern */
		if (null != matcher && true == matcher.matches()) {
			if (matcher.matches()) {
				// The type is lowercased before lookup, so every key in ResultComparators must be
				// lowercase. "{INTEGER:GT}" resolves to "integer:gt".
				String compareType = matcher.group(1).trim().toLowerCase();
				/** Validate the current comparison key */
				if (!ABotResultValidationTypes.ResultComparators.containsKey(compareType)) {
					abotResponse.setFaultDetails("COMPARATOR_NOT_VALID",
							"'" + compareType + "' is not a valid compare type.\nValid comparators "
									+ "are: " + ABotResultValidationTypes.ResultComparators.keySet());
					return;
				}
				parsedExistanceValueList.add(compareType);
				abotLogger.trace("From '{}' retrieved CompareType is: '{}'", existenceValue,
						parsedExistanceValueList.get(0));

				// Group 3 is null when no "(data)" part follows the braces. The list then holds
				// only the compare type.
				if (null != matcher.group(3)) {
					// The expected data goes through parseValue too, so it may itself be an
					// {expr}, {VAR.x} or ABOTPROP. reference.
					parsedExistanceValueList.add(parseValue(matcher.group(3).trim()));
					abotLogger.trace("From '{}' parsed ExistenceValue is: '{}'", existenceValue,
							parsedExistanceValueList.get(1));
				}

				// Success is set only on this path. An unknown type or a bad format leaves the
				// response as a fault.
				abotResponse.setSuccess(true);
			}
		} else {
			abotResponse
					.setFaultDetails(
							"COMPARATOR_NOT_VALID", "Compare type '" + existenceValue + "' is not written "
									+ "in valid format. \nCompare Type and data can be represented either in {compare_type}(data_to_get_compared) or "
									+ "{compare_type} format \ne.g. {integer:gt}(10) or {string:nocase:present}");
		}
	}
    
	/*******************************************************************************
	 * * This method parses a column value: an {expr} value has its first bracket
	 * removed, a {VAR.VariableName} value is looked up in ABotBaseCache and an
	 * ABOTPROP. value is read from the configuration properties
	 *     
	 * @param columnValue
	 * @return the string
	 ******************************************************************************/
	public static String parseValue(String columnValue) {
		Pattern patrn = null;
		Matcher match = null;
		String parsedData = columnValue;
		// The order of checks matters. An {expr} value is never looked up as a VAR. or ABOTPROP.
		// reference, even if it contains those words.
		if (columnValue.toUpperCase().matches("^\\s*\\{\\s*EXPR\\s*\\}.*$")) {
			patrn = Pattern.compile("^\\s*(\\{\\s*expr\\s*\\})(.*)$", Pattern.CASE_INSENSITIVE);
			match = patrn.matcher(columnValue);
			if (match.matches()) {
				parsedData = match.group(2).trim();
				abotLogger.trace("After parsing '" + columnValue + "' the result is: {}", parsedData);
				// "{expr}(a+b)" becomes "a+b". Only one enclosing pair is removed, so "((x))"
				// becomes "(x)".
				parsedData = removeFirstBracket(parsedData);
				return parsedData;
			}
		} else if (columnValue.toUpperCase().contains("VAR.".toUpperCase())) {
			// This branch returns only when the whole value is "{VAR...}". Text that merely
			// contains "VAR." falls through and is returned trimmed and unchanged.
			patrn = Pattern.compile("^\\s*\\{\\s*(VAR.*)}\\s*$", Pattern.CASE_INSENSITIVE);
			match = patrn.matcher(columnValue);
			if (match.matches()) {
				String parsedKey = match.group(1).trim();
				abotLogger.trace("After parsing '" + columnValue + "' the Key retrieved is: {}", parsedKey);
				/** Cache keys are stored with an upper case 'VAR.' prefix */
				parsedKey = parsedKey.replaceFirst("(?i)^VAR\\.", "VAR.");
				abotLogger.trace("After converting to VAR.xxx the Key to be searched in abot cache is: {} ", parsedKey);
				try {
					parsedData = ((String) ABOTBaseCache.getInstance().getValueForKey(parsedKey)).trim();
				} catch (ClassCastException ex) {
					abotLogger.error("Error occurred as the key '" + parsedKey
							+ "' to be retrieved from ABot Cache is not a String. Enable 'debug' to see error details.");
					abotLogger.debug("Error occurred while retrieving Key from ABotCache and the error details are: {}",
							ex);
					// This returns null rather than a string. The caller receives null as the
					// parsed value.
					return null;
				}
				abotLogger.debug("Value retrieved from ABotBaseCache is: '{}' ", parsedData);
				return parsedData;
			}
		} else if (columnValue.toUpperCase().contains("ABOTPROP.".toUpperCase())) {
			parsedData = ABOTDataProcessorUtils.getConfigProperty(columnValue.trim(), abotConfigProprtExtractor);
		}		
		parsedData = parsedData.trim();
		abotLogger.debug("For '" + columnValue + "'  final Parsed value is: '{}'", parsedData);
		return parsedData;
	}
	
	/*******************************************************************************
	 * * This method parse the SIP Load Statistics Value to be used for cps calculation
	 * @param leftColumnValue
	 * @return the string
	 ******************************************************************************/
	
	private static String parseSIPLoadStatistics(String leftColumnValue) {
		abotLogger.trace("Before parsing the SIP load statistics value = " + leftColumnValue);
		if(leftColumnValue.contains("cps")) {
			// Every "cps" is removed, not only a trailing one, before the text after the first
			// "===" is taken.
			leftColumnValue = leftColumnValue.replace("cps", "");
		}
		abotLogger.trace("After parsing the SIP load statistics value = " + leftColumnValue.substring(leftColumnValue.indexOf("===")+3));
		// When "===" sits at the very end, this returns an empty string.
		return leftColumnValue.substring(leftColumnValue.indexOf("===")+3);
	}
	
	/**  This method removes(if any) the enclosing '(' and ')' of a string.
	 * @param passedString
	 * @return a processed string 
	 *
	 ***/
	private static String removeFirstBracket(String passedString) {
		String processedString = passedString.trim();
		if (StringUtils.startsWith(processedString, "(")
				&& StringUtils.endsWith(processedString, ")")) {
			// StringUtils.substring with end -1 drops the last character, so "(a+b)" becomes "a+b"
			// and "()" becomes "".
			processedString = StringUtils.substring(processedString, 1, -1);
			abotLogger.trace("After removing first bracket '(' and ')' the result is: {}",
					processedString);
		}
		return	processedString.trim();

	}
}
