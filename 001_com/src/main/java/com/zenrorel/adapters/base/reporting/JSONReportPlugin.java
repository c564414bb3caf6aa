/*
 * Passes Cucumber's Gherkin formatter events to the Cucumber JSON formatter while also taking on
 * the ReportFormat default helpers and constants. Every override here calls the superclass method
 * with the same arguments and adds nothing. Event order, buffering and when JSON reaches the
 * Appendable are therefore decided entirely by CucumberJSONFormatter, and this class only adds
 * access to the shared chart, tag and column helpers.
 */
package com.zenrorel.adapters.base.reporting;

import cucumber.runtime.formatter.CucumberJSONFormatter;

import gherkin.formatter.model.Background;
import gherkin.formatter.model.Examples;
import gherkin.formatter.model.Feature;
import gherkin.formatter.model.Match;
import gherkin.formatter.model.Result;
import gherkin.formatter.model.Scenario;
import gherkin.formatter.model.ScenarioOutline;
import gherkin.formatter.model.Step;

import java.util.List;

public class JSONReportPlugin extends CucumberJSONFormatter implements ReportFormat {

	/**
	 * The Appendable goes straight to the superclass constructor, and that is where the JSON text
	 * is written.
	 */
	public JSONReportPlugin(Appendable out) {
		super(out);
	}

	@Override
	public void embedding(String mimeType, byte[] data) {
		super.embedding(mimeType, data);

	}

	@Override
	public void write(String text) {
		super.write(text);

	}

	@Override
	public void syntaxError(String state, String event, List<String> legalEvents, String uri, Integer line) {
		super.syntaxError(state, event, legalEvents, uri, line);

	}

	@Override
	public void uri(String uri) {
		super.uri(uri);

	}

	@Override
	public void feature(Feature feature) {
		super.feature(feature);

	}

	@Override
	public void scenarioOutline(ScenarioOutline scenarioOutline) {
		super.scenarioOutline(scenarioOutline);

	}

	@Override
	public void examples(Examples examples) {
		super.examples(examples);

	}

	@Override
	public void startOfScenarioLifeCycle(Scenario scenario) {
		super.startOfScenarioLifeCycle(scenario);

	}

	@Override
	public void background(Background background) {
		super.background(background);

	}

	@Override
	public void scenario(Scenario scenario) {
		super.scenario(scenario);

	}

	@Override
	public void step(Step step) {
		super.step(step);

	}

	@Override
	public void endOfScenarioLifeCycle(Scenario scenario) {
		super.endOfScenarioLifeCycle(scenario);

	}

	/**
	 * Passes through unchanged, so end-of-run handling belongs wholly to the superclass.
	 */
	@Override
	public void done() {
		super.done();

	}

	@Override
	public void eof() {
		super.eof();

	}

	@Override
	public void before(Match match, Result result) {
		super.before(match, result);

	}

	@Override
	public void result(Result result) {
		super.result(result);

	}

	@Override
	public void after(Match match, Result result) {
		super.after(match, result);

	}

	@Override
	public void match(Match match) {
		super.match(match);

	}

}
