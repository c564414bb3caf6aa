/*
 * Runs the scenarios of one Cucumber feature under JUnit and reruns a failed scenario or outline
 * up to a set number of times. runChild runs each child runner and treats a non-zero runtime exit
 * status as failure. When retries remain and the shared cache marks the feature FAILED, retry
 * rebuilds a runner for the matching feature element and runs it again. The runtime's error list
 * is shared across attempts and is cleared before each rerun.
 */
package com.zenrorel.adapters.base.lifecycle.runner;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;

import cucumber.runtime.CucumberException;
import cucumber.runtime.junit.ExecutionUnitRunner;
import cucumber.runtime.junit.FeatureRunner;
import cucumber.runtime.junit.JUnitReporter;
import cucumber.runtime.junit.ScenarioOutlineRunner;
import cucumber.runtime.model.CucumberFeature;
import cucumber.runtime.model.CucumberScenario;
import cucumber.runtime.model.CucumberScenarioOutline;
import cucumber.runtime.model.CucumberTagStatement;

import gherkin.formatter.model.Tag;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.junit.internal.AssumptionViolatedException;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.ParentRunner;
import org.junit.runners.model.InitializationError;

public class CustomCucumberFeatureRunner extends FeatureRunner implements I_ABOTCommonConstants {

	private cucumber.runtime.Runtime runtime;
	private JUnitReporter junitReporter;
	private CucumberFeature cucumberFeature;
	private ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
	/**
	 * Remaining rerun attempts; it stays zero with the three-argument constructor, so failures
	 * there are not retried.
	 */
	private int retryCount = 0;

	public CustomCucumberFeatureRunner(CucumberFeature cucumberFeature, cucumber.runtime.Runtime runtime, JUnitReporter jUnitReporter)
			throws InitializationError {
		super(cucumberFeature, runtime, jUnitReporter);
		setCucumberFeature(cucumberFeature);
		this.runtime = runtime;
		junitReporter = jUnitReporter;
	}

	public CustomCucumberFeatureRunner(CucumberFeature cucumberFeature, cucumber.runtime.Runtime runtime, JUnitReporter jUnitReporter, int retryCount)
			throws InitializationError {
		super(cucumberFeature, runtime, jUnitReporter);
		setCucumberFeature(cucumberFeature);
		this.runtime = runtime;
		setJunitReporter(jUnitReporter);
		this.retryCount = retryCount;
	}

	private cucumber.runtime.Runtime getRuntime() {
		return runtime;
	}

	@Override
	protected void runChild(ParentRunner child, RunNotifier notifier) {
		List<String> tags = new ArrayList<String>();

		if (null != cucumberFeature && null != cucumberFeature.getGherkinFeature()) {
			List<Tag> tagsObj = cucumberFeature.getGherkinFeature().getTags();
			if (tagsObj != null) {
				for (Tag tag : tagsObj) {
					tags.add((tag.getName()));
				}
			}
		}
		// The assertion turns a non-zero exit status into an AssertionFailedError, so a run that
		// records errors without throwing still reaches the retry branch below.
		try {
			child.run(notifier);
			Assert.assertEquals(0, getRuntime().exitStatus());
		} catch (AssumptionViolatedException e) {
			// skipped scenarios are not retried
		} catch (Throwable e) {
			List<Throwable> errors = getRuntime().getErrors();
			// The newest entry in the runtime error list is taken as the failure that ended this
			// child.
			Throwable error = errors.get(errors.size() - 1);
			String status = (String) abotBaseCache.getValueForKey("CURRENT_FEATURE_STATUS");
			// A retry happens only when attempts remain and the cached CURRENT_FEATURE_STATUS
			// equals FAILED, ignoring case.
			if (retryCount > 0 && "FAILED".equalsIgnoreCase(status)) {
				retry(notifier, child, error);
				retryCount = retryCount + 1;
			}

		}

	}

	private void retry(RunNotifier notifier, ParentRunner child, Throwable error) {
		while (retryCount > 0) {
			// Clearing the shared error list first lets the exit status read after this pass
			// reflect only the new attempt.
			getRuntime().getErrors().clear();
			for (CucumberTagStatement cucumberTagElement : cucumberFeature.getFeatureElements()) {
				try {
					ParentRunner runner;
					if (cucumberTagElement instanceof CucumberScenario) {
						runner = new ExecutionUnitRunner(runtime, (CucumberScenario) cucumberTagElement, junitReporter);
					} else {
						runner = new ScenarioOutlineRunner(runtime, (CucumberScenarioOutline) cucumberTagElement, junitReporter);
					}
					// A runner is rebuilt for every feature element, but only the one whose
					// description equals the failed child's is run.
					if (runner.getDescription().equals(child.getDescription())) {
						runner.run(notifier);
					}
				} catch (InitializationError e) {
					// A runner that cannot be built ends all retrying by wrapping the error in an
					// unchecked CucumberException.
					throw new CucumberException("Failed to create scenario runner.", e);
				}
			}
			// Each pass uses one attempt: with retryCount 2, a failing pass leaves 1 and the loop
			// goes on; a passing second pass leaves 0 and the loop breaks.
			retryCount--;
			if (0 == getRuntime().exitStatus()) {
				break;
			}
		}

	}

	@Override
	public void run(RunNotifier notifier) {
		super.run(notifier);
	}

	@Override
	public String getName() {
		return super.getName();
	}

	public JUnitReporter getJunitReporter() {
		return junitReporter;
	}

	public void setJunitReporter(JUnitReporter junitReporter) {
		this.junitReporter = junitReporter;
	}

	public CucumberFeature getCucumberFeature() {
		return cucumberFeature;
	}

	public void setCucumberFeature(CucumberFeature cucumberFeature) {
		this.cucumberFeature = cucumberFeature;
	}
}
