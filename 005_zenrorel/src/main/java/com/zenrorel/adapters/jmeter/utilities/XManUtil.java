/*
 * Loads an XML file into a JDOM tree kept by one shared instance, then answers searches and edits
 * against that tree and can write it back to disk. readXMLFromFile must run first, because it sets
 * the document and root element that the lookups, XPath queries, attribute updates and writeXml
 * read. The recursive findElement underlies most lookups; when it matches below its start node it
 * records the match as the current element and caches the match's children under the searched
 * name. isValuePresent compares an element's text with an expected value. When they differ, it
 * reparses that text as an XML fragment and looks for a sub-element holding the value.
 */
package com.zenrorel.adapters.jmeter.utilities;

import com.zenrorel.adapters.jmeter.base.data.XMLDocument;
import com.zenrorel.adapters.web.utilities.GuidGenerator;
import com.zenrorel.adapters.jmeter.interf.I_XManUtil;
import com.zenrorel.adapters.jmeter.response.XManResponse;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.filter.ElementFilter;
import org.jdom2.filter.Filters;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.StAXEventBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.jdom2.xpath.XPathFactory;

/**
 * ---------------------------------------------------------------------------
 * Filename    : XManUtil
 * ---------------------------------------------------------------------------
 * Description : Utility class to parse the XML
 * ---------------------------------------------------------------------------
 */
public class XManUtil implements I_XManUtil {

	private static final Logger LOGGER = LogManager.getLogger(XManUtil.class);

	/**
	 * Created lazily by getInstance; since all state lives in instance fields, every caller of
	 * getInstance shares the same loaded document and current element.
	 */
	private static XManUtil INSTANCE;
	private XMLDocument currentDocument;
	/**
	 * Tree built by the last successful load; XPath lookups and writeXml use it, so they see edits
	 * made through any element taken from it.
	 */
	private org.jdom2.Document document;
	private Element rootElement;
	/**
	 * Set as a side effect whenever a recursive search matches below its start node;
	 * getElementsByName reads it back and nothing resets it.
	 */
	private Element currentElement;
	
	/**
	 * Maps a searched name to the children of its latest match; a later search for the same name
	 * overwrites the entry.
	 */
	private HashMap<String, List<Element>> docuMap = new HashMap<String, List<Element>>();

	public XMLDocument getCurrentDocument() {
		return currentDocument;
	}

	public void setCurrentDocument(XMLDocument currentDocument) {
		this.currentDocument = currentDocument;
	}

	/**
	 * The outer check avoids locking once the instance exists; the inner check stops two threads
	 * that both saw null from each creating one.
	 */
	public static XManUtil getInstance() {
		if (INSTANCE == null) {
			synchronized (XManUtil.class) {
				if (INSTANCE == null) {
					INSTANCE = new XManUtil();
				}
			}
		}
		return INSTANCE;
	}

	@Override
	public String readXMLFromFile(String xmlFileName) {

		// Returns a fresh GUID on success or null on failure; this class does not keep the GUID.
		return getStAXParsedDocument(xmlFileName);
	}

	@Override
	public boolean readXMLAsString(String xmlXontent) {

		return false;
	}

