package com.zenrorel.adapters.interceptor;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;
import com.zenrorel.adapters.base.exception.ABotAssertExceptionHandler;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.utilities.ABOTDataProcessorUtils;
import com.zenrorel.gluecode.util.ABOTCommonScenarioStepUtil;
import com.zenrorel.gluecode.util.AsyncLogger;

import cucumber.api.Scenario;
import cucumber.api.java.en.And;
import cucumber.api.java.en.Given;
import cucumber.api.java.en.Then;
import cucumber.api.java.en.When;
import cucumber.runtime.junit.ExecutionUnitRunner;
import cucumber.runtime.model.CucumberScenario;

import gherkin.formatter.model.Step;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * AspectJ advice target that wraps every intercepted step method. Per-step state (timer, pass
 * flag, Gherkin flag, held cleaning steps) lives in instance fields, so the branches in
 * abotEntryPoint depend on what earlier calls on the same instance left behind.
 */
public class ABOTFeatureExecutionInterceptor implements I_ABOTCommonConstants {

	/**
	 * Variable to get the config property values.
	 */
	private ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor
			.getInstance();

	/**
	 * Log4J2 logger instance.
	 */
	private static final Logger abotLogger = LogManager
			.getLogger(ABOTFeatureExecutionInterceptor.class);

	/**
	 * Used for logging in the logger file.
	 */
	final Level REPORT = Level.forName("REPORT", 250);

	/**
	 * Maintains the list of steps which are under customized resource cleaning
	 * step block.
	 */
	private List<ProceedingJoinPoint> customizedResourceCleaningStepsList = new ArrayList<ProceedingJoinPoint>();

	/**
	 * Boolean variable to check the grammar of the step wherein the call is made
	 * for execution of the custom resource cleaning step.
	 */
	private boolean isCustomizedResourceCleaningStepDefinitionCorrect = true;

	/**
	 * Boolean variable to check whether step execution is passed or failed.
	 */
	private boolean isStepExecutionPassed = true;

	/**
	 * Variable to store the step execution point.
	 */
	private Object stepExecutionPoint = null;

	/**
	 * Object of AsyncLogger
	 */
	private AsyncLogger asyncLogger = new AsyncLogger(5, abotLogger);

	/**
	 * Variable to get the current system time. This is used to find the time
	 * taken to execute the step.
	 */
	private long currentSystemTime = System.currentTimeMillis();

	/**
	 * To check whether step is a part of Gherkin scenario.
	 */
	private boolean isGherkinStep = false;

	/**
	 * Variable to store base cache instance.
	 */
	private I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();

