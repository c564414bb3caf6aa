/*
 * Static helpers that open RabbitMQ connections and a subscriber channel for a Daemon. A failed
 * connection or channel creation returns null instead of throwing, so callers must check for null.
 * getChannel depends on a connection already stored on the Daemon, declares its fanout exchange
 * and an unnamed queue, and writes the queue name back to the Daemon.
 */
package com.zenrorel.adapters.mobile.rabbitmq;

import com.rabbitmq.client.AuthenticationFailureException;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.web.rabbitmq.Daemon;

import java.io.IOException;
import java.net.ConnectException;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConnectionManager {
    private static final Logger LOGGER = LogManager.getLogger(ConnectionManager.class);

    /**
     * Only the host is set, so port and credentials come from the factory's defaults. Any failure
     * prints the stack trace and returns null.
     */
    public static Connection getConnection(String hostname){
        Connection connection = null;
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(hostname);
        try {
            connection = factory.newConnection();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return connection;
    }

    /**
     * On failure the response is changed only for a failed login or a refused connection. Other
     * I/O errors and timeouts are logged, the response is left as it was, and the method returns
     * null.
     */
    public static Connection getConnection(String hostname, String username, String password, ABOTResponse response){
        Connection connection = null;
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(hostname);
        factory.setUsername(username);
        factory.setPassword(password);
        try {
            connection = factory.newConnection();
        } catch (IOException e) {
             LOGGER.error("Unable to create connection due to: " + e.getMessage());
             // AuthenticationFailureException and ConnectException are both kinds of IOException
             // and cannot both match, so at most one message is set.
             if (e instanceof AuthenticationFailureException) {
                 response.setMessage("Invalid authentication details for RabbitMQ. Please check username or password.");
                 response.setSuccess(false);
             }
             if (e instanceof ConnectException) {
                 response.setMessage("RabbitMQ service is not running at given host.");
                 response.setSuccess(false);
             }
        } catch (TimeoutException e) {
            LOGGER.error("Unable to create connection due to: " + e.getMessage());
        }
        return connection;
    }

    public static Channel getChannel(Daemon daemon){
        try {
            // Without a connection on the daemon there is nothing to open a channel on, so null is
            // returned.
            if (null == daemon.getConnection()){
                return null;
            }
            Channel channel = daemon.getConnection().createChannel();
            // Declaring the exchange again with the same type does nothing; declaring an existing
            // exchange of a different type raises an IOException, which ends in a null return.
            channel.exchangeDeclare(daemon.getExchange(), "fanout");
            // queueDeclare with no arguments makes a server-named, exclusive, auto-delete queue,
            // so each call creates a new queue.
            String queueName = channel.queueDeclare().getQueue();
            // Overwrites any queue name already on the daemon with the one just created.
            daemon.setQueueName(queueName);
            return channel;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
