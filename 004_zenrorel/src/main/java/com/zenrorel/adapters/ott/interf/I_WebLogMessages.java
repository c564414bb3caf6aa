/*
 * Holds log message texts as interface constants, which are implicitly public static final, for
 * classes to pass to a logger. Texts with {} expect one argument per placeholder, filled in order.
 * Texts ending in a colon, "=> " or a trailing space are completed by appending text to them.
 */
package com.zenrorel.adapters.ott.interf;

import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;

/**
 * Log message constant for the web session manager.
 */
public interface I_WebLogMessages extends I_ABOTCommonConstants {
    /**
     * The text is identical to FOLDER_NOT_PRESENT, so log output cannot tell which constant
     * produced the line.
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
     * The two placeholders take elapsed seconds, then total seconds: arguments 5 and 30 give "Time
     * elasped 5 second(s) / 30 second(s)".
     */
    String SCREENSHOT_TAKEN_AT_INTERVAL = "Screen shot taken successfully; Time elasped {} second(s) / {} second(s)";
    String SCREENSHOT_TAKEN_AFTER_PLAY = "Taking the screen shot {} after playing ";
    String NO_RESULT_FOUND = "Failed to find the search results";
    String SEARCH_RESULT_VERIFIED = "Search result verified ";
    String VIDEO_PLAYED_SUCCESS = "Video successfully played";
    String VIDEO_SEARCH_SUCCESS = "Video search successful => ";
    /**
     * The second placeholder sits after "[" plus a newline and before a newline plus "]", so a
     * multi-line error appears framed on its own lines.
     */
    String VIDEO_SEARCH_FAILED = "Failed to search the Video {}. Error = > \n[{}\n]";
    String VIDEO_NOT_PLAYED = "Video is not playing";
    String VIDEO_PLAYING = "Video is playing";
    String VIDEO_DURATION_UNAVAILABLE = "Could not calculate the video duration due to :";
    String VIDEO_PLAY_INTERRUPTED = "Video was not playing continously, or may be interrupted in between";
    String VIDEO_STARTED = "Video started successfully";
    String VIDEO_PAYING_INTERRUPTED = "Video could not be played due to :";
    String VIDEO_PAUSED_FAILED = "Video could not be paused due to :";
    /**
     * The first placeholder names one file and the second names the file it is compared with.
     */
    String OPENCV_VALIDATION = "OpenCV validation for  file {} with file {} in progress";
    String OPENCV_VALIDATION_PASS = "OpenCV validating completed : Video is playing";
    String OPENCV_VALIDATION_FAIL = "OpenCV validating completed : Video is not playing";
    String VALIDATE_IMAGES = "Validating source image {} with destination image {} with OpenCV";
    String VALIDATING_FEATURE_FILE_DATA = "Validating data from feature file";
    String VALIDATING_FETCHED_LIST = "Validating the list of items fetched based on the search ";
    String SCREENSHOT_WHEN_VIDEO_NEXT_CLICKED = "Taking screen shot when next vide play button is clicked";
    /**
     * There is no placeholder, so the caller appends the cause after the colon.
     */
    String VIDEO_NEXT_FAILED = "Next Video could not be played due to :";
}
