/*
 * Turns test-data XML into a message bundle: a map from each data element's id to the WebMessage
 * list built from the dob elements beneath it. The XML comes either from a stream through StAX in
 * readXMLFromFile or from a string through SAX in buildXMLFromString. Either one stores the
 * document, and parseFileContent then walks it depth-first. During the walk the current list and
 * id live in fields, so each dob lands in the list of the nearest preceding data tag. Lookups read
 * the bundle, which the shared instance keeps across parses.
 */
package com.zenrorel.adapters.mobile.application.reader;

import com.zenrorel.adapters.mobile.application.Application;
import com.zenrorel.adapters.mobile.application.data.PageElement;
import com.zenrorel.adapters.web.application.dictionary.Pld;
import com.zenrorel.adapters.web.base.data.WebMessage;
import com.zenrorel.adapters.mobile.interf.I_WebContants;
import com.zenrorel.adapters.mobile.interf.I_XMLReader;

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

public class TestDataReader implements I_XMLReader, I_WebContants {

	/**
	 * The single shared instance, so the bundle is common to every caller.
	 */
	private static TestDataReader INSTANCE;
	private static final Logger LOGGER = LogManager.getLogger(TestDataReader.class);
	private Document document;
	private List<Element> contents;
	private Pld currentPld;
	private PageElement pageElement; 
	private Application application;
	private boolean pageValidatorsRead;
	/**
	 * Entries from every parse accumulate here; no shown code clears it, and a repeated data id
	 * replaces the earlier list.
	 */
	private Map<String, List<WebMessage>> messageBundle = new HashMap<String, List<WebMessage>>();
	/**
	 * List being filled by dob tags; the same object is stored in the bundle, so additions show up
	 * there without another put.
	 */
	private List<WebMessage> webMessages = new ArrayList<WebMessage>();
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
	 * Returns null when no stream reader can be created and an empty list when JDOM cannot build
	 * the document. Otherwise it stores the document and returns the root's children.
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
		if(null == this.messageBundle) {
			this.messageBundle = new HashMap<String, List<WebMessage>>();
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
	 * Walks the stored document from its root; nothing is reset first, so bundle entries from
	 * earlier parses stay.
	 */
	public int parseFileContent() {
		LOGGER.info("Parsing catalog file ");
		this.travarseChildren(document.getRootElement(), 0);
		LOGGER.debug("Successfully completed");
		return 0;
	}

	public void travarseChildren(Element current, int depth) {
		String elementName = current.getName();
		switch (elementName) {
		case "data":
			// A fresh list for each data tag keeps its messages apart from the previous tag's.
			this.webMessages = new ArrayList<WebMessage>();
			
			String dataID = current.getAttributeValue("id");
			dataID = null == dataID ? "" : dataID;
			this.messageID = dataID;
			// The list goes into the map at once and is filled as the dob children are visited,
			// and a missing id maps under the empty string. For example, <data id="login"><dob
			// name="user" id="u1">x</dob></data> maps login to [WebMessage(user, u1, x)].
			this.messageBundle.put(messageID, this.webMessages);
			break;

		case "dob":
			String name = current.getAttributeValue("name");
			name = null == name ? "" : name;
			String id = current.getAttributeValue("id");
			id = null == id ? "" : id;
			String messageItem = current.getTextTrim();
			WebMessage webMessage = new WebMessage(name, id, messageItem);
			// A dob that comes before any data tag goes into the initial list from the field,
			// which is not in the bundle.
			this.webMessages.add(webMessage);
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
		LOGGER.info("Trying to build tree from test data ");
		// Strips leading non-word characters in front of the first tag, so "--<a/>" becomes
		// "<a/>"; a string starting with <?xml is left unchanged.
		xmlData = xmlData.trim().replaceFirst("^([\\W]+)<", "<");
        InputStream stream = null;
        SAXBuilder	builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			// Java's UTF-16 encoder writes a byte-order mark, from which the parser detects the
			// encoding of these bytes.
			stream = new ByteArrayInputStream(xmlData.getBytes("UTF-16"));
		} catch (UnsupportedEncodingException e) {
			LOGGER.error("Failed to convert XML string data to bytestream; Encoding error");
			return new ArrayList<Element>();
		}
		try {
			this.document = builder.build(stream);
		} catch (JDOMException e) {
			LOGGER.error("Failed to build input stream from test data");
			return new ArrayList<Element>();
		} catch (IOException e) {
			LOGGER.error("Failed to process input stream from test data");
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

	@Override
	public List<WebMessage> getMessageID(String messageID) {
		LOGGER.info("Looking for message id {} in message bundle",messageID);
		return this.messageBundle.get(messageID);	
	}

	@Override
	public List<String> getValueFromMessageBundle(String dobId) {
		List<String> results = new ArrayList<String>();
		Set<Map.Entry<String, List<WebMessage>>> messageBundleEntrySet = this.messageBundle.entrySet();
		Iterator<Map.Entry<String, List<WebMessage>>> iterator = messageBundleEntrySet.iterator();
		WebMessage tempResult;
		
		while (iterator.hasNext()) {
			Map.Entry<String, List<WebMessage>> me = iterator.next();
			List<WebMessage> webMessages = me.getValue();
			tempResult = webMessages.stream().filter(msg -> msg.getName().equals(dobId)).findFirst().orElse(null);
			if(null != tempResult) {
				results.add(tempResult.getMessageItem());
			}
		}
		return results;
	}
 
}
