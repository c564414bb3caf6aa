/*
 * Contract for reading XML into JDOM2 elements from a named file, a stream or a string, and for
 * pulling message IDs and values out of message bundle files. The setters supply the Application
 * and PageElement context, and parseFileContent takes no arguments and returns a count.
 */
package com.zenrorel.adapters.mobile.interf;

import com.zenrorel.adapters.mobile.application.Application;
import com.zenrorel.adapters.mobile.application.data.PageElement;
import com.zenrorel.adapters.web.base.data.WebMessage;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;

public interface I_XMLReader {
    public List<Element> readXMLFromFile(String fileName, String packageName, InputStream i);
    public Element getRoot(Document xmlDoc);
    public int parseFileContent();
    public Map<String, ?> readFile(String filename);
    public void setApplication(Application application);
    public void setPageElement(PageElement pageElement);
    public List<Element> buildXMLFromString(String xmlString);
    public List<WebMessage> getMessageID(String fileName);
    public List<String> getValueFromMessageBundle(String fileName);
}
