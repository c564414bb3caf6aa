package com.zenrorel.adapters.web.application.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class to support the Account data and its media bookmark times.
 */
public class Account {

	/** The id. */
	private String id;
	
	/** The bookmark time per media name. */
	private Map<String, String> media;
	
	
	
	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the bookmark time of the given media
	 */
	public String getBookmarkTime(String mediaName) {
		return media.get(mediaName);
	}

	/**
	 * @param mediaName the media name
	 * @param time the bookmark time to set
	 */
	public void setMedia(String mediaName,String time) {
		if (null == this.media){
			this.media = new HashMap<>();
		}
		this.media.put(mediaName, time);
	}

	@Override
	public String toString() {
		return "Account [id=" + id + ", media=" + media + "]";
	}
}
