/*
 * Parses a one-element mobile dictionary page from an in-memory stream into an Application. It
 * checks that an element without a scrollby attribute still gets its locator, and that its scroll
 * width is zero.
 */
package com.zenrorel.adapters.mobile.application.reader;

import static org.junit.Assert.assertEquals;

import com.zenrorel.adapters.mobile.application.Application;
import com.zenrorel.adapters.mobile.application.data.PageElement;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The reader the mobile adapter loads its dictionary pages with.
 */
public class PLDReaderTest {

	@Test
	public void elementWithoutScrollByIsRead() {
		Application application = new Application("Readers");
		// Home must be registered beforehand so that getPageElement can find it after parsing.
		application.getPageElements().add(new PageElement("Home", "Home"));
		PLDReader reader = PLDReader.getInstance();
		reader.setApplication(application);
		String page = "<Page fname=\"Home\"><Elements><Element fname=\"Play\" scroll=\"false\">"
				+ "<Locator type=\"id\">play</Locator></Element></Elements></Page>";
		reader.readXMLFromFile("Home.xml", "Readers", new ByteArrayInputStream(page.getBytes(StandardCharsets.UTF_8)));
		reader.parseFileContent();
		assertEquals("play", application.getPageElement("Home").getPld("Play").getLocator().getLocatorString());
		// With scrollby absent, the scroll width reads as zero and the parse does not fail.
		assertEquals(0, application.getPageElement("Home").getPld("Play").getScrollWidth());
	}
}
