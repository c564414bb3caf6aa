/*
 * Holds the message texts the web adapter writes to its logs as string constants, one per event,
 * grouped by device connection, element lookup, video playback, screenshots and image validation.
 * Texts containing {} are templates whose markers are filled left to right by a logging call's
 * arguments, so arguments must follow the order each text describes. Texts ending in a colon,
 * arrow or space have no marker, so any value can only be joined on by concatenation.
 */
package com.zenrorel.adapters.web.interf;

import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;

/**
 * Extending I_ABOTCommonConstants lets implementers see those constants too, and a name declared
 * here hides any same-named constant inherited from there.
 */
public interface I_WebLogMessages extends I_ABOTCommonConstants
{

    String FAILED_TO_LOCATE_DEVICE = "Failed to connect to device [{}] ; Check device connectivity";
    String FAILED_TO_RUN_SERVER = "Failed to connect device hub with the URL => {}. Please check host, port and path";
    /**
     * Two markers: the platform argument comes first and the version second.
     */
    String FAILED_TO_CONNECT_TO_DEVICE = "Failed to connect to device with Platform [{}] and vesion [{}]";

    String PLD_NOT_PRESENT = "Element not found in application dictionary; Missing element: ";
    String WRONG_PROTOCOL = "Incorret Protocol type: {}; Supported protocol types include [http, https]";
    String WRONG_INDEX = "Index number has to be a positive number";
    /**
     * Arguments go in the order results found, then index requested; for example, 3 and 5 give
     * "Found:- [3], Requested Index [5]".
     */
    String INSUFFICIENT_SEARCH_RESULTS = "Specified video index not found in search results. Found:- [{}], Requested Index [{}]";
    String FAILED_TO_FAST_FORWARD = "Insufficient time remaining in this media to fast forward: {} second(s)";
    String FAILED_TO_REWIND = "Insufficient time played in this media to rewind: {} second(s)";
    String AD_VIDEO_PLAYING = "Advertisement Playing";
    String AD_SCREEN_PRESENT = "Advertisement superimposed on screen";
    String INSUFFICIENT_TIME_TO_PLAY_VIDEO = "Insufficient time remaining in media to play for {} second(s)";

    String DEVICE_CONNECTED = "Device successfully connected with the URL => ";
    /**
     * The doubled backslash puts the two characters \ and n into the text, not a line break.
     */
    String VIDEO_PLAYING_FAILED = "Failed to play Video : Error=>[\\n{}\\n]";
    String VIDEO_PLAY_TIME = "Playing the video for anaother {} seconds";
    String VIDEO_TIME_ELAPSED = "Video is playing. Time elasped : {} seconds ";
    String TIME_BEFORE_FAST_FORWARD = "Time before fast-forward ";
    String TIME_BEFORE_REWIND = "Time before rewind ";
    String TIME_AFTER_FAST_FORWARD = "Time after fast-forward {} approximately";
    String TIME_AFTER_REWIND = "Time after rewind {} approximately";
    String FAST_FORWARD_TIME = "Time difference from start of fast-forward and end is {} seconds approximately";
    String REWIND_TIME = "Time difference from start of rewind and end is {} seconds approximately";
    String FAILED_TO_PLAY_NEXT_VIDEO = "Failed to parse device name while playing next video";
    String OPEN_WEB_PAGE_NOT_IMPLEMENTED = "Function openWebPage not implemented in WebVideoPlayer";
    String SET_INPUT_TEXT = "Setting text {} to element {}";
    /**
     * Only the element takes a marker; the bracketed requested and defined actions are fixed text.
     */
    String INVALID_ACTION_REQUEST = "Invalid action request for element {}; Requested [Click] : Defined []";

