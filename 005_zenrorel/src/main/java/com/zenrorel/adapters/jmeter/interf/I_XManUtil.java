/*
 * Loads, queries, edits and writes XML through JDOM2 elements. Methods that take no Element, such
 * as findElementFromRoot, have no document argument, so they work on one loaded earlier through
 * readXMLFromFile or readXMLAsString. The others work from an element that the caller passes in.
 * Checks that report more than a yes or no return an XManResponse.
 */
package com.zenrorel.adapters.jmeter.interf;

import com.zenrorel.adapters.jmeter.response.XManResponse;

import java.util.List;

import org.jdom2.Element;

/**
 * A utility interface that has the method definitions to Verify and Query XML file
 */
public interface I_XManUtil {

	public abstract String readXMLFromFile(String file);

	public abstract boolean readXMLAsString(String xmlString);

	public abstract boolean checkIfNodePresent(String nodeName);

	public abstract boolean updateAttributeInElement(String xmlString, String nodeName, String attrValue);

	public abstract Element findElementFromRoot(String elementName);

	public abstract Element findElement(Element element, String elementName);

	public abstract String findElementValue(Element element, String elementName);

	public abstract List<Element> findElementsFromRoot(String elementName);

	public abstract Element findElementByAttributeValue(String elementName, String attrName, String attrValue);

	public abstract boolean updateElementByAttributeValue(String elementName, String attrName, String attrValue);

	/**
	 * Differs from the overload at the end only by taking the root element explicitly instead of
	 * using the loaded document.
	 */
	public abstract XManResponse isValuePresent(Element rootElement, String tag, String attributeName,
			String valueToValidate);

	/**
	 * The overload below takes only the path and so searches the loaded document.
	 */
	public abstract Element findElementByXpath(Element element, String xPath);

	public abstract XManResponse getElementsByName(String elementName);

	/**
	 * Adds an attribute name and a value to decide on, filtering the elements that the
	 * single-argument version returns.
	 */
	public abstract XManResponse getElementsByName(String elementName, String attributeName, String decisionValue);

	public abstract XManResponse getAttributeListValue(String elementName, String attributeName);

	public abstract Element findElementByXpath(String xPath);

	public abstract String getAttributeValue(Element element, String attributeName);

	public abstract Element getElementByAttributeValue(Element element, String attributeName, String attributeValue);

	public abstract void updateElementValue(Element element, String elementValue);

	/**
	 * Writes the loaded document to the given file path, so edits made through the update methods
	 * must come before this call.
	 */
	public abstract void writeXml(String filePath);

	XManResponse isValuePresent(String tag, String attributeName, String valueToValidate);

}
