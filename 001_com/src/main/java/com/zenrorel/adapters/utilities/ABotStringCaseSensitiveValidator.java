package com.zenrorel.adapters.utilities;

import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/****************************************************************************************************************************
    ---------------------------------------------------------------------------------------------
    Purpose: This class contains comparison for String-CaseSensitive,present,absent,contains,notcontains
****************************************************************************************************************************/

class ABotStringCaseSensitiveValidator implements I_ABotResultValidator {

	/** The abot logger. */
	private static final Logger abotLogger = LogManager.getLogger(ABotStringCaseSensitiveValidator.class);

	/** The abot response. */
	ABOTResponse abotResponse = new ABOTBaseResponse(true);

	/** The compare types. */
	CompareTypes compareTypes;

	/********************************************************************************************************************
	 * This enum contains comparison of two String values(with case sensitive) and
	 * returns boolean
	 ********************************************************************************************************************/

	enum CompareTypes {

		eq {
			@Override
			boolean compare(String a, String b) {
				if (StringUtils.isBlank(a) && StringUtils.isBlank(b))
					return true;
				if (StringUtils.isBlank(a) || StringUtils.isBlank(b)) {
					return false;
				} else
					return a.equals(b);
			}
		}, /* Equal TO */
		ne {
			@Override
			boolean compare(String a, String b) {
				if (StringUtils.isBlank(a) && StringUtils.isBlank(b)) {
					return false;
				}
				if (StringUtils.isBlank(a) || StringUtils.isBlank(b)) {
					return true;
				} else
					return !a.equals(b);
			}
		}, /* Not equal */
		lt { /* Less Than */
			@Override
			boolean compare(String a, String b) {
				if (StringUtils.isBlank(a) || StringUtils.isBlank(b)) {
					return false;
				} else
					return a.compareTo(b) < 0;
			}
		},
		le {
			@Override
			boolean compare(String a, String b) {
				if (StringUtils.isBlank(a) || StringUtils.isBlank(b)) {
					return false;
				} else
					return a.compareTo(b) <= 0;
			}
		}, /* Less than or Equal */
		gt {
			@Override
			boolean compare(String a, String b) {
				if (StringUtils.isBlank(a) || StringUtils.isBlank(b)) {
					return false;
				} else
					return a.compareTo(b) > 0;
			}
		}, /* Greater Than */
		ge {
			@Override
			boolean compare(String a, String b) {
				if (StringUtils.isBlank(a) || StringUtils.isBlank(b)) {
					return false;
				} else
					return a.compareTo(b) >= 0;
			}
		}, /* Greater than or Equal */
		present {
			@Override
			boolean compare(String a, String b) {
				if (StringUtils.isBlank(a) && StringUtils.isBlank(b)) {
					return true;
				}
				if (StringUtils.isBlank(a) || StringUtils.isBlank(b)) {
					return false;
				} else
					return a.contains(b);
			}
		},
		absent {
			@Override
			boolean compare(String a, String b) {
				if (StringUtils.isBlank(a) && StringUtils.isBlank(b)) {
					return false;
				}
				if (StringUtils.isBlank(a) || StringUtils.isBlank(b)) {
					return true;
				} else
					return !a.contains(b);
			}
		},
		contains {
			@Override
			boolean compare(String a, String b) {
				if (StringUtils.isBlank(a) && StringUtils.isBlank(b)) {
					return true;
				}
				if (StringUtils.isBlank(a) || StringUtils.isBlank(b)) {
					return false;
				} else
					return a.contains(b);
			}
		},
		notcontains {

			@Override
			boolean compare(String a, String b) {
				if (StringUtils.isBlank(a) && StringUtils.isBlank(b)) {
					return false;
				}
				if (StringUtils.isBlank(a) || StringUtils.isBlank(b)) {
					return true;
				} else
					return !a.contains(b);
			}
		};

		/**
		 * This is an abstract method implemented by each enum constant which
		 * compares two values and returns result as either true or false
		 * 
		 * @param a the first value
		 * @param b the second value
		 * */
		abstract boolean compare(String a, String b);
	}

	/**
	 * * Constructor taking the name of the compare type. Supported Compare
	 * types are: eq, ne, gt, ge, lt, le, present, absent, contains, notcontains
	 * 
	 * @param compareTypeName
	 * @throws Exception
	 ***/
	public ABotStringCaseSensitiveValidator(String compareTypeName) throws Exception {

		try {
			this.compareTypes = CompareTypes.valueOf(compareTypeName.toLowerCase());
		} catch (Exception ex) {
			throw new Exception(ex.getMessage()
					+ ",  error occurred while getting compare type for String CaseSensitive validation.");
		}

	}

	/**
	 * * This method is calling compare method which is implemented in every enum
	 * with their own implementation
	 * 
	 * @param lhs
	 * @param rhs
	 * @return the abot response
	 ***/
	@Override
	public ABOTResponse evalValues(String lhs, String rhs) {

		try {

			abotLogger.debug("String case sensitive validation compare type: " + this.compareTypes
					+ "  ,lhs: [ " + lhs + " ] and rhs: [ " + rhs + " ]");

			if (this.compareTypes.compare(lhs, rhs)) {
				this.abotResponse.setSuccess(true);
				abotLogger.debug("String case sensitive validation for compare type '" + this.compareTypes
						+ "' is successful.");
			} else {
				if ((!this.compareTypes.toString().equalsIgnoreCase("present"))&&(!this.compareTypes.toString().equalsIgnoreCase("absent"))&&(!this.compareTypes.toString().equalsIgnoreCase("contains"))&&(!this.compareTypes.toString().equalsIgnoreCase("notcontains"))) {
					abotResponse.setFaultDetails("VALUE_NOT_MATCHED", 
							"[ " + lhs + " ] is not '" + this.compareTypes + "' [ " + rhs + " ] , during String CaseSensitive compare.");
				} else {
					abotResponse.setFaultDetails("VALUE_NOT_MATCHED", 
							"[ " + rhs + " ] is not '" + this.compareTypes + "' in [ " + lhs + " ] "
									+ ", during String CaseSensitive compare.");
				}

			}

		} catch (Exception ex) {
			abotResponse.setFaultDetails("ERROR_DURING_VALUE_MATCHING",
					ex.getMessage() + ",  error occurred during String CaseSensitive compare, [ " + lhs + " ] is not '"
							+ this.compareTypes + "' [ " + rhs + " ]");
		}

		return abotResponse;
	}

}
