/*
 * A serializable message that carries a type, an optional trigger action and a map of named values
 * built up by repeated addMsg calls. Because Java object serialization writes the whole map, every
 * value added must itself be serializable, and an existing key is overwritten.
 */
package com.zenrorel.adapters.web.rabbitmq;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Message implements Serializable{

	private static final long serialVersionUID = -263526309358631879L;
	
	private Map<String, Object> objectMap;
	private String type;
	private String triggerAction;
	
	public Message(final String type) {
		this.type = type;
		objectMap = new HashMap<>();
	}
	
	public void addMsg(final String key,final Object value) {
		objectMap.put(key, value);
	}
	
	public Map<String, Object> getObjectMap() {
		return objectMap;
	}

	public String getType() {
		return type;
	}
	public String getTriggerAction() {
		return triggerAction;
	}

	public void setTriggerAction(String triggerAction) {
		this.triggerAction = triggerAction;
	}
	
	@Override
	public String toString() {
		return "Message [triggerAction=" + triggerAction + ", objectMap=" + objectMap + ", type=" + type + "]";
	}

}
