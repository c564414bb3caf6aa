/*
 * Runs the JMeter step glue end to end against a local HTTP server on a free port, which records
 * each request's path, Authorization header and body and answers with a fixed XML user. Most tests
 * write a copy of the user.jmx plan, with its port filled in and optional text edits, under plans/
 * and load it through loadInput. They then run it with executeQuery and inspect the recorded
 * requests, the files under JMeterOutput or the text the steps append to the shared report. A
 * failing step is captured as the message of the AssertionError it throws. Requests and report are
 * reset before each test.
 */
package com.zenrorel.gluecode.jmeter;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;
import com.zenrorel.adapters.ABotTestSupport;
import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.implementation.ProcessAdapterSpecificTestData;
import com.zenrorel.adapters.jmeter.base.data.DataAttribute;
import com.zenrorel.adapters.lifecycle.I_ABOTAdapter;

import cucumber.api.DataTable;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The JMeter steps, behind the licence, with the real JMeter (.ci/host-jmeter.sh puts `jmeter` on PATH)
 * sending the plans' requests to an HTTP server on 127.0.0.1 that the test starts.
 */
public class JMeterStepsTest {

	/**
	 * Plan, output and keystore paths are all resolved against the working directory.
	 */
	private static final String BASE = System.getProperty("user.dir");
	/**
	 * Synchronized because the server's handler threads add to it while the tests read it.
	 */
	private static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Given to the cached scenario so that step output written there can be searched by the tests.
	 */
	private static final StringBuilder report = new StringBuilder();
	private static HttpServer server;
	private static I_ABOTAdapter adapter;
	private static JMeterScenarioStepGrammars glue;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system choose a free port, which is read back with getAddress when a
		// plan is written.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", reply());
		server.start();
		String config = JMeterStepsTest.class.getResource("/jmeter/ABotConfig.properties").getPath();
		ABotTestSupport.glueContext(config);
		adapter = ABotTestSupport.startAdapter("dstestClientService");
		glue = ABotTestSupport.glue(config, JMeterScenarioStepGrammars.class);
		// Caches a scenario for the steps, with the report buffer attached.
		ABotTestSupport.cacheScenario("jmeter", report);
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Before
	public void clear() {
		requests.clear();
		report.setLength(0);
	}

