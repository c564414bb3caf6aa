/*
 * Checks that handle reads an answer from a delivery body. A Message made of Boolean and Pld
 * values is accepted and its result map is exposed through getResult. A Message holding a Date is
 * refused with an InvalidClassException whose classname is that class.
 */
package com.zenrorel.adapters.web.service.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.rabbitmq.client.Delivery;
import com.zenrorel.adapters.web.application.data.Locator;
import com.zenrorel.adapters.web.application.dictionary.Pld;
import com.zenrorel.adapters.web.rabbitmq.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.util.Date;

import org.junit.Test;

/**
 * The answers the web client takes from the exchange (RMQ.CONNECT=true).
 */
public class ServiceImplHelperTest {

	/**
	 * Uses standard Java serialisation; envelope and properties are left null, so the body bytes
	 * are the only content the delivery carries.
	 */
	private static Delivery delivery(Object message) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(message);
		}
		return new Delivery(null, null, bytes.toByteArray());
	}

	@Test
	public void onlyTheClassesOfAMessageAreRead() throws Exception {
		ServiceImplHelper helper = ServiceImplHelper.getInstance();
		Message answer = new Message("Response");
		answer.addMsg("success", Boolean.TRUE);
		// A Pld with a Locator adds two more classes to the serialised graph, and both must be
		// accepted.
		Pld pld = new Pld("Current State", false, 0);
		pld.setLocator(new Locator("id", "state"));
		answer.addMsg("Pld", pld);
		helper.handle("answer", delivery(answer));
		assertEquals(Boolean.TRUE, helper.getResult().getObjectMap().get("success"));

		Message other = new Message("Response");
		// Date is not among the classes a message may hold, so reading must stop with an exception
		// naming it.
		other.addMsg("sent", new Date());
		try {
			helper.handle("answer", delivery(other));
			fail("a message holding a Date was read");
		} catch (InvalidClassException expected) {
			assertEquals("java.util.Date", expected.classname);
		}
	}
}
