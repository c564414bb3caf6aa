/*
 * Carries a name together with either a message item (optionally with an id) or an arbitrary
 * result object, depending on the constructor used; fields the chosen constructor does not set
 * stay null.
 */
package com.zenrorel.adapters.ott.base.data;

public class MessagePacket {

	private String id,name,messageItem;
	private Object value;

	public MessagePacket(String name,String id,String messageItem){
		this.id = id;
		this.name = name;
		this.messageItem = messageItem;
	}

	public MessagePacket(String name,String messageItem){
		this.name = name;
		this.messageItem = messageItem;
	}

	public MessagePacket(){}

	/**
	 * The key becomes the name, and the value is read back only through getResult.
	 */
	public MessagePacket(String key,Object value){
		this.name = key;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessageItem() {
		return messageItem;
	}

	public void setMessageItem(String messageItem) {
		this.messageItem = messageItem;
	}

	public Object getResult() {
		return value;
	}

	public void setResult(Object result) {
		this.value = result;
	}
}
