package com.zenrorel.adapters.ott.interf;

import com.zenrorel.adapters.ott.response.ResponseMessage;
import com.zenrorel.adapters.ott.util.xml.error.ErrorMessage;

import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Interface of error message reader
 *
 */
public interface I_ErrorMessageReader {

    Element getRoot(Document document);

    void readFile();

    Map<String, ErrorMessage> getErrors();

    ErrorMessage getError(String errorCode);

    /**
     * Obtains the standard error description filled with the given arguments
     *
     * @param errorCode the error code
     * @param args      the exception code arguments
     *
     * @return error message
     */
    String getErrorMessage(String errorCode, String... args);

    /**
     * Sets the error code, description along with list of arguments in error message
     *
     * @param rm        the common response object
     * @param errorCode the error code
     * @param args      the standard exception arguments
     */
    void setError(ResponseMessage rm, String errorCode, String... args);
}
