/*
 * Default role, port and host for a grid node.
 */
package com.zenrorel.adapters.web.interf;

public interface I_NodeConstants {
	String DEFAULT_ROLE = "node";
	Integer DEFAULT_PORT = 5566;
	String DEFAULT_HOST = "127.0.0.1";
}
