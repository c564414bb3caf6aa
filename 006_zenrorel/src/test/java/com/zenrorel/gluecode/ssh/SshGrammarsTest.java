/*
 * Runs the SSH command, channel, shell, variable and SFTP glue steps against a live NODE1 endpoint
 * and checks their effects through responses, the HTML report and the channel factory's session
 * pool. The glue objects, the started adapters and the report buffer are static and set up once,
 * so every test shares one adapter state and one growing report. Steps that should fail are run
 * through failure(), which turns the step's AssertionError into its message. Tables are built by
 * params and attrs from alternating name and value strings.
 */
package com.zenrorel.gluecode.ssh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrorel.adapters.ABotTestSupport;
import com.zenrorel.adapters.base.data.ABOTBaseParameterValues;
import com.zenrorel.adapters.base.response.ABOTBaseResponseResultExistAttr;
import com.zenrorel.adapters.ssh.service.ABotSshConnection;
import com.zenrorel.adapters.ssh.session.SshChannelFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SSH steps against the local sshd of .ci/host-sshd.sh (NODE1), adapters started behind the licence check.
 */
public class SshGrammarsTest {

	private static final String CONFIG = "src/test/resources/ssh/ABotConfig.properties";
	/**
	 * Scenario output is appended here across all tests and never cleared, so report checks can
	 * only ask whether a row exists somewhere in it.
	 */
	private static final StringBuilder REPORT = new StringBuilder();
	private static final String PRESENT = "{string:present}";
	private static SshGrammars ssh;
	private static MiscellaneousSshGrammars misc;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startAdapters() throws Exception {
		// Glue objects are built from CONFIG, and the adapters are then started by name, before
		// any step runs; the report buffer is cached last under the ssh scenario.
		ssh = ABotTestSupport.glue(CONFIG, SshGrammars.class);
		misc = ABotTestSupport.glue(CONFIG, MiscellaneousSshGrammars.class);
		ABotTestSupport.startAdapter("sshChannelFactory");
		ABotTestSupport.startAdapter("sshConnection");
		ABotTestSupport.cacheScenario("ssh", REPORT);
	}

	@AfterClass
	public static void cleanUp() {
		// Releases feature-level adapter resources once, after every test in the class has run.
		ABotSshConnection.getInstance().cleanAdapterResourcesAfterFeatureFileExecution();
	}

	@Test
	public void commandOutputBecomesTheLastResponseAndIsReported() {
		ssh.runBasicSshCommand("echo at-sut", "NODE1");
		ssh.validationSshResponse(attrs("at-sut", PRESENT));
		ssh.runSshCommand("whoami", "NODE1");
		// at-sut must now be absent, which shows that the whoami output replaced the earlier echo
		// as the last response.
		ssh.validationSshResponse(attrs("abot", PRESENT, "at-sut", "{string:absent}"));
		assertTrue(REPORT.toString().contains("<td align=\"left\">abot</td>"));
	}

	/**
	 * The 60-second limit turns a blocked read of the large error stream into a test failure
	 * rather than a hang.
	 */
	@Test(timeout = 60000)
	public void failingCommandFails() {
		assertTrue(failure(() -> ssh.runSshCommand("ls /no/such/dir", "NODE1")).contains("SSH_COMPLETION_FAILED"));
		// more error output than the channel buffers
		assertTrue(failure(() -> ssh.runSshCommand("yes e | head -c 200000 >&2; exit 3", "NODE1")).contains("SSH_COMPLETION_FAILED"));
	}

	@Test
	public void channelsOpenAgainAfterTheEndOfARun() throws Exception {
		// Ends the complete run and then starts the factory again, so the next command proves that
		// channels can be reopened.
		ABotTestSupport.startAdapter("sshChannelFactory").cleanAdapterResourcesAfterCompleteTestRun();
		ABotTestSupport.startAdapter("sshChannelFactory");
		ssh.runSshCommand("echo again", "NODE1");
	}

	@Test
	public void sessionsCloseAtTheEndOfAFeature() throws Exception {
		ssh.runSshCommand("echo once", "NODE1");
		ABotTestSupport.startAdapter("sshChannelFactory").cleanAdapterResourcesAfterFeatureFileExecution();
		// sessionPool is private and static, so it is read by reflection with a null target; NODE1
		// has an entry because the echo above opened a session on it.
		Field pool = SshChannelFactory.class.getDeclaredField("sessionPool");
		pool.setAccessible(true);
		assertTrue(((Map<?, List<?>>) pool.get(null)).get("NODE1").isEmpty());
	}

	@Test
	public void argumentsAreAppended() throws Exception {
		ssh.runParameterizedSshCommand("echo", "NODE1", params("a", "1", "b", "2"));
		// Plain parameters are appended as -name value, so the rows a/1 and b/2 give "echo -a 1 -b
		// 2".
		ssh.validationSshResponse(attrs("-a 1 -b 2", PRESENT));
		ssh.runSshTclCommand("echo", "NODE1", params("a", "1", "b", "2"));
		// The Tcl form joins each name and value with ~ and separates the pairs with commas,
		// giving a~1,b~2.
		ssh.validationSshResponse(attrs("a~1,b~2", PRESENT));
	}

