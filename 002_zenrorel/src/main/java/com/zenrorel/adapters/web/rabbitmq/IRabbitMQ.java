/*
 * Declares one call that puts an object on a queue for a Daemon and may throw IOException.
 */
package com.zenrorel.adapters.web.rabbitmq;

import java.io.IOException;

public interface IRabbitMQ
{
    void putObjectInQueue(Object obj, Daemon daemon) throws IOException;
}
