package com.zenrorel.adapters.web.application.reader;

import com.zenrorel.adapters.web.application.Application;
import com.zenrorel.adapters.web.application.data.PageElement;
import com.zenrorel.adapters.web.application.dictionary.Pld;
import com.zenrorel.adapters.web.base.data.WebMessage;
import com.zenrorel.adapters.web.interf.I_WebContants;
import com.zenrorel.adapters.web.interf.I_XMLReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.StAXStreamBuilder;

/**
 * Reads test data XML into messageBundle, keyed by each data element's id and holding the dob
 * messages under it.
 */
public class TestDataReader implements I_XMLReader, I_WebContants {

	/** The instance. */
	private static TestDataReader INSTANCE;

	private static final Logger LOGGER = LogManager.getLogger(TestDataReader.class);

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

	/** The message bundle - Map representing the dob element from a test data. */
	private Map<String, List<WebMessage>> messageBundle = new HashMap<String, List<WebMessage>>();
	
	/** The webMessages list. */
	private List<WebMessage> webMessages = new ArrayList<>();
	
	/**
	 * Id of the data element being read; following dob entries belong to its list.
	 */
	private String messageID;
	
	public static TestDataReader getInstance() {
		if (INSTANCE == null) {
			synchronized (TestDataReader.class) {
				if (INSTANCE == null) {
					INSTANCE = new TestDataReader();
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
		XMLStreamReader reader = null;
		try {
			// create XML stream reader
			reader = factory.createXMLStreamReader(inputStream);
		} catch (XMLStreamException e1) {
			// A stream that cannot be opened as XML yields null, while a parse failure below
			// yields an empty list.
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
		// The bundle is kept, not cleared, so entries from earlier reads remain; a repeated id
		// replaces the earlier list.
		if (null == messageBundle) {
			messageBundle = new HashMap<String, List<WebMessage>>(); //NOSONAR
		}
		Element root = null;
		root = document.getRootElement();
		if (null != root) {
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
		// Ignores the argument and returns the root of the stored document.
		return this.document.getRootElement();
	}

	@Override
	public int parseFileContent() {
		LOGGER.info("Parsing catalog file ");
		travarseChildren(this.document.getRootElement(), 0);
		LOGGER.debug("Successfully completed");
		return 0;
	}

	public void travarseChildren(Element current, int depth) {
		String elementName = current.getName();
		Element child;

		switch (elementName) {
		case "data":
			// Each data element gets a fresh list. A missing id becomes the empty key, and a
			// duplicate id replaces the earlier list in the bundle.
			webMessages = new ArrayList<>();
			String dataID = current.getAttributeValue("id");
			dataID = null != dataID  ? dataID : "";
			messageID = dataID;
			// The list goes into the bundle before its children are read; later dob visits fill it
			// in place.
			this.messageBundle.put(messageID, webMessages);
			break;
		case "dob":
			String name = current.getAttributeValue("name");
			name = null != name  ? name : "";
			String id = current.getAttributeValue("id");
			id = null != id  ? id : "";
			String messageItem = current.getTextTrim();
			WebMessage webMessage = new WebMessage(name, id, messageItem);
			// A dob before any data element goes into the initial list, which no bundle key refers
			// to.
			webMessages.add(webMessage);
			break;
		default:
		}
		// Pre-order recursion keeps dob entries under the data element that precedes them.
		List<?> children = current.getChildren();
		Iterator<?> iterator = children.iterator();
		while (iterator.hasNext()) {
			child = (Element) iterator.next();
			travarseChildren(child, depth + 1);
		}
		
	}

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

	@Override
	public List<Element> buildXMLFromString(String xmlData) {
		LOGGER.info("Trying to build tree from test data ");
		// Drops any run of non-word characters just before the first '<' at the start, so
		// "..<data/>" becomes "<data/>". A string already starting with '<' is left as is.
		xmlData = xmlData.trim().replaceFirst("^([\\W]+)<","<");
		InputStream stream = null;
		SAXBuilder builder = new SAXBuilder();
		// Do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			// Java's UTF-16 encoding writes a byte order mark, which lets the parser detect the
			// encoding from the bytes.
			stream =  new ByteArrayInputStream(xmlData.getBytes("UTF-16"));
		} catch (UnsupportedEncodingException e) {
			LOGGER.error("Failed to convert XML string data to bytestream; Encoding error");
			return new ArrayList<Element>();
		}
		try {
			// Replaces the stored document, even when the root check below fails.
			document = (Document) builder.build(stream);
		} catch (JDOMException e) {
			LOGGER.error("Failed to build input stream from test data");
			return new ArrayList<Element>();
		} catch (IOException e) {
			LOGGER.error("Failed to process input stream from test data");
			return new ArrayList<Element>();
		}
		Element root = null;
		root = document.getRootElement();
		if (null != root) {
			setDocument(document);
			// get all the children of the document
			setContents(root.getChildren());
			return root.getChildren();
		}
		return new ArrayList<Element>();
	}

	/* (non-Javadoc)
	 * @see com.zenrorel.adapters.web.interf.I_XMLReader#getMessageID(java.lang.String)
	 */
	@Override
	public List<WebMessage> getMessageID(String messageID) {
		LOGGER.info("Looking for message id {} in message bundle", messageID);
		// Returns null for an id not in the bundle.
		return this.messageBundle.get(messageID);
	}

	@Override
	public List<String> getValueFromMessageBundle(String dobId) {
		// Matches dob names, not ids. Takes at most the first match from each data entry. Order
		// follows map iteration, not file order; no match gives an empty list.
		List<String> results = new ArrayList<>();
		Set<Map.Entry<String, List<WebMessage>>> messageBundleEntrySet = messageBundle.entrySet();
		for (Iterator<Map.Entry<String, List<WebMessage>>> iterator = messageBundleEntrySet.iterator();iterator.hasNext();) {
			Map.Entry<String, List<WebMessage>> me = iterator.next();
			List<WebMessage> webMessages = me.getValue();
			WebMessage tempResult = webMessages.stream()
					.filter( msg -> msg.getName().equals(dobId))
					.findFirst().orElse(null);
			if (null != tempResult) {
				results.add(tempResult.getMessageItem());
			}
		}
		return results;
	}

	@Override
	public Map<String, List<WebMessage>> getMessageMap() {
		// Returns the bundle itself, so changes made by callers show up in later lookups.
		return this.messageBundle;
	}
}
