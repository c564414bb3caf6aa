/*
 * Compares two strings case-insensitively under an operator chosen by name at construction, and
 * reports the outcome in a response object. The constructor turns the operator name into a
 * constant of the nested enum. Each constant carries its own compare rule, including what blank
 * input means for that rule. evalValues runs that rule and, on a mismatch, writes a
 * VALUE_NOT_MATCHED fault whose wording depends on the operator kind. Every call writes into and
 * returns the same response instance.
 */
package com.zenrorel.adapters.utilities;

import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class will validate two strings ignoring case, checking whether they are the same or ordered,
 * and also whether the second string is present (contained) in the first string or not.
 * 
 * compare types : eq, ne, lt, le, gt, ge, present, absent, contains, notcontains
 * 
 */

class ABotStringIgnoreCaseValidator implements I_ABotResultValidator {
	private final static Logger abotLogger = LogManager
			.getLogger(ABotStringIgnoreCaseValidator.class);
	/**
	 * Created once per validator and returned from every evalValues call, so a caller holding an
	 * earlier result sees changes made by later calls.
	 */
	ABOTResponse abotResponse = new ABOTBaseResponse(true);
	/**
	 * Constant names are lowercase because the constructor lowercases its input before valueOf.
	 * "Blank" below means null, empty or whitespace-only, as tested by StringUtils.isBlank.
	 */
	enum CompareTypes {
		
		/**
		 * Equality Operator
		 */
		eq {
			@Override
			boolean compare(String lhs, String rhs) {
				boolean result = false;
				// Two blank sides count as equal, e.g. null and "  " give true, while exactly one
				// blank side gives false, so equalsIgnoreCase is never reached with a null.
				if (StringUtils.isBlank(lhs) && StringUtils.isBlank(rhs)) {
					result= true;
				} else if (StringUtils.isBlank(lhs) || StringUtils.isBlank(rhs)) {
					result= false;
				}else{
					result=lhs.equalsIgnoreCase(rhs);
				}
				return result;
			}
			
		}, /**
		 * Not-Equality Operator
		 */
		ne {
			@Override
			boolean compare(String lhs, String rhs) {
				boolean result = false;
				// The exact mirror of eq in all three cases.
				if (StringUtils.isBlank(lhs) && StringUtils.isBlank(rhs)) {
					result= false;
				} else if (StringUtils.isBlank(lhs) || StringUtils.isBlank(rhs)) {
					result= true;
				}else{
					result=!lhs.equalsIgnoreCase(rhs);
				}
				return result;
				
			}
		}, /**
		 * Less Than Operator
		 */
		lt {
			@Override
			boolean compare(String lhs, String rhs) {
				boolean result = false;
				// Every ordering operator returns false when either side is blank, so lt and ge
				// are not complements there: for ("", "a") both are false.
				if (StringUtils.isBlank(lhs) || StringUtils.isBlank(rhs)) {
					result= false;
				}else{
					// compareToIgnoreCase compares character by character after case folding, e.g.
					// "apple" against "Banana" is negative, giving true.
					result=lhs.compareToIgnoreCase(rhs)<0;
				}
				return result;
			}
		}, /**
		 * Less Than Equal Operator
		 */
		le {
			@Override
			boolean compare(String lhs, String rhs) {
				boolean result = false;
				if (StringUtils.isBlank(lhs) || StringUtils.isBlank(rhs)) {
					result= false;
				}else{
					result=lhs.compareToIgnoreCase(rhs) <=0;
				}
				return result;
			}
		}, /**
		 * Greter than Operator
		 */
		gt {
			@Override
			boolean compare(String lhs, String rhs) {
				boolean result = false;
				if (StringUtils.isBlank(lhs) || StringUtils.isBlank(rhs)) {
					result= false;
				}else{
					// Example: "b" against "A" compares 'b' with 'a' and is positive, giving true.
					result=lhs.compareToIgnoreCase(rhs)>0;
				}
				return result;
			}
		}, /**
		 * Greter that equal Operator
		 */
		ge {
			@Override
			boolean compare(String lhs, String rhs) {
				boolean result = false;
				if (StringUtils.isBlank(lhs) || StringUtils.isBlank(rhs)) {
					result= false;
				}else{
					result=lhs.compareToIgnoreCase(rhs)>=0;
				}
				return result;
			}
		}, /**
		 * Presence Operator
		 */
		present {
			@Override
			boolean compare(String lhs, String rhs) {
				// Check if rhs is present in lhs
				boolean result = false;
				// Both blank gives true and one blank gives false. Otherwise rhs is searched
				// inside lhs after lowercasing both, e.g. lhs "Hello World" with rhs "WORLD" gives
				// true.
				if (StringUtils.isBlank(lhs) && StringUtils.isBlank(rhs)) {
					result= true;
				} else if (StringUtils.isBlank(lhs) || StringUtils.isBlank(rhs)) {
					result= false;
				}else{
					result=(lhs.toLowerCase().contains(rhs.toLowerCase()));
				}
				return result;
			}
		}, /**
		 * Absence Operator
		 */
		absent {
			@Override
			boolean compare(String lhs, String rhs) {
				// Check if rhs is absent in lhs
				boolean result = false;
				// The negation of present in every case, including both-blank giving false.
				if (StringUtils.isBlank(lhs) && StringUtils.isBlank(rhs)) {
					result= false;
				} else if (StringUtils.isBlank(lhs) || StringUtils.isBlank(rhs)) {
					result= true;
				}else{
					result=!(lhs.toLowerCase().contains(rhs.toLowerCase()));
				}
				return result;
			}
		}, /**
		 * Contain Operator
		 */
		contains {
			// Applies the same three cases as present.
			@Override
			boolean compare(String lhs, String rhs) {
				boolean result = false;
				if (StringUtils.isBlank(lhs) && StringUtils.isBlank(rhs)) {
					result= true;
				} else if (StringUtils.isBlank(lhs) || StringUtils.isBlank(rhs)) {
					result= false;
				}else{
					result=(lhs.toLowerCase().contains(rhs.toLowerCase()));
				}
				return result;
			}
		}, /**
		 * Not-Contain Operator
		 */
		notcontains {
			@Override
			boolean compare(String variableName, String variableValue) {
				boolean result = false;
				if (StringUtils.isBlank(variableName)
						&& StringUtils.isBlank(variableValue)) {
					result= false;
				} else if (StringUtils.isBlank(variableName)
						|| StringUtils.isBlank(variableValue)) {
					result= true;
				}else{
					result=!(variableName.toLowerCase().contains(variableValue.toLowerCase()));
				}
				return result;
			}
		};

