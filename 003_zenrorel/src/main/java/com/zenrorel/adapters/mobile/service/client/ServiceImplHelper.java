/*
 * Subscribes to Daemon exchanges and hands each received Message to callers waiting for a result.
 * subscribeChannel binds the Daemon's queue to its exchange and registers this object as the
 * consumer, so deliveries arrive in handle, which deserializes the body and adds it to a shared
 * queue. getResult blocks on monitorObject until that queue holds a message, then removes one, so
 * each message goes to one caller.
 */
package com.zenrorel.adapters.mobile.service.client;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DeliverCallback;
import com.rabbitmq.client.Delivery;
import com.zenrorel.adapters.web.rabbitmq.Daemon;
import com.zenrorel.adapters.web.rabbitmq.MessageInputStream;
import com.zenrorel.adapters.mobile.rabbitmq.Message;
import com.zenrorel.adapters.mobile.rabbitmq.RabbitMQImpl;
import com.zenrorel.adapters.mobile.rabbitmq.Subscriber;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class subscribes to events published by Daemon class and updates the
 * result
 * 
 *
 */
public class ServiceImplHelper extends Subscriber implements DeliverCallback {

	private static ServiceImplHelper INSTANCE;

	private static final Logger LOGGER = LogManager.getLogger(ServiceImplHelper.class);

	/**
	 * Created in getInstance, the only way to get an instance, so it is non-null by the time
	 * subscribeChannel adds to it.
	 */
	private static List<Channel> channels;

	
	private Queue<Message> messages = new LinkedList<Message>();

	private Object monitorObject = new Object();

	public static ServiceImplHelper getInstance() {
		if (INSTANCE == null) {
			synchronized (RabbitMQImpl.class) {
				if (INSTANCE == null)
					INSTANCE = new ServiceImplHelper();
			}
		}
		if (channels == null)
			channels = new ArrayList<Channel>();
		return INSTANCE;
	}

	private ServiceImplHelper() {
	}

	public List<Channel> getChannels() {
		return channels;
	}

	public String getQueueName() {
		return super.queueName;
	}

	@Override
	public void subscribeChannel(Daemon daemon) {
		Channel channel = daemon.getChannel();
		String queueName = daemon.getQueueName();

		channels.add(channel);

		try {
			channel.queueBind(queueName, daemon.getExchange(), "");
			// With auto-ack true the delivery counts as acknowledged when sent, so a message
			// dropped in handle is not redelivered; the cancel callback does nothing.
			channel.basicConsume(queueName, true, this, (consumerTag) -> {
			});
			LOGGER.info("ServiceImplHelper successfully subscribed to exchange: " + daemon.getExchange());
		} catch (IOException e) {
			LOGGER.error("Unable to subscribe to exchange " + daemon.getExchange() + " due to " + e.getMessage());
		}
	}

	public Message getResult() {
		synchronized (monitorObject) {
			// The loop re-checks after each wake-up, since notifyAll wakes every waiter but one
			// message serves only one.
			while (messages.isEmpty()) {
				try {
					monitorObject.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					// After an interrupt the flag is restored and the loop exits, so poll may
					// return null on an empty queue.
					Thread.currentThread().interrupt();
					break;
				}
			}
			return messages.poll();
		}
	}

	private void updateResult(Message msg) {
		if (null != msg) {
			synchronized (monitorObject) {
				messages.add(msg);
				monitorObject.notifyAll();
			}
		}
	}

	@Override
	public void handle(String consumerTag, Delivery message) throws IOException {
		ByteArrayInputStream byteIn = new ByteArrayInputStream(message.getBody());
		ObjectInputStream in = new MessageInputStream(byteIn, Message.class);
		Message msg = null;
		// A ClassNotFoundException is logged and the delivery dropped; an IOException from
		// readObject propagates out of handle.
		try {
			msg = (Message) in.readObject();
		} catch (ClassNotFoundException e) {
			LOGGER.error("Exception occured while parsing message");
		}

		if (null != msg) {
			updateResult(msg);
		}
	}
}
