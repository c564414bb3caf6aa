package com.zenrorel.adapters.jmeter.base.data;

/**
 * One message item (dob) of a message (data) in the test data: the web part's message item,
 * under the name the JMeter part's code uses.
 */
public class WebMessage extends com.zenrorel.adapters.web.base.data.WebMessage {

	public WebMessage(String name, String id, String messageItem) {
		super(name, id, messageItem);
	}
}
