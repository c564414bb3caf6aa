/*
 * Runs Cucumber feature files as a JUnit suite, configured through an AutomationOptions annotation
 * instead of @CucumberOptions. The constructor turns those options into Cucumber command-line
 * arguments, builds the Cucumber runtime and reporter, and stores them in the shared ABOTBaseCache
 * singleton. It then starts a FeatureCollector thread and creates one CustomCucumberFeatureRunner
 * per loaded feature. Before each feature runs, runChild stores that feature's details in the
 * cache, and it reruns the feature when the cache reports it FAILED. After all features finish,
 * run() closes the reporter, logs the dry-run validation result, removes superseded attempts from
 * the JSON report and builds an HTML report.
 */
package com.zenrorel.adapters.base.lifecycle.runner;

import ch.qos.logback.classic.Logger;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.data.AutomationOptions;
import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;
import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.implementation.ABOTCentralServices;

import cucumber.api.CucumberOptions;
import cucumber.runtime.ClassFinder;
import cucumber.runtime.RuntimeOptions;
import cucumber.runtime.RuntimeOptionsFactory;
import cucumber.runtime.io.MultiLoader;
import cucumber.runtime.io.ResourceLoader;
import cucumber.runtime.io.ResourceLoaderClassFinder;
import cucumber.runtime.junit.Assertions;
import cucumber.runtime.junit.FeatureRunner;
import cucumber.runtime.junit.JUnitReporter;
import cucumber.runtime.model.CucumberFeature;

import gherkin.formatter.Formatter;
import gherkin.formatter.Reporter;
import gherkin.formatter.model.Feature;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.masterthought.cucumber.Configuration;
import net.masterthought.cucumber.ReportBuilder;
import net.masterthought.cucumber.Reportable;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.varia.NullAppender;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.Description;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.ParentRunner;
import org.junit.runners.model.InitializationError;
import org.slf4j.LoggerFactory;

public class CustomCucumberRunner extends ParentRunner<FeatureRunner> implements I_ABOTCommonConstants {

	/**
	 * The logger is cast to the logback class, so slf4j must be bound to logback at runtime or
	 * this cast fails when the class loads.
	 */
	private static final Logger LOGGER = (Logger) LoggerFactory.getLogger(CustomCucumberRunner.class);
	private final List<FeatureRunner> children = new ArrayList<FeatureRunner>();
	private final JUnitReporter jUnitReporter;
	private final cucumber.runtime.Runtime runtime;
	private final Reporter reporter;
	private Formatter formatter;
	/**
	 * Read from the runtime options and passed to every JUnitReporter, including the new ones
	 * built for each retry.
	 */
	private boolean isStrict;
	/**
	 * Set only from AutomationOptions.validategrammaronly(); when true the run is a Cucumber dry
	 * run and no HTML report is generated.
	 */
	private boolean isValidGrammarOnly = false;
	/**
	 * Copied from AutomationOptions.retryCount() and published to the cache as
	 * SITE_MAX_FEATURE_RERUN_COUNT. The retry loop in runChild takes its count from the
	 * Feature.Retry.Count property instead.
	 */
	private short retryFFcount = 0;
	/**
	 * Path of the JSON file written by the Reporting plugin. It is decided in
	 * populateRuntimeOptions, then read back, pruned and fed to the HTML report builder.
	 */
	private String jsonReportPath;
	private ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor =
			ABotConfigurationPropertiesExtractor.getInstance();
	ABOTCentralServices abotCentralServices = ABOTCentralServices.getInstance();
    /**
     * -1 means the retry count has not been read yet. It is static, so the first failed feature
     * reads the property once and every later feature in the JVM reuses that value.
     */
    private static int reRunCount = -1;
    protected static final String OS = System.getProperty("os.name".toLowerCase());
    private static final String SITE_ENV_IS_CHILD_TEST_EXECUTION = "ChildTestExecution";
    /**
     * Static list of feature names to drop from the JSON report: the original name of each retried
     * feature plus every retry attempt except the last. For example, "Login" with two retries that
     * both fail adds "Login" and "Login [RETRY 1]", so only "Login [RETRY 2]" stays in the report.
     */
    private static List<String> excludedFeatures = new ArrayList<String>();

