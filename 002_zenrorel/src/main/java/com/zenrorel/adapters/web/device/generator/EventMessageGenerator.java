/*
 * Keeps a registry of named events, each with error codes, property names, a key property and a
 * message type, and answers lookups against it. Events are added one at a time with addEvent, or a
 * whole map is supplied with setEventMap. The shared instance from getInstance holds that map for
 * all callers.
 */
package com.zenrorel.adapters.web.device.generator;

import com.zenrorel.adapters.web.client.WebClientAdapter;
import com.zenrorel.adapters.web.interf.I_EventMessageGenerator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EventMessageGenerator implements I_EventMessageGenerator {

	private Map<String, Event> eventMap;
	private static final Logger LOGGER = LogManager.getLogger(EventMessageGenerator.class);

	private static EventMessageGenerator INSTANCE;

	public static EventMessageGenerator getInstance() {

		if (INSTANCE == null) {
			synchronized (WebClientAdapter.class) {
				if (INSTANCE == null) {
					INSTANCE = new EventMessageGenerator();
				}
			}
		}
		return INSTANCE;
	}

	public Map<String, Event> getEventMap() {
		return eventMap;
	}

	public void setEventMap(Map<String, Event> eventMap) {
		this.eventMap = eventMap;
	}

	/**
	 * Unlike the other lookups this one logs nothing for a missing event and just returns null
	 * from the map, which must have been filled first.
	 */
	@Override
	public Event getEvent(String event) {

		return this.eventMap.get(event);
	}

	@Override
	public boolean isCodePresent(String code, String event) {
		Event thisEvent = eventMap.get(event);
		if (null == thisEvent) {
			LOGGER.warn("No such event found {} ", event);
			return Boolean.FALSE;
		}

		// Matching is exact and case-sensitive: with error codes {"E1", "E2"}, code "E2" gives
		// true and "e2" gives false.
		String foundCode = Arrays.stream(thisEvent.getErrorCodes())
				.filter(item -> (item.equals(code))).findFirst()
				.orElse(null);
		return null == foundCode ? Boolean.FALSE : Boolean.TRUE;
	}

	@Override
	public String getKeyPropertyForEvent(String event) {
		Event thisEvent = eventMap.get(event);
		if (null == thisEvent) {
			LOGGER.warn("No such event found {} ", event);
			return null;
		}
		return thisEvent.getKeyProp();
	}

	@Override
	public String[] getProperties(String event) {
		Event thisEvent = eventMap.get(event);
		if (null == thisEvent) {
			LOGGER.warn("No such event found {} ", event);
			return null;
		}
		return thisEvent.getEventProps();
	}

	@Override
	public String getMessageType(String event) {
		Event thisEvent = eventMap.get(event);
		if (null == thisEvent) {
			LOGGER.warn("No such event found {} ", event);
			return null;
		}
		return thisEvent.getMessageType();
	}

	@Override
	public void addEvent(String eventType, String[] eventErrorCodes, String[] eventProps, String keyProp,
			String messageType) {
		// The map is created on the first add, and a later add with the same eventType replaces
		// the earlier event.
		if (null == eventMap) {
			eventMap = new HashMap<>();
		}

		Event event = new Event(eventType, eventErrorCodes, eventProps, keyProp, messageType);
		eventMap.put(eventType, event);

	}
}
