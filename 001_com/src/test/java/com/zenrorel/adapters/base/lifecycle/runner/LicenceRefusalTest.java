/*
 * Runs the CoreLicence suite three times, each with a config chosen through the
 * AutomationOptions.config system property. Each time, both scenarios of the "Licence refusal"
 * feature must fail on their first step with the expected licence code and text.
 */
package com.zenrorel.adapters.base.lifecycle.runner;

import static com.zenrorel.adapters.base.lifecycle.runner.CoreSuites.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrorel.adapters.base.data.AutomationOptions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The adapter start-up steps, run through AutomatedTestRunner, fail with the licence refusal (SERVER and FILE) and
 * the JSON report is written.
 */
public class LicenceRefusalTest {

	@RunWith(AutomatedTestRunner.class)
	@AutomationOptions(config = CoreSuites.CONFIG, suitename = "CoreLicence", loglevel = "INFO",
			testcasepath = "src/test/resources/core/features/licence")
	public static class Suite {
	}

	/**
	 * The property overrides the annotation's config for this run only; clearing it in finally
	 * gives later runs in the same JVM the annotation's config again.
	 */
	private static void assertRefused(String config, String refusal) throws Exception {
		System.setProperty("AutomationOptions.config", "src/test/resources/core/" + config);
		try {
			CoreSuites.run(Suite.class);
		} finally {
			System.clearProperty("AutomationOptions.config");
		}
		JSONArray scenarios = CoreSuites.feature(CoreSuites.report("CoreLicence"), "Licence refusal")
				.getJSONArray("elements");
		// Exactly two scenarios, and the first step of each must carry the refusal text in its
		// error message.
		assertEquals(2, scenarios.length());
		for (int i = 0; i < scenarios.length(); i++) {
			JSONObject firstStep = scenarios.getJSONObject(i).getJSONArray("steps").getJSONObject(0);
			assertEquals("failed", status(firstStep));
			String message = firstStep.getJSONObject("result").getString("error_message");
			assertTrue(message, message.contains(refusal));
		}
	}

	@Test
	public void startUpStepsFailWithTheLicenceRefusal() throws Exception {
		// The default config gives code 1065; the two file configs give code 1055 and differ only
		// in the number shown in brackets.
		assertRefused("ABotConfig.properties", "LICENSE_NOT_AVAILABLE(1065): ABot license could not be obtained");
		assertRefused("file-missing.properties", "INVALID_LICENSE(1055): ABot signature verification failed (-1)");
		assertRefused("file-invalid.properties", "INVALID_LICENSE(1055): ABot signature verification failed (2)");
	}
}