	private String getStAXParsedDocument(String fileName) {

		XMLInputFactory factory = XMLInputFactory.newInstance();
		// Turning off external entity support stops the parser from resolving entities that point
		// outside the file.
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

		XMLEventReader reader = null;
		try {
			reader = factory.createXMLEventReader(new FileReader(fileName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XMLStreamException e) {
			e.printStackTrace();
		}
		// Reader is null when the file is missing or the stream could not be opened; the exception
		// is only printed, so the caller just sees null.
		if (reader == null) {
			return null;
		}

		StAXEventBuilder builder = new StAXEventBuilder();

		try {
			// On a build failure the assignment never happens, so the previously loaded document
			// and root stay in place.
			document = builder.build(reader);
		} catch (JDOMException e) {
			e.printStackTrace();
			return null;
		}
		setRootElement(document.getRootElement());
		return GuidGenerator.getInstance().getGUID();
	}

	@Override
	public boolean checkIfNodePresent(String element) {

		// Searches the whole tree recursively, so a hit below the root also updates the current
		// element and the cached children.
		return (null == findElement(rootElement, element)) ? Boolean.FALSE
				: Boolean.TRUE;
	}

	private boolean isNull(Object compare) {
		if (null == compare) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;

	}

	@Override
	public org.jdom2.Element findElementByAttributeValue(String elementName,
			String attributeName, String value) {
		// Only direct children of the root are searched. Names and values are compared trimmed, so
		// with children item id=" 7 " and item id="8", searching item/id/7 returns the first.
		List<org.jdom2.Element> searchElements = getRootElement().getChildren(
				elementName);
		if (searchElements.size() == 0) {
			LOGGER.error("Invalid search parameter {}; not available in DOM",
					elementName);
			return null;
		}
		for (int i = 0; i < searchElements.size(); i++) {
			org.jdom2.Element searchElement = searchElements.get(i);
			List<org.jdom2.Attribute> attributes = searchElement
					.getAttributes();
			org.jdom2.Attribute attribute = attributes.parallelStream()
					.filter(attr -> attr.getName().trim().equals(attributeName.trim())
							&& attr.getValue().trim().equals(value.trim()))
					.findFirst().orElse(null);
			if (!isNull(attribute)) {
				return searchElement;
			}
		}

		return null;
	}

	@Override
	public boolean updateElementByAttributeValue(String elementName,
			String attributeName, String value) {
		List<org.jdom2.Element> searchElements = getRootElement().getChildren(
				elementName);
		if (searchElements.size() == 0) {
			LOGGER.error("Invalid search parameter {}; not available in DOM",
					elementName);
			return Boolean.FALSE;
		}
		for (int i = 0; i < searchElements.size(); i++) {
			org.jdom2.Element searchElement = searchElements.get(i);
			List<org.jdom2.Attribute> attributes = searchElement
					.getAttributes();
			// Matches on the attribute name alone, whatever its current value; the first direct
			// child that has the attribute gets the new value, and later ones are left unchanged.
			org.jdom2.Attribute attribute = attributes
					.parallelStream()
					.filter(attr -> attr.getName().trim()
							.equals(attributeName.trim())).findFirst()
					.orElse(null);
			if (!isNull(attribute)) {
				attribute.setValue(value);
				return Boolean.TRUE;
			}
		}

		return Boolean.FALSE;
	}

	public Element getRootElement() {
		return rootElement;
	}

	public void setRootElement(Element rootElement) {
		this.rootElement = rootElement;
	}

	/**
	 * Checks only the root and its direct children, unlike the recursive overload, and has no side
	 * effects.
	 */
	public boolean findElement(String element) {

		Element found = null;
		if (rootElement.getName().equals(element)) {
			return Boolean.TRUE;
		}
		found = rootElement.getChild(element);
		return (null == found) ? Boolean.FALSE : Boolean.TRUE;
	}

	@Override
	public Element findElement(Element current, String elementName) {

		// Depth-first in document order; the first match wins. Both names are trimmed before
		// comparing.
		if (current.getName().trim().equals(elementName.trim())) {
			return current;
		}

		List children = current.getChildren();
		Iterator iterator = children.iterator();

		while (iterator.hasNext()) {
			Element child = (Element) iterator.next();

			// Each level of recursion that receives a match records the same element again, so
			// after return the current element is the match itself. A match on the start element
			// returns early and records nothing.
			Element tempElement = findElement(child, elementName);
			if (tempElement != null) {
				docuMap.put(elementName, tempElement.getChildren());
				setCurrentElement(tempElement);
				return tempElement;
			}
		}
		return null;
	}

	@Override
	public Element findElementByXpath(String xpath) {
		// A path without a leading slash becomes absolute, so "a/b" is evaluated as "/a/b"; only
		// the first matching element is returned, or null when none.
		if (!xpath.startsWith("/")) {
			xpath = "/" + xpath;
		}

		XPathFactory xFactory = XPathFactory.instance();
		Element responseData = xFactory.compile(xpath, Filters.element())
				.evaluateFirst(document);
		return responseData;
	}

	@Override
	public String findElementValue(Element current, String elementName) {
		if (current.getName() == elementName) {
			return null;
		}

		List children = current.getChildren();
		Iterator iterator = children.iterator();

		// Only children are searched, so the start element's own name is never matched here.
		while (iterator.hasNext()) {
			Element child = (Element) iterator.next();

			Element tempElement = findElement(child, elementName);
			if (tempElement != null) {
				docuMap.put(elementName, tempElement.getChildren());
				setCurrentElement(tempElement);
				String textValue = tempElement.getTextTrim();
				// An empty or whitespace-only text only triggers a warning; the untrimmed text is
				// still returned.
				if (textValue.length() == 0){
					LOGGER.warn("No text value found for the element {}", elementName);
				}
				return tempElement.getText();
			}
		}
		return null;
	}
	
	public List<org.jdom2.Element> findElements(org.jdom2.Element current, String elementName) {
		if (current.getName() == elementName) {
			return current.getChildren();
		}

		List<org.jdom2.Element> children = current.getChildren();
		Iterator<org.jdom2.Element> iterator = children.iterator();

		while (iterator.hasNext()) {
			org.jdom2.Element child = iterator.next();

			// findElement here only decides whether any match exists, and leaves the current
			// element set to the first one found.
			org.jdom2.Element tempElement = findElement(child, elementName);
			if (tempElement != null) {
				setCurrentElement(tempElement); 
				List<org.jdom2.Element> matches = new ArrayList<>();
				// Collects every same-named descendant of current at any depth, in document order,
				// excluding current itself; when nothing matches, the method returns null rather
				// than an empty list.
				current.getDescendants(new ElementFilter(elementName)).forEach(matches::add);
				return matches;
			}
		}
		return null;
	}

	@Override
	public Element findElementFromRoot(String name) {
		return this.findElement(this.rootElement, name);
	}

	@Override
	public List<Element> findElementsFromRoot(String name) {
		return this.findElements(this.rootElement, name);
	}
	
	public List<Element> findElementsFromRoot(Element element, String name) {
		return this.findElements(element, name);
	}
	
	@Override
	public boolean updateAttributeInElement(String element, String attribute,
			String value) {
		Element elementFound = this.findElement(this.rootElement, element);
		// Fails only when no element of that name exists anywhere under the root.
		if (null == elementFound) {
			LOGGER.error("Element element not found in the DOM");
			return Boolean.FALSE;
		}
		

		return Boolean.TRUE;
	}

	public Element getCurrentElement() {
		return currentElement;
	}

	public void setCurrentElement(Element currentElement) {
		this.currentElement = currentElement;
	}

	@Override
	public XManResponse isValuePresent(Element current, String elementName,
			String subElement, String value) {
		XManResponse xmanResponse = new XManResponse();
		if (current.getName() == elementName) {
			xmanResponse.setPresent(false);
			xmanResponse.setElement(elementName);
			return xmanResponse;
		}

		List<org.jdom2.Element> children = current.getChildren();
		Iterator<org.jdom2.Element> iterator = children.iterator();

		while (iterator.hasNext()) {
			org.jdom2.Element child = iterator.next();

			org.jdom2.Element tempElement = findElement(child, elementName);
			if (tempElement != null) {
				docuMap.put(elementName, tempElement.getChildren());
				setCurrentElement(tempElement);
				// The expected value is first compared exactly with the element's own text; a
				// match returns present with that text.
				String response = tempElement.getText();
				if (!response.equals(value)) {
					LOGGER.warn("Value not matched;");
					LOGGER.info("Checking response type");
					String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
					// For text "<resp>\n<code>200</code>\n</resp>" the first and last lines both
					// reduce to "resp", so no wrapper is added. Parsing then finds code with text
					// 200, and value "200" gives present.
					response = checkValidResponse(response);
					
					org.jdom2.Element root = parseXml(xmlHeader + response);
					if (null == root) {
						LOGGER.error("Failed to validate the value {}", value);
						xmanResponse.setPresent(false);
						return xmanResponse;
					} else {
						// This search runs on the parsed fragment, so the current element ends up
						// pointing into that detached tree, not the loaded document.
						String subElementValue = findElementValue(root, subElement);

						if (null != subElementValue
								&& !subElementValue.trim().isEmpty()) {
							if (subElementValue.equals(value)) {
								xmanResponse.setPresent(true);
								xmanResponse.setElement(subElementValue);
								return xmanResponse;
							} else {
								xmanResponse.setPresent(false);
								xmanResponse.setElement(subElementValue);
								return xmanResponse;
							}
						}else{
							xmanResponse.setPresent(false);
							return xmanResponse;
						}

					}
				}
				xmanResponse.setPresent(true);
				xmanResponse.setElement(response);
				return xmanResponse;
			}
		}
		// No element of that name under current: present is false and no element value is set.
		xmanResponse.setPresent(false);
		return xmanResponse;
	}

	@Override
	public XManResponse isValuePresent(String response,
			String subElement, String value) {
		XManResponse xmanResponse = new XManResponse();
		String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		// Same fragment check as the element-based overload, without first looking anything up in
		// the loaded document.
		response = checkValidResponse(response);
		
		org.jdom2.Element root = parseXml(xmlHeader + response);
		if (null == root) {
			LOGGER.error("Failed to validate the value {}", value);
			xmanResponse.setPresent(false);
			return xmanResponse;
		} else {
			String subElementValue = findElementValue(root, subElement);

			if (null != subElementValue
					&& !subElementValue.trim().isEmpty()) {
				if (subElementValue.equals(value)) {
					xmanResponse.setPresent(true);
					xmanResponse.setElement(subElementValue);
					return xmanResponse;
				} else {
					// A mismatch still reports the sub-element's actual text, so callers can show
					// what was found.
					xmanResponse.setPresent(false);
					xmanResponse.setElement(subElementValue);
				}
			} else {
				xmanResponse.setPresent(false);
			}
		}
		
		return xmanResponse;
	}
	
	/**
	 * Wraps the fragment in a root element when its first and last lines are
	 * not the opening and closing tags of the same element.
	 */
	private String checkValidResponse(String xml){
		// Example: "<b>1</b>\n<c>2</c>" gives begin "b>1</b" and end "<c>2</c>", which differ, so
		// the two top-level elements are wrapped and can parse. An opening tag with attributes
		// never equals its closing name and is also wrapped. An empty string stays unwrapped and
		// later fails to parse.
		String[] xmlArr = xml.split("\n");
		String begin = xmlArr[0].trim();
		String end = xmlArr[xmlArr.length-1].trim();
		if(begin.startsWith("<") && begin.endsWith(">"))
			begin = begin.substring(1,begin.length()-1);
		if(end.startsWith("</") && end.endsWith(">"))
			end = end.substring(2,end.length()-1);
		if(!begin.equals(end))
			xml = "<root>\n" + xml + "\n</root>\n";
		return xml;
	}

	private org.jdom2.Element parseXml(String inXMLStr) {
		org.jdom2.Element documentRoot = null;

		SAXBuilder builder = new SAXBuilder();
		// External entities and external DTD loading are switched off before parsing the response
		// text.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		try {

			Document doc = builder.build(new StringReader(inXMLStr));

			documentRoot = doc.getRootElement();

			return documentRoot;
		} catch (JDOMException e) {
			LOGGER.error("Failed to build the JDOM document {}", e.getMessage());
		} catch (IOException e) {
			LOGGER.error("Failed to build the JDOM document {}", e.getMessage());
		}
		// Parse and read errors are logged and turn into null, which callers treat as value not
		// present.
		return null;
	}
	
	@Override
	public XManResponse getElementsByName(String elementName) {
		XManResponse response = new XManResponse();
		// Search results may be null when nothing matches. The current element then still holds
		// whatever an earlier search left there.
		List<org.jdom2.Element> foundElements = this.findElementsFromRoot(elementName);
		response.setSearchResults(foundElements);
		org.jdom2.Element current = this.getCurrentElement();
		if(!isNull(current)){
			response.setCurrent(current);
		}
		return response;
	}
	
	@Override
	public XManResponse getElementsByName(String elementName, String attribute,
			String value) {
		return null;
	}
	
	
	@Override
	public org.jdom2.Element findElementByXpath(org.jdom2.Element element, String xpath) {
		if (!xpath.startsWith("/")) {
			xpath = "/" + xpath;
		}
		
		XPathFactory xFactory = XPathFactory.instance();
		org.jdom2.Element responseData = xFactory.compile(xpath, Filters.element())
				.evaluateFirst(document);
		return responseData;
	}
	
	@Override
	public XManResponse getAttributeListValue(String elementName,
			String attributeName) {
		XManResponse response = new XManResponse();
		List<String> attVals = new ArrayList<String>();
		// Only direct children of the root are read; children lacking the attribute are skipped,
		// so the list can be shorter than the child count. No child of that name returns null
		// instead of a response.
		List<org.jdom2.Element> searchElements = getRootElement().getChildren(
				elementName);
		if (searchElements.size() == 0) {
			LOGGER.error("Invalid search parameter {}; not available in DOM",
					elementName);
			return null;
		}
		for (int i = 0; i < searchElements.size(); i++) {
			org.jdom2.Element searchElement = searchElements.get(i);
			List<org.jdom2.Attribute> attributes = searchElement
					.getAttributes();
			org.jdom2.Attribute attribute = attributes
					.parallelStream()
					.filter(attr -> attr.getName().trim()
							.equals(attributeName.trim())).findFirst()
					.orElse(null);
			if (!isNull(attribute)) {
				attVals.add(attribute.getValue());
			}
		}
		response.setValues(attVals);
		return response;
	}
	
	@Override
	public String getAttributeValue(org.jdom2.Element element, String attributeName){
		List<org.jdom2.Attribute> attributes = element.getAttributes();
		// First attribute whose trimmed name matches; its value is returned trimmed.
		org.jdom2.Attribute attribute = attributes.parallelStream()
				.filter(attr -> attr.getName().trim()
						.equals(attributeName.trim())).findFirst().orElse(null);
		if (!isNull(attribute)) {
			return attribute.getValue().trim();
		}
		else{
			return null;
		}
	}
	
	@Override
	public org.jdom2.Element getElementByAttributeValue(org.jdom2.Element parentElement, String childElement, String attributeValue){
		// Searches descendants of the given parent at any depth, not from the root.
		List<org.jdom2.Element> searchElements = findElementsFromRoot(parentElement, childElement);
		if (searchElements == null) {
			return null;
		}
		for (int i = 0; i < searchElements.size(); i++) {
			org.jdom2.Element searchElement = searchElements.get(i);
			List<org.jdom2.Attribute> attributes = searchElement
					.getAttributes();
			org.jdom2.Attribute attribute = attributes.parallelStream()
					.filter(attr -> attr.getValue().trim().equals(attributeValue.trim()))
					.findFirst().orElse(null);
			if (!isNull(attribute)) {
				return searchElement;
			}
		}
		return null;
	}
	
	@Override
	public void updateElementValue(Element element, String value){
		// JDOM's setText replaces all existing content, so any child elements of the element are
		// removed.
		element.setText(value);
	}
	
	@Override
	public void writeXml(String path){
		// Writes the loaded document, including edits made through its elements; write errors are
		// only printed.
		XMLOutputter xmlOutput = new XMLOutputter();
		 
		// pretty-print the output
		xmlOutput.setFormat(Format.getPrettyFormat());
		try {
			xmlOutput.output(document, new FileWriter(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
