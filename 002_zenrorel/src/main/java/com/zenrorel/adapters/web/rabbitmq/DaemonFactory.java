/*
 * Creates and caches at most one daemon for each of WEB_REQ and WEB_RESP in a static map. On the
 * first request for a type, it builds a daemon with that type's exchange. It opens a credentialed
 * connection using host, user and password read from configuration properties, then opens a
 * channel. The daemon is cached only if both succeed, so a failed attempt is retried on the next
 * call. Any other type yields null.
 */
package com.zenrorel.adapters.web.rabbitmq;

import com.rabbitmq.client.Connection;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaemonFactory implements I_RMQConstants {

    /**
     * Holds only daemons whose connection and channel were both created successfully.
     */
    private static Map<DaemonType, Daemon> daemons = new HashMap<DaemonType, Daemon>();
    private static String[] logLevels = {"debug", "info", "trace", "warn", "error"};

    /**
     * On failure, the returned daemon is not cached and may carry a null connection and channel;
     * only connection errors are written to the response.
     */
    public static Daemon getDaemon(DaemonType type, ABOTResponse response) {
        Daemon daemon = null;
        if (type == DaemonType.WEB_REQ) {
            if (!daemons.containsKey(DaemonType.WEB_REQ)) {
                daemon = new Daemon();
                daemon.setType(DaemonType.WEB_REQ);
                daemon.setExchange(WEB_PUBLISH_EXCHANGE);

                Connection connection = ConnectionManager.getConnection(getHostName(), getUserName(), getPassword(), response);
                daemon.setConnection(connection);
                // Must follow setConnection, because getChannel reads the connection from the
                // daemon and writes the queue name onto it.
                daemon.setChannel(ConnectionManager.getChannel(daemon));

                // Example: with the broker down, the connection is null, getChannel returns null,
                // nothing is stored, and the next call tries to connect again.
                if (connection != null && daemon.getChannel() != null) {
                    daemons.put(DaemonType.WEB_REQ, daemon);
                }
            } else {
                daemon = daemons.get(DaemonType.WEB_REQ);
            }
        } else if (type == DaemonType.WEB_RESP) {
            if (!daemons.containsKey(DaemonType.WEB_RESP)) {
                daemon = new Daemon();
                daemon.setType(DaemonType.WEB_RESP);
                daemon.setExchange(WEB_SUBSCRIBE_EXCHANGE);

                Connection connection = ConnectionManager.getConnection(getHostName(), getUserName(), getPassword(), response);
                daemon.setConnection(connection);
                daemon.setChannel(ConnectionManager.getChannel(daemon));

                if (connection != null && daemon.getChannel() != null) {
                    daemons.put(DaemonType.WEB_RESP, daemon);
                }
            } else {
                daemon = daemons.get(DaemonType.WEB_RESP);
            }
        }
        return daemon;
    }

    /**
     * Each of these getters reads the configuration singleton on every call, so a changed property
     * takes effect on the next daemon creation.
     */
    private static String getPassword() {
        return ABotConfigurationPropertiesExtractor.getInstance().getProperty(RMQ_SERVER_PWD);
    }

    private static String getUserName() {
        return ABotConfigurationPropertiesExtractor.getInstance().getProperty(RMQ_SERVER_USR);
    }

    private static String getHostName() {
        return ABotConfigurationPropertiesExtractor.getInstance().getProperty(RMQ_SERVER_HOST);
    }

    /**
     * Builds a new list on each call, so changing it does not affect the cache, though the daemons
     * inside are the cached objects.
     */
    public static List<Daemon> getDaemons() {
        List<Daemon> temp = new ArrayList<Daemon>();
        daemons.forEach((key, daemon) -> {
            temp.add(daemon);
        });
        return temp;
    }
}
