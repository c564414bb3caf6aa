/*
 * Declares lookups of an event by its code: presence under a directory, key property, property
 * names, message type and the Event itself. It also declares addEvent, which registers an event
 * from message type, argument names, argument values, code and key.
 */
package com.zenrorel.adapters.web.interf;

import com.zenrorel.adapters.web.device.generator.Event;

public interface I_EventMessageGenerator {

	public abstract boolean isCodePresent(String pDir, String eventCode);

	public abstract String getKeyPropertyForEvent(String eventCode);

	public abstract String[] getProperties(String eventCode);

	public abstract String getMessageType(String eventCode);

	public abstract Event getEvent(String code);

	public abstract void addEvent(String typeOfMsg, String[] msgArgs,
			String[] msgArgsVals, String msgCode, String propertyKey);

}
