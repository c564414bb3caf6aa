/*
 * Declares one operation, go, taking no arguments and returning nothing.
 */
package com.zenrorel.adapters.ott.device;

public interface MobileSpecificFunctionalities {
	
	void go();

}
