/*
 * Checks two dictionary readers against XML given inline. The PLD reader fills the page elements
 * of an Application from a page whose validation elements come before its ordinary elements. The
 * test-data reader maps data ids to messages and dob names to values. Each test hands its reader a
 * string or stream, calls parseFileContent, then queries the result.
 */
package com.zenrorel.adapters.web.application.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrorel.adapters.web.application.Application;
import com.zenrorel.adapters.web.application.data.PageElement;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/**
 * The readers the web adapter loads its dictionary pages and its test data with.
 */
public class DictionaryReadersTest {

	@Test
	public void elementsAfterThePageValidatorsKeepTheirLocators() {
		// Registers the Home page that the assertions later look up by name, and points the reader
		// at this application before anything is read.
		Application application = new Application("Readers");
		application.getPageElements().add(new PageElement("Home", "Home"));
		PLDReader reader = PLDReader.getInstance();
		reader.setApplication(application);
		// The validation locator holds nested DisplayText and LocatorDef children, while the
		// element locators hold plain text; Play sets scrollby and Stop leaves it out.
		String page = "<Page fname=\"Home\"><ValidationElements><ValidationElement order=\"1\"><Locator type=\"xpath\">"
				+ "<DisplayText>Home</DisplayText><LocatorDef>//h1</LocatorDef></Locator></ValidationElement>"
				+ "</ValidationElements><Elements><Element fname=\"Play\" scroll=\"false\" scrollby=\"0\">"
				+ "<Locator type=\"xpath\">//button</Locator></Element>"
				+ "<Element fname=\"Stop\" scroll=\"false\"><Locator type=\"id\">stop</Locator></Element></Elements></Page>";
		reader.readXMLFromFile("Home.xml", "Readers", new ByteArrayInputStream(page.getBytes(StandardCharsets.UTF_8)));
		reader.parseFileContent();
		// Play follows the validation block, so its locator string must be its own XPath and not
		// the validation locator's definition.
		assertEquals("//button", application.getPageElement("Home").getPld("Play").getLocator().getLocatorString());
		assertEquals(0, application.getPageElement("Home").getPld("Stop").getScrollWidth()); // no scrollby
	}

	@Test
	public void dataWithoutDobsKeepsItsOwnMessages() {
		TestDataReader reader = TestDataReader.getInstance();
		// Empty has no dob children; Full has one dob named channel whose text is News.
		reader.buildXMLFromString("<test-data><data id=\"Empty\"/>"
				+ "<data id=\"Full\"><dob name=\"channel\" id=\"1\">News</dob></data></test-data>");
		reader.parseFileContent();
		// An entry without dobs gives an empty list for its id, and the channel value of Full is
		// still found by its dob name.
		assertTrue(reader.getMessageID("Empty").isEmpty());
		assertEquals(Arrays.asList("News"), reader.getValueFromMessageBundle("channel"));
	}
}
