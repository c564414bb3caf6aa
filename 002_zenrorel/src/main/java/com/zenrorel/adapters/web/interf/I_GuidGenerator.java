package com.zenrorel.adapters.web.interf;

/**
 * The Interface I_GuidGenerator.
 *
 * Guid generator interface to generate various types of guids
 */
public interface I_GuidGenerator {

	/**
	 * Gets the guid.
	 *
	 * @return the guid
	 */
	public String getGUID();

	/**
	 * Gets the guid.
	 *
	 * @param appID
	 *            the app id
	 * @return the guid
	 */
	public String getGUID(String appID);
}