    String ELEMENT_SLIDER_NOT_VALIDATED = "Element {} Slider failed to be validated in page {}";
    String ELEMENT_SLIDER_FOUND = "Element {} Slider found in page {}";
    String ELEMENT_NOT_CLICKED = "Failed to click element ";
    String ELEMENT_NOT_FOUND_IN_PAGE = "Element {} not found in page {}";
    String ELEMENT_FOUND_IN_PAGE = "Element {} found in page {}";
    String FAILED_TO_VALIDATE_TABLE = "Element {} table failed to be validated in page {}";
    /**
     * Same text as FOLDER_NOT_PRESENT, so either constant gives an identical log line.
     */
    String DESTINATION_FOLDER_EXISTS = "Desition folder {} does not exists - creating the same";

    String FAILED_TO_FIND_APP_LOGO = "Failed to find the logo for ";
    String APP_LOADED = "App {} successfully loaded ";
    String FOLDER_NOT_PRESENT = "Desition folder {} does not exists - creating the same";

    String SCREENSHOT_TAKEN = "Screen shot taken successfully";
    String SCREENSHOT_BEFORE_VALIDATION = "Taking the screen shot before validation";
    String SCREENSHOT_RESULT_FETCHED = "Taking screenshots for the results obtained";
    String SCREENSHOT_WHEN_VIDEO_PAUSED = "Taking the screen shot when the video is paused";
    /**
     * Takes elapsed seconds first and total seconds second; for example, 10 and 60 read as 10 of
     * 60 seconds.
     */
    String SCREENSHOT_TAKEN_AT_INTERVAL = "Screen shot taken successfully; Time elasped {} second(s) / {} second(s)";
    String SCREENSHOT_TAKEN_AFTER_PLAY = "Taking the screen shot {} after playing ";
    String NO_RESULT_FOUND = "Failed to find the search results";
    String SEARCH_RESULT_VERIFIED = "Search result verified ";
    String VIDEO_PLAYED_SUCCESS = "Video successfully played";
    String VIDEO_SEARCH_SUCCESS = "Video search successful => ";
    /**
     * Here \n is a real line break, so the error from the second argument sits on its own lines
     * inside the brackets.
     */
    String VIDEO_SEARCH_FAILED = "Failed to search the Video {}. Error = > \n[{}\n]";
    String ELEMENT_SEARCH_FAILED = "Failed to search the Element {}. Error = > \n[{}\n]";
    String VIDEO_NOT_PLAYED = "Video is not playing";
    String VIDEO_PLAYING = "Video is playing";
    /**
     * This text has no marker, so a logger argument would not be placed into it, and any cause
     * must be concatenated after the colon; the other "due to :" texts below work the same way.
     */
    String VIDEO_DURATION_UNAVAILABLE = "Could not calculate the video duration due to :";
    String VIDEO_PLAY_INTERRUPTED = "Video was not playing continously, or may be interrupted in between";
    String VIDEO_STARTED = "Video started successfully";
    String VIDEO_PAYING_INTERRUPTED = "Video could not be played due to :";
    String VIDEO_PAUSED_FAILED = "Video could not be paused due to :";

    /**
     * The source file marker comes first and the compared file second; VALIDATE_IMAGES keeps the
     * same source-then-destination order.
     */
    String OPENCV_VALIDATION = "OpenCV validation for  file {} with file {} in progress";
    String OPENCV_VALIDATION_PASS = "OpenCV validating completed : Video is playing";
    String OPENCV_VALIDATION_FAIL = "OpenCV validating completed : Video is not playing";
    String VALIDATE_IMAGES = "Validating source image {} with destination image {} with OpenCV";
    String VALIDATING_FEATURE_FILE_DATA = "Validating data from feature file";
    String VALIDATING_FETCHED_LIST = "Validating the list of items fetched based on the search ";
    String SCREENSHOT_WHEN_VIDEO_NEXT_CLICKED = "Taking screen shot when next vide play button is clicked";
    String VIDEO_NEXT_FAILED = "Next Video could not be played due to :";
    String FAILED_TO_FIND_ELEMENT = "Failed to find element :";
}
