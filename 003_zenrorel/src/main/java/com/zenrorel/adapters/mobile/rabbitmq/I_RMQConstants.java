package com.zenrorel.adapters.mobile.rabbitmq;

/**
 * Names shared by the RabbitMQ messaging: exchanges, trigger strings, message types, payload keys
 * and server setting keys.
 */
public interface I_RMQConstants {
    /**
     * The request exchange is published to and the response exchange is subscribed to, as the
     * names say.
     */
    public static final String WEB_PUBLISH_EXCHANGE = "abot_web_request1";
    public static final String WEB_SUBSCRIBE_EXCHANGE = "abot_web_response1";

    /**
     * Each trigger value equals the name of an I_WebValidator method.
     */
    public static final String TRIGGER_TEXTVAL = "isTextOrElement";
    public static final String TRIGGER_SET_TEXT = "sendKeysToElement";
    public static final String TRIGGER_SELECT = "selectOneOption";
    public static final String TRIGGER_CLICK = "findWebElementByXPathAndClick";
    public static final String TRIGGER_STATEVAL = "validatePlayerState";

    public static final String REQ_TYPE_MSG = "Request";
    public static final String RESP_TYPE_MSG = "Response";

    public static final String KEY_TEMP = "Temp";
    public static final String KEY_PLD = "Pld";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_STATE = "playerState";

    /**
     * Setting keys for the password, user and host that match the parameters of
     * ConnectionManager.getConnection.
     */
    public static final String RMQ_SERVER_PWD = "RMQ.PWD";
    public static final String RMQ_SERVER_USR = "RMQ.USR";
    public static final String RMQ_SERVER_HOST = "RMQ.HOST";
}
