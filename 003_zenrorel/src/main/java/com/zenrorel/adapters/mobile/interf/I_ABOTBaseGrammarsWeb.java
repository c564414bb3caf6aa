package com.zenrorel.adapters.mobile.interf;

import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;

public interface I_ABOTBaseGrammarsWeb extends I_ABOTCommonConstants {


    /**
     * Step to configure the web app with given name
     * <ul>
     * <li>the <web-app-name> app is loaded successfully
     * </ul>
     */
    String CONFIGURE_WEB_APP = "^the (\\S*) app is loaded successfully$";
    /**
     * Step to open the web page with given name
     * <ul>
     * <li>I open the <page-name> page
     * </ul>
     */
    String OPEN_WEB_PAGE = "^I open the (\\S*) page$";

    /**
     * Step to wait for an element with given name
     * <ul>
     * <li>I wait for the <element-name> <element-type> to become available
     * </ul>
     */
    String WAIT_FOR_ELEMENT = "^I wait for the \"?(.*?)\"? (link|text|span|hover|image|textbox) to become available$";

    /**
     * Step to close the web driver
     * <ul>
     * <li>I terminate the web driver
     * </ul>
     */
    String STOP_DRIVER = "^I terminate the web driver$";

    /**
     * Step to click an element with given name
     * <ul>
     * <li>I [click|hover] [on|in] the element <element-name> <element-type>
     * </ul>
     */

    String CLICK_ELEMENT = "^I (click|hover) (on|in) the element \"?(.*?)\"? (link|button|checkbox)$";

    /**
     * Step to validate the string to be present on page
     * <ul>
     * <li>I validate <string> <string-type> to be present on page
     * </ul>
     */
    String VALIDATE_STRING = "^I validate (.*) (link|text|span|hover|table) to be present on page$";

    /**
     * Step to validate the listed links, attributes or texts of an element or section
     * <ul>
     * <li>I validate the following [links|attributes|texts] are available for [element|section] <name>
     * </ul>
     */
    String VALIDATE_ELEMENTS = "^I validate the following (links|attributes|texts) are available for (element|section) \"?(.*?)\"?$";

    /**
     * Step to input string on element
     * <ul>
     * <li>I input <input> [on|in] <element-name> textbox
     * </ul>
     */
    String INPUT_STRING = "^I input (.*) (on|in) \"?(.*?)\"? (textbox)$";

    /**
     * Step to select one from options in dropdown.
     * <ul>
     * <li>I select <option> option from <dropdown> dropdown
     * </ul>
     */
    String SELECT_CHOICE = "^I select \"?(.*?)\"? option from \"?(.*?)\"? (dropdown)$";

    /**
     * Step to wait for n seconds.
     * <ul>
     * <li>I wait for <seconds> seconds
     * </ul>
     */
    String MEDIA_PLAYBACK_WAIT = "^I wait for (.*) seconds$";

    /**
     * Step to for checking media playback timestamp.
     * <ul>
     * <li>I validate <element-name> has been played for more than <seconds> seconds
     * </ul>
     */
    String MEDIA_PLAYBACK_VALIDATE = "^I validate (.*) has been played for more than (.*) seconds$";

    /**
     * Step to check media state
     * <ul>
     * <li>The <element-name> is in <state> state
     * </ul>
     */
    String MEDIA_PLAYER_STATE = "^the \"?(.*?)\"? is in (done|seeking|paused|resumed|playing|play started) state$";

    /**
     * Step to use the given message-id.
     * <ul>
     * <li>I use the message-id <value>
     * </ul>
     */
    String USE_MESSAGE_ID = "^I use the message-id (.*)$";

    /**
     * Step to validate the record in the table
     * <ul>
     * <li>I validate the following record "?((.*|\d+))"? are present in the "?((.*|\d+))"? table
     * </ul>
     */
    String VALIDATE_TABLE_RECORD = "I validate the following record \"?(.*?)\"? are present in the \"?(.*?)\"? (table)$";

    /**
     * Step to validate the record in the table
     * <ul>
     * <li>I validate the following (row|rows) from the (.*) (table|element) for the coloumns "?((.*|\d+))"? are present on page
     * </ul>
     */
    String VALIDATE_TABLE_RECORDS = "I validate the following (row|rows) from the (.*) (table|element) for the coloumns \"?(.*?)\"? are present on page$";

    /**
     * Step to be used for handling sliding on time progress bar and volume control.
     * <ul>
     * <li>I drag the <element-name> towards <direction> by <degree>
     * </ul>
     */
    String SLIDER_BAR_DRAG = "^I drag the \"?(.*?)\"? towards (left|right|up|down) by (.*)%$";

    /**
     * Step to be used for handling skip, reverse and forward for seconds/minutes/proportion of duration.
     * <ul>
     * <li>the <element-name> skipped <modifier> by <time-step> seconds with "?((.*|\d+))"?
     * </ul>
     */
    String SKIP_REWIND_FORWARD = "^the \"?(.*?)\"? skipped (forward|reverse|increased|decreased|upward|downward) by (.*) (seconds|secs|minutes|mins|%|units) with \"?(.*?)\"?$";

    /**
     * this step is added to evaluate the number of times program boundary checking
     * <ul>
     * <li>I play live channel <channel> and wait for program switching of <number> times
     * </ul>
     */
    String PROGRAM_BOUNDARY_CHECK = "^I play live channel \"?(.*?)\"? and wait for program switching of (.*) (time|times)$";

    /**
     * Step to scroll the window by the given number of units
     * <ul>
     * <li>I scroll the [window|page] by <number> [pixels|units]
     * </ul>
     */
    String SCROLL_WINDOW = "^I scroll the (window|page) by (.*) (pixels|units)$";

}