	/**
	 * Entry point for method interception. AspectJ interceptor.
	 * 
	 * @param grammarCall
	 *            Intercepted method call. Reference holding
	 * @return Returns grammar call results.
	 * @throws Throwable
	 *             Exception or Error while processing grammar call
	 */
	public Object abotEntryPoint(ProceedingJoinPoint grammarCall)
			throws Throwable {

		// Reset before any branch so this step's reporting does not reuse flags or timing from the
		// previous intercepted call.
		InterceptorSharedData.IS_PENDING = false;
		// Execution point of Step.
		stepExecutionPoint = grammarCall;

		isGherkinStep = false;

		// Read later by both report loggers, so held and deferred steps also report time measured
		// from this point.
		currentSystemTime = System.currentTimeMillis();

		try {
			// Check if this executed step is gherkin step
			// Feature step or part of glue code.

			if (isThisGherkinStep(grammarCall)) {
				isGherkinStep = true;
			}

			// "^the ending steps are complete$" marks the end of the
			// customized resource cleaning block.
			if (isGrammarSignatureMatched(grammarCall,
					"^the ending steps are complete$")) {
				// The end marker is checked before the "isCustomResourceCleaning" test. Clearing
				// the flag first lets this step run now instead of being queued, which would leave
				// the block open for good.
				abotBaseCache.addKeyAndValue(
						"ABOT.isCustomResourceCleaning", "false");

				// added this to log completing step name.
				String stepOfTheScenario = getAnyScenarioStep(grammarCall)
						.split(":")[0];

				// Report logging
				logStepExecuting(stepOfTheScenario);
				asyncLogger.start(stepOfTheScenario);

				// Only this branch returns the step method's own result. The other paths return
				// whatever stepExecutionPoint holds, which on most of them is the join point
				// stored at entry.
				stepExecutionPoint = grammarCall.proceed();

				// Report logging
				asyncLogger.stop();
				logCompleteStepExecutionResult(grammarCall,
						isStepExecutionPassed);

				return stepExecutionPoint;
			}

			// If the custom_resurce_cleaning step is being executed then store
			// the proceed call in a collection data structure.
			// It will executed later.
			if ("true"
					.equals(abotBaseCache
							.getValueForKey("ABOT.isCustomResourceCleaning"))) {

				// Check if negative executing step is being included in custom
				// resource cleaning presence.
				// If so then log the error and fail the step.
				if (isGrammarSignatureMatched(grammarCall,
						"I expect that the next step will fail")) {

					// A negative step cannot be deferred, because the override it sets would apply
					// to whatever runs next rather than to a cleaning step.
					abotLogger
							.error("Negetive step can't be mentioned inside 'Customized Resource Cleaning' steps.");

					// With this false, the later ABotResourceCleaner call skips every held step
					// and only writes an error to the scenario.
					isCustomizedResourceCleaningStepDefinitionCorrect = false;

					logCompleteStepExecutionResult(grammarCall,
							isStepExecutionPassed);

					throw new ABotAssertExceptionHandler(
							"Negetive step can't be mentioned inside 'Customized Resource Cleaning' steps.");
				}

				abotLogger
						.trace("Holding other step execution due to execution of 'Customized Resource Cleaning' steps.");

				// The join point is kept without proceeding. Its body runs later, in
				// processCustomizedResourceCleaningSteps, in the order it was added.
				customizedResourceCleaningStepsList.add(grammarCall);

				// A held step is reported as PASSED here, since isStepExecutionPassed is true on
				// this path.
				logCompleteStepExecutionResult(grammarCall,
						isStepExecutionPassed);

				return stepExecutionPoint;
			}

			// Executing the custom-cleaning steps which are declared at the
			// starting of the Scenario.
			if (isCustomizedResourceCleaningGrammarCall(grammarCall)) {
				abotLogger
						.trace("Started execution of customized_resource_cleaning steps");
				if (isCustomizedResourceCleaningStepDefinitionCorrect) {
					abotLogger
							.debug("Executing customized_resource_cleaning steps.");
					return processCustomizedResourceCleaningSteps();
				} else {
					abotLogger
							.error("Not executed customized_resource_cleaning step due to error in step grammar.");

					// Requires SCENARIO_OF_THE_FEATURE to be cached. If it is missing, write
					// throws and the outer catch rethrows it as ABotAssertExceptionHandler.
					Scenario scenarioObj = (Scenario) abotBaseCache
							.getValueForKey("SCENARIO_OF_THE_FEATURE");

					scenarioObj
							.write("<div style=\"margin-left: -50px; padding-left: 50px; background-color: #D88A8A; font-size: 13px; font-family: Arial\">"
									+ "Not executed 'customized resource cleaning' step due to error in step grammar."
									+ "</div>");

					logCompleteStepExecutionResult(grammarCall,
							isStepExecutionPassed);

					return stepExecutionPoint;
				}
			}

			// Check if current execution step is to be considered as negative
			// step.
			if (null != abotBaseCache
					.getValueForKey("ABOT.isOverrideFailure")
					&& abotBaseCache
							.getValueForKey("ABOT.isOverrideFailure")
							.equals("true")
					&& isThisGherkinStep(grammarCall)) {
				abotLogger.trace("Executing Negetive Steps.");
				return processNegetiveGrammarStep(grammarCall);
			} else {
				abotLogger.trace("Executing Step: "
						+ getGrammarSignature(grammarCall));

				return processAdapterStepDefinationCalls(grammarCall);

			}

		} catch (Throwable ex) {
			// Every Throwable, including a step's AssertionError, leaves as
			// ABotAssertExceptionHandler carrying only the message. The original type and stack
			// trace are not chained.
			throw new ABotAssertExceptionHandler(ex.getMessage());
		}
	}

	/**
	 * Method to log details after step execution end.
	 */
	private void logStepExecutionEndDetails() {
		// If grammar step then process steps else skip processing
		if (isGherkinStep) {
			// Below statement is to calculate the time taken for Step
			// execution.
			abotLogger.info("\n  "
					+ "STEP EXECUTION ENDED"
					+ ". Total Time Consumed: "
					+ (System.currentTimeMillis() - currentSystemTime)
					+ " Milli Seconds. \n");
		}
	}

