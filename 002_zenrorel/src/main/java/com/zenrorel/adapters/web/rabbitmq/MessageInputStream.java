package com.zenrorel.adapters.web.rabbitmq;

import com.zenrorel.adapters.web.application.data.Locator;
import com.zenrorel.adapters.web.application.dictionary.Pld;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a message body taken from the exchange: only the message class and the classes its values are made of are
 * resolved, any other class in the body is refused.
 */
public class MessageInputStream extends ObjectInputStream {

	private static final List<String> MESSAGE_VALUE_CLASSES = Arrays.asList(HashMap.class.getName(),
			Boolean.class.getName(), Pld.class.getName(), Locator.class.getName());

	private final Class<?> messageClass;

	public MessageInputStream(InputStream in, Class<?> messageClass) throws IOException {
		super(in);
		this.messageClass = messageClass;
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		String name = desc.getName();
		if (!messageClass.getName().equals(name) && !MESSAGE_VALUE_CLASSES.contains(name)) {
			throw new InvalidClassException(name, "Unexpected class in message");
		}
		return super.resolveClass(desc);
	}
}
