/*
 * Declares the hub lifecycle GridHub implements: set hub host and port, configure, register and
 * start a node, start the hub, open a browser, and stop everything.
 */
package com.zenrorel.adapters.mobile.interf;

import com.zenrorel.adapters.mobile.grid.node.GridNode;
import com.zenrorel.adapters.mobile.response.ResponseMessage;

public interface I_Hub {

    void initializeHub( String host, Integer port, GridNode node);

    void startHub(ResponseMessage response);

    void configureNode(GridNode gridNode);

    boolean registerNStartNode();

    boolean invokeBrowser();

    void initializeHub(String host, Integer port);

    void initializeHub(String host, String role, Integer port);

    void registerRequest();

    void stopHub();
}
