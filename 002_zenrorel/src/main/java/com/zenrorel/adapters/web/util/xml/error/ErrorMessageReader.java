/*
 * Loads error definitions from an XML file into an in-memory map keyed by id, served through one
 * lazily created shared instance. readFile() takes the file name from configuration, puts it under
 * BASE_PATH, parses it with SAXBuilder and walks the element tree recursively. Each Error element
 * starts a new ErrorMessage, and the code, message, help and image elements after it fill in that
 * current entry. getErrors and getError only read the map, so they return entries only after
 * readFile has run.
 */
package com.zenrorel.adapters.web.util.xml.error;

import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.web.interf.I_ErrorMessageReader;
import com.zenrorel.adapters.web.interf.I_WebContants;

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

public class ErrorMessageReader implements I_ErrorMessageReader,I_WebContants{

	private static ErrorMessageReader INSTANCE;

	private static final Logger LOGGER = LogManager.getLogger(ErrorMessageReader.class);
	private Map<String, ErrorMessage> errorMessages = new HashMap<String, ErrorMessage>();
	private Document document;
	/**
	 * Entry being filled during traversal; it starts null, so the file must have an Error element
	 * before any code, message, help or image element.
	 */
	private ErrorMessage error;
	
	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor.getInstance();
	
	public static ErrorMessageReader getInstance() {
        if (INSTANCE == null) {
            synchronized (ErrorMessageReader.class) {
                // Checked again inside the lock so two threads that both passed the first check
                // still create only one instance.
                if (INSTANCE == null) {
					INSTANCE = new ErrorMessageReader();
                }
            }
        }
        return INSTANCE;
    } 

	@Override
	public org.jdom2.Element getRoot(Document document) {
		return document.getRootElement();
	}
	public Document getRoot() {
		return document;
	}
	
	public void setRoot(Document root) {
		this.document = root;
	}
	
	public Map<String, String> readFile(String inputFileName) {
		// Create a JDOM SAXBuilder using a factory default method
		SAXBuilder builder = new SAXBuilder();
		// Do not resolve external entities or DTDs
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		
		try {
			// Create the document
			Document doc = builder.build(inputFileName);
			
			// Begin at the root element
			org.jdom2.Element root = doc.getRootElement();
			
			travarseChildren(root, 0);
			
		}
		catch (JDOMException jodme) {
			// Parse and I/O errors are logged and swallowed, and the map is left as it was.
			LOGGER.warn(inputFileName + " is not well-formed; Message " + jodme.getMessage());
		}
		catch (IOException ioe) {
			LOGGER.warn(inputFileName + " file processing error; Message " + ioe.getMessage());
		}

		// Always null; the parsed entries are read through getErrors or getError.
		return null;
	}
	
	public void travarseChildren(org.jdom2.Element current, int depth) {
	    
	    String elementName = current.getName();
		
	    switch(elementName) {
	    case "Error":
	    	error = new ErrorMessage();
	    	error.setId(current.getAttributeValue("id"));
	    	// A repeated id replaces the earlier entry; a missing id attribute gives a null key,
	    	// which HashMap accepts.
	    	errorMessages.put(error.getId(), error);
	    	break;
	    case "code":
	    	// Code text is stored untrimmed, unlike message and help.
	    	error.setCode(current.getText());
	    	break;
	    case "message":
	    	error.setMessage(current.getText().trim());
	    	break;
	    case "help":
	    	error.setHelp(current.getText().trim());
	    	break;
	    case "image":
	    	// Missing attributes come back as null.
	    	error.setImageName(current.getAttributeValue("ref"));
	    	error.setImageHeight(current.getAttributeValue("height"));
	    	error.setImageWidth(current.getAttributeValue("width"));
	    	break;
	    default:
	    	break;
	    }

	    // Children are visited in document order, depth first, so each Error's own elements are
	    // handled before the next Error replaces the current entry.
	    List <?> children = current.getChildren();
	    Iterator <?> iterator = children.iterator();
		while (iterator.hasNext()) {
			org.jdom2.Element child = (org.jdom2.Element) iterator.next();
			travarseChildren(child, depth + 1);
		}
	}

	@Override
	public void readFile() {
		String mappingFile = abotConfigProprtExtractor.getProperty("ERROR.MESSAGE.FILE");
		if (null == mappingFile) {
        	LOGGER.warn("Error message file not specified. Messages will not be displayed");
            return;
        }
        
        // For example, with BASE_PATH "base" and property "errors.xml", this gives
        // "base/errors.xml" on a system whose separator is "/".
        String inputFile = BASE_PATH + File.separator + mappingFile;

        readFile(inputFile);
	}

	@Override
	public Map<String, ErrorMessage> getErrors() {
		return errorMessages;
	}

	@Override
	public ErrorMessage getError(String errorID) {
		return errorMessages.get(errorID);
	}
	
}