	/**
	 * Method to logs details before step execution start.
	 * 
	 * @param stepOfTheScenario
	 *            Step string of Grammar signature
	 */
	private void logStepExecuting(String stepOfTheScenario) {
		// If grammar step then process steps else skip processing
		if (isGherkinStep) {
			abotLogger
					.log(REPORT,
							"========================================================================================");
			abotLogger.log(REPORT, "STEP : " + stepOfTheScenario);
			abotLogger.log(REPORT, "STATUS : " + "EXECUTING...");
			abotLogger
					.log(REPORT,
							"==========================================================================================");
		}
	}

	/**
	 * Method to log details after step execution.
	 * 
	 * @param grammarCall
	 *            Intercepted grammar step
	 * @param isStepExecutionPassed
	 *            Is step execution passed or failed
	 */
	private void logCompleteStepExecutionResult(ProceedingJoinPoint grammarCall,
			boolean isStepExecutionPassed) {

		// If grammar step, execution then process steps else skip processing
		if (isGherkinStep) {
			String stepOfTheScenario = getAnyScenarioStep(grammarCall);

			abotLogger
					.log(REPORT,
							"========================================================================================");
			abotLogger.log(REPORT, "STEP : " + stepOfTheScenario);
			abotLogger
					.log(REPORT,
							"TIME TAKEN : "
									+ (System.currentTimeMillis() - currentSystemTime)
									+ " MS ");

			if (isStepExecutionPassed == true) {
				abotLogger.log(REPORT, "STATUS : " + "PASSED");
				abotBaseCache.addKeyAndValue(
						"CURRENT_FEATURE_STATUS",
						"PASSED");
			} else {
				abotLogger.log(REPORT, "STATUS : " + "FAILED");
				abotBaseCache.addKeyAndValue(
						"CURRENT_FEATURE_STATUS",
						"FAILED");
			}
			abotLogger
					.log(REPORT,
							"==========================================================================================");
		}
	}

	/**
	 * Returns step in string format complete with annotation name.
	 * 
	 * @param grammarCall
	 *            Intercepted grammar step
	 * @return Complete feature step formatted in string
	 */
	private String getAnyScenarioStep(ProceedingJoinPoint grammarCall) {

		String completeStep = "";
		String stepWithAnnotnAndGrammr = getAllAnnotations(grammarCall) + " "
				+ getGrammarSignature(grammarCall);
		String delimiters = "[()]";
		String[] stepPortions = stepWithAnnotnAndGrammr.replace("^", "")
				.replace("$", "").split(delimiters);

		Object[] grammarArgs = grammarCall.getArgs();

		for (int counter = 0; counter < grammarArgs.length; counter++) {
			// A portion that has been replaced no longer contains ".*", so each argument fills the
			// next free placeholder. Arguments beyond the number of placeholders are dropped.
			for (int j = counter; j < stepPortions.length; j++) {

				if (stepPortions[j].contains(".*")) {
					stepPortions[j] = grammarArgs[counter].toString();
					break;
				}
			}
		}

		for (int counter = 0; counter < stepPortions.length; counter++) {
			completeStep = completeStep + stepPortions[counter];
		}
		return completeStep;
	}

	/**
	 * Method processes Step execution calls. It logs the execution of step and
	 * failure.
	 * 
	 * @param grammarCall
	 *            Intercepted grammar step
	 * @return Returns grammar call results.
	 * @throws Throwable
	 *             Exception or Error while processing grammar call
	 */
	private Object processAdapterStepDefinationCalls(
			ProceedingJoinPoint grammarCall) throws Throwable {

		try {
			// Only the text before the first colon is logged, so "Given set a:b" is reported as
			// "Given set a".
			String stepOfTheScenario = getAnyScenarioStep(grammarCall).split(
					":")[0];

			// Report logging
			logStepExecuting(stepOfTheScenario);
			asyncLogger.start(stepOfTheScenario);

			abotLogger.trace("about to start Adapter Step definition calls.");
			// Null means some "{" argument could not be resolved. The step then runs with its
			// original arguments.
			Object[] modifiedArgs = replaceConfigValues(grammarCall);
			if (modifiedArgs != null) {
				grammarCall.proceed(modifiedArgs);
			} else {
				grammarCall.proceed();
			}

			// Report logging
			asyncLogger.stop();

			abotLogger.trace("Adapter Step definition calls started.");
		} catch (Throwable ex) {

			// The failure also marks the whole feature file as FAILED in the cache before it is
			// reported.
			isStepExecutionPassed = false;

			abotLogger
					.error("Step execution failed. Changing execution status to FAILED");

			abotBaseCache.addKeyAndValue(
					"FEATURE_FILE_EXECUTION_STATUS",
					"FAILED");

			// Report logging
			logCompleteStepExecutionResult(grammarCall, isStepExecutionPassed);

			// Reset the status so that the following steps start as passed.
			isStepExecutionPassed = true;

			throw new ABotAssertExceptionHandler(ex.getMessage());
		}

		logCompleteStepExecutionResult(grammarCall, isStepExecutionPassed);

		return stepExecutionPoint;
	}

