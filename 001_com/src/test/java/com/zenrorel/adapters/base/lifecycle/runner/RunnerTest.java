/*
 * Uses two suites to cover tag selection and its override by system property, the report files and
 * summary a run writes, and a grammar-only dry run. Each test runs a suite through CoreSuites and
 * judges it by the files written and the printed text.
 */
package com.zenrorel.adapters.base.lifecycle.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrorel.adapters.base.data.AutomationOptions;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The runner: tag selection and -DAutomationOptions overrides, the grammar dry run, the reports.
 */
public class RunnerTest {

	@RunWith(AutomatedTestRunner.class)
	@AutomationOptions(config = CoreSuites.CONFIG, suitename = "CoreRunner", loglevel = "INFO", tags = "@core AND @sel",
			testcasepath = "src/test/resources/core/features/runner",
			report = { "Reporting:", "junit:report/CoreRunner-junit.xml" })
	public static class Tagged {
	}

	/**
	 * validategrammaronly turns the run into a dry run that lists step texts with no matching
	 * grammar.
	 */
	@RunWith(AutomatedTestRunner.class)
	@AutomationOptions(config = CoreSuites.CONFIG, suitename = "CoreGrammar", loglevel = "INFO",
			testcasepath = "src/test/resources/core/features/grammar", validategrammaronly = true)
	public static class Grammar {
	}

	private static Set<String> featureNames(JSONArray report) {
		// TreeSet sorts the names, so the compared string doesn't depend on the order of the
		// report.
		Set<String> names = new TreeSet<>();
		for (int i = 0; i < report.length(); i++) {
			names.add(report.getJSONObject(i).getString("name"));
		}
		return names;
	}

	@Test
	public void tagsSelectFeaturesAndSystemPropertiesOverride() throws Exception {
		CoreSuites.run(Tagged.class);
		assertEquals("[Runner selected]", featureNames(CoreSuites.report("CoreRunner")).toString());
		// "@other OR @sel" replaces the annotation's tags for this run, so the feature tagged
		// @other is also picked; cleared in finally.
		System.setProperty("AutomationOptions.tags", "@other OR @sel");
		try {
			CoreSuites.run(Tagged.class);
		} finally {
			System.clearProperty("AutomationOptions.tags");
		}
		// Both checks read the same file, which the second run has overwritten.
		assertEquals("[Runner other, Runner selected]", featureNames(CoreSuites.report("CoreRunner")).toString());
	}

	@Test
	public void reportsAreWrittenAndSummaryPrinted() throws Exception {
		String printed = CoreSuites.run(Tagged.class);
		JSONTokener json = new JSONTokener(new String(Files.readAllBytes(Paths.get("report/JSON/CoreRunner.json")),
				StandardCharsets.UTF_8));
		// nextClean gives 0 at the end of input, so nothing may follow the first array: the file
		// holds one array, not several runs appended together.
		assertEquals(1, new JSONArray(json).length());
		assertEquals("one JSON array only", 0, json.nextClean());
		assertTrue(new File("report/CoreRunner-junit.xml").isFile());
		// The HTML report goes to a folder named after the suite, HtmlReportSUITE-CoreRunner.
		assertTrue(new File("report/HtmlReportSUITE-CoreRunner/cucumber-html-reports/overview-features.html").isFile());
		assertTrue(printed.contains("CoreRunner] Execution Summary"));
	}

	@Test
	public void grammarOnlyIsADryRunListingTheGrammarsToCorrect() {
		String printed = CoreSuites.run(Grammar.class);
		assertTrue(printed.contains("Correct the below grammar(s)"));
		assertTrue(printed.contains("Given I do an unknown core step one"));
		assertTrue(printed.contains("Given I do an unknown core step two"));
		// With no step run, not even the adapter start-up that checks the licence, the word never
		// appears in the output.
		assertFalse("no step runs in a dry run", printed.contains("license"));
	}
}
