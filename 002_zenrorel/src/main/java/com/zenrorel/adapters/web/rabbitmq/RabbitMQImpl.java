/*
 * Lazily created singleton that turns any object into bytes with Java serialization and publishes
 * them to the exchange held by a Daemon. The Daemon supplies both the open channel and the
 * exchange name, so it must be connected before putObjectInQueue is called.
 */
package com.zenrorel.adapters.web.rabbitmq;

import com.rabbitmq.client.Channel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RabbitMQImpl implements IRabbitMQ {

	private static RabbitMQImpl INSTANCE = null;
	
	private RabbitMQImpl() {
	
	}

	/**
	 * The second null check inside the class lock keeps two threads that both passed the first
	 * check from building two instances.
	 */
	public static RabbitMQImpl getInstance() {
		if (INSTANCE == null) {
			synchronized (RabbitMQImpl.class) {
				if (INSTANCE == null) {
					INSTANCE = new RabbitMQImpl();
				}
			}
		}
		return INSTANCE;
	}

	private static final Logger LOGGER = LogManager.getLogger(RabbitMQImpl.class);

	@Override
	public void putObjectInQueue(final Object obj, final Daemon daemon) throws IOException {
		Channel channel = daemon.getChannel();    
		String exchange = daemon.getExchange();
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		// A non-serializable object makes writeObject throw an IOException before anything is
		// published.
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(obj);
		// Publishes with an empty routing key and null properties, so no content type or headers
		// accompany the bytes, and consumers must read them back with Java deserialization.
		channel.basicPublish(exchange, "", null, byteOut.toByteArray());
		LOGGER.info("Pushed data to exchange: " + daemon.getExchange());
	}
	
}
