package com.zenrorel.adapters.jmeter.base.data;

/**
 * One message item (dob) of a message (data) in the test data: its name, id and text.
 */
public class WebMessage {

	private String name;
	private String id;
	private String messageItem;

	public WebMessage(String name, String id, String messageItem) {
		this.name = name;
		this.id = id;
		this.messageItem = messageItem;
	}

	public String getName() {
		return name;
	}

	public String getMessageItem() {
		return messageItem;
	}
}
