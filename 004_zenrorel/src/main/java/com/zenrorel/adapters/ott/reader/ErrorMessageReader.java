/*
 * Loads error definitions from an XML file into a map keyed by error id, then turns them into
 * fault details on a response. The no-argument readFile resolves the file from the
 * ERROR.MESSAGE.FILE property under BASE_PATH. readFile(String) parses that file and hands its
 * root to travarseChildren, which fills errorMessages. getError, setError and getErrorMessage read
 * that shared map, so before a file has loaded every lookup returns the fallback error. One
 * instance is shared through getInstance.
 */
package com.zenrorel.adapters.ott.reader;

import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.ott.interf.I_ErrorMessageReader;
import com.zenrorel.adapters.ott.interf.I_OTTContants;
import com.zenrorel.adapters.ott.response.ResponseMessage;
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

public class ErrorMessageReader implements I_ErrorMessageReader, I_OTTContants {
	/**
	 * Built at most once; getInstance checks it before and again inside the class lock.
	 */
	private static ErrorMessageReader INSTANCE;
	private static final Logger LOGGER = LogManager.getLogger(ErrorMessageReader.class);
    
    // ---------------------------------------------------
	// Error codes and messages.
	// ---------------------------------------------------
	private Map <String, ErrorMessage> errorMessages = new HashMap<>();
	
	private Document document;
	/**
	 * The error entry being filled while the tree is walked. Each Error element replaces it, and
	 * the code, message, image and help elements visited after it write into it.
	 */
	private ErrorMessage error;
	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = 
            ABotConfigurationPropertiesExtractor.getInstance();
	
	public static ErrorMessageReader getInstance () {
		if (INSTANCE == null) {
            synchronized (ErrorMessageReader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ErrorMessageReader ();
                }
            }
        }
        
