/*
 * Shared string constants for queue messaging: exchange names, trigger names, message types, map
 * keys and setting keys.
 */
package com.zenrorel.adapters.web.rabbitmq;

public interface I_RMQConstants {
    public final static String WEB_PUBLISH_EXCHANGE     = "abot_web_request1";
    public final static String WEB_SUBSCRIBE_EXCHANGE   = "abot_web_response1";

	/**
	 * Each trigger value is the exact name of an I_WebValidator method, so the two must change
	 * together.
	 */
	public final static String TRIGGER_TEXTVAL 			= "isTextOrElement";
	public final static String TRIGGER_SET_TEXT 		= "sendKeysToElement";
	public final static String TRIGGER_SELECT 			= "selectOneOption";
	public final static String TRIGGER_CLICK 			= "findWebElementByXPathAndClick";
	public final static String TRIGGER_STATEVAL         = "validatePlayerState";

	public final static String REQ_TYPE_MSG             = "Request";
	public final static String RESP_TYPE_MSG            = "Response";

	public final static String KEY_TEMP					= "Temp";
	public final static String KEY_PLD					= "Pld";
	public final static String KEY_SUCCESS				= "success";
	public final static String KEY_STATE				= "playerState";

	/**
	 * These are the names of the settings that hold the server password, user and host, not the
	 * values themselves.
	 */
	public final static String RMQ_SERVER_PWD = "RMQ.PWD";
	public final static String RMQ_SERVER_USR = "RMQ.USR";
	public final static String RMQ_SERVER_HOST = "RMQ.HOST";

}
