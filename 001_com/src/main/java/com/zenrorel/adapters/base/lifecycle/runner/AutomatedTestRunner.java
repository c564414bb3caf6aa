/*
 * Builds a JUnit Runner that reads @AutomationOptions from a test class, lets JVM system
 * properties override most of its values, and then delegates description and execution to a
 * CustomCucumberRunner built from the resolved options. Loading the options has side effects: it
 * sets the ConfigFilePath system property, puts the suite file name and glue into the log4j MDC,
 * and can reset the level of every logback logger. The delegate is created in a constructor or,
 * failing that, lazily in getDescription, and run needs it to be set already. A missing annotation
 * or failed initialization ends the JVM with exit status 1 instead of reporting a JUnit failure.
 */
package com.zenrorel.adapters.base.lifecycle.runner;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import com.zenrorel.adapters.base.data.AutomationOptions;
import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;
import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;

import java.lang.annotation.Annotation;
import java.util.Date;

import org.apache.log4j.MDC;
import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.slf4j.LoggerFactory;
import org.springframework.test.context.ContextConfiguration;

/**
 * AutomatedTestRunner acts as the main Runner for the Automation framework
 * 
 */
@ContextConfiguration("classpath:cucumber.xml")
public class AutomatedTestRunner extends Runner implements I_ABOTCommonConstants {

	/**
	 * Delegate that does the real describing and running; it stays null until a constructor or
	 * getDescription builds it from the loaded options.
	 */
	private CustomCucumberRunner siteCRunner = null;

	private Class<?> clazz = null;

	/**
	 * The cast to the logback Logger only works when slf4j is bound to logback, which
	 * changeAllExistingLogLevel also relies on.
	 */
	private static final Logger LOGGER = (Logger) LoggerFactory.getLogger(AutomatedTestRunner.class);

	/**
	 * Constructor for AutomatedTestRunner class
	 * 
	 * @param clazz
	 *            : Annotated Test Runner class
	 */
	public AutomatedTestRunner(Class<?> clazz) {
		LOGGER.info("Initializing Automation Framework: " + new Date());
		try {
			// Attaches a NullAppender to the log4j 1.x root logger, so output that log4j sends to
			// that appender is discarded.
			org.apache.log4j.BasicConfigurator.configure(new org.apache.log4j.varia.NullAppender());
			this.clazz = clazz;
			// clazz must be assigned before this call, because loadAutomationOptions reads the
			// annotation from it.
			ABOTResponse response = loadAutomationOptions();
			if (response.isSuccess()) {
				AutomationOptions autoOptions = (AutomationOptions) response.getResult();
				siteCRunner = new CustomCucumberRunner(clazz, autoOptions);
			} else {
				LOGGER.error("Automation Framework Initialization Failed");
				System.exit(1);
			}
		} catch (Exception e) {
			LOGGER.error("\n-----\n\nAutomation Framework Initialization Failed." + e.getMessage());
			LOGGER.info("\n\nSample Automation: \n-------------------\nSAMPLE_ANOTATION\n-------------------\n");
			System.exit(1);
		}
	}

	/**
	 * Constructor for AutomatedTestRunner class
	 * 
	 * @throws InitializationError
	 */
	public AutomatedTestRunner() throws InitializationError {
		LOGGER.info("Initializing Automation Framework: " + new Date());
		org.apache.log4j.BasicConfigurator.configure(new org.apache.log4j.varia.NullAppender());
		// getClass() returns the runtime class, so a subclass carrying @AutomationOptions can
		// serve as its own runner.
		clazz = getClass();
		ABOTResponse response = loadAutomationOptions();
		if (response.isSuccess()) {
			AutomationOptions autoOptions = (AutomationOptions) response.getResult();
			siteCRunner = new CustomCucumberRunner(clazz, autoOptions);
		} else {
			LOGGER.error("Automation Framework Initialization Failed");
			System.exit(1);
		}
	}

	/**
	 * Loads the Automation Options from the Test runner annotation of the
	 * CucumberTest class. Also sets the MDC context so that it is available in
	 * the whole thread and can be communicated to all the classes
	 * 
	 * @return Automation Options
	 */
	private ABOTResponse loadAutomationOptions() {
		ABOTResponse response = new ABOTBaseResponse();
		AutomationOptions autoOptions = clazz.getAnnotation(AutomationOptions.class);
		if (null != autoOptions) {
			// The annotation is wrapped before any check below, so every later check sees the
			// system-property overrides rather than only the annotated values.
			autoOptions = changeAutomationOptions(autoOptions);
			if (null != autoOptions.config() && autoOptions.config().length() > 0) {
				System.setProperty("ConfigFilePath", autoOptions.config());
			}

			if (null != autoOptions.suitename() && autoOptions.suitename().length() > 0) {
				// fileName falls back to the simple class name when suitename is empty; for
				// example, a runner class SmokeTest with no suitename logs under "SmokeTest".
				MDC.put("fileName", autoOptions.suitename());
			} else {
				MDC.put("fileName", clazz.getSimpleName());
			}
			if (null != autoOptions.glue() && autoOptions.glue().length() > 0) {
				MDC.put("com/zenrorel/gluecode", autoOptions.glue());
			}
			if (null != autoOptions.loglevel() && autoOptions.loglevel().length() > 0) {
				changeAllExistingLogLevel(autoOptions.loglevel());
			}
			response.setSuccess(Boolean.TRUE);
			response.setResult(autoOptions);
		} else {
			// The response is never marked successful on this path, so each caller treats it as an
			// initialization failure and exits.
			response.setFaultDetails("INVALID_TEST_RUNNER","Annotation @AutomationOptions is missing in the Test Runner");
			LOGGER.error(response.getFaultResponseForReport());
			LOGGER.info("\n\nSample Annotation\n---\nEXAMPLE_AUTOMATION\n-----\n");

		}
		return response;

	}

