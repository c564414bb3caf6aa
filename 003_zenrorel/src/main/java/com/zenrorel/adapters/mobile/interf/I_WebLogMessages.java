/*
 * Message templates for log lines and results from web, device and video checks, inherited with
 * the constants of I_ABOTCommonConstants by any class that implements this interface. Each {} is a
 * positional slot, so arguments must be passed in the order the slots appear. Templates without a
 * slot that end in a colon, arrow or space are left open for text to be appended.
 */
package com.zenrorel.adapters.mobile.interf;

import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;

public interface I_WebLogMessages extends I_ABOTCommonConstants {
    /**
     * The single slot takes the device identifier.
     */
    public static final String FAILED_TO_LOCATE_DEVICE = "Failed to connect to device [{}] ; Check device connectivity";
    public static final String FAILED_TO_RUN_SERVER = "Failed to connect device hub with the URL => {}. Please check host, port and path";
    /**
     * Two slots, in order: platform, then version.
     */
    public static final String FAILED_TO_CONNECT_TO_DEVICE = "Failed to connect to device with Platform [{}] and vesion [{}]" ;
    /**
     * Has no slot and ends in a colon and space, so the missing element's name is concatenated
     * onto the end.
     */
    public static final String PLD_NOT_PRESENT = "Element not found in application dictionary; Missing element: " ;

    /**
     * The one slot receives the protocol that was rejected.
     */
    public static final String WRONG_PROTOCOL = "Incorret Protocol type: {}; Supported protocol types include [http, https]" ;
    public static final String WRONG_INDEX = "Index number has to be a positive number" ;
    /**
     * The first slot is the number of results found and the second is the requested index, e.g. 3
     * results and index 5 gives "Found:- [3], Requested Index [5]".
     */
    public static final String INSUFFICIENT_SEARCH_RESULTS = "Specified video index not found in search results. Found:- [{}], Requested Index [{}]" ;
    /**
     * The slot is the number of seconds asked for, not the time left in the media.
     */
    public static final String FAILED_TO_FAST_FORWARD = "Insufficient time remaining in this media to fast forward: {} second(s)" ;
    public static final String FAILED_TO_REWIND = "Insufficient time played in this media to rewind: {} second(s)" ;
    public static final String AD_VIDEO_PLAYING = "Advertisement Playing" ;
    public static final String AD_SCREEN_PRESENT = "Advertisement superimposed on screen" ;
    public static final String INSUFFICIENT_TIME_TO_PLAY_VIDEO = "Insufficient time remaining in media to play for {} second(s)" ;

    public static final String DEVICE_CONNECTED = "Device successfully connected with the URL => " ;
    /**
     * The doubled backslash puts the two characters backslash and n into the text, not a line
     * break. ELEMENT_SEARCH_FAILED and VIDEO_SEARCH_FAILED use real line breaks.
     */
    public static final String VIDEO_PLAYING_FAILED = "Failed to play Video : Error=>[\\n{}\\n]" ;
    public static final String VIDEO_PLAY_TIME = "Playing the video for anaother {} seconds" ;
    public static final String VIDEO_TIME_ELAPSED = "Video is playing. Time elasped : {} seconds ";
    /**
     * Has no slot; the time value is appended to this prefix, and the same goes for
     * TIME_BEFORE_REWIND.
     */
    public static final String TIME_BEFORE_FAST_FORWARD = "Time before fast-forward ";
    public static final String TIME_BEFORE_REWIND = "Time before rewind ";
    /**
     * The slot takes the position reached, while FAST_FORWARD_TIME takes the difference in
     * seconds.
     */
    public static final String TIME_AFTER_FAST_FORWARD = "Time after fast-forward {} approximately";
    public static final String TIME_AFTER_REWIND = "Time after rewind {} approximately";
    public static final String FAST_FORWARD_TIME = "Time difference from start of fast-forward and end is {} seconds approximately";
    public static final String REWIND_TIME = "Time difference from start of rewind and end is {} seconds approximately";
    public static final String FAILED_TO_PLAY_NEXT_VIDEO = "Failed to parse device name while playing next video";
    public static final String OPEN_WEB_PAGE_NOT_IMPLEMENTED = "Function openWebPage not implemented in WebVideoPlayer";

