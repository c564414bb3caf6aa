package com.zenrorel.gluecode.ssh;

import com.zenrorel.adapters.base.data.AutomationOptions;
import com.zenrorel.adapters.base.lifecycle.runner.AutomatedTestRunner;

import org.junit.runner.RunWith;

/**
 * Local-command steps (no adapter start-up) run through the runner itself, licence and all.
 */
@RunWith(AutomatedTestRunner.class)
@AutomationOptions(config = "src/test/resources/ssh/ABotConfig.properties", suitename = "SshLocalCommands",
		testcasepath = "src/test/resources/ssh/features", loglevel = "WARN")
public class SshLocalCommandsTest {
}
