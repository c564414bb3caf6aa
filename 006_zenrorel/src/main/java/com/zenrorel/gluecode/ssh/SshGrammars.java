/*
 * Cucumber steps for SSH, TCL, shell-channel and local commands. Each step hands its captured
 * groups, plus any data table as a parameter list, to one shared grammar processor. It keeps the
 * reply in a field and fails the scenario through JUnit with the reply's fault report when the
 * reply shows no success. The step that stores values from an earlier reply goes straight to the
 * processor without touching the field or checking a result, so the processor decides which reply
 * it reads.
 */
package com.zenrorel.gluecode.ssh;

import com.zenrorel.adapters.base.data.ABOTBaseParameterValues;
import com.zenrorel.adapters.base.response.ABOTBaseResponseResultExistAttr;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.ssh.data.I_ABotSshGrammarsConstants;
import com.zenrorel.adapters.ssh.service.ABotSshGrammarProcessor;

import cucumber.api.java.en.Then;
import cucumber.api.java.en.When;

import java.util.List;

import org.junit.Assert;

public class SshGrammars implements I_ABotSshGrammarsConstants {

	ABotSshGrammarProcessor sshGrammarProcessor = ABotSshGrammarProcessor.getInstance();
	/**
	 * Every checking step replaces this value, and the storing step leaves it unchanged.
	 */
	ABOTResponse abotResponse;

	/**
	 * The lazy first group stops at the first " at ", so "ls at x at s1" gives the command "ls"
	 * and the system "x at s1".
	 */
	@When("^I run the SSH command (.*?) at (.*)")
	public void runBasicSshCommand(String commandLine, String sutName) {
		abotResponse = sshGrammarProcessor.runSshBasicCommands(commandLine, sutName);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}

	/**
	 * This step neither assigns abotResponse nor fails; the table rows go straight to the
	 * processor.
	 */
	@Then("^I store the above response in the following variables:$")
	public void storeSshResponse(List<ABOTBaseParameterValues> attrList) {
		sshGrammarProcessor.storeAboveSshResponse(attrList);
	}

	@Then("^I verify the presence of the following values in the SSH response:$")
	public void validationSshResponse(List<ABOTBaseResponseResultExistAttr> sshAttr) {
		abotResponse = sshGrammarProcessor.validateSshResponse(sshAttr);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}

	/**
	 * The middle group takes one word with no spaces, and the rest of the line up to " and verify"
	 * names the shell channel.
	 */
	@Then("I receive the SSH response from node (.*) on (\\S*) (.*) and verify the presence of the following values:")
	public void verifySshResponseOnShell(String handlerName, String channelShellVar, String shellChannelName, List<ABOTBaseResponseResultExistAttr> paramValueList) {
		abotResponse = sshGrammarProcessor.validateSshRespOnShell(handlerName, channelShellVar, shellChannelName, paramValueList);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}

	@When("^I run the SSH command (.*) on node (.*)")
	public void runSshCommand(String commandLine, String handler) {
		abotResponse = sshGrammarProcessor.runSshCommand(commandLine, handler);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}

	/**
	 * The node is one word, so "on node n1 and channel c1 with ..." fails here because " and"
	 * follows n1; it matches the channel form below instead.
	 */
	@When("^I run the TCL command (.*) on node (\\S*) with the following arguments:")
	public void runSshTclCommand(String commandLine, String handler,List<ABOTBaseParameterValues> paramValList) {
		abotResponse = sshGrammarProcessor.executeSshTclCommand(commandLine,handler,paramValList);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}

	@When("^I run the TCL command (.*) on node (.*) and channel (.*) with the following arguments:")
	public void runSshTclCommand(String commandLine, String handler,  String channelName, List<ABOTBaseParameterValues> paramValList) {
		abotResponse = sshGrammarProcessor.executeSshTclCommand(commandLine,handler,channelName, paramValList);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}

	/**
	 * The same rule applies here: a node followed by a channel clause falls through to the later
	 * channel pattern.
	 */
	@When("^I run the command (.*) on node (\\S*) with the following arguments:")
	public void runParameterizedSshCommand(String commandLine, String handler, List<ABOTBaseParameterValues> paramValList) {
		abotResponse = sshGrammarProcessor.runParameterizedSshCommand(commandLine,handler, paramValList);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}

	@When("^on node (.*) and shell (.*) I run command (.*) with following arguments:")
	public void runSshShellCommand(String handlerName, String shellName, String commandToexecute, List<ABOTBaseParameterValues> paramValList){
		abotResponse = sshGrammarProcessor.runSshShellCommand(handlerName,shellName,commandToexecute, paramValList);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}

	/**
	 * There is no data table here, and the argument count selects the three-argument processor
	 * overload.
	 */
	@When("^I run the command (.*) on node (.*) and shell (.*)")
	public void runSshShellCommand(String commandToexecute, String handlerName, String shellName)  {
		abotResponse = sshGrammarProcessor.runSshShellCommand(commandToexecute, handlerName, shellName);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}

	@When("^I run the command (.*) on node (.*) and channel (.*) with the following arguments:")
	public void runSshCommand(String commandToexecute, String handlerName, String channelName,List<ABOTBaseParameterValues> paramValList){
		abotResponse = sshGrammarProcessor.runSshCommand(commandToexecute, handlerName,channelName, paramValList);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}

	/**
	 * The command runs on the local machine, and the step only checks that the reply reports
	 * success.
	 */
	@When("^in this system I execute the command (.*)")
	public void runOnlyLocalCommand(String commandToexecute)  {
		abotResponse = sshGrammarProcessor.runLocalCommand(commandToexecute);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}

    /**
     * The processor both runs the command and checks the table values, so the step fails only
     * through the reply that comes back.
     */
    @When("^I execute the command (.*) in this system and check the presence of following strings in the response:")
	public void runLocalCommand(String commandToexecute, List<ABOTBaseResponseResultExistAttr> sshAttr) {
		abotResponse = sshGrammarProcessor.runLocalCommandWithValidation(commandToexecute, sshAttr);
		if (!abotResponse.isSuccess()) {
			Assert.fail(abotResponse.getFaultResponseForReport());
		}
	}

}