	// records "path authorization body" and answers with a fixed user
	private static HttpHandler reply() {
		// The whole request body is read before replying, and the reply is sent with its exact
		// byte length and an XML content type.
		return exchange -> {
			requests.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization")
					+ " " + IOUtils.toString(exchange.getRequestBody(), UTF_8));
			byte[] body = "<user>\n  <id>42</id>\n  <name>alice</name>\n</user>".getBytes(UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/xml");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		};
	}

	// the plan user.jmx aimed at the given port (edited as given), loaded as the input of feature <feature>
	private static Path load(String feature, int port, String... edit) throws Exception {
		// The feature name is cached before loadInput because the output file is named after it,
		// as the JMeterOutput/input.xml check shows.
		ABOTBaseCache.getInstance().addKeyAndValue("SITE_CURRENT_FEATURE_FILE_NAME", feature);
		String plan = IOUtils.toString(JMeterStepsTest.class.getResource("/jmeter/user.jmx"), UTF_8)
				.replace("@PORT@", String.valueOf(port));
		// Edits come as find/replace pairs applied in order after the port, so the array must hold
		// an even count.
		for (int i = 0; i < edit.length; i += 2) {
			plan = plan.replace(edit[i], edit[i + 1]);
		}
		Path path = Paths.get(BASE, "plans", feature + ".jmx");
		Files.createDirectories(path.getParent());
		Files.write(path, plan.getBytes(UTF_8));
		// The plan path is given relative to the working directory, with a leading slash.
		glue.loadInput("input", "/plans/" + feature + ".jmx");
		return path;
	}

	private static void run(String feature) throws Exception {
		load(feature, server.getAddress().getPort());
		// The CSV name is the result file the run writes, for example query.csv under
		// JMeterOutput.
		glue.executeQuery("JMX", "as", "/" + feature + ".csv");
	}

	private static List<DataAttribute> table(String... cells) {
		List<List<String>> rows = new ArrayList<>();
		// The header names the DataAttribute fields; the cells follow in pairs, so table("name",
		// "x") gives one attribute, name = x.
		rows.add(Arrays.asList("parameter", "value"));
		for (int i = 0; i < cells.length; i += 2) {
			rows.add(Arrays.asList(cells[i], cells[i + 1]));
		}
		return DataTable.create(rows).asList(DataAttribute.class);
	}

	private interface Step {
		void run() throws Exception;
	}

	/**
	 * Returns the message of the AssertionError the step throws; a step that passes fails the test
	 * at fail, so the null return is never reached.
	 */
	private static String failure(Step step) throws Exception {
		try {
			step.run();
		} catch (AssertionError expected) {
			return expected.getMessage();
		}
		fail("the step passed");
		return null;
	}

	@Test
	public void referredMessageIdGivesTheTableValues() throws Exception {
		// paths below are relative to user.dir, target/abot-run (see the pom)
		String testData = (String) ProcessAdapterSpecificTestData.getAdapterSpecificTestDataAsString(
				"../test-classes/jmeter/testdata.xml", "JMETER").getResult();
		assertTrue(adapter.loadTestDataFromFile(testData).isSuccess());
		// An unparsable document is refused without discarding what the previous call loaded, so
		// M1 and M2 still resolve below.
		assertFalse(adapter.loadTestDataFromFile("<test-data>").isSuccess()); // does not parse; the data loaded stays
		run("message");
		// The values under M1 differ from the reply, so validation fails naming the parameter and
		// the report shows the expected value; the values under M2 match.
		glue.referToMessageId("M1");
		assertTrue(failure(() -> glue.validateResponse("User", table("name", "who"))).contains("name"));
		assertTrue(report.toString().contains("bob"));
		glue.referToMessageId("M2");
		glue.validateResponse("User", table("name", "who"));
		// An id that is absent from the loaded data fails the step.
		assertTrue(failure(() -> glue.referToMessageId("M9")).contains("Failed to find message ID"));
	}

	@Test
	public void loadedPlanSavesXmlResultsUnderJMeterOutput() throws Exception {
		// Port 1 is enough because nothing runs; the check is on how loadInput rewrote the plan:
		// XML results named after the feature under JMeterOutput, with response data kept.
		String plan = new String(Files.readAllBytes(load("input", 1)), UTF_8);
		assertTrue(plan, plan.contains("<stringProp name=\"filename\">" + BASE + "/JMeterOutput/input.xml</stringProp>"));
		assertTrue(plan, plan.contains("<responseData>true</responseData>") && plan.contains("<xml>true</xml>"));
	}

	@Test
	public void planMissingOrWithoutResultsTreeFails() throws Exception {
		assertTrue(failure(() -> glue.loadInput("input", "/plans/missing.jmx")).contains("not present"));
		// Replacing ResultCollector with Summariser leaves the plan without a results tree, and
		// loadInput then fails while modifying it.
		assertTrue(failure(() -> load("nocollector", 1, "ResultCollector", "Summariser")).contains("Error occurred while modifying"));
	}

	@Test
	public void threadAndAuthParametersEditThePlan() throws Exception {
		load("params", server.getAddress().getPort());
		// Path and user come from config keys; $UNIQUE_ID$ in the body is replaced per run, and is
		// matched below as ID-, 36 hex-and-dash characters, then -X.
		glue.modifyJmxPerApi("thread", "User", table("path", "config.Jmeter.Test.Path", "request", "<order>$UNIQUE_ID$</order>"));
		glue.modifyJmxAuthAssrtParams("auth", table("username", "config.Jmeter.Test.User", "password", "secret"));
		glue.executeQuery("JMX", "as", "/params.csv");
		assertEquals(1, requests.size());
		// The expected header is Basic plus the Base64 of user:password, with the user taken from
		// the config key.
		String basic = "Basic " + Base64.getEncoder().encodeToString("tester:secret".getBytes(UTF_8));
		assertTrue(requests.get(0), requests.get(0).matches("/user/config " + basic + " <order>ID-[0-9a-f-]{36}-X</order>"));
	}

	@Test
	public void samplerInsideAControllerIsEdited() throws Exception {
		// The two edits wrap the sampler in a transaction controller with its own hashTree, so the
		// sampler sits one level deeper than in the plain plan.
		Path path = load("nested", 1, "<HTTPSamplerProxy ", "<TransactionController testname=\"Order\"/><hashTree><HTTPSamplerProxy ",
				"<hashTree/>\n        <ResultCollector", "<hashTree/></hashTree>\n        <ResultCollector");
		// The plan is only edited and never run, which is why port 1 is used.
		glue.modifyJmxPerApi("thread", "User", table("path", "config.Jmeter.Test.Path"));
		String plan = new String(Files.readAllBytes(path), UTF_8);
		assertTrue(plan, plan.contains("<stringProp name=\"HTTPSampler.path\">/user/config</stringProp>"));
	}

	@Test
	public void queryRunsJMeterAndReportsItsStatistics() throws Exception {
		run("query");
		assertEquals(1, requests.size());
		assertTrue(report.toString(), report.toString().contains("summary =") && report.toString().contains("JMeter Statistics"));
		// Both the XML results and the CSV named in the step are written under JMeterOutput.
		assertTrue(new File(BASE, "JMeterOutput/query.xml").isFile() && new File(BASE, "JMeterOutput/query.csv").isFile());
	}

	@Test
	public void planJMeterRejectsFails() throws Exception {
		// An unknown sampler element makes the run fail, and the step reports the execution error.
		load("rejected", 1, "HTTPSamplerProxy", "NoSuchSampler");
		assertTrue(failure(() -> glue.executeQuery("JMX", "as", "/rejected.csv")).contains("Error occurred while executing jmeter"));
	}

	@Test
	public void queryWithKeystoreAuthenticatesTheClient() throws Exception {
		File jks = new File(BASE, "environment/keystores/client/client_Key.jks");
		// Deleted first because keytool refuses to generate a pair under an alias the store
		// already holds.
		jks.delete();
		jks.getParentFile().mkdirs();
		assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "client",
				"-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-storetype", "JKS", "-storepass", "jmeter", "-keypass", "jmeter",
				"-keystore", jks.getPath()).inheritIO().start().waitFor());
		KeyStore keys = KeyStore.getInstance("JKS");
		keys.load(new FileInputStream(jks), "jmeter".toCharArray());
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "jmeter".toCharArray());
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The same store is both the server's key store and its trust store, so the client
		// certificate made from it is accepted.
		trust.init(keys);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl) {
			@Override
			public void configure(HttpsParameters params) {
				// Client authentication is required, so a request made without the keystore fails
				// the handshake.
				SSLParameters needClientCertificate = ssl.getDefaultSSLParameters();
				needClientCertificate.setNeedClientAuth(true);
				params.setSSLParameters(needClientCertificate);
			}
		});
		https.createContext("/", reply());
		https.start();
		try {
			// Switching the plan's protocol from http to https aims it at the TLS server.
			load("keystore", https.getAddress().getPort(), ">http<", ">https<");
			// The key name client matches the store under environment/keystores/client, while the
			// name other finds no keystore.
			glue.executeQueryWithKey("JMX", "client", "as", "/keystore.csv");
			assertEquals(1, requests.size());
			assertTrue(failure(() -> glue.executeQueryWithKey("JMX", "other", "as", "/other.csv")).contains("not found"));
		} finally {
			// Stopped in finally so that a failed assertion leaves no server running.
			https.stop(0);
		}
	}

	@Test
	public void responseValueIsValidated() throws Exception {
		run("validate");
		// A name matching the reply passes; in the second table the id is right but the name is
		// wrong, so the failure names that parameter and the report lists expected and actual
		// values.
		glue.validateResponse("User", table("name", "alice"));
		String mismatch = failure(() -> glue.validateResponse("User", table("id", "42", "name", "bob")));
		assertTrue(mismatch, mismatch.contains("Mismatch in parameter/value pair for: name"));
		assertTrue(report.toString(), report.toString().contains("Expected value\t:\tbob") && report.toString().contains("Actual value\t:\talice"));
	}

	@Test
	public void responseIsComparedWithReferenceFile() throws Exception {
		run("reference");
		// The run's own results file is used as the reference, so the comparison passes.
		glue.validateResponseFromReferenceFile("/JMeterOutput/reference.xml");
		// Cleared so that the next check sees only the comparison's output.
		report.setLength(0);
		assertTrue(failure(() -> glue.validateResponseFromReferenceFile("/../test-classes/jmeter/reference.xml"))
				.contains("Mismatch in expected and actual response"));
		assertTrue(report.toString(), report.toString().contains("Expected value\t:\tbob") && report.toString().contains("Actual value\t:\talice"));
		report.setLength(0);
		// A reference file that lacks the User API is reported as missing that API.
		assertTrue(failure(() -> glue.validateResponseFromReferenceFile("/../test-classes/jmeter/reference-other.xml"))
				.contains("Mismatch in expected and actual response"));
		assertTrue(report.toString(), report.toString().contains("API: User is missing in reference file"));
	}
}
