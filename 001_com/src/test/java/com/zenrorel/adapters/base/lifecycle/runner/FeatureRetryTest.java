/*
 * Runs the CoreRetry suite, whose own properties file holds the retry count. It then checks the
 * report holds a single feature carrying the retry suffix in its name.
 */
package com.zenrorel.adapters.base.lifecycle.runner;

import static org.junit.Assert.assertEquals;

import com.zenrorel.adapters.base.data.AutomationOptions;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Feature.Retry.Count re-runs a failed feature; the report keeps the last run only.
 */
public class FeatureRetryTest {

	@RunWith(AutomatedTestRunner.class)
	@AutomationOptions(config = "src/test/resources/core/retry.properties", suitename = "CoreRetry", loglevel = "INFO",
			testcasepath = "src/test/resources/core/features/retry")
	public static class Suite {
	}

	@Test
	public void failedFeatureIsRunAgainAndTheLastRunReported() throws Exception {
		CoreSuites.run(Suite.class);
		JSONArray report = CoreSuites.report("CoreRetry");
		// One entry rather than one per run; the suffix "[RETRY 1]" shows the reported run is the
		// first retry.
		assertEquals(1, report.length());
		assertEquals("Retried feature [RETRY 1]", report.getJSONObject(0).getString("name"));
	}
}
