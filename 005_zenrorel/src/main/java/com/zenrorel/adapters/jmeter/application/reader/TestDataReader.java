/*
 * Builds a JDOM tree from XML test data, either from a stream through StAX or from a string
 * through SAX, and keeps the document and its root's children in one shared instance.
 * parseFileContent then walks that stored tree and groups each dob element under the nearest
 * preceding data element, keyed by that element's id in messageBundle. A build method must succeed
 * before parseFileContent runs, or there is no document to walk. Callers can then look up a list
 * by data id, or collect item values by dob name across every list.
 */
package com.zenrorel.adapters.jmeter.application.reader;

import com.zenrorel.adapters.jmeter.base.data.WebMessage;
import com.zenrorel.adapters.jmeter.interf.I_JMeterContants;
import com.zenrorel.adapters.jmeter.interf.I_XMLReader;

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
 * Contains the implementation details for reading ABOT Test data from JMX tool
 */
public class TestDataReader implements I_XMLReader,
		I_JMeterContants {
	/**
	 * Created on the first getInstance call, so every caller shares the same stored document and
	 * message bundle.
	 */
	private static TestDataReader INSTANCE;
	private static final Logger LOGGER = LogManager.getLogger(TestDataReader.class);
	private Document document;
	private List<Element> contents;
	private boolean pageValidatorsRead;
	/**
	 * Maps each data element id to its dob messages; nothing in this class clears it, so ids from
	 * earlier parses stay unless the same id is put again and replaces the list.
	 */
	private Map<String, List<WebMessage>> messageBundle = new HashMap<>();
	/**
	 * List for the data element being visited; dob elements met before any data element land in
	 * the initial list, which is not in the bundle.
	 */
	private List<WebMessage> webMessages = new ArrayList<>();

	private String messageID;

	public static TestDataReader getInstance() {
		// The second null check inside the lock stops two threads that both saw null from creating
		// two instances.
		if (INSTANCE == null) {
			synchronized (TestDataReader.class) {
				if (INSTANCE == null) {
					INSTANCE = new TestDataReader();
				}
			}
		}
		return INSTANCE;
	}

	@Override
	public List<Element> readXMLFromFile(String fileName, String application, InputStream inputStream) {
		XMLStreamReader reader = null;
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// no DTDs or external entities in the test data
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		// A stream that cannot be opened as XML gives null, while a parse failure below gives an
		// empty list, so callers must handle both.
		try {
			reader = factory.createXMLStreamReader(inputStream);
		} catch (XMLStreamException e1) {
			LOGGER.error("No such file {} found for application[{}]", fileName, application);
			return null;
		}
		StAXStreamBuilder builder = new StAXStreamBuilder();
		Document document = null;
		try {
			// On JDOMException the stored document and contents stay as they were.
			document = builder.build(reader);
		} catch (JDOMException e) {
			return new ArrayList<>();
		}

		if (null == messageBundle) {
			messageBundle = new HashMap<>();
		}
		Element root = document.getRootElement();
		if (null != root) {
			// Storing the document lets parseFileContent walk it later.
			setDocument(document);
			setContents(root.getChildren());
			return root.getChildren();
		}
		return new ArrayList<>();
	}

	private void setDocument(Document document) {
		this.document = document;
	}

	@Override
	public Element getRoot(Document document) {
		return this.document.getRootElement();
	}

	@Override
	public int parseFileContent() {
		LOGGER.info("Parsing catalog file ");
		// Walks the whole tree from its root at depth 0.
		travarseChildren(document.getRootElement(), 0);
		LOGGER.debug("Successfully completed");
		return 0;
	}

	/**
	 * Iterates through the XML Tree and processes the message bundle details
	 * in XML format
	 * 
	 * @param current
	 * @param depth
	 */
	public void travarseChildren(Element current, int depth) {

		// For example, a data element with id A holding a dob element named n with text x leaves A
		// mapped to one WebMessage(n, "", x); the missing id becomes "".
		String elementName = current.getName();

		switch (elementName) {
		case TEST_DATA_ELEMENT_DATA:
			// Each data element gets a fresh list, so the dob elements after it group under its
			// id.
			webMessages = new ArrayList<WebMessage>();
			String dataID = current.getAttributeValue(TEST_DATA_ATTRIBUTE_ID);
			dataID = null == dataID ? "" : dataID;
			messageID = dataID;
			messageBundle.put(messageID, webMessages);
			break;

		case TEST_DATA_ELEMENT_DOB:
			String name = current.getAttributeValue(TEST_DATA_ATTRIBUTE_NAME);
			name = null == name ? "" : name;
			String id = current.getAttributeValue(TEST_DATA_ATTRIBUTE_ID);
			id = null == id ? "" : id;
			String messageItem = current.getTextTrim();
			WebMessage webMessage = new WebMessage(name, id, messageItem);
			webMessages.add(webMessage);
			break;

		default:
			break;
		}

		// Children are visited after their parent, in document order, so a data element's list is
		// in the bundle before its dob children are added.
		List<?> children = current.getChildren();
		Iterator<?> iterator = children.iterator();
		while (iterator.hasNext()) {
			Element child = (Element) iterator.next();
			travarseChildren(child, depth + 1);
		}
	}

	@Override
	public Map<String, ?> readFile(String inputFileName) {
		return null;
	}

	public List<Element> getContents() {
		return contents;
	}

	public void setContents(List<Element> contents) {
		this.contents = contents;
	}

	public boolean isPageValidatorsRead() {
		return pageValidatorsRead;
	}

	public void setPageValidatorsRead(boolean pageValidatorsRead) {
		this.pageValidatorsRead = pageValidatorsRead;
	}

	/**
	 * Build tree from the string data and store it in the document
	 * 
	 * @param xmlData
	 * @return
	 */
	public List<Element> buildXMLFromString(String xmlData) {
		LOGGER.info("Trying to build tree from test data ");
		xmlData = xmlData.trim().replaceFirst("^([\\W]+)<", "<");
		InputStream stream = null;
		SAXBuilder builder = new SAXBuilder();
		// external entities and DTDs are not resolved
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try {
			// Java's UTF-16 encoder writes a byte-order mark, which lets the parser detect the
			// encoding of the bytes.
			stream = new ByteArrayInputStream(xmlData.getBytes("UTF-16"));
		} catch (UnsupportedEncodingException e) {
			LOGGER.error("Failed to convert XML string data to bytestream; Encoding error");
			return new ArrayList<>();
		}

		try {
			// The field is set only when the build succeeds.
			document = builder.build(stream);
		} catch (JDOMException e) {
			LOGGER.error("Failed to build input stream from test data");
			return new ArrayList<>();
		} catch (IOException e) {
			LOGGER.error("Failed to process input stream from test data");
			return new ArrayList<>();
		}
		Element root = document.getRootElement();
		if (null != root) {
			setDocument(document);
			setContents(root.getChildren());
			return root.getChildren();
		}
			return new ArrayList<>();
	}

	/**
	 * Accept the messageID and returns the message items(dob) related to it if
	 * present
	 * 
	 * @param messageID
	 * @return
	 */
	public List<WebMessage> getMessageID(String messageID) {
		LOGGER.info("Looking for message id {} in message bundle", messageID);
		// Gives null when no data element had this id.
		return messageBundle.get(messageID);
	}

	/**
	 * This method returns the message item for the given name item
	 * 
	 * @param dobId
	 * @return matched items, one per message id at most
	 */
	public List<String> getValueFromMessageBundle(String dobId) {
		// Takes at most one value per data id, from the first message with that name; results
		// follow HashMap iteration order, so their order is not fixed. With A:[n→x, n→y] and
		// B:[n→z], asking for n gives x and z.
		List<String> results = new ArrayList<>();
		Set<Map.Entry<String, List<WebMessage>>> messageBundleEntrySet = messageBundle.entrySet();
		Iterator<Map.Entry<String, List<WebMessage>>> iterator = messageBundleEntrySet.iterator();
		while (iterator.hasNext()) {

			Map.Entry<String, List<WebMessage>> me = iterator.next();
			List<WebMessage> webMessages = me.getValue();
			// A null dobId matches nothing, since every name is at least "".
			WebMessage tempResult = webMessages.stream().filter(msg -> msg.getName().equals(dobId)).findFirst()
					.orElse(null);
			if (null != tempResult) {
				results.add(tempResult.getMessageItem());
			}
		}
		return results;
	}

}
