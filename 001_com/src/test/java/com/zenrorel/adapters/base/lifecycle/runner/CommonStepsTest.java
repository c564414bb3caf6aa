package com.zenrorel.adapters.base.lifecycle.runner;

import static com.zenrorel.adapters.base.lifecycle.runner.CoreSuites.status;
import static com.zenrorel.adapters.base.lifecycle.runner.CoreSuites.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrorel.adapters.base.data.AutomationOptions;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;

/**
 * The common steps run from feature files through AutomatedTestRunner. Each scenario first takes the licence
 * refusal of its adapter start-up as the expected failure, so that the steps after it run.
 */
public class CommonStepsTest {

	@RunWith(AutomatedTestRunner.class)
	@AutomationOptions(config = CoreSuites.CONFIG, suitename = "CoreSteps", loglevel = "INFO",
			testcasepath = "src/test/resources/core/features/steps")
	public static class Suite {
	}

	private static JSONArray report;

	@BeforeClass
	public static void runSuite() throws Exception {
		JUnitCore.runClasses(Suite.class);
		report = CoreSuites.report("CoreSteps");
	}

	@Test
	public void printAndHello() {
		JSONArray steps = steps(report, "Core print");
		assertEquals("passed", status(steps.getJSONObject(2)));
		assertEquals("passed", status(steps.getJSONObject(3)));
	}

	@Test
	public void waitTakesNumbersAndConfigValuesOnly() {
		JSONArray steps = steps(report, "Core wait");
		assertEquals("passed", status(steps.getJSONObject(2)));
		assertEquals("passed", status(steps.getJSONObject(3)));
		assertEquals("failed", status(steps.getJSONObject(4)));
		assertTrue(steps.getJSONObject(4).getJSONObject("result").getString("error_message")
				.contains("INVALID_INPUT_IN_FEATURE_FILE(1052)"));
	}
}
