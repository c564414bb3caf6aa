/*
 * Maps an interface name to a daemon kind.
 */
package com.zenrorel.adapters.web.rabbitmq;

public enum DaemonType
{
    UNKNOWN, WEB_REQ, WEB_RESP;
    
    public static DaemonType getType(String interfaceName)
    {
        DaemonType type = UNKNOWN;
        // Matching is exact and case-sensitive, and any other name yields UNKNOWN; a null name
        // throws NullPointerException from the string switch.
        switch (interfaceName)
        {
            case "WebReq":
                type = WEB_REQ;
                break;
            case "WebResp":
                type = WEB_RESP;
                break;
            default:
                break;
        }

        return type;
    }
}
