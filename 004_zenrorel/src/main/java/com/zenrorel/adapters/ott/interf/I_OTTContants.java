package com.zenrorel.adapters.ott.interf;

import java.io.File;

/**
 * Constants of the OTT adapter.
 */
public interface I_OTTContants {

	/** Working directory of the run; the error message file is relative to it. */
	String BASE_PATH = System.getProperty("user.dir");

	/** File Firefox writes its console log to, read back for log validation. */
	String FIREFOX_TEMP_LOG_FILE_PATH = BASE_PATH + File.separator + "logs" + File.separator + "firefox-console.log";
}
