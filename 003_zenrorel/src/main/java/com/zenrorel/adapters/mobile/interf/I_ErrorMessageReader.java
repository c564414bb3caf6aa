/*
 * Declares a JDOM-based reader: a document's root element, a file read, and ErrorMessage lookups
 * as a string-keyed map or by id.
 */
package com.zenrorel.adapters.mobile.interf;

import com.zenrorel.adapters.ott.util.xml.error.ErrorMessage;

import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;

public interface I_ErrorMessageReader {
    Element getRoot(Document doc);

    void readFile();

    Map<String, ErrorMessage> getErrors();

    ErrorMessage getError(String id);
}
