package com.zenrorel.adapters.web.util.xml.error;

/**
 * One &lt;Error id=".."&gt; entry of the error message file (ERROR.MESSAGE.FILE): the OTT
 * part's entry, under the name the web part's code uses.
 */
public class ErrorMessage extends com.zenrorel.adapters.ott.util.xml.error.ErrorMessage {
}
