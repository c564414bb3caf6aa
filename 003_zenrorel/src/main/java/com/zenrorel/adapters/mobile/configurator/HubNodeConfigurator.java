package com.zenrorel.adapters.mobile.configurator;

import com.zenrorel.adapters.mobile.grid.hub.GridHub;
import com.zenrorel.adapters.mobile.grid.node.GridNode;
import com.zenrorel.adapters.mobile.interf.I_Hub;
import com.zenrorel.adapters.mobile.response.ResponseMessage;

public class HubNodeConfigurator
{

    /**
     * Taken from GridHub's shared instance when the class loads, so main works on that same hub
     * object.
     */
    private static I_Hub hub = GridHub.getInstance();
    public static void main(String[] args)
    {
        ResponseMessage responeMessage = new ResponseMessage();
        hub.initializeHub("127.0.0.1", 4444);
//
//	Initiates the hub
//
        hub.startHub(new ResponseMessage(true));
//
//	Sets up the Node
//
        GridNode node = new GridNode("127.0.0.1",5556,
                "node","https://www.company.example");
        // The node is configured on the hub before the two register calls and before
        // invokeBrowser, which opens the browsers that were registered.
        hub.configureNode(node);
		hub.registerRequest();
		hub.registerNStartNode();
//
//   Invokes the registered browsers
//
        hub.invokeBrowser( );
        hub.stopHub();
    }
}
