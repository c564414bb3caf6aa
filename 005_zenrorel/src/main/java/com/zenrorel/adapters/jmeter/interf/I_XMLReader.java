/*
 * Reads and parses test data XML with JDOM2. The adapter calls buildXMLFromString with the step
 * data and then parseFileContent; it also offers lookups by message id and into the message
 * bundle.
 */
package com.zenrorel.adapters.jmeter.interf;

import com.zenrorel.adapters.jmeter.base.data.WebMessage;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Contains the abstracted method definitions
 */
public interface I_XMLReader {

	public List<Element> readXMLFromFile(String fileName, String application, InputStream inputStream);

	public Element getRoot(Document document);

	public int parseFileContent();

	public Map<String, ?> readFile(String string);

	public List<Element> buildXMLFromString(String xmlData);

	public List<WebMessage> getMessageID(String string);

	public List<String> getValueFromMessageBundle(String string);
}
