/*
 * Default hub values: the role name, port 4444 and loopback host 127.0.0.1.
 */
package com.zenrorel.adapters.mobile.interf;

public interface I_HubConstants {
    String DEFAULT_ROLE = "hub";
    Integer DEFAULT_PORT = 4444;
    String DEFAULT_HOST = "127.0.0.1";

}