	public CustomCucumberRunner(Class<?> clazz, AutomationOptions autoOptions) throws InitializationError {
		super(clazz);
		LOGGER.info("Preparing Runtime Environment");
		ClassLoader classLoader = clazz.getClassLoader();
		// The options built by the factory are replaced below by the result of
		// populateRuntimeOptions. The factory still checks the class, and the annotation check
		// rejects @CucumberOptions outright so there is a single source of options.
		Assertions.assertNoCucumberAnnotatedMethods(clazz);
		RuntimeOptionsFactory runtimeOptionsFactory = new RuntimeOptionsFactory(clazz);
		RuntimeOptions runtimeOptions = runtimeOptionsFactory.create();

		CucumberOptions cucumberAnnoOptions = clazz.getAnnotation(CucumberOptions.class);
		if (null != cucumberAnnoOptions) {
			throw new RuntimeException("Unsupported annotation @CucumberOptions found. Use only @AutomationOptions. \n\n");
		}
		ABOTResponse response = populateRuntimeOptions(autoOptions, clazz.getSimpleName());
		if (!response.isSuccess()) {
			throw new RuntimeException(response.getFaultResponseForReport());
		} else {
			runtimeOptions = (RuntimeOptions) response.getResult();
		}
		// The options are cached before the runtime is built so that other code can read the
		// effective Cucumber and automation options through these keys.
		abotBaseCache.addKeyAndValue("EXECUTION_RUNTIME_CUCUMBER_OPTIONS", runtimeOptions);
		abotBaseCache.addKeyAndValue("EXECUTION_RUNTIME_AUTOMATION_OPTIONS", autoOptions);

		ResourceLoader resourceLoader = new MultiLoader(classLoader);
		runtime = createRuntime(resourceLoader, classLoader, runtimeOptions);
		abotBaseCache.addKeyAndValue("EXECUTION_CUCUMBER_RUNTIME_ENVIRONMENT", runtime);

		if (null != autoOptions && !autoOptions.suitename().isEmpty()) {
			LOGGER.info("Starting suite execution: " + autoOptions.suitename());
			abotBaseCache.addKeyAndValue("CURRENT_SUITE_NAME", autoOptions.suitename());
			abotBaseCache.addKeyAndValue("CURRENT_SUITE_INSTANCE_NAME", runtime);
		} else {
			abotBaseCache.addKeyAndValue("CURRENT_SUITE_NAME", clazz.getSimpleName());
			abotBaseCache.addKeyAndValue("CURRENT_SUITE_INSTANCE_NAME", autoOptions.instancename());
		}

		if (null != autoOptions.tags() && !autoOptions.tags().isEmpty())
			LOGGER.info("Searching Feature File(s) with Tag: " + autoOptions.tags());
		else
			LOGGER.warn("No Tag Specified selecting complete list.");

		LOGGER.info("Reading Feature Files..");
		// Feature files are resolved from the paths and --tags filters that populateRuntimeOptions
		// put into the arguments, so only matching features become children.
		List<CucumberFeature> cucumberFeatures = runtimeOptions.cucumberFeatures(resourceLoader);
		if (null != cucumberFeatures) {
			LOGGER.info("Total Feature File Loaded: " + cucumberFeatures.size());
			abotBaseCache.addKeyAndValue("SITE_CURRENT_SUITE_FEATURE_FILE_COUNT", cucumberFeatures.size());
		}
		LOGGER.info("Reading Custom Feature Files..");

		reporter = runtimeOptions.reporter(classLoader);
		formatter = runtimeOptions.formatter(classLoader);
		isStrict = runtimeOptions.isStrict();
		// This reporter is shared by all first-run feature runners. Retries build their own from
		// the same reporter, formatter and strict flag.
		jUnitReporter = new JUnitReporter(reporter, formatter, isStrict);

		abotBaseCache.addKeyAndValue("EXECUTION_CUCUMBER_RUNTIME_REPORTER", jUnitReporter);

		FeatureCollector featureCollector = new FeatureCollector(runtimeOptions, resourceLoader);
		abotBaseCache.addKeyAndValue("FEATURE_COLLECTOR", featureCollector);

		// The collector runs on its own thread at the same time as the feature runs. The
		// constructor only starts it and does not wait for it.
		Thread worker = new Thread(featureCollector);
		worker.start();

		addChildren(cucumberFeatures);
	}

	/**
	 * Builds the Cucumber runtime with a class finder over the same resource loader and class
	 * loader, so glue code is found in the test class's loader.
	 */
	protected cucumber.runtime.Runtime createRuntime(ResourceLoader resourceLoader, ClassLoader classLoader,
			RuntimeOptions runtimeOptions) {
		ClassFinder classFinder = new ResourceLoaderClassFinder(resourceLoader, classLoader);
		return new cucumber.runtime.Runtime(resourceLoader, classFinder, classLoader, runtimeOptions);
	}

