/*
 * Loads error-event definitions from configuration properties once and answers lookups on them by
 * event code. loadEventErrorCodes reads a comma-separated code list, then builds one ErrorEvent
 * per code from per-code properties, stores it in a map and sets a static lock. The lock makes
 * later load calls return at once. The getters read that map and return null for any code that was
 * never stored. isNull checks each property value and reports a null or empty value through the
 * shared error reader.
 */
package com.zenrorel.adapters.ott.reader;

import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.ott.base.data.ErrorEvent;
import com.zenrorel.adapters.ott.interf.I_ErrorEventMessageReader;
import com.zenrorel.adapters.ott.interf.I_ErrorMessageReader;
import com.zenrorel.adapters.ott.interf.I_OTTContants;
import com.zenrorel.adapters.ott.response.ResponseMessage;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ErrorEventMessageReader implements I_ErrorEventMessageReader, I_OTTContants{
	private static final Logger LOGGER = 
			LogManager.getLogger(ErrorEventMessageReader.class);
	
	// ---------------------------------------------------
	// Error event codes and error events
	// ---------------------------------------------------
	private I_ErrorMessageReader errorMessageReader = 
			ErrorMessageReader.getInstance();
	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = 
                ABotConfigurationPropertiesExtractor.getInstance();
	
	/**
	 * Keyed by the trimmed event code. It is filled only by loadEventErrorCodes and read by every
	 * getter below.
	 */
	private Map <String, ErrorEvent> errorEvents = new HashMap<>();
	/**
	 * Static, so it is shared by the whole class. It is set only after a load has read a code
	 * list.
	 */
	private static boolean locked = Boolean.FALSE;
	
	/**
	 * Make this a singleton class
	 */
	private static ErrorEventMessageReader INSTANCE;
	/**
	 * The instance is created lazily. The second null check inside the class lock stops two
	 * threads that both saw null from each creating an instance.
	 */
	public static ErrorEventMessageReader getInstance () {
		if (INSTANCE == null) {
            synchronized (ErrorEventMessageReader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ErrorEventMessageReader();
                }
            }
        }
        
        return INSTANCE;
	}
    
	@Override
	public ResponseMessage loadEventErrorCodes () {
		ResponseMessage response = new ResponseMessage(true);
		
		// Once locked, the configuration is not read again, so property changes made after the
		// first load are not picked up.
		if (isLocked()) {
			LOGGER.info("Error event maneger already initialized. Start " +
					"accessing it");
			return response;
		}
		
		/* -----------------------------------
		 * Load the error codes.
		 * ----------------------------------
		 */
		String    eventErrorCodesAsString =  
				abotConfigProprtExtractor.getProperty("Events.ErrorCodes");
        
        // If the list property is missing or empty, the method returns the successful response
        // without setting the lock, so a later call reads the configuration again.
        if (!isNull(eventErrorCodesAsString).isSuccess()) {return response;}
        
        // For example, " E1, E2 " is trimmed to "E1, E2" and split into "E1" and " E2". The loop
        // then trims each one to "E1" and "E2".
        String [] eventErrorCodes = eventErrorCodesAsString.trim().split(",");
        
        for (String eventErrorCode : eventErrorCodes) {
        	
        	eventErrorCode = eventErrorCode.trim();
        	String name = abotConfigProprtExtractor.getProperty
        			("Event.ErrorCodes.CODE.Name".replace("CODE", eventErrorCode.trim()));
        	
            // A code with no Name property is never stored, so isErrorEventCodePresent reports it
            // absent and the getters return null for it.
            if (!isNull(name).isSuccess()) {
            	LOGGER.warn("No name property found for error code {} in config.properties file", 
            			   eventErrorCode);
            	continue;
            }
		
            // If description is null, just set to ""
        	String description = abotConfigProprtExtractor.getProperty
        			("Event.ErrorCodes.CODE.Description".replace("CODE", eventErrorCode));
        	// Only the name is required. Each optional field defaults to "" when its property is
        	// absent, so a stored event never holds null in these fields.
        	description        = (null == description) ? "" : description;
        	
        	String properties  = abotConfigProprtExtractor.getProperty
        			("Event.ErrorCodes.CODE.Properties".replace("CODE", eventErrorCode));
        	properties       = (null == properties) ? "" : properties;
        	
        	String keyProp     = abotConfigProprtExtractor.getProperty
        			("Event.ErrorCodes.CODE.Key.Property".replace("CODE", eventErrorCode));
        	keyProp = (null == keyProp) ? "" : keyProp;
        	
        	String processFormat = abotConfigProprtExtractor.getProperty
        			("Event.ErrorCodes.CODE.Process.Format".replace("CODE", eventErrorCode));
        	processFormat = (null == processFormat) ? "" : processFormat;
        			
        	String errorClass =  abotConfigProprtExtractor.getProperty
        			("Event.ErrorCodes.CODE.Class".replace("CODE", eventErrorCode));
        	errorClass = (null == errorClass) ? "" : errorClass;
        	
        	String applications = abotConfigProprtExtractor.getProperty
        			("Event.ErrorCodes.CODE.Reference.Applications".replace
        					("CODE", eventErrorCode));
        	applications    = (null == applications) ? "" : applications;
            
        	
        	ErrorEvent errorEvent = new ErrorEvent(name, description, properties, keyProp, processFormat,
        			errorClass, applications);
        	// If a code appears twice in the list, the later put replaces the earlier entry, which
        	// was built from the same properties.
        	errorEvents.put(eventErrorCode, errorEvent);
        }
        
        
        // ---------------------------------------------------
        // Set the config as locked
        // --------------------------------------------------- 
        setLocked(Boolean.TRUE);
		// The lock is set here even if every code was skipped for lacking a name, so such a load
		// is never retried.
		return response;
	} // End of loadEventErrorCodes ()
	
	/**
	 * The response starts successful. A null value gets PROPERTY_NULL and an empty value gets
	 * PROPERTY_EMPTY through setError. The loader treats any response whose isSuccess is false as
	 * a missing property.
	 */
	public ResponseMessage isNull (String propertyValue) {
		ResponseMessage response = new ResponseMessage(true);
		
		if (null == propertyValue) {
    		LOGGER.error ("Property {} was NULL", propertyValue);
    		
    		errorMessageReader.setError(response, "PROPERTY_NULL");
    		return response;
    	}
		
		// --------------------------
		// Check for empty strings
		// --------------------------
		if (propertyValue.isEmpty()) {
			errorMessageReader.setError(response, "PROPERTY_EMPTY");
			return response;
		}
		return response;
	}

	@Override
	public ErrorEvent getErrorEventObject (String code) {
		return errorEvents.get(code);
	}
	
	@Override
	public String getDescription (String code) {
		ErrorEvent errorEvent = errorEvents.get(code);
		
		if (null != errorEvent) {
			return errorEvent.getDescription();
		}
		
		return null;
	}
	
	@Override
	public String getNumPropertiesToProcess (String code) {
		ErrorEvent errorEvent = errorEvents.get(code);
		
		if (null != errorEvent) {
			return errorEvent.getProperties();
		}
		
		return null;
	}

	@Override
	public String getKeyProperty (String code) {
		ErrorEvent errorEvent = errorEvents.get(code);
		
		if (null != errorEvent) {
			return errorEvent.getKeyProperty();
		}
		
		return null;
	}
	
	@Override
	public String getProcessingFormat (String code) {
        ErrorEvent errorEvent = errorEvents.get(code);
		
		if (null != errorEvent) {
			return errorEvent.getProcessFormat();
		}
		
		return null;
	}
	
	@Override
	public String getEventClass (String code) {
		ErrorEvent errorEvent = errorEvents.get(code);
		
		if (null != errorEvent) {
			return errorEvent.getEventClass();
		}
		
		return null;
	}
	
	@Override
	public String getReferenceApps (String code) {
		ErrorEvent errorEvent = errorEvents.get(code);
		
		if (null != errorEvent) {
			return errorEvent.getReferenceApps();
		}
		
		return null;
	}

	@Override
	public boolean isErrorEventCodePresent(String code) {
		
		// True only for codes stored by a load, that is, listed codes that had a Name property.
		ErrorEvent errorEvent = errorEvents.get(code);
		if (null != errorEvent) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	
	public static boolean isLocked() {
		return locked;
	}

	public static void setLocked(boolean locked) {
		ErrorEventMessageReader.locked = locked;
	}
	
}
