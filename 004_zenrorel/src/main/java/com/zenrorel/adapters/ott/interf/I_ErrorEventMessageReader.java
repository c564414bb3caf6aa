package com.zenrorel.adapters.ott.interf;

import com.zenrorel.adapters.ott.base.data.ErrorEvent;
import com.zenrorel.adapters.ott.response.ResponseMessage;

/**
 * Interface of error event message reader
 *
 */
public interface I_ErrorEventMessageReader {

    /**
     * Loads all the error code event enums into Shared Object Model
     *
     * @return the response message object
     */
    ResponseMessage loadEventErrorCodes();

    /**
     * Obtains the event error code object
     *
     * @param errorCode the event error code
     *
     * @return the error_event object in the form of POJO
     */
    ErrorEvent getErrorEventObject(String errorCode);

    /**
     * Obtains the description from the error_event enum by event code
     *
     * @param errorCode the error_event error code
     *
     * @return description
     */
    String getDescription(String errorCode);

    /**
     * Obtains the num_of_attributes list of the respective key_dependent attributes by event error code
     *
     * @param errorCode the event error code
     *
     * @return the num_of_attributes list
     */
    String getNumPropertiesToProcess(String errorCode);

    /**
     * Obtains the key_dependent attribute value for the respective event error code
     *
     * @param errorCode the event error code
     *
     * @return the key_dependent attribute value
     */
    String getKeyProperty(String errorCode);

    /**
     * Obtains the event class along the package name of specific error_event enum
     *
     * @param errorCode the error_event error code
     *
     * @return the full package of event class
     */
    String getEventClass(String errorCode);

    /**
     * Obtains the format of property data of specific error_event enum by event code
     * <br>This format is used to modify the attributes append with the main failure_key_dependent
     * value
     *
     * @param errorCode the error_event error code
     *
     * @return the format of property data
     */
    String getProcessingFormat(String errorCode);

    /**
     * Obtains the applications which refer to the errors
     *
     * @param eventCode the event code
     *
     * @return the list of reference applications
     */
    String getReferenceApps(String eventCode);

    /**
     * Checks whether the specific error code event is present in the list of SOM
     *
     * @param errorCodeStr the error_event error code
     *
     * @return true if present, else false
     */
    boolean isErrorEventCodePresent(String errorCodeStr);
}
