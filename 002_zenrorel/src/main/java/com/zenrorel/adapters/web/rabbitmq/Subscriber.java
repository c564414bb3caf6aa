/*
 * Base for subscribers that hold a queue name and subscribe through a Daemon.
 */
package com.zenrorel.adapters.web.rabbitmq;

public abstract class Subscriber implements I_RMQConstants {
	
	public String queueName;
	
	abstract public void subscribeChannel(Daemon daemon);
}