	/**
	 * Method processes Negetive step execution calls. It logs the execution of
	 * negative step and its execution stastus.
	 * 
	 * @param grammarCall
	 *            Intercepted grammar step
	 * @return Returns grammar call results.
	 * @throws Throwable
	 *             Exception or Error while processing grammar call
	 */
	private Object processNegetiveGrammarStep(ProceedingJoinPoint grammarCall)
			throws Throwable {
		// This local hides the field. It becomes true only if proceed returns normally, meaning
		// the expected failure did not happen.
		boolean isStepExecutionPassed = Boolean.FALSE;

		try {
			stepExecutionPoint = grammarCall.proceed();

			abotLogger
					.warn("Step execution should have been failed but has passed so marking it as failed testing.");
			isStepExecutionPassed = Boolean.TRUE;
		} catch (AssertionError assertError) {
			abotLogger.info("As expected Step execution failed due to: "
					+ assertError.getMessage() + "\n\n");

			Scenario scenarioObj = (Scenario) abotBaseCache
					.getValueForKey("SCENARIO_OF_THE_FEATURE");

			if (null != scenarioObj) {
				String errorReason = String.valueOf(assertError.getMessage())
						.replaceAll("\\n", "<br>");
				String buffer = "<div style=\"background-color:rgb(216,138,138);font-size: 13px; font-family: Arial;margin-left: -50px; padding: 5px 0px 5px 50px\">"
						+ "Above Step execution passed as it is a negetive test. Error Message : "
						+ errorReason + "</div>";
				boolean isExternalFile = false;
				if (null != abotBaseCache.getValueForKey("ExternalFileOn")) {
					// The cached value must be a Boolean, otherwise the cast throws
					// ClassCastException.
					isExternalFile = (Boolean) abotBaseCache
							.getValueForKey("ExternalFileOn");
				}
				// With an external file the output is stored in the cache,
				// otherwise it is written to the scenario.
				if (isExternalFile) {
					abotBaseCache.addKeyAndValue("NegativeGrammarOutput",
							buffer);
				} else {
					scenarioObj.write(buffer);
				}
			}
		} finally {
			// Cleared whatever the outcome, so only the single step after the override was set is
			// treated as negative.
			abotBaseCache.addKeyAndValue("ABOT.isOverrideFailure",
					"false");
		}

		if (isStepExecutionPassed == true) {
			throw new ABotAssertExceptionHandler(
					"Step execution should have been failed but passed.");
		}

		return stepExecutionPoint;
	}