    /**
     * Two slots, in order: the text being typed, then the element it goes into.
     */
    public static final String SET_INPUT_TEXT = "Setting text {} to element {}";
    /**
     * Only the element name is a slot; the requested action "Click" and the empty defined list are
     * fixed text.
     */
    public static final String INVALID_ACTION_REQUEST = "Invalid action request for element {}; Requested [Click] : Defined []";
    /**
     * Slots are the element, then the page, as in ELEMENT_SLIDER_FOUND, ELEMENT_NOT_FOUND_IN_PAGE
     * and FAILED_TO_VALIDATE_TABLE.
     */
    public static final String ELEMENT_SLIDER_NOT_VALIDATED = "Element {} Slider failed to be validated in page {}";
    public static final String ELEMENT_SLIDER_FOUND = "Element {} Slider found in page {}";
    public static final String ELEMENT_NOT_CLICKED = "Failed to click element ";
    public static final String ELEMENT_NOT_FOUND_IN_PAGE = "Element {} not found in page {}" ;
    public static final String FAILED_TO_VALIDATE_TABLE = "Element {} table failed to be validated in page {}";

    /**
     * Same text as FOLDER_NOT_PRESENT; the slot takes the folder path.
     */
    public static final String DESTINATION_FOLDER_EXISTS = "Desition folder {} does not exists - creating the same";
    public static final String FAILED_TO_FIND_APP_LOGO = "Failed to find the logo for ";
    public static final String APP_LOADED = "App {} successfully loaded ";
    /**
     * Two slots: the element name, then the error text, which is wrapped in brackets on its own
     * lines.
     */
    public static final String ELEMENT_SEARCH_FAILED = "Failed to search the Element {}. Error = > \n[{}\n]" ;
    public static final String FOLDER_NOT_PRESENT = "Desition folder {} does not exists - creating the same" ;
    public static final String SCREENSHOT_TAKEN = "Screen shot taken successfully";
    public static final String SCREENSHOT_BEFORE_VALIDATION = "Taking the screen shot before validation";
    public static final String SCREENSHOT_RESULT_FETCHED = "Taking screenshots for the results obtained";
    public static final String SCREENSHOT_WHEN_VIDEO_PAUSED = "Taking the screen shot when the video is paused";
    /**
     * The first slot is seconds elapsed and the second is the total, e.g. 10 and 60 give "Time
     * elasped 10 second(s) / 60 second(s)".
     */
    public static final String SCREENSHOT_TAKEN_AT_INTERVAL = "Screen shot taken successfully; Time elasped {} second(s) / {} second(s)" ;
    public static final String SCREENSHOT_TAKEN_AFTER_PLAY = "Taking the screen shot {} after playing ";
    public static final String NO_RESULT_FOUND = "Failed to find the search results";
    public static final String SEARCH_RESULT_VERIFIED = "Search result verified ";

    public static final String VIDEO_PLAYED_SUCCESS = "Video successfully played";
    public static final String VIDEO_SEARCH_SUCCESS = "Video search successful => ";
    public static final String VIDEO_SEARCH_FAILED = "Failed to search the Video {}. Error = > \n[{}\n]" ;
    public static final String VIDEO_NOT_PLAYED = "Video is not playing" ;
    public static final String VIDEO_PLAYING = "Video is playing";
    /**
     * Ends in a colon so the cause can be appended, as with VIDEO_PAYING_INTERRUPTED,
     * VIDEO_PAUSED_FAILED, VIDEO_NEXT_FAILED and FAILED_TO_FIND_ELEMENT.
     */
    public static final String VIDEO_DURATION_UNAVAILABLE = "Could not calculate the video duration due to :";
    public static final String VIDEO_PLAY_INTERRUPTED = "Video was not playing continously, or may be interrupted in between";
    public static final String VIDEO_STARTED = "Video started successfully";
    public static final String VIDEO_PAYING_INTERRUPTED = "Video could not be played due to :";
    public static final String VIDEO_PAUSED_FAILED = "Video could not be paused due to :";
    /**
     * Two slots for the two image files being compared, in the same order as VALIDATE_IMAGES:
     * source, then destination.
     */
    public static final String OPENCV_VALIDATION = "OpenCV validation for  file {} with file {} in progress";
    public static final String OPENCV_VALIDATION_PASS = "OpenCV validating completed : Video is playing";
    public static final String OPENCV_VALIDATION_FAIL = "OpenCV validating completed : Video is not playing";
    public static final String VALIDATE_IMAGES = "Validating source image {} with destination image {} with OpenCV";

    public static final String VALIDATING_FEATURE_FILE_DATA = "Validating data from feature file";
    public static final String VALIDATING_FETCHED_LIST = "Validating the list of items fetched based on the search ";
    public static final String SCREENSHOT_WHEN_VIDEO_NEXT_CLICKED = "Taking screen shot when next vide play button is clicked";
    public static final String VIDEO_NEXT_FAILED = "Next Video could not be played due to :";
    public static final String FAILED_TO_FIND_ELEMENT = "Failed to find element :";
    public static final String PLAYER_STATE_NOT_VALID = "Player state is not valid." ;
}
