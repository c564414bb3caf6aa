package com.zenrorel.adapters.mobile.interf;

import java.io.File;

/**
 * Paths of the mobile adapter: those of the web adapter, and the log, archive and report folders.
 */
public interface I_WebContants extends com.zenrorel.adapters.web.interf.I_WebContants {

	/** Folder the adb logs of each feature are written to. */
	String LOG_PATH = BASE_PATH + File.separator + "logs";

	/** Folder "adb pull" of the player log base folder (.../files/) leaves in the working directory. */
	String TEMP_PLYR_LOG_PATH = BASE_PATH + File.separator + "files";

	/** Folder the report of each complete run is archived into. */
	String ARCHIVE_PATH = BASE_PATH + File.separator + "archive";

	/** Folder of the report. */
	String REPORT_FOLDER_PATH = BASE_PATH + File.separator + "report";
}
