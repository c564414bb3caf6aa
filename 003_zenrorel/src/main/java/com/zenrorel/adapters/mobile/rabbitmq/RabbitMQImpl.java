package com.zenrorel.adapters.mobile.rabbitmq;

import com.rabbitmq.client.Channel;
import com.zenrorel.adapters.web.rabbitmq.Daemon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class provides implementation of {@link IRabbitMQ} interface
 * 
 *
 */
public class RabbitMQImpl implements IRabbitMQ {
	private RabbitMQImpl() {
	}

	// private instance, so that it can be
	// accessed by only by getInstance() method
	private static RabbitMQImpl INSTANCE;

	// static method to create instance of Singleton class
	public static RabbitMQImpl getInstance() {
		if (INSTANCE == null) {
			synchronized (RabbitMQImpl.class) {
				if (INSTANCE == null)
					INSTANCE = new RabbitMQImpl();
			}
		}
		return INSTANCE;
	}

	private static final Logger LOGGER = LogManager.getLogger(RabbitMQImpl.class);

	/**
	 * This method publishes a message to the exchange provided in {@code daemon}
	 * object
	 */
	@Override
	public void putObjectInQueue(Object obj, Daemon daemon) throws IOException {
		// Get the channel used to communicate
		Channel channel = daemon.getChannel();

		String exchange = daemon.getExchange();

		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(obj);

		channel.basicPublish(exchange, "", null, byteOut.toByteArray());
		LOGGER.info("Pushed data to exchange: " + daemon.getExchange());
	}

}
