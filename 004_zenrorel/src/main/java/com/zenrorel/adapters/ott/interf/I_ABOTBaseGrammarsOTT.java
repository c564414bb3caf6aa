/*
 * Holds the regular-expression sentences that test steps are matched against, as String constants
 * that java.util.regex can compile; the interface also inherits the constants of
 * I_ABOTCommonConstants. Most patterns are anchored with ^ and $, so a step must match the whole
 * sentence. Each capture group yields one step argument, either free text or one choice from a
 * fixed alternation.
 */
package com.zenrorel.adapters.ott.interf;

import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;

/**
 * This interface contains the base grammar regular expressions
 */
public interface I_ABOTBaseGrammarsOTT extends I_ABOTCommonConstants {

    String CLICK_ELEMENT = "^I (click|hover|touch) (on|in) the (element|component) \"?(.*?)\"? (link|button|checkbox)$";

    String VALIDATE_STRING_PRESENT = "^I validate (.*) (link|text|span|hover|table) to be present on (page|pop-up alert|window)$";

    String INPUT_STRING_ON_CONTAINER = "^I input (.*) (on|in) \"?(.*?)\"? (textbox)$";

    String PLAY_MEDIA_AT_INDEX = "^I play the media at index position (\\d+) for (\\d+) (seconds|secs|sec|minutes|mins|min)$";

    String PLAY_MEDIA = "^I play the media for (\\d+) (seconds|secs|sec|minutes|mins|min)$";

    String VALIDATE_PLAYER_STATE = "^I validate that the media is in (started|playing|paused|stopped|done|resumed|offline playing) state$";

    /**
     * "I 2x-fast-forward the media for 3 times" gives groups 2x-fast-forward, 3 and times, so the
     * unit group separates repeat counts from durations.
     */
    String FAST_FORWARD_OR_REWIND_MEDIA = "^I (1x-fast-forward|2x-fast-forward|1x-rewind|skip-forward|skip-rewind) the media for (\\d+) (times|time|seconds|secs|sec|minutes|mins|min)$";

    String EXECUTE_TAG = "^I (run) the feature (.*)$";

    String SELECT_CHOICE = "^I select \"?(.*?)\"? option from \"?(.*?)\"? (dropdown)$";

    String TERMINATE_DRIVER = "^I terminate the driver$";

    String USE_MESSAGE_ID = "^I use the message-id (.*)$";

    String VALIDATE_TABLE_RECORDS = "I validate the following (row|rows) from the (.*) (table|element) for the columns \"?(.*?)\"? are present on page$";

    String VALIDATE_TABLE_RECORD = "I validate the following record \"?(.*?)\"? are present in the \"?(.*?)\"? (table)$";

    String MEDIA_ACTIONS = "^I (stop|play-pause|play|restart|download) the media$";

    String POPUP_ACCEPT_DISMISS = "^I (accept|dismiss) the pop-up alert$";

    /**
     * The percent sign is literal, so "by 25%" leaves 25 in group 4.
     */
    String SLIDER_BAR_DRAG = "^I (drag|click) the \"?(.*?)\"? towards (left|right|up|down) by (.*)%$";

    String PROGRAM_BOUNDARY_CHECK = "^I play live channel \"?(.*?)\"? and wait for program switching of (.*) (time|times)$";

    String VALIDATE_MEDIA_POSITION = "^I validate the (.*) resumed from (bookmark|initial|live|LIVE) state$";

    String SAVE_CURRENT_PLAYING_TIME = "^I save current playing time$";

    String SCROLL_WINDOW = "^I scroll the (window|page) by (.*) (pixels|units)$";

    String MEDIA_PLAYBACK_VALIDATE = "^I validate media has been played for (\\d+) (seconds|secs)$";

    String STATUS_CODE_CONSOLE_LOGS = "^I validate the following from (console logs|message box)$";

    String LOAD_SUBTITLE = "^I validate subtitle (.*) is loaded successfully$";

    /**
     * The last two groups use \S*, so the user name and password cannot contain whitespace.
     */
    String USER_LOGIN = "^I login to the (application|environment|app-environment) (\\S*) as (\\S*)$";

    String WAIT_TILL_MEDIA_END = "^I wait (for|till) the media (end|ends)$";

    String VALIDATE_MEDIA_DOWNLOAD = "^I validate the media is downloaded successfully$";

    String VALIDATE_FULLSCREEN_MODE = "^I validate the playback is in FullScreen mode$";

    String TOGGLE_CONNECTION = "^I turn (on|off) the (wifi)$";
}