	protected List<FeatureRunner> getChildren() {
		return children;
	}

	@Override
	protected Description describeChild(FeatureRunner child) {
		return child.getDescription();
	}

	@Override
	protected void runChild(FeatureRunner child, RunNotifier notifier) {
		updateFeatureDetails(child);
		// This overwrites the start time already stored by updateFeatureDetails, so the value from
		// this line is the one in effect during the run.
		abotBaseCache.addKeyAndValue("SITE_CURRENT_FEATURE_START_TIME", new Date());
		String featureDesc = child.getName();
		// A name such as "Feature: Login" has its colon at index 7, so the stored description is
		// "Login". A name without a colon keeps its full text, and that full text is what goes
		// into excludedFeatures on failure.
		if (null != featureDesc && featureDesc.indexOf(":") > 0) {
			featureDesc = featureDesc.substring(featureDesc.indexOf(":") + 1).trim();
			abotBaseCache.addKeyAndValue("SITE_CURRENT_FEATURE_DESCRIPTION", featureDesc);
		}
		// Counts the features started so far. A missing cache value means this is the first
		// feature (1); otherwise the value is incremented, so the third feature stores 3.
		Integer progressCount = (Integer) abotBaseCache.getValueForKey("SITE_CURRENT_SUITE_FEATURE_PROGRESS_COUNT");
		if (null == progressCount)
			progressCount = 1;
		else
			++progressCount;
		abotBaseCache.addKeyAndValue("SITE_CURRENT_SUITE_FEATURE_PROGRESS_COUNT", progressCount);
		child.run(notifier);

        // The status is read from the cache after the run; this class never writes
        // CURRENT_FEATURE_STATUS, so the feature run must have set it.
        String status = (String) abotBaseCache.getValueForKey("CURRENT_FEATURE_STATUS");
        if ("FAILED".equalsIgnoreCase(status)) {
            if (reRunCount == -1) {
                // A missing, non-numeric or negative Feature.Retry.Count gives 0 retries. For
                // example, "2" gives two extra attempts, and "-1" is clamped to 0.
                String featureRetryCount = abotConfigProprtExtractor.getProperty("Feature.Retry.Count");
                if (null != featureRetryCount) {
                    try {
                        reRunCount = Integer.parseInt(featureRetryCount);
                        if (reRunCount < 0) {
                            reRunCount = 0;
                        }
                    } catch (NumberFormatException e) {
                        LOGGER.info("Invalid retry count in config. Setting it to default 0.");
                        reRunCount = 0;
                    }
                } else {
                    LOGGER.info("Missing retry count in config. Setting it to default 0.");
                    reRunCount = 0;
                }
            }
            if (reRunCount > 0) {
            	// The failed original is marked for removal from the JSON report before retrying,
            	// so the report keeps only the last attempt.
            	excludedFeatures.add(featureDesc);
                runFailedFeature(reRunCount, child, notifier);
            }
        }
	}

	@Override
	public void run(RunNotifier notifier) {
		// super.run calls runChild for each feature in order. The reporter is finished and closed
		// only after all features and their retries are done.
		super.run(notifier);
		jUnitReporter.done();
		jUnitReporter.close();
		Integer existStatus = new Integer(runtime.exitStatus());
		// In grammar-only mode a zero exit status means the dry run found no problems. Missing
		// step definitions show up as snippets in the branch below.
		if (null != existStatus && existStatus.intValue() == 0 && isValidGrammarOnly) {
			LOGGER.info("\n######################################################################################################\n"
					+ "Feature files are validated. No error has been detected.\n"
					+ "######################################################################################################\n");
		} else if (isValidGrammarOnly && (null == runtime.getSnippets() || runtime.getSnippets().isEmpty())) {
			LOGGER.error("\n######################################################################################################\n"
					+ "Feature file validation failed\n"
					+ "######################################################################################################\n");
		} else if (null != runtime.getSnippets() && !runtime.getSnippets().isEmpty()) {
			LOGGER.error("\n######################################################################################################\n"
					+ "Feature file validation failed\n"
					+ "######################################################################################################\n");
			LOGGER.warn("Correct the below grammar(s):\n");
			for (String snippet : runtime.getSnippets()) {
				if (snippet.indexOf("(") > 0 && snippet.indexOf(")") > 0) {
					try {
						String tag = snippet.substring(snippet.indexOf("@") + 1, snippet.indexOf("("));
						snippet = snippet.substring(snippet.indexOf("^") + 1, snippet.indexOf("$\")"));
						LOGGER.warn(tag + " " + snippet);
					} catch (Exception e) {
						LOGGER.warn(snippet);
					}
				} else {
					LOGGER.warn(snippet);
				}
			}
			LOGGER.warn("\n######################################################################################################\n");
		}
		// An HTML report is built only outside grammar-only mode, and only when
		// HTML_REPORT_GENERATE_ENV_PROP is unset or GenerateHTMLReport is "true" in any letter
		// case.
		if (!isValidGrammarOnly && (null == System.getProperty("HTML_REPORT_GENERATE_ENV_PROP")
				|| "true".equalsIgnoreCase(System.getProperty("GenerateHTMLReport"))))
			generateSuiteHtmlCucumberReport();
	}

