/*
 * Adapts Gherkin's Reporter and Formatter callbacks onto a JSONReportPlugin that writes to the
 * given Appendable, and forwards most events unchanged. The constructor first makes sure a
 * report/JSON directory exists, placed under the inputDir system property when it is set. Along
 * the way, step records each step in a queue kept in the shared ABOTBaseCache, and result rewrites
 * results as pending while InterceptorSharedData.IS_PENDING is set. Background, before and after
 * events are dropped.
 */
import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;
import com.zenrorel.adapters.base.reporting.JSONReportPlugin;
import com.zenrorel.adapters.interceptor.InterceptorSharedData;

import gherkin.formatter.Formatter;
import gherkin.formatter.Reporter;
import gherkin.formatter.model.Background;
import gherkin.formatter.model.Examples;
import gherkin.formatter.model.Feature;
import gherkin.formatter.model.Match;
import gherkin.formatter.model.Result;
import gherkin.formatter.model.Scenario;
import gherkin.formatter.model.ScenarioOutline;
import gherkin.formatter.model.Step;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class Reporting implements Reporter, Formatter, I_ABOTCommonConstants {

	/**
	 * Process-wide cache singleton; other code reads the step queue from it by the same string
	 * key.
	 */
	private ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
	private JSONReportPlugin cjsonPlugin;

	public Reporting(final Appendable out) {
		this.cjsonPlugin = new JSONReportPlugin(out);

		// mkdirs also creates missing parent directories, and its boolean result is ignored, so an
		// existing directory is not an error.
		if (null != System.getProperty("inputDir")) {
			new File(System.getProperty("inputDir") + "/"
					+ "report/JSON/").mkdirs();
		} else {
			new File("report/JSON/").mkdirs();

		}

	}

	public void syntaxError(String state, String event, List<String> legalEvents, String uri, Integer line) {
		cjsonPlugin.syntaxError(state, event, legalEvents, uri, line);
	}

	public void uri(String uri) {
		cjsonPlugin.uri(uri);
	}

	public void feature(Feature feature) {
		// The feature passes through the plugin's updateFeatureName before it is forwarded, so the
		// JSON sees the updated feature.
		cjsonPlugin.feature(cjsonPlugin.updateFeatureName(feature));
	}

	public void scenarioOutline(ScenarioOutline scenarioOutline) {
		cjsonPlugin.scenarioOutline(scenarioOutline);
	}

	public void examples(Examples examples) {
		cjsonPlugin.examples(examples);
	}

	public void startOfScenarioLifeCycle(Scenario scenario) {
		cjsonPlugin.startOfScenarioLifeCycle(scenario);
	}

	public void background(Background background) {

	}

	public void scenario(Scenario scenario) {
		cjsonPlugin.scenario(scenario);
	}

	public void step(Step step) {
		// The queue is created on the first step and stored back after every add, so later steps
		// append to the same queue in call order; keyword and name are joined with no separator
		// added.
		Queue<String> stepq = (Queue<String>) abotBaseCache.getValueForKey("BCM_CURRENT_FEATURE_STEP_QUEUE");
		if (null == stepq) {
			stepq = new LinkedList<String>();
		}
		stepq.add(step.getKeyword() + step.getName());
		abotBaseCache.addKeyAndValue("BCM_CURRENT_FEATURE_STEP_QUEUE", stepq);
		cjsonPlugin.step(step);
	}

	public void endOfScenarioLifeCycle(Scenario scenario) {
		cjsonPlugin.endOfScenarioLifeCycle(scenario);
	}

	public void done() {
		cjsonPlugin.done();
	}

	public void close() {
		cjsonPlugin.close();
	}

	public void eof() {
		cjsonPlugin.eof();
	}

	public void before(Match match, Result result) {

	}

	public void result(Result result) {
		if (InterceptorSharedData.IS_PENDING) {
			// Keeps the original duration and error message and replaces only the status, so a
			// passed step reports as pending while the flag is set.
			result = new Result("pending", result.getDuration(), result.getErrorMessage());
		}

		cjsonPlugin.result(result);
	}

	public void after(Match match, Result result) {

	}

	public void match(Match match) {
		cjsonPlugin.match(match);
	}

	public void embedding(String mimeType, byte[] data) {
		cjsonPlugin.embedding(mimeType, data);
	}

	public void write(String text) {
		cjsonPlugin.write(text);
	}
}