	@Test
	public void namedChannelsAndShellsKeepTheirResponses() throws Exception {
		ssh.runSshCommand("echo chan-one", "NODE1", "CH1", params("x", "y"));
		ssh.runSshTclCommand("echo chan-two", "NODE1", "CH2", params("p", "q"));
		ssh.runSshShellCommand("NODE1", "SH1", "echo $((40+2))", params("x", "y"));
		ssh.runSshShellCommand("echo shell-$((1+1))", "NODE1", "SH1");
		// Gives the shell time to print its output before the stored responses are read.
		Thread.sleep(2000);
		ssh.verifySshResponseOnShell("NODE1", "channel", "CH1", attrs("chan-one -x y", PRESENT));
		ssh.verifySshResponseOnShell("NODE1", "channel", "CH2", attrs("chan-two p~q", PRESENT));
		// The remote shell works out 40+2 as 42, and the -x y row is appended, so both shell
		// commands show up in SH1's response.
		ssh.verifySshResponseOnShell("NODE1", "shell", "SH1", attrs("42 -x y", PRESENT, "shell-2", PRESENT));
		// the next response holds only what came after the last verification, without its marker
		ssh.runSshShellCommand("echo again", "NODE1", "SH1");
		Thread.sleep(1000);
		ssh.verifySshResponseOnShell("NODE1", "shell", "SH1", attrs("again", PRESENT, "verified", "{string:absent}"));
	}

	@Test
	public void responseIsStoredAndVerified() throws Exception {
		ssh.runSshCommand("echo id=42", "NODE1");
		ssh.storeSshResponse(params("id=(\\d+)", "myId"));
		ssh.storeSshResponse(params("id=(\\d+)", "variantId"));
		// variantId was taken from the same match as myId and is compared as the integer 42.
		ssh.validationSshResponse(attrs("{VAR.variantId}", "{integer:eq}(42)"));
		// {VAR.myId} is substituted before the command is sent, so the remote echo prints got-42.
		ssh.runSshCommand("echo got-{VAR.myId}", "NODE1");
		ssh.validationSshResponse(attrs("got-42", PRESENT, "id=", "{string:absent}"));
		// The returned message is ignored, because failure() itself throws if this validation
		// passes.
		failure(() -> ssh.validationSshResponse(attrs("not-there", PRESENT)));
	}

	@Test
	public void fileIsSentAndPulledOverSftp() throws Exception {
		File local = tmp.newFile("abot-sftp-" + System.nanoTime() + ".txt");
		Files.write(local.toPath(), "sftp-data".getBytes());
		File remote = new File("/tmp", local.getName());
		try {
			misc.sendSecureFileTransfer(local.getPath(), "/tmp", "NODE1");
			File pulled = tmp.newFolder("pulled");
			misc.getSecureFileTransfer(remote.getPath(), pulled.getPath(), "NODE1");
			assertEquals("sftp-data", new String(Files.readAllBytes(new File(pulled, local.getName()).toPath())));
			// An unresolvable ABOTPROP reference as the destination makes the pull fail with
			// WRONG_CONFIG_REFERENCE.
			assertTrue(failure(() -> misc.getSecureFileTransfer(remote.getPath(), "{ABOTPROP.No.Such.Key}", "NODE1"))
					.contains("WRONG_CONFIG_REFERENCE"));
		} finally {
			// The uploaded copy is deleted through the local filesystem, which relies on NODE1
			// being this machine.
			remote.delete();
		}
	}

	@Test
	public void undefinedNodeFailsWithTheCodesFault() {
		// NODE9 is not configured: the command step reports SSH_COMPLETION_FAILED, while the SFTP
		// step reports the endpoint fault.
		assertTrue(failure(() -> ssh.runSshCommand("echo x", "NODE9")).contains("SSH_COMPLETION_FAILED"));
		assertTrue(failure(() -> misc.sendSecureFileTransfer(CONFIG, "/tmp", "NODE9"))
				.contains("WRONG_ENDPOINT_DETIALS_IN_CONFIG"));
	}

	/**
	 * Only AssertionError is caught; other exceptions pass through to the test, and a step that
	 * does not fail makes this helper throw.
	 */
	private static String failure(Runnable step) {
		try {
			step.run();
		} catch (AssertionError expected) {
			return expected.getMessage();
		}
		throw new AssertionError("the step did not fail");
	}

	/** Rows of a | parameter | value | table, filled as Cucumber fills them (by field). */
	private static List<ABOTBaseParameterValues> params(String... pairs) throws Exception {
		Field parameter = ABOTBaseParameterValues.class.getDeclaredField("parameter");
		parameter.setAccessible(true);
		List<ABOTBaseParameterValues> list = new ArrayList<>();
		// Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException on
		// the missing value.
		for (int i = 0; i < pairs.length; i += 2) {
			ABOTBaseParameterValues param = new ABOTBaseParameterValues();
			parameter.set(param, pairs[i]);
			param.setValue(pairs[i + 1]);
			list.add(param);
		}
		return list;
	}

	/**
	 * Each pair is an attribute name or expression, followed by its expectation token, such as
	 * PRESENT or {integer:eq}(42).
	 */
	private static List<ABOTBaseResponseResultExistAttr> attrs(String... pairs) {
		List<ABOTBaseResponseResultExistAttr> list = new ArrayList<>();
		for (int i = 0; i < pairs.length; i += 2) {
			list.add(new ABOTBaseResponseResultExistAttr(pairs[i], pairs[i + 1]));
		}
		return list;
	}
}
