/*
 * Fault codes for this module. The value of each constant is the same text as its name, so a code
 * can be passed and compared as a plain string. The set includes JSON, message, queue, encoding,
 * validation, message-id, property and keystore failures.
 */
package com.zenrorel.adapters.jmeter.interf;

/**
 * An interface that has the constant definitions of all fault codes
 */
public interface I_ABOTJMeterFaultMessageCodes {

	public static final String JSON_RESPONSE_COMPARISION_FAILED = "JSON_RESPONSE_COMPARISION_FAILED";
	public static final String JSON_CONVERSION_FAILED = "JSON_CONVERSION_FAILED";
	public static final String JSON_EXCEPTION = "JSON_EXCEPTION";
	public static final String MESSAGE_RECEIVED_FAILED = "MESSAGE_RECEIVED_FAILED";
	public static final String NO_VALID_RESPONSE_RECEIVED = "NO_VALID_RESPONSE_RECEIVED";
	public static final String QUEUE_BIND_FAILED = "QUEUE_BIND_FAILED";
	public static final String QUEUE_DECLARE_FAILED = "QUEUE_DECLARE_FAILED";
	public static final String QUEUE_DELETE_FAILED = "QUEUE_DELETE_FAILED";
	public static final String QUEUE_PUBLISH_FAILED = "QUEUE_PUBLISH_FAILED";
	public static final String UNSUPPORTED_ENCODING_EXCEPTION = "UNSUPPORTED_ENCODING_EXCEPTION";
	public static final String VALUE_VALIDATION_FAILED = "VALUE_VALIDATION_FAILED";
	public static final String MESSAGE_ID_NOT_FOUND = "MESSAGE_ID_NOT_FOUND";
	public static final String PROPERTY_NULL_OR_EMPTY = "PROPERTY_NULL_OR_EMPTY";
	public static final String INVALID_KEYSTORE_SPECIFICATION = "INVALID_KEYSTORE_SPECIFICATION";

}
