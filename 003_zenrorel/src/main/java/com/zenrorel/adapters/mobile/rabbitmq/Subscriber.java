package com.zenrorel.adapters.mobile.rabbitmq;

import com.zenrorel.adapters.web.rabbitmq.Daemon;

/**
 * This is an abstract class to be implemented by a agent to listen to RabittMQ
 * messages.
 * 
 *
 *
 */
public abstract class Subscriber implements I_RMQConstants {

	public String queueName;

	/**
	 * This is invoked to subscribe to a Channel, usually consuming from a Queue
	 * into a Exchange
	 *
	 * @param daemon
	 */
	public abstract void subscribeChannel(Daemon daemon);

}