	/**
	 * Method to process and log step execution for custom resource cleaning
	 * steps.
	 * 
	 * @return Returns the step execution complete point.
	 * @throws Throwable
	 *             Exception or Error while processing grammar call
	 */
	private Object processCustomizedResourceCleaningSteps() throws Throwable {

		// The flag is still "true" here when the start marker was seen without an end marker. The
		// call then fails before any held step runs.
		if ("true".equals(abotBaseCache
				.getValueForKey("ABOT.isCustomResourceCleaning"))) {
			abotLogger
					.error("Please provide grammar for both customized_resource_cleaning start and end step.");

			Scenario scenarioObj = (Scenario) abotBaseCache
					.getValueForKey("SCENARIO_OF_THE_FEATURE");
			scenarioObj
					.write("<div style=\"margin-left: -50px; padding-left: 50px; background-color: #D88A8A; font-size: 13px; font-family: Arial\">Both customized_resource_cleaning start and end steps are required</div>");

			throw new ABotAssertExceptionHandler(
					"Please provide grammar for both customized_resource_cleaning start step and end step.");
		}

		if (customizedResourceCleaningStepsList.size() > 0) {

			abotLogger
					.trace("Total number of Resource cleaning steps are: "
							+ customizedResourceCleaningStepsList.size());

			Scenario scenarioObj = (Scenario) abotBaseCache
					.getValueForKey("SCENARIO_OF_THE_FEATURE");

			if (null == scenarioObj) {
				throw new ABotAssertExceptionHandler(
						"Unable to retrieve Scenario info from feature file.");
			}

			scenarioObj
					.write("<div style='background-color:rgb(197, 216, 138);font-weight:bold; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>"
							+ "Below steps are executed as 'Customized Resource Cleaning' steps"
							+ "</div>");

			String grammarSignature = null;
			List<Step> allStepsPresentInScenario = null;
			List<String> stepsPartOfCustomizedResourceCleaningCall = null;

			// The step text is read from the runner's private "cucumberScenario" field through
			// reflection. If the field is absent, NoSuchFieldException propagates out of this
			// method.
			CucumberScenario cucumberScenarioObj = getCucumberScenario(scenarioObj);

			if (null != cucumberScenarioObj) {
				// Get all steps present in Scenario.
				allStepsPresentInScenario = cucumberScenarioObj.getSteps();

				// Get steps which are part of the customized_resource_cleaning
				// step definition.
				stepsPartOfCustomizedResourceCleaningCall = getCustomizedResourceCleaningSteps(
						allStepsPresentInScenario,
						"^the steps below will be executed at the end$",
						"^the ending steps are complete$");
			}

			// Added to log the failure, if occurred for resource cleaning.
			boolean isCustomizedResourceCleaningFailed = false;
			String annotationName = null;
			// Loop to execute all customized resource cleaning steps
			abotLogger.debug("Executing the customized_resource_cleaning steps");
			// Held steps run in the order they were queued. The first failure writes the error to
			// the scenario and throws, so the remaining held steps are not run.
			for (ProceedingJoinPoint customizedResourceCleaningStep : customizedResourceCleaningStepsList) {
				try {
					annotationName = getAnnotationNameFromGrammar(customizedResourceCleaningStep);
					abotLogger
							.trace("Java Method used for customized_resource_cleaning step is: "
									+ customizedResourceCleaningStep
											.getSignature().getName());

					Object[] modifiedArgs = replaceConfigValues(customizedResourceCleaningStep);
					if (modifiedArgs != null) {
						customizedResourceCleaningStep.proceed(modifiedArgs);
					} else {
						customizedResourceCleaningStep.proceed();
					}

					abotLogger
							.trace("Customized_resource_cleaning Call started...");
				} catch (Throwable thrw) {
					isCustomizedResourceCleaningFailed = true;
					abotLogger
							.error("Error occurred while executing the customized_resource_cleaning step: "
									+ customizedResourceCleaningStep
											.getSignature().getName()
									+ " and the error is:" + thrw.getMessage());
					scenarioObj
							.write("<div style=\"margin-left: -50px; padding-left: 50px; background-color: #D88A8A;\">"
									+ "Error occurred while executing customized_resource_cleaning \n"
									+ thrw.getMessage() + "</div>");

					// Need to throw so that it can be marked as failure

					throw new ABotAssertExceptionHandler(thrw.getMessage());
				} finally {
					StringBuilder customizedResourceCleaningDetails = null;
					// The finally block also runs after a failure, so this guard keeps a failed
					// step from being written out as passed.
					if (!isCustomizedResourceCleaningFailed) {
						grammarSignature = getGrammarSignature(customizedResourceCleaningStep);

						for (int counter = 0; counter < stepsPartOfCustomizedResourceCleaningCall
								.size(); counter++) {
							// The list is used as a queue: the head is always read and is removed
							// only on a match, which pairs feature steps with executed signatures
							// in their original order.
							String customizedResourceCleaningCallStep = stepsPartOfCustomizedResourceCleaningCall
									.get(0);

							abotLogger
									.trace("Customized Resource Cleaning Step is: "
											+ customizedResourceCleaningCallStep);

							abotLogger
									.trace("Customized Resource Cleaning Step Grammar Signature is: "
											+ grammarSignature);

							// The glue signature is used as a regular expression and must match
							// the whole feature step text.
							if (matchGrammarSyntaxWithFeatureStep(
									customizedResourceCleaningCallStep,
									grammarSignature)) {
								abotLogger
										.trace("Grammar Signature matched with Resource Cleaning step");
								customizedResourceCleaningDetails = new StringBuilder();
								customizedResourceCleaningDetails
										.append("<div class='data passed' style='margin-left: -35px; padding:0px 0px 0px 30px;'>")
										.append("<span class='step-keyword'>")
										.append(annotationName)
										.append("&nbsp;")
										.append("</span>")
										.append("<span class='step-name'>")
										.append(customizedResourceCleaningCallStep)
										.append("</span>")
										.append("<span class='step-duration'>")
										.append("</span>").append("</div>");
								scenarioObj
										.write(customizedResourceCleaningDetails
												.toString());
								stepsPartOfCustomizedResourceCleaningCall
										.remove(0);
							}
						}
					}
				}
			}

			String padtime = abotConfigProprtExtractor
					.getProperty("ABOT.Teardown.Padtime");
			if (padtime != null) {
				try {
					int padtimeInt = Integer.parseInt(padtime);
					// The value is in seconds. For example, "3" sleeps 3000 ms. A non-numeric
					// value, or an interrupt during the sleep, is only logged at debug level.
					Thread.sleep(padtimeInt * 1000);

				} catch (Exception e) {
					abotLogger
							.debug("Unable to parse padtime. Check ABOT.Teardown.Padtime in configuration");
				}
			}

			abotLogger
					.trace("Rmoving all customized_resource_cleaning steps from the list.");
			// Both lists are emptied so that a later cleaning block on this instance starts with
			// no held steps.
			customizedResourceCleaningStepsList.clear();

			if (null != stepsPartOfCustomizedResourceCleaningCall) {
				stepsPartOfCustomizedResourceCleaningCall.clear();
			}
		} else {
			abotLogger
					.info("There is no step available to be executed as customized resource cleaning step.");
		}

		logStepExecutionEndDetails();

		return stepExecutionPoint;
	}

