package com.zenrorel.adapters.web.interf;

import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;

/**
 * The Interface I_ABOTBaseGrammarsWeb.
 *
 * Abot Base Web grammars interface
 */
public interface I_ABOTBaseGrammarsWeb extends I_ABOTCommonConstants {

	/** The Constant CONFIGURE_WEB_APP. */
	public static final String CONFIGURE_WEB_APP = "^the (\\S*) app is loaded successfully$";

	/** The Constant OPEN_WEB_PAGE. */
	public static final String OPEN_WEB_PAGE = "^I open the (\\S*) page$";

	/** The Constant STOP_DRIVER. */
	public static final String STOP_DRIVER = "^I terminate the web driver$";

	/** The Constant USE_MESSAGE_ID. */
	public static final String USE_MESSAGE_ID = "^I use the message-id (.*)$";

	/** The Constant SCROLL_WINDOW. */
	public final static String SCROLL_WINDOW = "^I scroll the (window|page) by (.*) (pixels|units)$";
}
