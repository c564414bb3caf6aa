/*
 * Places a stub adapter named COREDATA straight into ABOTCentralServices' private fields through
 * reflection. The common glue's test-data step then runs twice: first with a missing file, which
 * must fail, then with a real file. The stub records every text it is handed. The test checks it
 * got only its own data blocks in one call, and that the data can then be read back by adapter and
 * id.
 */
package com.zenrorel.adapters.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenrorel.adapters.ABotTestSupport;
import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.lifecycle.I_ABOTAdapter;
import com.zenrorel.gluecode.CommonScenarioStepGrammars;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * "the test data is in file F" behind the licence check: an adapter registered as ABOTCentralServices does after
 * its check receives its own elements of the file.
 */
public class TestDataStepTest {

	@SuppressWarnings("unchecked")
	private static <T> T field(String name) throws Exception {
		Field field = ABOTCentralServices.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(ABOTCentralServices.getInstance());
	}

	@Test
	public void elementsOfAnAdapterReachItsLoadTestDataFromFile() throws Throwable {
		List<String> received = new ArrayList<>();
		I_ABOTAdapter adapter = new I_ABOTAdapter() {
			public ABOTResponse initializeService() {
				return new ABOTBaseResponse(true);
			}
			public ABOTResponse cleanAdapterResourcesAfterFeatureFileExecution() {
				return new ABOTBaseResponse(true);
			}
			public ABOTResponse cleanAdapterResourcesAfterCompleteTestRun() {
				return new ABOTBaseResponse(true);
			}
			public String getAdapterName() {
				return "COREDATA";
			}
			public ABOTResponse loadTestDataFromFile(String testData) {
				received.add(testData);
				return new ABOTBaseResponse(true);
			}
			public Integer getAdapterPriorityOrder() {
				return -1;
			}
		};
		// The stub goes into both the name-to-bean map and the list of initialized adapter names,
		// the two places this test treats as holding a started adapter.
		this.<Map<String, Object>>field("abotAdapterHandlerAnnotatedBeansByNameMap").put("COREDATA", adapter);
		this.<List<String>>field("initializedAdaptersName").add("COREDATA");
		CommonScenarioStepGrammars glue = ABotTestSupport.glue("src/test/resources/core/ABotConfig.properties",
				CommonScenarioStepGrammars.class);

		try {
			glue.processTestData("src/test/resources/core/no-such-data.xml");
			fail("a missing test data file must fail the step");
		} catch (AssertionError expected) {
			// The fault code leads the message, so startsWith checks both the code and its number.
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("FILE_NOT_FOUND(1042)"));
		}
		glue.processTestData("src/test/resources/core/testdata.xml");

		// One call after two step runs: the missing file failed before any adapter was handed
		// data.
		assertEquals(1, received.size());
		assertTrue(received.get(0), received.get(0).contains("<test-data><data adapter=\"COREDATA\" id=\"d1\">"));
		// "hello other" sits in another adapter's block of the same file and must not reach this
		// adapter.
		assertFalse(received.get(0).contains("hello other"));
		assertTrue(ProcessAdapterSpecificTestData.getIdSpecificData("COREDATA", "d1").contains("hello core"));
		// The file path stays in the shared cache after the step; removing it keeps later tests
		// from seeing this test's file.
		ABOTBaseCache.getInstance().deleteDataUsingKey("testDataFileAbsPath");
	}
}