	/**
	 * Checks whether intercepted grammar step is a part of the complete step or
	 * not.
	 * 
	 * @param grammarStep
	 *            Grammar step read from Feature/Gherkin file.
	 * @param grammarSignature
	 *            Grammar step in Glue code.
	 * 
	 * @return Returns whether grammar step read from Feature i.e. grammarStep is
	 *         present in Glue code or not
	 */
	private boolean matchGrammarSyntaxWithFeatureStep(String grammarStep,
			String grammarSignature) {

		// Compiled on every call. Regular-expression metacharacters in the signature keep their
		// regex meaning.
		Pattern patternObj = Pattern.compile(grammarSignature);
		Matcher matcherObj = patternObj.matcher(grammarStep);

		return matcherObj.matches();
	}

	/**
	 * Checks whether the intercepted method carries a Given, When, Then or And
	 * annotation.
	 * 
	 * @param grammarCall
	 *            Intercepted grammar step
	 * @return Returns whether the step is a Gherkin step
	 */
	private boolean isThisGherkinStep(ProceedingJoinPoint grammarCall) {
		boolean isGherkinCall = false;
		try {
			MethodSignature methodSignature = (MethodSignature) grammarCall
					.getSignature();
			Method grammarMethod = methodSignature.getMethod();

			// Iterate over Annotation of the executing grammar

			if (null != grammarMethod.getAnnotations()) {
				for (Annotation annotationObj : grammarMethod.getAnnotations()) {

					String annotationName = annotationObj.annotationType()
							.getSimpleName();

					// Only the simple name is compared, ignoring case, so an annotation with one
					// of these names from any package counts.
					if (annotationName.equalsIgnoreCase("Given")
							|| annotationName.equalsIgnoreCase("When")
							|| annotationName.equalsIgnoreCase("Then")
							|| annotationName.equalsIgnoreCase("And")) {
						isGherkinCall = true;
					}
				}

			}
		} catch (Exception ex) {
			abotLogger
					.error("While validating Feature Step the error occurred is: "
							+ ex.getMessage());
		}

		return isGherkinCall;
	}

	/**
	 * 
	 * @param allSteps
	 *            All steps exists in the feature file.
	 * 
	 * @param customizedResourceCleaningStartingStep
	 *            Name of the customized resource cleaning starting step which
	 *            is to be matched.
	 * 
	 * @param customizedResourceCleaningEndingStep
	 *            Name of the customized resource cleaning ending step which
	 *            is to be matched.
	 * 
	 * @return Returns a List of Strings containing all the cleaning steps
	 * 
	 */
	private List<String> getCustomizedResourceCleaningSteps(
			List<Step> allSteps,
			String customizedResourceCleaningStartingStep,
			String customizedResourceCleaningEndingStep) {

		if (null != allSteps && allSteps.size() > 0) {
			List<String> customizedResourceCleaningSteps = new ArrayList<String>();

			boolean isCleaningStep = false;
			for (Step stepObj : allSteps) {
				// Retrieve the complete grammar of the feature step. Then match
				// it with starting step.
				String completeStep = stepObj.getName();

				if (matchGrammarSyntaxWithFeatureStep(completeStep,
						customizedResourceCleaningStartingStep)) {
					isCleaningStep = true;
					continue;
				} else if (matchGrammarSyntaxWithFeatureStep(completeStep,
						customizedResourceCleaningEndingStep)) {
					break;
				}

				if (isCleaningStep) {
					customizedResourceCleaningSteps.add(completeStep);
				}
			}

			abotLogger
					.debug("Customized Resource Cleaning steps are: "
							+ customizedResourceCleaningSteps);
			return customizedResourceCleaningSteps;
		}
		return null;
	}

