package com.zenrorel.adapters.web.base.data;

/**
 * One test data object of a message bundle: a &lt;dob name=".." id=".."&gt;text&lt;/dob&gt;
 * entry of a &lt;data id=".."&gt; block handed to the web adapter.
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
