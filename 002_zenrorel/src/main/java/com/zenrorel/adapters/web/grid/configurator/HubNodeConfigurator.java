/*
 * Drives the shared hub through one full run from main: set it up and start it on the loopback
 * address, attach and start one node, open a browser, then stop the hub.
 */
package com.zenrorel.adapters.web.grid.configurator;

import com.zenrorel.adapters.web.grid.hub.GridHub;
import com.zenrorel.adapters.web.grid.node.GridNode;
import com.zenrorel.adapters.web.interf.I_Hub;
import com.zenrorel.adapters.web.interf.I_HubConstants;
import com.zenrorel.adapters.web.response.ResponseMessage;

public class HubNodeConfigurator{
	
	private static I_Hub hub =  GridHub.getInstance();
		
	
	@SuppressWarnings("unused")
	public static void main(String[] args) {
		ResponseMessage response = new ResponseMessage();
		hub.initializeHub("127.0.0.1", I_HubConstants.DEFAULT_PORT);
		hub.startHub(new ResponseMessage(Boolean.TRUE));
		
		// The node listens on port 5556, apart from the hub's default port 4444.
		GridNode node = new GridNode("127.0.0.1", 5556, "node", "https://www.webapp.example");
		hub.configureNode(node);
		hub.registerRequest();
		hub.registerNStartNode();
		hub.invokeBrowser();
		hub.stopHub();
	}
	

}
