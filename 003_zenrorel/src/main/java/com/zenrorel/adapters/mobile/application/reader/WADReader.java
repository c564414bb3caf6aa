/*
 * Reads an XML stream into a JDOM document and then walks that document to fill in an Application.
 * readXMLFromFile builds the document with a StAX-backed builder and keeps it, and the root's
 * children, on one lazily created shared instance. setApplication has to be called, and a document
 * read, before parseFileContent, because the walk reads the stored document and writes into the
 * stored application. The walk goes depth first: each element is handled by its name, and then
 * every child is visited in document order.
 */
package com.zenrorel.adapters.mobile.application.reader;

import com.zenrorel.adapters.mobile.application.Application;
import com.zenrorel.adapters.mobile.application.data.PageElement;
import com.zenrorel.adapters.mobile.application.dictionary.Wad;
import com.zenrorel.adapters.web.base.data.WebMessage;
import com.zenrorel.adapters.mobile.interf.I_WebContants;
import com.zenrorel.adapters.mobile.interf.I_XMLReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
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

public class WADReader implements I_XMLReader, I_WebContants
{
	/**
	 * Shared instance, created on the first call to getInstance and returned unchanged after that.
	 */
	private static WADReader INSTANCE;

	private static final Logger LOGGER = LogManager.getLogger(WADReader.class);

	private Document document;
	private List<Element> contents;
	private PageElement currPageElement;
	private Application application;
	private Map<String, Wad> wads = new HashMap<>();

	/**
	 * The check is repeated inside the lock so that a thread that waited on the lock does not
	 * create a second instance after another thread already made one.
	 */
	public static WADReader getInstance()
	{
		if (INSTANCE == null)
		{
			synchronized (WADReader.class)
			{
				if (INSTANCE == null)
				{
					INSTANCE = new WADReader();
				}
			}
		}
		return INSTANCE;
	}

	@Override
	public List<Element> readXMLFromFile(String fileName,String application, InputStream inputStream)
	{
     	XMLInputFactory factory = XMLInputFactory.newFactory();
		// External entities are not resolved
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XMLStreamReader reader = null;
		try {
			reader = factory.createXMLStreamReader(inputStream);
		} catch (XMLStreamException e) {
			e.printStackTrace();
		}

		StAXStreamBuilder builder = new StAXStreamBuilder();

		Document document = null;
		try {
			document = builder.build(reader);
		} catch (JDOMException e) {
			e.printStackTrace();
			return new ArrayList<>();
		}

		Element root = document.getRootElement();
		if(null != root)
		{
			setDocument(document);
			setContents(root.getChildren());
			return root.getChildren();
		}
		else{
			return new ArrayList<>();
		}

	}

	private void setDocument(Document document)
	{
		this.document = document;
	}

	@Override
	public Element getRoot(Document document)
	{
		// Ignores its argument and returns the root of the document stored by the last successful
		// readXMLFromFile.
		return this.document.getRootElement();
	}

	@Override
	public int parseFileContent()
	{
		LOGGER.info("Parsing catalog file ");

		travarseChildren(document.getRootElement(), 0);

		LOGGER.debug("Successfully completed");

		return 0;
	}

	@SuppressWarnings("unused")
	public void travarseChildren(Element current, int depth)
	{
		String elementName = current.getName();
		switch( elementName){
			case "Home":
				String homePage = current.getAttributeValue("page");
				homePage = homePage == null ? "" : homePage;
				application.setHomePage(homePage);
				break;
			case "Driver":
				String driver = current.getAttributeValue("name");
				driver = driver == null ? "" : driver;
				application.setWebDriver(driver);
				break;
			case "PageElement":
				String fname = current.getAttributeValue("fname");
				fname = fname == null ? "" : fname;
				String oName = current.getAttributeValue("url");
				oName = oName == null ? "" : oName;
				PageElement pageElement = new PageElement(fname,oName);
				// Each call appends to the application's list, so parsing the same document twice
				// adds the same page elements again.
				application.getPageElements().add(pageElement);
				// After the walk, this holds the last PageElement found in document order.
				setCurrPageElement(pageElement);
				break;
			case  "Application":
				break;
			case "Elements":
				break;
		}

		List<?> children = current.getChildren();
		Iterator<?> iterator = children.iterator();
		while (iterator.hasNext())
		{
			// getChildren returns only element children, so this cast does not meet text nodes.
			Element child = (Element) iterator.next();
			travarseChildren(child, depth + 1);
		}

	}

	@Override
	public Map<String, ?> readFile(String inputFileName)
	{
		return null;
	}

	public List<Element> getContents()
	{
		return contents;
	}

	public void setContents(List<Element> contents)
	{
		this.contents = contents;
	}

	public PageElement getCurrPageElement()
	{
		return currPageElement;
	}

	public void setCurrPageElement(PageElement currPageElement)
	{
		this.currPageElement = currPageElement;
	}

	public Application getApplication()
	{
		return application;
	}

	@Override
	public void setApplication(Application application)
	{
		this.application = application;
	}

	@Override
	public void setPageElement(PageElement pageElement)
	{

	}

	public Map<String, Wad> getWads()
	{
		return wads;
	}

	/**
	 * Replaces the whole map rather than merging into the existing one.
	 */
	public void setWads(Map<String, Wad> wads)
	{
		this.wads = wads;
	}

	@Override
	public List<Element> buildXMLFromString(String xmlData)
	{
		LOGGER.info("Not yet implemented");
		return new ArrayList<>();
	}

	@Override
	public List<WebMessage> getMessageID(String messageID)
	{
		LOGGER.info("Not yet implemented");
		return null;
	}

	@Override
	public List<String> getValueFromMessageBundle(String dobId)
	{
		LOGGER.info("Not yet implemented");
		return null;
	}

}