	private void addChildren(List<CucumberFeature> cucumberFeatures) throws InitializationError {
		for (CucumberFeature cucumberFeature : cucumberFeatures) {
			// Each child gets the shared runtime and JUnitReporter, so all features run in one
			// Cucumber runtime.
			children.add(new CustomCucumberFeatureRunner(cucumberFeature, runtime, jUnitReporter));
		}
	}
	/**
	 * Reruns the failed feature up to reRunCount times as a new feature named "<name> [RETRY n]",
	 * built from the same comments, tags, path and scenarios. It stops early once the cache status
	 * reads PASSED, and it marks every attempt except the last for exclusion from the JSON report.
	 */
	private ABOTResponse runFailedFeature(int reRunCount, FeatureRunner child, RunNotifier notifier) {
		ABOTResponse response = new ABOTBaseResponse(true);
		CucumberFeature lastExecutedCFeature = ((CustomCucumberFeatureRunner) child).getCucumberFeature();
		Feature lastExecutedFeature = lastExecutedCFeature.getGherkinFeature();

		for (int reRunIndex = 1; reRunIndex <= reRunCount; reRunIndex++) {
			try {
				// The current attempt number is published before the run so that code running
				// inside the feature can see which retry it is in.
				abotBaseCache.addKeyAndValue("CURRENT_FEATURE_RERUN_COUNT",reRunIndex);
				Feature newRerunFeature = new Feature(lastExecutedFeature.getComments(), lastExecutedFeature.getTags(),
						lastExecutedFeature.getKeyword(),
						lastExecutedFeature.getName() + " [RETRY " + reRunIndex + "]",
						lastExecutedFeature.getDescription(), lastExecutedFeature.getLine(),
						lastExecutedFeature.getId());
				CucumberFeature cf = new CucumberFeature(newRerunFeature, lastExecutedCFeature.getPath());
				// The scenarios are added to the new feature as the same objects held by the last
				// run, so every retry replays exactly the scenarios of the original feature.
				cf.getFeatureElements().addAll(lastExecutedCFeature.getFeatureElements());
				// A new JUnitReporter is built for each attempt rather than reusing the shared
				// one, which is closed only at the end of run().
				JUnitReporter jUnitReporter2 = new JUnitReporter(this.reporter, this.formatter, this.isStrict);
				FeatureRunner rerunfeatureRunner = null;
				rerunfeatureRunner = new CustomCucumberFeatureRunner(cf, runtime, jUnitReporter2);
				rerunfeatureRunner.run(notifier);
			} catch (InitializationError e) {
				LOGGER.error("Exception occurred during re-run: {}", e.getMessage());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			 String status = (String) abotBaseCache.getValueForKey("CURRENT_FEATURE_STATUS");
			 if("PASSED".equalsIgnoreCase(status)) {
				 break;
			 } else if(reRunIndex!=reRunCount) {
				 excludedFeatures.add(lastExecutedFeature.getName() + " [RETRY " + reRunIndex + "]");
			 }
			response.setSuccess(true);
		}
		return response;
	}

	/**
	 * Builds the Cucumber argument list from the annotation and stores the resulting
	 * RuntimeOptions in the response, which the constructor unwraps. It also sets jsonReportPath,
	 * isValidGrammarOnly and retryFFcount as side effects.
	 */
	private ABOTResponse populateRuntimeOptions(AutomationOptions autoOptions, String junitClassName) {
		ABOTResponse response = new ABOTBaseResponse();
		List<String> args = new ArrayList<>();
		// When the inputDir system property is set, JSON reports go under that directory, for
		// example "/tmp/run/report/JSON/".
		String jsonPath = "report/JSON/";
		if (System.getProperty("inputDir") != null) {
			jsonPath = System.getProperty("inputDir") + "/" + "report/JSON/";
		}
		jsonReportPath = jsonPath + junitClassName + ".json";
		boolean isBCMReportingExist = false;
		String[] customTags = new String[0];
		// Grammar-only mode makes this a Cucumber dry run in strict mode, so steps are matched to
		// glue code but not executed.
		if (autoOptions.validategrammaronly()) {
			isValidGrammarOnly = autoOptions.validategrammaronly();
			args.add("--dry-run");
			args.add("--strict");
		}
		if (null != autoOptions.tags() && autoOptions.tags().length() > 0) {
			customTags = populateTags(autoOptions.tags());
		}

		for (String tags : customTags) {
			args.add("--tags");
			args.add(tags);
		}

		String[] plugins = new String[0];
		if (null != autoOptions.report() && autoOptions.report().length > 0)
			plugins = autoOptions.report();
		// Exactly one Reporting plugin ends up pointing at jsonReportPath. The first Reporting:,
		// SITEReporting:, AutomationReporting: or json: entry sets the path, and later
		// Reporting-style entries pass through unchanged. Later json: entries are dropped, html:
		// entries are always dropped, and any other plugin is passed through.
		for (String plugin : plugins) {
			if (plugin.startsWith("Reporting:") || plugin.startsWith("SITEReporting:") || plugin.startsWith("AutomationReporting:")) {
				if (!isBCMReportingExist) {
					if (plugin.split(":", 2)[1] != null && plugin.split(":", 2)[1].trim().length() > 0) {
						jsonReportPath = plugin.split(":", 2)[1];
					} else {
						// With an empty path after the colon, suitename "Smoke" and instancename
						// "QA" give "report/JSON/Smoke_QA.json". With only a suitename the result
						// is "report/JSON/Smoke.json". With neither, the class-name default is
						// kept.
						if (autoOptions.suitename() != null && !autoOptions.suitename().trim().isEmpty()) {
							if (autoOptions.instancename() != null && !autoOptions.instancename().trim().isEmpty()) {
								jsonReportPath = jsonPath + autoOptions.suitename() + "_" + autoOptions.instancename() + ".json";
							} else {
								jsonReportPath = jsonPath + autoOptions.suitename() + ".json";
							}
						}
					}
					args.add("--plugin");
					args.add("Reporting:" + jsonReportPath);
					isBCMReportingExist = true;
				} else {
					args.add("--plugin");
					args.add(plugin);
				}
			} else if (plugin.startsWith("json:")) {
				if (!isBCMReportingExist) {
					if (plugin.split(":", 2)[1] != null && plugin.split(":", 2)[1].trim().length() > 0) {
						jsonReportPath = plugin.split(":", 2)[1];
					} else {
						if (autoOptions.suitename() != null && !autoOptions.suitename().trim().isEmpty()) {
							if (autoOptions.instancename() != null && !autoOptions.instancename().trim().isEmpty()) {
								jsonReportPath = jsonPath + autoOptions.suitename() + "_" + autoOptions.instancename() + ".json";
							} else {
								jsonReportPath = jsonPath + autoOptions.suitename() + ".json";
							}
						}
					}
					args.add("--plugin");
					args.add("Reporting:" + jsonReportPath);
					isBCMReportingExist = true;
				} else {
					LOGGER.warn("Reporting: already added. Hence ignoring JSON reporting!!");
				}
			} else if (plugin.startsWith("html:")) {
				LOGGER.warn("Reporting: already added. Hence ignoring JSON reporting!!");
			} else {
				args.add("--plugin");
				args.add(plugin);
			}
		}
		// With no reporting entry at all, the Reporting plugin is still added. Its file is named
		// after the suite when a suitename is given (without any instance name); otherwise it is
		// named after the JUnit class.
		if (!isBCMReportingExist) {
			args.add("--plugin");
			if (autoOptions.suitename() != null && !autoOptions.suitename().trim().isEmpty()) {
				jsonReportPath = jsonPath + autoOptions.suitename() + ".json";
			}

			args.add("Reporting:" + jsonReportPath);
			isBCMReportingExist = true;
		}
		args.add("--strict");
		args.add("--glue");
		args.add("com/zenrorel/gluecode");
		// The feature path goes last, after all options, because Cucumber treats trailing
		// arguments as feature paths.
		Collections.addAll(args, new String[] {autoOptions.testcasepath()});
		RuntimeOptions runtimeOptionsOutput = new RuntimeOptions(args);
		String path = autoOptions.testcasepath();

		// updateFeatureDetails later reads this path to rebuild the location of each feature file.
		abotBaseCache.addKeyAndValue("SITE_CURRENT_SUITE_JUNIT_TEST_CASE_PATH", path);
		retryFFcount = autoOptions.retryCount();
		abotBaseCache.addKeyAndValue("SITE_MAX_FEATURE_RERUN_COUNT", retryFFcount);
		response.setSuccess(Boolean.TRUE);
		response.setResult(runtimeOptionsOutput);
		return response;
	}

	// Turns an AND/OR tag expression into separate --tags values
	private String[] populateTags(String tags) {
		// For "@a AND @b OR @c" the replacements give @a","@b,@c, and splitting on "," yields "@a"
		// and then "@b,@c" once the leftover quote is stripped in the loop. Each element becomes
		// its own --tags value, and the OR becomes a comma inside one value.
		String[] finalTags = new String[0];
		tags = tags.replaceAll("\"", "");
		tags = tags.replaceAll(" AND ", "\",\"");
		tags = tags.replaceAll(" OR ", ",");
		tags = tags.replaceAll("\\s", "");
		finalTags = tags.split("\",");
		int i = 0;
		for (String tag : finalTags) {
			String updateTag = tag;
			updateTag = updateTag.replaceAll("\"", "");
			finalTags[i] = finalTags[i].replaceAll(tag, updateTag);
			i++;
		}
		return finalTags;
	}

	/**
	 * Stores the current feature's file name and parent directory in the cache. The finally block
	 * always writes both keys, so after a failure the path is null and the name falls back to what
	 * can be taken from the raw URI.
	 */
	private void updateFeatureDetails(FeatureRunner child) {
		CucumberFeature cucumberFeature = ((CustomCucumberFeatureRunner) child).getCucumberFeature();
		String featureFileName = null;
		String featureFilePath = null;
		String uri = cucumberFeature.getPath();
		File featureFile;
		try {
			abotBaseCache.addKeyAndValue("SITE_CURRENT_FEATURE_START_TIME", new Date());
			String featureDesc = child.getName();
			if (null != featureDesc && featureDesc.indexOf(":") > 0) {
				featureDesc = featureDesc.substring(featureDesc.indexOf(":") + 1).trim();
				abotBaseCache.addKeyAndValue("SITE_CURRENT_FEATURE_DESCRIPTION", featureDesc);
			}
			if (uri.endsWith(".feature")) {
				// In a child execution the test case path is used as given. Otherwise it is taken
				// relative to user.dir, and the feature's URI is appended only when the path names
				// a directory rather than a single .feature file.
				if (isChildExecution()) {
					featureFile = new File(abotBaseCache.getValueForKey("SITE_CURRENT_SUITE_JUNIT_TEST_CASE_PATH")
							+ File.separator);
				} else {
					if (((String)abotBaseCache.getValueForKey("SITE_CURRENT_SUITE_JUNIT_TEST_CASE_PATH")).endsWith(".feature")) {
						featureFile = new File(getWorkingDir() + File.separator + abotBaseCache.getValueForKey("SITE_CURRENT_SUITE_JUNIT_TEST_CASE_PATH")
						+ File.separator);
					} else {
						// For example, user.dir "/work", path "features" and URI
						// "login/Login.feature" give /work/features/login/Login.feature, so the
						// file name becomes "Login".
						featureFile = new File(getWorkingDir() + File.separator + abotBaseCache.getValueForKey("SITE_CURRENT_SUITE_JUNIT_TEST_CASE_PATH")
						+ File.separator + uri);
					}
				}
			} else {
				featureFile = new File(getWorkingDir() + File.separator
						+ abotBaseCache.getValueForKey("SITE_CURRENT_SUITE_JUNIT_TEST_CASE_PATH") + File.separator + uri);
			}
			featureFileName = featureFile.getName().replace(".feature", "");

			String featureNamePrefix = abotConfigProprtExtractor.getProperty("Report.Feature.Prefix");
			if (null != featureNamePrefix && !featureNamePrefix.trim().isEmpty()) {
				// With prefix "UI" the name "Login" becomes "[UI]Login".
				featureFileName = "[" + featureNamePrefix + "]" + featureFileName;
				LOGGER.info("Update feature name with prefix [{}] - \n{}\n", featureNamePrefix, featureFileName);
			}
			// Backslashes become forward slashes and "/./" segments become the platform separator,
			// and a trailing separator is added so the value can be used as a directory prefix.
			featureFilePath = featureFile.getParent().replace("\\", "/").replace("/./", File.separator) + File.separator;
		} catch (final Exception e) {
			// The fallback splits only on backslashes and keeps the text before the first dot, so
			// "features\\login\\Login.feature" gives "Login".
			String[] uriList = uri.split("\\\\");
			featureFileName = uriList[uriList.length - 1].split("\\.")[0];
		} finally {
			abotBaseCache.addKeyAndValue("SITE_CURRENT_FEATURE_FILE_NAME", featureFileName);
			abotBaseCache.addKeyAndValue("SITE_CURRENT_ABSOLUTE_FEATURE_PATH", featureFilePath);
		}
	}

	private String getWorkingDir() {
		return System.getProperty("user.dir");
	}

    private boolean isChildExecution() {
        // True only when the ChildTestExecution system property equals "True", in any letter case.
        if (null != System.getProperty(SITE_ENV_IS_CHILD_TEST_EXECUTION) && "True".equalsIgnoreCase(System.getProperty(SITE_ENV_IS_CHILD_TEST_EXECUTION))) {
			return true;
		} else {
			return false;
    		}
    	}
	/**
	 * Removes excluded feature attempts from the JSON report, then builds the HTML report from
	 * that file with the masterthought ReportBuilder. Every failure is logged or swallowed, and
	 * the response is returned without its success flag ever being set.
	 */
	private ABOTResponse generateSuiteHtmlCucumberReport() {
		ABOTResponse response = new ABOTBaseResponse();
		String reportFolderPath = "report/HtmlReport";
		if (abotBaseCache.getValueForKey("BuildFolder") != null) {
			reportFolderPath = abotBaseCache.getValueForKey("BuildFolder") + "report/HtmlReport";
		}
		// The folder name is the base path joined straight to "SUITE-" and the suite name, so
		// suite "Smoke" gives "report/HtmlReportSUITE-Smoke".
		File reportFolder = new File(reportFolderPath + "SUITE-" + abotBaseCache.getValueForKey("CURRENT_SUITE_NAME"));
		try {
			// The JSON file is rewritten only when some feature was retried. Any error on that
			// path falls through to the outer catch and leaves the file as it was.
			if (!excludedFeatures.isEmpty()) {
				long startTime = System.currentTimeMillis();
				InputStream is = null;
				try {
					is = new FileInputStream(jsonReportPath);
				} catch (FileNotFoundException e) {
					LOGGER.error("Exception occured while opening input stream for json: " + e.getMessage());
				}
				String jsonTxt = null;
				try {
					jsonTxt = IOUtils.toString(is, "UTF-8");
				} catch (IOException e) {
					LOGGER.error("Exception occured while reading json as String: " + e.getMessage());
				}
		        JSONArray jsonArr = new JSONArray(jsonTxt);
			     for (int i = 0; i < jsonArr.length(); i++) {
			    	 JSONObject json = jsonArr.getJSONObject(i);
			    	 String feature = json.get("name").toString();
			    	 if (excludedFeatures.contains(feature)) {
			    		 LOGGER.info("Removing feature from json: " + feature);
			        	 // Decrementing i after a removal makes the loop look again at the element
			        	 // that has shifted into the same index, so neighbouring excluded entries
			        	 // are all removed.
			        	 jsonArr.remove(i--);
			    	 }
			    }		     
		        
			    FileWriter file = null;
				try {
					file = new FileWriter(jsonReportPath);
				} catch (IOException e) {
					LOGGER.error("Exception occured while writing json: " + e.getMessage());
				}
			    jsonArr.write(file, 1, 1);
				try {
					file.close();
				} catch (IOException e) {
					LOGGER.error("Exception occured while closing json: " + e.getMessage());
				}
				long endTime = System.currentTimeMillis();
				LOGGER.info("Time taken to modify json: " + (endTime - startTime));
			}
		} catch (Exception e) {
			LOGGER.error("Exception occured while modifying json. Skipping operation.");
		}
	    
		File reportJson = new File(jsonReportPath);

		List<String> jsonList = new java.util.ArrayList<String>();
		jsonList.add(reportJson.getAbsolutePath());
		try {
			reportFolder.mkdirs();
			// Attaching a NullAppender to the log4j root logger stops the report library's log4j
			// output from reaching the console.
			BasicConfigurator.configure(new NullAppender());

			Configuration conf = new Configuration(reportFolder, "SUITE-" + abotBaseCache.getValueForKey("CURRENT_SUITE_NAME"));
			conf.setParallelTesting(false);
			conf.setRunWithJenkins(false);

			ReportBuilder reportBuilder = new ReportBuilder(jsonList, conf);
			LOGGER.info("About to generate HTML report");
			Reportable reportTable = reportBuilder.generateReports();
			LOGGER.info("HTML Report generated on folder: " + reportFolder.getPath());
			printReportSummary(reportTable);
			// SUITE_ENDED is set only when report generation got this far without throwing.
			abotBaseCache.addKeyAndValue("SUITE_ENDED", "SUITE_DONE");
			// The report is opened unless the DisplayHTMLReport property is set to something other
			// than "true".
			if (null == System.getProperty("DisplayHTMLReport")
					|| "true".equalsIgnoreCase(System.getProperty("DisplayHTMLReport"))) {
				showHTMLReport(reportFolder.getAbsolutePath());
			}
		} catch (Exception e) {
		}
		return response;
	}

	private void showHTMLReport(String reportPath) {
		// Opening is attempted only when isUnix() is false. It uses the desktop browser when one
		// is supported and otherwise runs xdg-open; both do nothing if the overview page does not
		// exist, and their errors are ignored.
		if (!isUnix()) {
			if (null != reportPath && !reportPath.trim().isEmpty()) {
				reportPath = reportPath + "/cucumber-html-reports/overview-features.html";
				File reportHtmlFile = new File(reportPath);
				if (reportHtmlFile != null && reportHtmlFile.exists()) {
					if (Desktop.isDesktopSupported()) {
						Desktop desktop = Desktop.getDesktop();
						try {
							String reportUrl = reportHtmlFile.toURI().toString();
							desktop.browse(new URI(reportUrl));
						} catch (IOException | URISyntaxException e) {
						}
					} else {
						Runtime runtime = Runtime.getRuntime();
						try {
							String reporturi = reportHtmlFile.toURI().toString();
							runtime.exec("xdg-open " + reporturi);
						} catch (IOException e) {
						}

					}
				}
			}
		}
	}

	private boolean isUnix() {
		// Matches OS names containing "nix" or "nux", or containing "aix" at any position after
		// the first character.
		boolean isUnix = (OS.indexOf("nix") >= 0 || OS.indexOf("nux") >= 0 || OS.indexOf("aix") > 0);
		return isUnix;
	}

	/**
	 * Logs totals taken from the generated report, such as feature, step and pass counts and the
	 * formatted duration. It does nothing when the builder returned no result.
	 */
	private void printReportSummary(Reportable reportTable) {
		if (reportTable != null) {
			LOGGER.info("\n"
					+ "-------\n"
					+ abotBaseCache.getValueForKey("CURRENT_SUITE_NAME") + "] Execution Summary\n"
					+ "------\n" + " Total Feature: " + reportTable.getFeatures() + "\n"
					+ " Total Feature File Passed: " + reportTable.getPassedFeatures() + "\n" + " Total Feature Failed: "
					+ reportTable.getFailedFeatures() + "\n" + " Total Step Executed: " + reportTable.getSteps() + "\n"
					+ " Total Step Passed: " + reportTable.getPassedSteps() + "\n" + " Total Step Skipped: "
					+ reportTable.getSkippedSteps() + "\n" + " Actual Test Execution Time: "
					+ reportTable.getFormattedDurations() + "\n" + "--------\n");
		}
	}

	public Formatter getFormatter() {
		return formatter;
	}

	/**
	 * The shared JUnitReporter was built in the constructor, so a new formatter affects only the
	 * reporters that runFailedFeature builds after this call.
	 */
	public void setFormatter(Formatter formatter) {
		this.formatter = formatter;
	}

	public boolean isStrict() {
		return isStrict;
	}

	/**
	 * As with the formatter, the change reaches only reporters built for retries after this call.
	 */
	public void setStrict(boolean isStrict) {
		this.isStrict = isStrict;
	}
	
}
