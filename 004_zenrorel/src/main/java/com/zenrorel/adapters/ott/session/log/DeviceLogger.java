/*
 * Collects text messages pushed by a WebSocket server into an in-memory list. Only incoming
 * messages are stored; open, close and error events are just logged. Callers read the list, check
 * whether it is non-empty and clear it between checks.
 */
package com.zenrorel.adapters.ott.session.log;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class DeviceLogger extends WebSocketClient {

    private static final Logger LOGGER = LogManager.getLogger(DeviceLogger.class);

    private static DeviceLogger INSTANCE = null;
    
    List<String> errorMessages = null;

    public DeviceLogger(final URI serverURI) {
        super(serverURI);
        errorMessages = new ArrayList<String>();
    }

    @Override
    public void onOpen(final ServerHandshake handshakedata) {
        LOGGER.info("Web socket opened");
    }

    @Override
    public void onMessage(final String message) {
        // Every message is kept in arrival order, duplicates included, until clearLogs empties the
        // list.
        errorMessages.add(message);
    }

    @Override
    public void onClose(final int code, final String reason, final boolean remote) {
        LOGGER.info("Connection closed, log streaming has stopped");
    }

    @Override
    public void onError(final Exception ex) {
        LOGGER.error(ex.getLocalizedMessage());
    }


    public List<String> getErrorMessages() {
        return errorMessages;
    }

    public void clearLogs() {
        errorMessages.clear();
    }

    public boolean isLogsPresent() {
        // True once any message has arrived since construction or the last clear.
        return errorMessages.size() == 0 ? Boolean.FALSE : Boolean.TRUE;
    }
}
