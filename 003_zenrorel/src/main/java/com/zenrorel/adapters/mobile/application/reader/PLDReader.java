/*
 * Turns an XML page description into the application's page model of page elements, element
 * definitions and page validators. readXMLFromFile parses a stream through StAX into a JDOM
 * document and keeps it; parseFileContent then walks that stored document, so it must run after a
 * successful read and after setApplication. travarseChildren works on shared cursor state: the
 * current page element chosen by a Page node, the current Pld created by an Element node and
 * filled by its child nodes, and a flag that controls whether Locator nodes are read.
 */
package com.zenrorel.adapters.mobile.application.reader;

import com.zenrorel.adapters.mobile.application.Application;
import com.zenrorel.adapters.web.application.data.Locator;
import com.zenrorel.adapters.mobile.application.data.PageElement;
import com.zenrorel.adapters.mobile.application.data.ValidationElement;
import com.zenrorel.adapters.web.application.dictionary.Pld;
import com.zenrorel.adapters.web.base.data.WebMessage;
import com.zenrorel.adapters.mobile.interf.I_WebContants;
import com.zenrorel.adapters.mobile.interf.I_XMLReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.StAXStreamBuilder;

public class PLDReader implements I_XMLReader, I_WebContants {

	private static PLDReader INSTANCE;
	private static final Logger LOGGER = LogManager.getLogger(PLDReader.class);
	private Document document;
	private List<Element> contents;
	private Pld currentPld;
	private PageElement pageElement; 
	private Application application;
	/**
	 * Set to true once a ValidationElement has been stored, and set back to false at each Element
	 * and at the start of each parse; while it is true the Locator case ignores its node.
	 */
	private boolean pageValidatorsRead;
	   
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so the
	 * document and cursor fields carry over between callers.
	 */
	public static PLDReader getInstance() {
		if (INSTANCE == null) {
			synchronized (PLDReader.class) {
				if (INSTANCE == null) {
					INSTANCE = new PLDReader();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Returns null if no stream reader can be created, and an empty list if JDOM cannot build the
	 * document or it has no root. On success it stores the document and its top-level children and
	 * returns those children; fileName and application are used only in the log message.
	 */
	public List<Element> readXMLFromFile(String fileName, String application, InputStream inputStream) {
		XMLInputFactory factory = XMLInputFactory.newFactory();
		// do not resolve external entities
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XMLStreamReader reader = null;
		try {
			reader = factory.createXMLStreamReader(inputStream);
		} catch (XMLStreamException e1) {
			LOGGER.error("No such file {} found for application[{}]", fileName, application);
			return null;
		}
		StAXStreamBuilder builder = new StAXStreamBuilder();
		Document document = null;
		try {
			document = builder.build(reader);
		} catch (JDOMException e) {
			return new ArrayList<Element>();
		}
		Element root = document.getRootElement();
		if (null != root) {
			setDocument(document);
			setContents(root.getChildren());
			return root.getChildren();
		}
		return new ArrayList<Element>();
	}

	private void setDocument(Document document) {
		this.document = document;
	}

	public Element getRoot(Document document) {
		return this.document.getRootElement();
	}

	/**
	 * The flag is reset before the walk so that a value left from an earlier parse does not hide
	 * the first Locator; the method returns 0 whenever the walk finishes.
	 */
	public int parseFileContent() {
		LOGGER.info("Parsing catalog file ");
		this.setPageValidatorsRead(false);
		this.travarseChildren(document.getRootElement(), 0);
		LOGGER.debug("Successfully completed");
		return 0;
	}

	/**
	 * Handles the node itself before visiting its children in document order, so a Page is seen
	 * before its Elements and an Element before its Action or Locator; depth is passed down but
	 * never read.
	 */
	public void travarseChildren(Element current, int depth) {
		String elementName = current.getName();
		switch (elementName) {
		case "Page":
			String pageFname = current.getAttributeValue("fname");
			// Picks the first page element of the application whose fname matches the attribute,
			// or null if none does.
			PageElement pageElement =  this.getApplication().getPageElements().stream().filter(pe -> pe.getFname().equals(pageFname)).findFirst().orElse(null);
			this.pageElement=pageElement;
			break;

		case "Element":
			String fname = current.getAttributeValue("fname");
			fname = null == fname ? "" : fname;
			boolean scroll = Boolean.parseBoolean(current.getAttributeValue("scroll"));
			// A missing scrollby attribute becomes "0" and so 0; a value that is not a number
			// throws NumberFormatException.
			int scrollWidth = Integer.parseInt(current.getAttributeValue("scrollby", "0"));
			Pld pld = new Pld(fname, scroll, scrollWidth);
			this.currentPld=pld;
			// Clearing the flag here lets this Element's own Locator be stored even if a
			// ValidationElement came before it.
			this.setPageValidatorsRead(false);
			// Adds the new Pld to the page chosen by the most recent Page node.
			this.pageElement.getPlds().add(pld);
			break;
			
		case "Action":
			String actionValue = current.getTextTrim();
			this.currentPld.setAction(actionValue);
			break;
			
		case "Delay":
			String delayTimeOut = current.getTextTrim();
			this.currentPld.setDelay(delayTimeOut);
			break;
			
		case "Type":
			String type = current.getTextTrim();
			this.currentPld.setType(type);
			break;
			
			
		// For example, a ValidationElement reads its Locator child directly and sets the flag;
		// when the walk then reaches that same Locator child, the flag is true, so it does not
		// replace the current Pld's locator.
		case "Locator":
			if(!this.isPageValidatorsRead()) {
				String locatorType = current.getAttributeValue("type");
				locatorType = null == locatorType ? "" : locatorType;
				String locatorString = current.getTextTrim();
				Locator locator = new Locator(locatorType, locatorString);
				this.currentPld.setLocator(locator);
			}
			break;
			
		case "ValidationText":
			String validationText = current.getTextTrim();
			this.currentPld.setValidationText(validationText);
			String validationAs = current.getAttributeValue("as");
			validationAs = null == validationAs ? "" : validationAs;
			this.currentPld.setValidateAs(validationAs);
			break;
			
		case "ValidationElement":
			// The order attribute is required here, because Integer.parseInt(null) throws
			// NumberFormatException.
			int order = Integer.parseInt(current.getAttributeValue("order"));
			Element vLocatorElement = current.getChild("Locator");
			String vLocatorType=vLocatorElement.getAttributeValue("type");
			vLocatorType = null == vLocatorType ? "" : vLocatorType;
			Element vLocatorDTextElement = vLocatorElement.getChild("DisplayText");
			String vLocatorDText = vLocatorDTextElement.getTextTrim();
			vLocatorDText = null == vLocatorDText ? "" : vLocatorDText;
			Element vLocatorDef = vLocatorElement.getChild("LocatorDef");
			String vLocatorDefText = vLocatorDef.getTextTrim();
			vLocatorDefText = null == vLocatorDefText ? "" : vLocatorDefText;
			Locator validationLocator = new Locator(vLocatorType, vLocatorDefText, vLocatorDText);
			ValidationElement validationElement = new ValidationElement(order, validationLocator);
			this.pageElement.getPageValidators().add(validationElement);
			this.setPageValidatorsRead(true);
			break;
		// Container nodes need no handling of their own; the loop below still visits their
		// children.
		case "Elements":
		case "ValidationElements":
			break;

		default:
			break;
		}

		List<?> children = current.getChildren();
		Iterator<?> iterator = children.iterator();
		while (iterator.hasNext()) {
			Element child = (Element) iterator.next();
			travarseChildren(child, depth + 1);
		}
	}

	public Map<String, ?> readFile(String inputFileName) {
		return null;
	}

	public List<Element> getContents() {
		return contents;
	}

	public void setContents(List<Element> contents) {
		this.contents = contents;
	}

	public Pld getCurrentPld() {
		return currentPld;
	}

	public void setCurrentPld(Pld currentPld) {
		this.currentPld = currentPld;
	}

	public void setApplication(Application application) {
		this.application = application;
		
	}

    public PageElement getPageElement() {
		return pageElement;
	}

	public void setPageElement(PageElement pageElement) {
		this.pageElement = pageElement;
	}

	public boolean isPageValidatorsRead() {
		return pageValidatorsRead;
	}

	public void setPageValidatorsRead(boolean pageValidatorsRead) {
		this.pageValidatorsRead = pageValidatorsRead;
	}

	public Application getApplication() {
		return application;
	}

	public List<Element> buildXMLFromString(String xmlData) {
		LOGGER.info("Not yet implemented");
		return new ArrayList<Element>();
	}

	@Override
	public List<WebMessage> getMessageID(String messageID) {
		LOGGER.info("Not yet implemented");	
		return null;
	}

	@Override
	public List<String> getValueFromMessageBundle(String dobId) {
		LOGGER.info("Not yet implemented");
		return null;
	}
 
}
