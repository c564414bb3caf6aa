/*
 * Uses reflection on a running Cucumber scenario to reach the JUnit execution runner behind it,
 * then reads that runner's private cucumberScenario field to check the scenario's steps or to
 * reach its feature. Both public instance methods go through the static
 * getFeatureAndScenarioDetails, which reads the scenario's private reporter field and then that
 * reporter's executionUnitRunner field. A field that is absent raises NoSuchFieldException, which
 * passes up to the caller.
 */
package com.zenrorel.gluecode.util;

import cucumber.api.Scenario;
import cucumber.runtime.junit.ExecutionUnitRunner;
import cucumber.runtime.junit.JUnitReporter;
import cucumber.runtime.model.CucumberFeature;
import cucumber.runtime.model.CucumberScenario;

import gherkin.formatter.model.Step;

import java.lang.reflect.Field;

/**
 * This class is written to provide the methods for scenario steps which can be 
 * used in common in all projects.
 */
public class ABOTCommonScenarioStepUtil {
	
	public boolean isMentionedStepPresentInFeatureFile(Scenario currentScenario, String grammarDefinition) throws Exception {
		boolean isStepPresent = false;
		CucumberScenario scenarioOfTheFeature = getScenarioDetails(currentScenario);
		// The runner's cucumberScenario field may hold null, in which case the method reports the
		// step as absent.
		if(scenarioOfTheFeature!=null){
			for(Step step:scenarioOfTheFeature.getSteps()){
				if(step.getName().matches(grammarDefinition)){
					isStepPresent = true;
					break;
				}
			}
		}
		
		return isStepPresent;
	}
	
	public String getToBeRunFeatureFileName(Scenario currentScenario) throws Exception {
		String featureFileName = null;
		CucumberFeature cucumberFeatureObj = getFeatureDetails(currentScenario);
		if(cucumberFeatureObj!=null){
			String uri = cucumberFeatureObj.getPath();
			// Splits only on backslashes, so "features\login\Login.feature" yields
			// "Login.feature", while a path with forward slashes stays one piece.
			String[] featureFilePathFolderNames=uri.split("\\\\");
			// Keeps the text before the first dot, so "Login.feature" gives "Login" and
			// "a.b.feature" gives "a".
			featureFileName=featureFilePathFolderNames[featureFilePathFolderNames.length-1].split("\\.")[0];			
		}
		return featureFileName;
	}
	
	private CucumberFeature getFeatureDetails(Scenario currentScenario) throws Exception{
		CucumberFeature featureDetails = null;
		ExecutionUnitRunner exeUnitRunner = getFeatureAndScenarioDetails(currentScenario);
		
		// getDeclaredField searches only the runner's own runtime class, not its superclasses.
		Field scenarioField = exeUnitRunner.getClass().getDeclaredField("cucumberScenario");
		scenarioField.setAccessible(true);
		
		CucumberScenario scenarioOfTheFeature = (CucumberScenario)scenarioField.get(exeUnitRunner);
		
		// the feature reference is held two levels up the scenario's class hierarchy
		Class<?> containerClassForStep = scenarioOfTheFeature.getClass().getSuperclass().getSuperclass();		
		
		Field containerClassForField = containerClassForStep.getDeclaredField("cucumberFeature");
		containerClassForField.setAccessible(true);
		
		featureDetails = (CucumberFeature)containerClassForField.get(scenarioOfTheFeature);
		
		return featureDetails;
	}
	
	private CucumberScenario getScenarioDetails(Scenario currentScenario) throws Exception{
		CucumberScenario scenarioOfAFeature = null;
		ExecutionUnitRunner exeUnitRunner = getFeatureAndScenarioDetails(currentScenario);
		
		Field fieldObj = exeUnitRunner.getClass().getDeclaredField("cucumberScenario");
		fieldObj.setAccessible(true);
		scenarioOfAFeature = (CucumberScenario)fieldObj.get(exeUnitRunner);
		
		return scenarioOfAFeature;
	}
		
	public static ExecutionUnitRunner getFeatureAndScenarioDetails(Scenario featureScenario) throws Exception{
		ExecutionUnitRunner exeUnitRunner = null;
				
		// The reporter field must be declared on the scenario's runtime class itself, and its
		// value must be a JUnitReporter or the cast throws.
		Field reporterField = featureScenario.getClass().getDeclaredField("reporter");
		reporterField.setAccessible(true);
		JUnitReporter junitReporter = (JUnitReporter)reporterField.get(featureScenario);
		
		Field fieldObj = junitReporter.getClass().getDeclaredField("executionUnitRunner");
		fieldObj.setAccessible(true);
		exeUnitRunner = (ExecutionUnitRunner)fieldObj.get(junitReporter);
		
		return exeUnitRunner;
	}
	
	
}
