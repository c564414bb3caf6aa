package com.zenrorel.adapters.jmeter.interf;

/**
 * Contract for the GUID generator classes
 */
public interface I_GuidGenerator {

	public String getGUID();

	public String getGUID(String correlationID);

}
