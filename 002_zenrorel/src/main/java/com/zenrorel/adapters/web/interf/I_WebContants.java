package com.zenrorel.adapters.web.interf;

import java.io.File;

/**
 * Paths of the web adapter, relative to the working directory of the run.
 */
public interface I_WebContants {

	/** Working directory of the run; the error message file is relative to it. */
	String BASE_PATH = System.getProperty("user.dir");

	/** Folder holding the application dictionary jars (one per application, named from it). */
	String DICTIONARY_PATH = BASE_PATH + File.separator + "dictionary";

	/** Folder the screenshots are taken into. */
	String SCREEN_SHOT_PATH = BASE_PATH + File.separator + "screenshots";

	/** Screenshots folder of the report; cleared when the adapter starts. */
	String REPORT_SCREEN_SHOT_PATH = BASE_PATH + File.separator + "report" + File.separator + "screenshots";

	/** Folder of the driver resources the screenshots are copied to. */
	String DRIVER_RESOURCE_FILE_PATH = BASE_PATH + File.separator + "driver-resources";

	/** Optional "state : player text" lines mapping the player states. */
	String PLAYER_STATES_FILE_PATH = BASE_PATH + File.separator + "PlayerStates.properties";
}
