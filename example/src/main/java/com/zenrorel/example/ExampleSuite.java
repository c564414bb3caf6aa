package com.zenrorel.example;

import com.zenrorel.adapters.base.data.AutomationOptions;
import com.zenrorel.adapters.base.lifecycle.runner.AutomatedTestRunner;

import org.junit.runner.RunWith;

/**
 * Example suite: runs the feature files under features/ with the settings of ABotConfig.properties.
 */
@RunWith(AutomatedTestRunner.class)
@AutomationOptions(config = "ABotConfig.properties", suitename = "ExampleSuite", testcasepath = "features",
		loglevel = "INFO")
public class ExampleSuite {
}