	/**
	 * Method to get details related to a scenario.
	 * 
	 * @param scenarioObj
	 *            Current running scenario details
	 * @return Returns cucumber scenario details
	 * @throws Exception
	 *             Generic Exception
	 */
	private CucumberScenario getCucumberScenario(Scenario scenarioObj)
			throws Exception {
		ExecutionUnitRunner executionUnitRunner = ABOTCommonScenarioStepUtil
				.getFeatureAndScenarioDetails(scenarioObj);

		Field fieldObj = executionUnitRunner.getClass().getDeclaredField(
				"cucumberScenario");
		fieldObj.setAccessible(true);
		return (CucumberScenario) fieldObj.get(executionUnitRunner);
	}

	/**
	 * Method gets the presence of grammar step which are marked with custom
	 * cleaning annotation.
	 * 
	 * @param grammarCall
	 *            Intercepted grammar step
	 * @return Returns whether grammar step is custom cleaning step or not
	 */
	private boolean isCustomizedResourceCleaningGrammarCall(
			ProceedingJoinPoint grammarCall) {
		boolean status = false;
		MethodSignature methodSignature = (MethodSignature) grammarCall
				.getSignature();
		Method grammarMethod = methodSignature.getMethod();

		// Iterate over Annotation of the executing grammar

		if (null != grammarMethod.getAnnotations()) {
			String annotationName = null;

			for (Annotation annotationObj : grammarMethod.getAnnotations()) {
				annotationName = annotationObj.annotationType()
						.getSimpleName();

				abotLogger
						.trace("Inside isCustomizedResourceCleaningGrammarCall() - Annotation Name is: "
								+ annotationName);

				if ("ABotResourceCleaner".equalsIgnoreCase(annotationName)) {
					status = true;
				}
			}

			annotationName = null;
		}

		return status;
	}

	/**
	 * Method to get annotation name based on grammar.
	 * 
	 * @param grammarCall
	 *            Intercepted grammar step
	 * @return Returns annotation name
	 */
	private String getAnnotationNameFromGrammar(ProceedingJoinPoint grammarCall) {

		MethodSignature methodSignature = (MethodSignature) grammarCall
				.getSignature();

		Method grammarMethod = methodSignature.getMethod();

		// Iterate over Annotation of the executing grammar
		if (null != grammarMethod.getAnnotations()) {

			for (Annotation annotationObj : grammarMethod.getAnnotations()) {
				String annotationName = annotationObj.annotationType()
						.getSimpleName();

				abotLogger
						.trace("Inside getAnnotationNameFromGrammar() - Annotation Name is: "
								+ annotationName);

				// The first matching annotation in getAnnotations order wins. Null is returned
				// when none matches.
				if (annotationName.equalsIgnoreCase("Given")) {
					return annotationName;
				} else if (annotationName.equalsIgnoreCase("When")) {
					return annotationName;
				} else if (annotationName.equalsIgnoreCase("Then")) {
					return annotationName;
				} else if (annotationName.equalsIgnoreCase("And")) {
					return annotationName;
				}
			}
		}

		return null;
	}

	/**
	 * Method returns the grammar part of the Step in Gherkin file.
	 * 
	 * @param grammarCall
	 *            Intercepted grammar step
	 * @return Grammar signature
	 */
	private String getGrammarSignature(ProceedingJoinPoint grammarCall) {

		MethodSignature methodSignature = (MethodSignature) grammarCall
				.getSignature();

		Method grammarMethod = methodSignature.getMethod();
		String grammarSignature = null;

		// Iterate over Annotation of the executing grammar
		if (null != grammarMethod.getAnnotations()) {

			for (Annotation annotationObj : grammarMethod.getAnnotations()) {
				String annotationName = annotationObj.annotationType()
						.getSimpleName();

				// Gets the value of the grammar for
				// matching within the give step.
				if (annotationName.equalsIgnoreCase("Given")) {
					Given givenAnnotation = (Given) annotationObj;
					grammarSignature = givenAnnotation.value();
				} else if (annotationName.equalsIgnoreCase("When")) {
					When whenAnnotation = (When) annotationObj;
					grammarSignature = whenAnnotation.value();
				} else if (annotationName.equalsIgnoreCase("Then")) {
					Then thenAnnotation = (Then) annotationObj;
					grammarSignature = thenAnnotation.value();
				} else if (annotationName.equalsIgnoreCase("And")) {
					And andAnnotation = (And) annotationObj;
					grammarSignature = andAnnotation.value();
				}
			}
		}

		abotLogger
				.trace("Inside getGrammarSignature() - Retrieved grammar signature is:: "
						+ grammarSignature);

		return grammarSignature;
	}

