/*
 * Declares XML reading built on JDOM2 Document and Element types, taking input from a file path,
 * an input stream or a string, plus lookups into a map that groups WebMessage lists by string key.
 */
package com.zenrorel.adapters.web.interf;

import com.zenrorel.adapters.web.application.Application;
import com.zenrorel.adapters.web.application.data.PageElement;
import com.zenrorel.adapters.web.base.data.WebMessage;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;

public interface I_XMLReader
{

    /**
     * Reads XML elements from the given file or input stream.
     */
    List<Element> readXMLFromFile(String filePath, String string, InputStream inputStream);

    /**
     * Gets the root element of the XML document
     */
    Element getRoot(Document document);

    int parseFileContent();

    Map<String, ?> readFile(String filePath);

    void setApplication(Application app);

    void setPageElement(PageElement pgElement);

    List<Element> buildXMLFromString(String string);

    /**
     * The returned list has the same type as the values in the getMessageMap map.
     */
    List<WebMessage> getMessageID(String key);

    List<String> getValueFromMessageBundle(String key);

    Map<String, List<WebMessage>> getMessageMap();
}
