/*
 * Helpers the runner tests share: run a suite class through JUnitCore while capturing standard
 * output, then read the JSON report the run left under report/JSON, named after the suite. The
 * report is then searched for a feature by name, its first scenario's steps and a step's status.
 */
package com.zenrorel.adapters.base.lifecycle.runner;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.JUnitCore;

/**
 * Reads what a core test suite run through AutomatedTestRunner wrote: its JSON report.
 */
final class CoreSuites {

	/**
	 * Relative to the working directory of the test run, like the report folder read below.
	 */
	static final String CONFIG = "src/test/resources/core/ABotConfig.properties";

	private CoreSuites() {
	}

	/** Runs the suite through JUnit as a user would; returns what it printed. */
	static String run(Class<?> suite) {
		PrintStream original = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on, so every print reaches the buffer without an explicit flush.
		System.setOut(new PrintStream(printed, true));
		try {
			// The JUnit result is dropped; callers judge the run only by the report file and the
			// printed text.
			JUnitCore.runClasses(suite);
		} finally {
			System.setOut(original);
		}
		// After restoring the real stream, the captured text is echoed to it so it still shows in
		// the build log.
		original.print(printed);
		return printed.toString();
	}

	static JSONArray report(String suiteName) throws IOException {
		return new JSONArray(new String(Files.readAllBytes(Paths.get("report/JSON/" + suiteName + ".json")),
				StandardCharsets.UTF_8));
	}

	static JSONObject feature(JSONArray report, String name) {
		for (int i = 0; i < report.length(); i++) {
			if (name.equals(report.getJSONObject(i).getString("name"))) {
				return report.getJSONObject(i);
			}
		}
		// fail always throws, so the null below is never returned; it only gives the method a
		// return on every path.
		fail("feature " + name + " not in the report: " + report);
		return null;
	}

	/** The steps of the feature's first scenario. */
	static JSONArray steps(JSONArray report, String featureName) {
		// "elements" holds the feature's scenarios; index 0 is the first.
		return feature(report, featureName).getJSONArray("elements").getJSONObject(0).getJSONArray("steps");
	}

	static String status(JSONObject step) {
		return step.getJSONObject("result").getString("status");
	}
}