	/**
	 * Method to match with grammar of the given grammar signature and the
	 * methods specified in the Base.
	 * 
	 * @param grammarCall
	 *            Intercepted grammar step
	 * @param grammarSignature
	 *            grammarSignature of the given step
	 * @return Returns the matching status of the execution grammar
	 */
	private boolean isGrammarSignatureMatched(ProceedingJoinPoint grammarCall,
			String grammarSignature) {
		boolean status = false;
		MethodSignature methodSignature = (MethodSignature) grammarCall
				.getSignature();
		Method grammarMethod = methodSignature.getMethod();

		String gramarSignature = null;

		// Iterate over Annotation of the executing grammar
		if (null != grammarMethod.getAnnotations()) {

			for (Annotation annotationObj : grammarMethod.getAnnotations()) {
				String annotationName = annotationObj.annotationType()
						.getSimpleName();
				// Gets the grammar signature of the step and stores in a
				// variable and then match it with the given one.
				if (annotationName.equalsIgnoreCase("Given")) {
					Given givenObj = (Given) annotationObj;
					gramarSignature = givenObj.value();
					abotLogger
							.trace("Inside isGrammarSignatureMatched() - Grammar with Given Anotation is:: "
									+ gramarSignature);
				}

				// The comparison is exact string equality, including "^" and "$". The caller's
				// grammarSignature must not be null.
				if (grammarSignature.equals(gramarSignature)) {
					status = true;
					break;
				}
			}
		}

		return status;
	}

	/**
	 * Method to get all annotations associated with the matched grammar
	 * signature.
	 * 
	 * @param grammarCall
	 *            Intercepted executing grammar step
	 * @return Returns the complete feature step
	 */
	private String getAllAnnotations(ProceedingJoinPoint grammarCall) {
		String annotationName = "";
		MethodSignature methodSignature = (MethodSignature) grammarCall
				.getSignature();
		if (null != methodSignature) {
			Method grammarMethod = methodSignature.getMethod();

			if (null != grammarMethod.getAnnotations()) {
				for (Annotation annotationObj : grammarMethod.getAnnotations()) {

					// Names are joined with no separator, so the Given and ABotResourceCleaner
					// annotations give "GivenABotResourceCleaner".
					annotationName = annotationName
							+ annotationObj.annotationType().getSimpleName();
				}

				abotLogger
						.trace("Inside getAllAnnotations() - All Annotation Names are:: "
								+ annotationName);
			}
		}
		return annotationName;
	}

	/**
	 * Replaces string arguments starting with "{" by their configured values.
	 * 
	 * @param grammarCall
	 *            Intercepted grammar step
	 * @return Returns the updated arguments, or null if a config property
	 *         could not be resolved
	 */
	private Object[] replaceConfigValues(ProceedingJoinPoint grammarCall) {
		Object[] objectArgs = grammarCall.getArgs();
		if (objectArgs != null) {
			for (int i = 0; i < objectArgs.length; i++) {
				// The instanceof test already excludes null, so the second check never changes the
				// result.
				if (objectArgs[i] instanceof String && objectArgs[i] != null) {
					String value = objectArgs[i].toString();
					if (value.startsWith("{")) {
						String updatedValue = ABOTDataProcessorUtils
								.getConfigProperty(value,
										abotConfigProprtExtractor);
						if (null == updatedValue) {
							abotLogger
									.warn("Failed to replace config property {}. Not present or missing in config.properties",
											value);
							// One unresolved argument discards the whole array, including
							// arguments already replaced earlier in this loop.
							return null;
						} else {
							// Because value is the whole argument, this replace swaps the entire
							// argument for the configured value.
							objectArgs[i] = objectArgs[i].toString().replace(
									value, updatedValue);
						}
					}
				}
			}
		}
		return objectArgs;
	}
}