		/**
		 * Each constant supplies this rule, and evalValues calls it through the field set in the
		 * constructor.
		 */
		abstract boolean compare(String lhs, String rhs);
	}

	
	CompareTypes compareTypes;
	public ABotStringIgnoreCaseValidator(String compareTypes) throws Exception {
		try {
			// Lowercasing lets "EQ" or "Eq" map to eq. An unknown name makes valueOf throw, and a
			// null name fails on toLowerCase; both are rethrown as a plain Exception with added
			// text.
			this.compareTypes = CompareTypes.valueOf(compareTypes.toLowerCase());
		} catch (Exception e) {
			throw new Exception(e.getMessage()
					+ ",  error occurred while getting compare type for String IgnoreCase validation." );
		}
	
	}

	@Override
	public ABOTResponse evalValues(String lhs, String rhs) {
		try {

			abotLogger.trace("For String ignorecase validation compare type: " + compareTypes+ "  ,lhs: [ "+ lhs+" ]  and rhs: [ " +rhs+ " ]");
			if (compareTypes.compare(lhs, rhs)) {
				abotResponse.setSuccess(true);
				abotLogger.debug("String IgnoreCase validation for compare type '" + compareTypes
						+ "' is successful.");
			} else {
				// Containment-style operators phrase the fault as rhs not being in lhs. For
				// contains with lhs "abc" and rhs "x" this gives "[ x ] is not 'contains' in [ abc
				// ]", while ordering and equality operators put lhs first.
				if ((compareTypes.toString().equalsIgnoreCase("present"))
						|| (compareTypes.toString().equalsIgnoreCase("absent"))
						|| (compareTypes.toString().equalsIgnoreCase("contains"))
						|| (compareTypes.toString().equalsIgnoreCase("notcontains"))) {
					abotResponse.setFaultDetails(
							"VALUE_NOT_MATCHED",
							"[ "+rhs+" ] is not '" + compareTypes
							+ "' in [ " +lhs+ " ] , during String IgnoreCase compare.");
				} else {
					abotResponse.setFaultDetails(
							"VALUE_NOT_MATCHED",
							"[ " +lhs+ " ] is not '" + compareTypes
									+ "' [ "+rhs+" ] , during String IgnoreCase compare.");
					}
			}
		} catch (Exception e) {
			// Any exception from the comparison or logging is reported as
			// ERROR_DURING_VALUE_MATCHING, and the response is still returned.
			abotResponse.setFaultDetails("ERROR_DURING_VALUE_MATCHING",
							e.getMessage()
							+ ",  error occurred during String IgnoreCase compare, [ "+lhs+" ] is not '" + compareTypes +"' [ "+rhs+ " ]");
			
		}
		return abotResponse;
	}

	

}
