package com.zenrorel.adapters.utilities;

import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/****************************************************************************************************************
      ---------------------------------------------------------------------------------------------
      Purpose: This class contains comparison for Integer
 ****************************************************************************************************************/

class ABotNumberCompareValidator implements I_ABotResultValidator {

	/** The ABOT Logger */
	private static final Logger abotLogger = LogManager.getLogger(ABotNumberCompareValidator.class);

	/** The abot response. */
	ABOTResponse abotResponse = new ABOTBaseResponse(true);

	/** The compare types. */
	CompareTypes compareTypes;

	/***********************************************************************************************************
	 * This enum contains comparison of two numbers and returns boolean
	 ***********************************************************************************************************/

	enum CompareTypes {
		eq {
			@Override
			boolean compare(Long a, Long b) {
				if (a == null && b == null)
					return true;
				if (a == null || b == null) {
					return false;
				} else
					return a.longValue() == b.longValue();
			}
		}, /* Equal TO */
		ne {
			@Override
			boolean compare(Long a, Long b) {
				if (a == null && b == null)
					return false;
				if (a == null || b == null)
					return true;
				else
					return a.longValue() != b.longValue();

			}
		}, /* Not Equal */
		lt {
			@Override
			boolean compare(Long a, Long b) {
				if (a != null && b != null)
					return (a < b);
				else
					return false;
			}
		}, /* Less Than */
		le {
			@Override
			boolean compare(Long a, Long b) {
				if (a != null && b != null)
					return (a <= b);
				else
					return false;
			}
		}, /* Less than or Equal Test */
		gt {
			@Override
			boolean compare(Long a, Long b) {
				if (a != null && b != null)
					return (a > b);
				else
					return false;
			}
		}, /* Greater Than */
		ge {
			@Override
			boolean compare(Long a, Long b) {
				if (a != null && b != null)
					return (a >= b);
				else
					return false;
			}
		}; /* Greater than or Equal Test */

		/**
		 * Comparator to compare two values and return result as either true or false !
		 * 
		 * @param a the first value
		 * @param b the second value
		 * @return result of comparison
		 */
		abstract boolean compare(Long a, Long b);
	}

	/**
	 * Constructor taking the name of the compare type.
	 * 
	 * @param compareTypeName
	 * @throws Exception
	 */

	public ABotNumberCompareValidator(String compareTypeName) throws Exception {

		try {
			this.compareTypes = CompareTypes.valueOf(compareTypeName.toLowerCase());
		} catch (Exception ex) {
			throw new Exception(ex.getMessage()
					+ ",  error occurred while getting compare type for Integer validation.");
		}

	}

	@Override
	public ABOTResponse evalValues(String lhs, String rhs) {

		try {

			abotLogger.debug("For Integer validation compare type: " + this.compareTypes + "  ,lhs: " + lhs
					+ "  and rhs: " + rhs);

			if (this.compareTypes.compare(Long.parseLong(lhs), Long.parseLong(rhs))) {
				this.abotResponse.setSuccess(true);
				abotLogger.debug("'" + this.compareTypes + "' comparison(Integer) is successful between '" + lhs
						+ "' and '" + rhs + "'");
			} else {
				this.abotResponse.setFaultDetails("VALUE_NOT_MATCHED", "'" + lhs + "' is not '" + this.compareTypes
						+ "' to '" + rhs + "' , during Integer compare. ");
			}

		} catch (NumberFormatException nex) {

			this.abotResponse.setFaultDetails(" INVALID_NUMBER", "'" + lhs + "' is not '" + this.compareTypes
					+ "' to '" + rhs + "' because " + nex.getMessage().replaceAll("For input string:", "")
					+ " is not an Integer value.");

		} catch (Exception ex) {
			this.abotResponse.setFaultDetails("ERROR_DURING_VALUE_MATCHING",
					ex.getMessage() + ",  error occurred During Integer compare, '" + lhs + "' is not '"
							+ this.compareTypes + "' to '" + rhs + "'");

		}

		return this.abotResponse;
	}

}
