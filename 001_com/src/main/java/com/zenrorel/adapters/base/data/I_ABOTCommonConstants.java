package com.zenrorel.adapters.base.data;

import java.io.File;

/**
 * Constants common to the ABOT framework and its adapters.
 */
public interface I_ABOTCommonConstants {

	/**
	 * Main data directory of the automation: the working directory of the run.
	 * User provided test data paths are relative to it.
	 */
	String SYSTEM_DIRECTORY = System.getProperty("user.dir") + File.separator;
}
