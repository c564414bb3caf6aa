/*
 * Mutable holder for seven string attributes of an error event. The constructor fills them all at
 * once, and the getters and setters then read or replace one field at a time. No value is checked,
 * so any field may be null.
 */
package com.zenrorel.adapters.ott.base.data;

public class ErrorEvent{
	private String code,description,properties,keyProperty,processFormat,eventClass,referenceApps;

	public ErrorEvent(String name,String description, String properties,String keyProperty,
			String processFormat, String eventClass,String referenceApps){
		// The name argument is stored as the code, so getCode returns whatever was passed as name;
		// the class has no separate name field.
		this.code = name;
		this.description = description;
		this.properties = properties;
		this.keyProperty = keyProperty;
		this.processFormat = processFormat;
		this.eventClass = eventClass;
		this.referenceApps = referenceApps;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public String getKeyProperty() {
		return keyProperty;
	}

	public void setKeyProperty(String keyProperty) {
		this.keyProperty = keyProperty;
	}

	public String getProcessFormat() {
		return processFormat;
	}

	public void setProcessFormat(String processFormat) {
		this.processFormat = processFormat;
	}

	public String getEventClass() {
		return eventClass;
	}

	public void setEventClass(String eventClass) {
		this.eventClass = eventClass;
	}

	public String getReferenceApps() {
		return referenceApps;
	}

	public void setReferenceApps(String referenceApps) {
		this.referenceApps = referenceApps;
	}
}
