/*
 * Declares producing a GUID string, with or without a prefix.
 */
package com.zenrorel.adapters.mobile.interf;

public interface I_GuidGenerator {

	String getGUID();

	String getGUID(String myPrefix);

}
