/*
 * Parses a page-locator XML stream into a JDOM document and then walks that document to fill the
 * page elements of an Application with Pld entries and validation elements. Callers first give it
 * an Application whose page elements already exist, then call readXMLFromFile to store the
 * document, then call parseFileContent. The recursive walk shares three fields across calls: the
 * current page element, the current Pld and a flag that tells whether validation elements have
 * been read. Every caller of getInstance gets the same reader, so this state is shared between
 * them.
 */
package com.zenrorel.adapters.web.application.reader;

import com.zenrorel.adapters.web.application.Application;
import com.zenrorel.adapters.web.application.data.Locator;
import com.zenrorel.adapters.web.application.data.PageElement;
import com.zenrorel.adapters.web.application.data.ValidationElement;
import com.zenrorel.adapters.web.application.dictionary.Pld;
import com.zenrorel.adapters.web.base.data.WebMessage;
import com.zenrorel.adapters.web.interf.I_WebContants;
import com.zenrorel.adapters.web.interf.I_XMLReader;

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

	/** The instance. */
	private static PLDReader INSTANCE;

	private static final Logger LOGGER = LogManager.getLogger(PLDReader.class);

	/** The document. */
	private Document document;

	/** The contents. */
	private List<Element> contents;

	/** The currentPld. */
	private Pld currentPld;
	
	/** The current page element. */
	private PageElement pageElement;

	/** The Application. */
	private Application application;
	
	/** The pageValidatorsRead. */
	private boolean pageValidatorsRead;
	
	/**
	 * Creates the shared reader lazily. The second null check inside the lock stops two threads
	 * that both saw null from each creating a reader.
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
	 * Read xml from file.
	 *
	 * @param fileName the file name
	 * @param application the application name
	 * @param inputStream the input stream of the file
	 * @return the list
	 */
	@Override
	public List<Element> readXMLFromFile(String fileName, String application, InputStream inputStream){
		
		// Instantiate factory
		XMLInputFactory factory = XMLInputFactory.newFactory();
		// Do not resolve external entities
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		// If the stream reader cannot be created, the error is logged and null is returned rather
		// than an empty list, so callers must check for null.
		XMLStreamReader reader = null;
		try {
			// create XML stream reader
			reader = factory.createXMLStreamReader(inputStream);
		} catch (XMLStreamException e1) {
			LOGGER.error("No such file {} found for application[{}]", fileName, application);
			return null;
		}

		StAXStreamBuilder builder = new StAXStreamBuilder();
		Document document = null;
		try {
			// On a JDOM parse error an empty list is returned without logging, and any document
			// stored by an earlier call stays in place.
			document = builder.build(reader);
		} catch (JDOMException e) {
			return new ArrayList<Element>();
		}
		Element root = null;
		root = document.getRootElement();
		if (null != root) {
			// The stored document is what parseFileContent walks later.
			setDocument(document);
			// get all the children of the document
			setContents(root.getChildren());
			return root.getChildren();
		}
		return new ArrayList<Element>();
	}

	/**
	 * Setter method for document
	 *
	 * @param document
	 *            the document to set
	 */
	private void setDocument(Document document) {
		this.document = document;
	}

	/**
	 * Gets the root element of the stored document
	 *
	 * @param document
	 *            the document
	 * @return the root element
	 */
	@Override
	public Element getRoot(Document document) {
		// Uses the stored document and not the argument, so a document must have been read first.
		return this.document.getRootElement();
	}

	@Override
	public int parseFileContent() {
		LOGGER.info("Parsing catalog file ");
		setPageValidatorsRead(false);
		// The walk starts at the root with depth 0. It needs readXMLFromFile to have stored a
		// document, and it returns 0 whatever it finds.
		travarseChildren(this.document.getRootElement(), 0);
		LOGGER.debug("Successfully completed");
		return 0;
	}

	/**
	 * The walk is pre-order: each element is handled before its children. So a Page selects
	 * pageElement before its Element children are read, and an Element creates currentPld before
	 * its Action, Delay, Type, Locator and ValidationText children fill it in. The depth value is
	 * passed down but no decision uses it.
	 */
	public void travarseChildren(Element current, int depth) {
		String elementName = current.getName();
		Element child;

		switch (elementName) {
		case "Page":
			String pageFname = current.getAttributeValue("fname");
			// If no page element has this fname, pageElement becomes null and any later Element or
			// ValidationElement under it throws a NullPointerException.
			pageElement = getApplication().getPageElements().stream()
					.filter(pe -> pe.getFname().equals(pageFname))
					.findFirst().orElse(null);
			 break;
		case "Element":
			String fname = current.getAttributeValue("fname");
			fname = null != fname  ? fname : "";
			boolean scroll = Boolean.parseBoolean(current.getAttributeValue("scroll"));
			// A missing scrollby attribute defaults to 0, and a value that is not a number throws
			// NumberFormatException. A missing scroll attribute parses as false.
			int scrollWidth = Integer.parseInt(current.getAttributeValue("scrollby", "0"));
			Pld pld = new Pld(fname, scroll, scrollWidth);
			this.currentPld = pld;
			pageElement.getPlds().add(pld);
			// Clearing the flag here lets the Locator of this new Element be read.
			setPageValidatorsRead(false);
			break;
		case "Action":
			String actionValue = current.getTextTrim();
			currentPld.setAction(actionValue);
			break;
		case "Delay":
			String delayTimeOut = current.getTextTrim();
			currentPld.setDelay(delayTimeOut);
			break;
		case "Type":
			String type = current.getTextTrim();
			currentPld.setType(type);
			break;
		case "Locator":
			//Skip reading if page validators are already read
			if (!isPageValidatorsRead()) {
				String locatorType =  current.getAttributeValue("type");
				locatorType = null != locatorType ? locatorType : "";
				String locatorString =  current.getTextTrim();
				Locator locator = new Locator(locatorType, locatorString);
				currentPld.setLocator(locator);	
			}
			break;
		case "ValidationText":
			String validationText =  current.getTextTrim();
			currentPld.setValidationText(validationText);
			String validationAs =  current.getAttributeValue("as");
			validationAs = null != validationAs ? validationAs : "";
			currentPld.setValidateAs(validationAs);
			break;
		case "ValidationElement":
			// The order attribute and the Locator, DisplayText and LocatorDef children are
			// required. A missing order throws NumberFormatException, and a missing child throws
			// NullPointerException.
			int order = Integer.parseInt(current.getAttributeValue("order"));
			Element vLocatorElement = current.getChild("Locator");
			String vLocatorType =  vLocatorElement.getAttributeValue("type");
			vLocatorType = null != vLocatorType ? vLocatorType : "";
			Element vLocatorDTextElement = vLocatorElement.getChild("DisplayText");
			String vLocatorDText =  vLocatorDTextElement.getTextTrim();
			vLocatorDText = null != vLocatorDText ? vLocatorDText : "";
			Element vLocatorDef = vLocatorElement.getChild("LocatorDef");
			String vLocatorDefText =  vLocatorDef.getTextTrim();
			vLocatorDefText = null != vLocatorDefText ? vLocatorDefText : "";
			//create validation element
			Locator validationLocator = new Locator(vLocatorType, vLocatorDefText, vLocatorDText);
			ValidationElement validationElement = new ValidationElement(order, validationLocator);
			pageElement.getPageValidators().add(validationElement);
			// This is set before the children below are traversed, so the nested Locator case
			// above sees it.
			setPageValidatorsRead(true);
			break;
		// Container elements need no handling of their own; their children are still walked below.
		case "Elements":
			break;
		case "ValidationElements":
			break;
		default:
		}
		// This recurses into every child, whatever the element's name, so unknown elements do not
		// stop the walk.
		List<?> children = current.getChildren();
		Iterator<?> iterator = children.iterator();
		while (iterator.hasNext()) {
			child = (Element) iterator.next();
			travarseChildren(child, depth + 1);
		}
		
	}

	/**
	 * Always returns null, so this reader builds no map from a file.
	 */
	@Override
	public Map<String, ?> readFile(String inputFileName) {
		return null;
	}

	/**
	 * @return the contents
	 */
	public List<Element> getContents() {
		return contents;
	}

	/**
	 * @param contents
	 *            the contents to set
	 */
	public void setContents(List<Element> contents) {
		this.contents = contents;
	}

	/**
	 * @return the currentPld
	 */
	public Pld getCurrentPld() {
		return currentPld;
	}

	/**
	 * @param currentPld
	 *            the currentPld to set
	 */
	public void setCurrentPld(Pld currentPld) {
		this.currentPld = currentPld;
	}
	
	/**
	 * @param application
	 *            the application to set
	 */
	@Override
	public void setApplication(Application application) {
		this.application = application;
	}

	/**
	 * @return the pageElement
	 */
	public PageElement getPageElement() {
		return pageElement;
	}

	/**
	 * @param pageElement the pageElement to set
	 */
	@Override
	public void setPageElement(PageElement pageElement) {
		this.pageElement = pageElement;
	}
	/**
	 * @return the pageValidatorsRead
	 */
	public boolean isPageValidatorsRead() {
		return pageValidatorsRead;
	}

	/**
	 * @param pageValidatorsRead the pageValidatorsRead to set
	 */
	public void setPageValidatorsRead(boolean pageValidatorsRead) {
		this.pageValidatorsRead = pageValidatorsRead;
	}
	

	/**
	 * @return the application
	 */
	public Application getApplication() {
		return application;
	}

	/**
	 * Returns an empty list and leaves the stored document unchanged.
	 */
	@Override
	public List<Element> buildXMLFromString(String xmlData) {
		LOGGER.info("Not yet implemented");
		return new ArrayList<Element>();
	}

	/**
	 * Always returns null, so callers get no messages from this reader.
	 */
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

	/**
	 * Always returns null, so this reader offers no message map.
	 */
	@Override
	public Map<String, List<WebMessage>> getMessageMap() {
		return null;
	}
}
