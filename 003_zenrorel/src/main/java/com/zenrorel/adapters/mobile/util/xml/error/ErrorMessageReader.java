package com.zenrorel.adapters.mobile.util.xml.error;

import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.mobile.interf.I_ErrorMessageReader;
import com.zenrorel.adapters.mobile.interf.I_WebContants;
import com.zenrorel.adapters.ott.util.xml.error.ErrorMessage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * ErrorMessageReader is used for reading the error information from the file configured
 */
public class ErrorMessageReader implements I_ErrorMessageReader, I_WebContants{
	private static ErrorMessageReader INSTANCE;
	private static final Logger LOGGER = LogManager.getLogger((ErrorMessageReader.class));
	private Map<String,ErrorMessage> errorMessages = new HashMap<String,ErrorMessage>();
	private Document document;
	private ErrorMessage error;	
	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor =
			ABotConfigurationPropertiesExtractor.getInstance();

	/**
	 * @return ErrorMessageReader singleton instance
	 */
	public static ErrorMessageReader getInstance(){
		if(INSTANCE == null){
			synchronized(ErrorMessageReader.class){
				if(INSTANCE == null){
					INSTANCE = new ErrorMessageReader();
				}
			}
		}
		return INSTANCE;
	}
	
	/**
	 * get the root element from the document
	 * 
	 * @param document
	 *            – jdom document
	 * @return root – root element of the document
	 */
	@Override
	public Element getRoot(Document document) {
		return document.getRootElement();
	}
	
	/**
	 * @return root current document
	 */
	public Document getRoot() {
		return document;
	}

	/**
	 * set root element
	 * 
	 * @param root the document to keep
	 */
	public void setRoot(Document root) {
		this.document = root;
	}
	
	/**
	 * This method is used to process the input file and sets the values
	 * 
	 * @param inputFileName
	 *            – Input file
	 * 
	 * @return always null
	 */
	public Map<String,String> readFile(String inputFileName) {
		Element root = null;
		Document doc = null;

		SAXBuilder builder = new SAXBuilder();
		// External entities and DTDs are not loaded
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		builder.setExpandEntities(false);
		try {
			doc = builder.build(inputFileName);

			root = doc.getRootElement();
			travarseChildren(root, 0);
		} catch (JDOMException jodme) {
			LOGGER.warn(inputFileName + " is not well-formed; Message "+jodme.getMessage());
		} catch (IOException ioe) {
			LOGGER.warn(inputFileName + " file processing error; Message "+ioe.getMessage());
		}
		return null;
	}

	/**
	 * Traverse all the elements in the doc based on the Top-Down approach;
	 * 
	 * @param current
	 *            – current element
	 * @param depth
	 *            – depth from the root;
	 */
	public void travarseChildren(Element current, int depth) {
		String elementName;
		String help;
		List<?> children;
		Element child;
		
		Iterator<?> iterator;
		elementName = current.getName();
		switch (elementName) {
		case "code":
			error.setCode(current.getText());
			break;
		case "Error":
			error = new ErrorMessage();
			error.setId(current.getAttributeValue("id"));
			errorMessages.put(error.getId(), error);
			break;

		case "image":
			error.setImageName(current.getAttributeValue("ref"));
			error.setImageHeight(current.getAttributeValue("height"));
			error.setImageWidth(current.getAttributeValue("width"));
			break;
		case "help":
			help = current.getText().trim();
			error.setHelp(help);
			break;
		case "message":
			error.setMessage(current.getText().trim());
			break;
		default:
			break;

		}
		children = current.getChildren();

		iterator = children.iterator();

		while (iterator.hasNext()) {
			child = (Element) iterator.next();
			travarseChildren(child, depth + 1);
		}
	}

	@Override
	public void readFile() {
		String mappingFile = abotConfigProprtExtractor
				.getProperty("ERROR.MESSAGE.FILE");
		String inputFile ;
		if(null == mappingFile){
			 LOGGER
					.warn("Error message file not specified. Messages will not be displayed");
			 return ;
		}
		inputFile = BASE_PATH+File.separator+mappingFile;
		readFile(inputFile);
	}

	@Override
	public Map<String,ErrorMessage> getErrors() {
		return errorMessages;
	}
	
	@Override
	public ErrorMessage getError(String errorID) {
		return errorMessages.get(errorID);
	}
}
