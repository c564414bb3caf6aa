/*
 * Declares the hub lifecycle GridHub implements: initializing, starting, configuring and
 * registering a node, opening a browser and stopping.
 */
package com.zenrorel.adapters.web.interf;

import com.zenrorel.adapters.web.grid.node.GridNode;
import com.zenrorel.adapters.web.response.ResponseMessage;

public interface I_Hub {
	void initializeHub(String host, Integer port, GridNode node);
	void startHub(ResponseMessage response);
	void configureNode(GridNode gridNode);
	boolean registerNStartNode();
	boolean invokeBrowser();
	void initializeHub(String host, Integer port);
	void initializeHub(String host, String name, Integer port);
	void registerRequest();
	void stopHub();
}
