/*
 * Contract for validators that compare two strings and report results as an ABOTResponse.
 */
package com.zenrorel.adapters.utilities;

import com.zenrorel.adapters.base.response.ABOTResponse;

public interface I_ABotResultValidator {
	ABOTResponse evalValues(String variableIn, String variableOut);
}