	/**
	 * Checks for system property values of the annotation @AutomationOptions and modifies the value if present 
	 * @param automationOptions
	 * @return modified  @AutomationOptions
	 */
	private AutomationOptions changeAutomationOptions(AutomationOptions automationOptions) {
		// Anonymous implementation of the annotation; each method reads its system property again
		// on every call, so values come from the properties as they are at call time.
		AutomationOptions changedAutoOptions = new AutomationOptions() {
			@Override
			public String tags() {
				if (null != System.getProperty("AutomationOptions.tags")) {
					// Unlike the other overrides, tags checks only for null, so a property set to
					// an empty string replaces the annotated tags with "".
					return System.getProperty("AutomationOptions.tags").trim();
				}
				return automationOptions.tags();
			}

			@Override
			public String config() {
				if (null != System.getProperty("AutomationOptions.config") && System.getProperty("AutomationOptions.config").trim().length() > 0) {
					return System.getProperty("AutomationOptions.config").trim();
				}
				return automationOptions.config();
			}

			@Override
			public String loglevel() {
				if (null != System.getProperty("AutomationOptions.loglevel") && System.getProperty("AutomationOptions.loglevel").trim().length() > 0) {
					return System.getProperty("AutomationOptions.loglevel").trim();
				}
				return automationOptions.loglevel();
			}

			@Override
			public String suitename() {
				if (null != System.getProperty("AutomationOptions.suitename") && System.getProperty("AutomationOptions.suitename").trim().length() > 0) {
					return System.getProperty("AutomationOptions.suitename").trim();
				}
				return automationOptions.suitename();
			}

			@Override
			public String instancename() {
				if (null != System.getProperty("AutomationOptions.instancename") && System.getProperty("AutomationOptions.instancename").trim().length() > 0) {
					return System.getProperty("AutomationOptions.instancename").trim();
				}
				return automationOptions.instancename();
			}

			// report, validategrammaronly and retryCount have no system-property override and
			// always return the annotated values.
			@Override
			public String[] report() {
				return automationOptions.report();
			}

			@Override
			public String testcasepath() {
				if (null != System.getProperty("AutomationOptions.testcasepath") && System.getProperty("AutomationOptions.testcasepath").trim().length() > 0) {
					String path = System.getProperty("AutomationOptions.testcasepath").trim();
					return path;
				}
				return automationOptions.testcasepath();
			}

			@Override
			public String glue() {
				if (null != System.getProperty("AutomationOptions.glue") && System.getProperty("AutomationOptions.glue").trim().length() > 0) {
					return System.getProperty("AutomationOptions.glue").trim();
				}
				return automationOptions.glue();
			}

			@Override
			public boolean validategrammaronly() {
				return automationOptions.validategrammaronly();
			}

			@Override
			public Class<? extends Annotation> annotationType() {
				return AutomationOptions.class;
			}

			@Override
			public short retryCount() {
				return automationOptions.retryCount();
			}

		};
		return changedAutoOptions;
	}

	/**
	 * Sets the given log level on all the existing loggers 
	 * @param loglevel
	 */

	private void changeAllExistingLogLevel(String loglevel) {
		// Unknown names fall back to INFO: "debug" becomes DEBUG, while "verbose" becomes INFO.
		Level level = Level.toLevel(loglevel.toUpperCase(), Level.INFO);
		LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
		// Only loggers that already exist are changed, but the root logger is among them, so
		// loggers created later without a level of their own inherit this level.
		for (Logger logger : context.getLoggerList()) {
			logger.setLevel(level);
		}
	}

	/**
	 * Return a {@link Description} describing the tests to be run.
	 */
	public Description getDescription() {
		if (null == clazz) {
			clazz = getClass();
		}
		// Lazy path for when JUnit asks for the description before any constructor has built the
		// delegate.
		if (null == siteCRunner) {
			ABOTResponse response = loadAutomationOptions();
			if (response.isSuccess()) {
				AutomationOptions autoOptions = (AutomationOptions) response.getResult();
				try {
					siteCRunner = new CustomCucumberRunner(clazz, autoOptions);
				} catch (InitializationError e) {
					LOGGER.error("Failed to create runner object" + e.getMessage());
				}
			} else {
				LOGGER.error("Automation framework Initialization Failed");
				System.exit(1);
			}
		}
		return siteCRunner.getDescription();
	}

	/**
	 * Runs the tests through the custom Cucumber runner.
	 * 
	 * @param notifier
	 *            notifier
	 */
	public void run(RunNotifier notifier) {
		// Runs the features through the Cucumber delegate, which reports results to the notifier.
		siteCRunner.run(notifier);
	}

}
