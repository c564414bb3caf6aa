package com.zenrorel.adapters.web.rabbitmq;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

/**
 * One RabbitMQ end of the web adapter (request or response, see {@link DaemonType}):
 * its fanout exchange, the connection and channel to the broker and the queue bound
 * to the exchange. Made by {@link DaemonFactory}.
 */
public class Daemon {

	private DaemonType type;
	private String exchange;
	private String queueName;
	private Connection connection;
	private Channel channel;

	public DaemonType getType() {
		return type;
	}

	public void setType(DaemonType type) {
		this.type = type;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}
}
