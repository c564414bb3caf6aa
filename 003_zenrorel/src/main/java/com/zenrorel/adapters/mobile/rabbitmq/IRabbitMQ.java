/*
 * Contract for publishing an object to the RabbitMQ setup held by a Daemon; failures surface as
 * IOException.
 */
package com.zenrorel.adapters.mobile.rabbitmq;

import com.zenrorel.adapters.web.rabbitmq.Daemon;
import java.io.IOException;

public interface IRabbitMQ {
    public void putObjectInQueue(Object obj, Daemon dmnObj) throws IOException;
}
