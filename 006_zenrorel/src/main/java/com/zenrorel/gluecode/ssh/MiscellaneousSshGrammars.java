/*
 * Cucumber steps that move files over SFTP: each one passes the captured step text to the shared
 * miscellaneous processor, keeps the reply in a field and fails the scenario through JUnit with
 * the reply's fault report when it shows no success.
 */
package com.zenrorel.gluecode.ssh;

import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.ssh.data.I_ABotSshGrammarsConstants;
import com.zenrorel.adapters.ssh.service.ABotSshMiscellaneousGrammarProcessor;

import cucumber.api.java.en.Given;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.Assert;

public class MiscellaneousSshGrammars implements I_ABotSshGrammarsConstants {
    private static final Logger LOGGER = LogManager.getLogger(MiscellaneousSshGrammars.class);
    ABotSshMiscellaneousGrammarProcessor miscGrammarProcessors = ABotSshMiscellaneousGrammarProcessor.getInstance();
    ABOTResponse abotResponse;

    /**
     * The groups are greedy, so "the file a to b to c using SFTP at d" gives the local path "a to
     * b".
     */
    @Given("^I send the file (.*) to (.*) using SFTP at (.*) successfully")
    public void sendSecureFileTransfer(String localPath, String remotepath, String sutName) {
        abotResponse = miscGrammarProcessors.sendSecureFileTransfer(localPath, remotepath, sutName);
        if (!abotResponse.isSuccess()) {
            Assert.fail(abotResponse.getFaultResponseForReport());
        }
    }

    @Given("^I pull the file (.*) in (.*) using SFTP from (.*) successfully")
    public void getSecureFileTransfer(String remoteFileAndPath, String localPath, String sutName) {
        // The processor takes the system name first, which is not the order used in the step text.
        abotResponse = miscGrammarProcessors.getSecureFileTransfer(sutName, remoteFileAndPath, localPath);
        if (!abotResponse.isSuccess()) {
            Assert.fail(abotResponse.getFaultResponseForReport());
        }
    }
}
