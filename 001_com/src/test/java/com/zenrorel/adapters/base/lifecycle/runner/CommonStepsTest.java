/*
 * Runs the CoreSteps suite once for the whole class, keeping what it printed and its JSON report.
 * Each test then takes one feature's first scenario from the report and checks step statuses by
 * position, the text steps wrote to the report and the printed output. Positions count the
 * scenario's steps from zero, so reordering steps in the feature files moves the indices checked
 * here.
 */
package com.zenrorel.adapters.base.lifecycle.runner;

import static com.zenrorel.adapters.base.lifecycle.runner.CoreSuites.status;
import static com.zenrorel.adapters.base.lifecycle.runner.CoreSuites.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrorel.adapters.base.data.AutomationOptions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The common steps run from feature files through AutomatedTestRunner. Each scenario first takes the licence
 * refusal of its adapter start-up as the expected failure, so that the steps after it run.
 */
public class CommonStepsTest {

	/**
	 * AutomatedTestRunner runs this nested class; its suitename also names the report file read
	 * back, report/JSON/CoreSteps.json.
	 */
	@RunWith(AutomatedTestRunner.class)
	@AutomationOptions(config = CoreSuites.CONFIG, suitename = "CoreSteps", loglevel = "INFO",
			testcasepath = "src/test/resources/core/features/steps")
	public static class Suite {
	}

	private static String printed;
	private static JSONArray report;

	/**
	 * The suite runs once before any test, so every test reads the same report and printed text,
	 * even when a single test is run alone.
	 */
	@BeforeClass
	public static void runSuite() throws Exception {
		printed = CoreSuites.run(Suite.class);
		report = CoreSuites.report("CoreSteps");
	}

	/**
	 * A step that wrote nothing has no "output" key; returning empty text makes a contains check
	 * fail instead of throwing.
	 */
	private static String output(JSONObject step) {
		return step.has("output") ? step.getJSONArray("output").toString() : "";
	}

	@Test
	public void printLogsTheTextAndHelloIsSaid() {
		JSONArray steps = steps(report, "Core print");
		assertEquals("passed", status(steps.getJSONObject(2)));
		assertEquals("passed", status(steps.getJSONObject(3)));
		assertTrue(printed.contains("Value getting printed is: core print check"));
		assertTrue(printed.contains("Calling Hello"));
	}

	@Test
	public void waitTakesNumbersAndConfigValuesOnly() {
		JSONArray steps = steps(report, "Core wait");
		assertEquals("passed", status(steps.getJSONObject(2)));
		assertEquals("passed", status(steps.getJSONObject(3)));
		// The step at index 4 is a wait given a value that is neither a number nor a config value,
		// so it fails with code 1052.
		assertEquals("failed", status(steps.getJSONObject(4)));
		assertTrue(steps.getJSONObject(4).getJSONObject("result").getString("error_message")
				.contains("INVALID_INPUT_IN_FEATURE_FILE(1052)"));
	}

	@Test
	public void expectedFailureIsTakenAndAnUnexpectedPassFails() {
		JSONArray steps = steps(report, "Core expected failure");
		// Index 3 passes because the failure it expected came; index 5 fails because its expected
		// failure never came.
		assertEquals("passed", status(steps.getJSONObject(3)));
		assertTrue(output(steps.getJSONObject(3)).contains("passed as it is a negetive test"));
		assertEquals("failed", status(steps.getJSONObject(5)));
		assertTrue(steps.getJSONObject(5).getJSONObject("result").getString("error_message")
				.contains("Step execution should have been failed but passed."));
	}

	@Test
	public void stepsOfTheTeardownBlockRunAtTheEnd() {
		JSONArray steps = steps(report, "Core teardown");
		// The report's duration is in nanoseconds, so 5e8 is half a second: the wait at index 3
		// did not run in place but was held back to the teardown block, whose text shows on step
		// 6.
		assertTrue("the wait is held back", steps.getJSONObject(3).getJSONObject("result").getLong("duration") < 5e8);
		String atTheEnd = output(steps.getJSONObject(6));
		assertTrue(atTheEnd, atTheEnd.contains("Below steps are executed as 'Customized Resource Cleaning' steps"));
		assertTrue(atTheEnd.contains("I am printing:teardown step"));
		// The teardown print must come after the last "Calling Hello", so the teardown steps ran
		// after the scenario's other steps.
		assertTrue(printed.indexOf("Value getting printed is: teardown step") > printed.lastIndexOf("Calling Hello"));
	}

	@Test
	public void includedFeatureRunsInsideAndShowsInTheReport() {
		// Index 2 is the include step; its report text lists the included feature's steps, and
		// their print also reaches standard output.
		JSONObject include = steps(report, "Core include").getJSONObject(2);
		assertEquals("passed", status(include));
		assertTrue(output(include).contains("====Steps of External Feature: [Included part]===="));
		assertTrue(output(include).contains("I am printing:from the included file"));
		assertTrue(printed.contains("Value getting printed is: from the included file"));
	}
}
