/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package com.zenrorel.adapters.ott.device;

public interface WebSpecificFunctionalities {
	}