        return INSTANCE;
	}

    @Override
	public Element getRoot(Document document) {
		return document.getRootElement();
	}
    
    public Document getRoot() {
		return document;
	}

	public void setRoot(Document root) {
		this.document = root;
	}
    
	/**
	 * Returns null on every path, because the results go into errorMessages instead. A parse or IO
	 * failure happens before traversal starts, so it is only logged as a warning and the map is
	 * left unchanged.
	 */
	public Map<String, String> readFile (final String inputFileName) {

		SAXBuilder builder = new SAXBuilder();
		// Do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		try {
			
			Document doc     = builder.build(inputFileName);
			Element rootNode = doc.getRootElement();
                        
                        travarseChildren(rootNode, 0);

		} catch (JDOMException jodme) {
			LOGGER.warn(inputFileName + " is not well-formed; Message " 
					   + jodme.getMessage());
		} catch (IOException ioe) {
			LOGGER.warn(inputFileName + " file processing error; Message "
					   + ioe.getMessage());
		}

		return null;
	}
        
    /**
     * Walks the tree depth-first, visiting each element before its children, so an Error's entry
     * is in the map before its child elements fill it. The map holds that same object, so the
     * fields set afterwards show up in the stored entry. Code, message, image and help elements
     * must come after an Error element in document order, since they write into the current error.
     * A repeated id replaces the earlier entry.
     */
    public void travarseChildren (Element current, int depth) {
    	
    	String elementName = current.getName();
    			
    	switch(elementName) {
    		case "Error" : 
    			error = new ErrorMessage ();
    			error.setId(current.getAttributeValue("id"));
    			
    			errorMessages.put(error.getId(), error);
    			break;
    			
    		case "code"  :
    			// The code text is stored untrimmed, unlike message and help.
    			error.setCode(current.getText());
    			break;
    			
    		case "message" : 
    			error.setMessage(current.getText().trim());
    			break;
    			
    		case "image" : 
    			// Attributes are copied as strings; a missing attribute gives null.
    			error.setImageName(current.getAttributeValue("ref"));
    			error.setImageHeight(current.getAttributeValue("height"));
    			error.setImageWidth(current.getAttributeValue("width"));
    			break;
    			
    		case "help" : 
    			error.setHelp(current.getText().trim());
    			break;
    			
    	}
    	
    	List<?> children = current.getChildren();
    	
    	Iterator<?> iterator = children.iterator();
    	while (iterator.hasNext()) {
    		Element child = (Element) iterator.next();
    		travarseChildren(child, depth + 1);
    	}
    } 
    
    @Override
	public void readFile () {
		// Without this property nothing is loaded and every id falls back in getError.
		String mappingFile = abotConfigProprtExtractor.getProperty("ERROR.MESSAGE.FILE");
		if (null == mappingFile) {
			LOGGER.warn("Error message file not specified. Messages will not be displayed");
			return;
		}
		
		// For example, a BASE_PATH of conf and a property of errors.xml give conf/errors.xml on a
		// system whose separator is /.
		String inputFile = BASE_PATH + File.separator + 
				           mappingFile;
		
		readFile (inputFile);
    }

	@Override
	public Map<String, ErrorMessage> getErrors() {
		// Returns the live map, so changes made by callers affect later lookups.
		return errorMessages;
	}
	
	@Override
	public ErrorMessage getError (String errorID) {
		ErrorMessage errorMessage = errorMessages.get(errorID);
		
		// Error ID NOT implemented
		if (null == errorMessage) {
			// The fallback is built fresh on each miss and is never added to the map; its message
			// names the missing id.
			errorMessage = new ErrorMessage ();
			errorMessage.setCode("0000");
			errorMessage.setId("ERROR_CODE_NOT_IMPLEMENTED");
			errorMessage.setMessage("No error code " + errorID + " defined for the event. " +
                                    "The event must have failed due to obvious reasons. To "
                                    + "correct please add the error code in the error dictionary.");
		}
		
		return errorMessage;
	}
	@Override
	public void setError (ResponseMessage response, String errorID,
			               String ... parameters) {
		ErrorMessage errorMessage = getError (errorID);
		// With no parameters the stored text goes out unchanged. Otherwise log4j fills the {}
		// placeholders in the log line, while getErrorMessage fills them in the response text.
		if (null == parameters || parameters.length == 0) {
			LOGGER.error(errorMessage.getMessage());
			response.setFaultDetails(errorMessage.getId(), errorMessage.getCode(), errorMessage.getMessage());
		} else {
			LOGGER.error(errorMessage.getMessage(), parameters);
			response.setFaultDetails(errorMessage.getId(), errorMessage.getCode(), 
					getErrorMessage(errorMessage.getMessage(), parameters));
		}
	}
	
	@Override
	public String getErrorMessage (String message, String ...parameters) {
		// Each {} becomes a marker token so it survives the split on single spaces. The tokens are
		// then rebuilt in order, with parameters taking the place of markers.
		String processedMessage = message.replace("{}", "zxyYZX");
		String [] messageComps = processedMessage.split(" ");
		
		StringBuilder stringBuilder = new StringBuilder ();
		
		// ---------------------------------------------------------
		// Check if any parameters were provided. If no placeholders
		// are present in the processed string and no parameters 
		// provided, no need for processing, just return as they are 
		// just normal string.
		// ---------------------------------------------------------
		if(processedMessage.contains("zxyYZX")) {
			int paramIndex = 0;
			// Example: "File {} not found in {}" with the single parameter a.xml gives "File a.xml
			// not found in {} ". Every token is followed by one space, so the result ends in a
			// space, and a placeholder with no parameter left comes back as {}.
			for(int i = 0; i < messageComps.length; i++) {
				if (messageComps[i].equals("zxyYZX")) {
					if (paramIndex < parameters.length) {
						messageComps[i] = parameters[paramIndex++];
						stringBuilder.append(messageComps[i]);
						stringBuilder.append(" ");
					} else {
						messageComps[i] = "{}";
						stringBuilder.append(messageComps[i]);
						stringBuilder.append(" ");
					}
				} else if (messageComps[i].contains("zxyYZX")) {
					if (paramIndex < parameters.length) {
						// A marker inside a larger token keeps its surrounding characters, so ({})
						// with a.xml becomes (a.xml). String.replace swaps every marker in the
						// token for this one parameter.
						messageComps[i] = messageComps[i].replace("zxyYZX",  parameters[paramIndex++]);
						stringBuilder.append(messageComps[i]);
						stringBuilder.append(" ");
					} else {
						messageComps[i] = "{}";
						stringBuilder.append(messageComps[i]);
						stringBuilder.append(" ");
					}
				} else {
					stringBuilder.append(messageComps[i]);
					stringBuilder.append(" ");
				}
			}
		} else {
			// With no placeholder the original text is returned as is, without the trailing space
			// that the rebuilt path adds.
			return message;
		}
		 
		processedMessage = stringBuilder.toString();
		return processedMessage;
	} // End of getErrorMessage ()
}
