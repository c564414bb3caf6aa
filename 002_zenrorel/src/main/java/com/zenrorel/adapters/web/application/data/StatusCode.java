package com.zenrorel.adapters.web.application.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Class to support the capture status code data.
 */
public class StatusCode {

	/**
	 * The id.
	 */
	private String id;

	/**
	 * The status codes, in insertion order.
	 */
	private Map<String, String> statusCode;

	

	public StatusCode(String id) {
		this.id = id;
		this.statusCode = new LinkedHashMap<>();
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	public void putStatusCode(String key, String value) {
		statusCode.put(key, value);
	}

	/**
	 * @return the statusCode
	 */
	public Map<String, String> getStatusCode() {
		return statusCode;
	}

	@Override
	public String toString() {
		return "Status Code: " + getId();
	}
}
