/*
 * Drives the OTT step glue from plain tests, with the shared ABOTBaseCache as the channel between
 * test and steps. Each test caches a player under VIDEOPLAYER, and sometimes WEB_TEST_DATA, calls
 * a step, then checks the player's recorded arguments, a cache entry or the step's failure
 * message. A one-time setup builds the glue and a cucumber runtime over a feature library and
 * caches them. Before each test a fresh Scenario that records embedded mime types is cached.
 * PagePlayer records what the steps hand it.
 */
package com.zenrorel.adapters.ott;

import static com.zenrorel.adapters.ABotTestSupport.assertStepFails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrorel.adapters.ABotTestSupport;
import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.lifecycle.runner.FeatureCollector;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.ott.base.data.DataAttribute;
import com.zenrorel.adapters.ott.device.DummyPlayer;
import com.zenrorel.adapters.ott.device.MobileVideoPlayer;
import com.zenrorel.adapters.ott.device.WebVideoPlayer;
import com.zenrorel.adapters.ott.response.ResponseMessage;
import com.zenrorel.adapters.ott.utilities.appium.WebUtil;
import com.zenrorel.gluecode.ott.OTTScenarioStepGrammars;

import cucumber.api.Scenario;
import cucumber.runtime.Runtime;
import cucumber.runtime.RuntimeOptions;
import cucumber.runtime.io.MultiLoader;
import cucumber.runtime.io.ResourceLoaderClassFinder;

import gherkin.I18n;
import gherkin.formatter.model.Comment;
import gherkin.formatter.model.DataTableRow;
import gherkin.formatter.model.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The OTT steps, driven through the glue behind the licence check (ABotTestSupport).
 * Runs in target/ (surefire workingDirectory) so that BASE_PATH finds the example's error file.
 */
public class OTTScenarioStepGrammarsTest {

	/**
	 * Both paths are relative to the working directory, so they resolve under its test-classes.
	 */
	private static final String CONFIG = "test-classes/ott/ABotConfig.properties";
	private static final String LIBRARY = "test-classes/ott/library";
	private static final ABOTBaseCache CACHE = ABOTBaseCache.getInstance();
	/**
	 * Mime types passed to the cached scenario's embed; cleared before each test so screenshot
	 * checks see only that test's embeds.
	 */
	private static final List<String> EMBEDDED = new ArrayList<>();
	private static OTTScenarioStepGrammars glue;
	private static Runtime runtime;

	/** A web player as 002 builds one: answers the table step itself, fails clicks with a screenshot. */
	public static class PagePlayer extends WebVideoPlayer {
		/**
		 * Rows handed over by the validation step, kept so tests can read them; null until that
		 * step reaches this player.
		 */
		List<DataAttribute> validated;
		/**
		 * Seconds passed by the play step, letting a test check the unit conversion.
		 */
		int playedSeconds;

		@Override
		public ResponseMessage playMediaFromListAtIndex(int index, int timeLength) {
			playedSeconds = timeLength;
			return new ResponseMessage(true);
		}

		@Override
		public ABOTResponse clickElement(String elementName) {
			// Keeps the parent's response, and so its failure, but attaches a one-byte screenshot,
			// so a failed click should embed an image.
			ABOTResponse response = super.clickElement(elementName);
			response.setScreenshot(new byte[] {1});
			return response;
		}

		@Override
		public ABOTResponse validateStatusCodeFromLog(List<DataAttribute> dataAttributes) {
			validated = dataAttributes;
			return new ResponseMessage(true);
		}
	}

	@BeforeClass
	public static void startBehindLicence() throws Exception {
		ABotTestSupport.glueContext(CONFIG); // config first: the glue reads ERROR.MESSAGE.FILE when made
		glue = ABotTestSupport.glue(CONFIG, OTTScenarioStepGrammars.class);
		// Starts the adapter by name before any step runs.
		ABotTestSupport.startAdapter("ottClientAdapter");
		new File("report").mkdirs();
		// the runner's cucumber runtime, as CustomCucumberRunner caches it, and its library features
		ClassLoader loader = OTTScenarioStepGrammarsTest.class.getClassLoader();
		MultiLoader resources = new MultiLoader(loader);
		// The runtime finds glue under com/zenrorel/gluecode and features in the library;
		// buildBackendWorlds then creates glue instances for a made-up scenario so steps can later
		// be run outside a feature run.
		runtime = new Runtime(resources, new ResourceLoaderClassFinder(resources, loader), loader,
				new RuntimeOptions(Arrays.asList("--glue", "com/zenrorel/gluecode", LIBRARY)));
		runtime.buildBackendWorlds(null, Collections.<Tag>emptySet(), new gherkin.formatter.model.Scenario(
				Collections.<Comment>emptyList(), Collections.<Tag>emptyList(), "Scenario", "OTT", "", 1, "ott"));
		// Cached under these keys so that the feature-running step can find the runtime and the
		// library path.
		CACHE.addKeyAndValue("EXECUTION_CUCUMBER_RUNTIME_ENVIRONMENT", runtime);
		CACHE.addKeyAndValue("SITE_CURRENT_SUITE_JUNIT_TEST_CASE_PATH", LIBRARY);
		// Collects the library's features up front, so tags such as Select the channel can be
		// resolved later.
		new FeatureCollector(new RuntimeOptions(Arrays.asList(LIBRARY)), resources).run();
	}

	@Before
	public void newScenario() {
		EMBEDDED.clear();
		// Only getName, getId and embed carry values; the other methods return null or false.
		Scenario scenario = new Scenario() {
			public Collection<String> getSourceTagNames() { return null; }
			public String getStatus() { return null; }
			public boolean isFailed() { return false; }
			public void embed(byte[] data, String mimeType) { EMBEDDED.add(mimeType); }
			public void write(String text) { }
			public String getName() { return "OTT"; }
			public String getId() { return "ott"; }
		};
		CACHE.addKeyAndValue("SCENARIO_OF_THE_FEATURE", scenario); // as the web/mobile adapters and the core hook do
		CACHE.addKeyAndValue("SITE_CURRENT_SCENARIO", scenario);
		// WEB as the current player with a DummyPlayer as the default; each test may replace
		// VIDEOPLAYER.
		CACHE.addKeyAndValue("CURRENT_PLAYER", "WEB");
		CACHE.addKeyAndValue("VIDEOPLAYER", new DummyPlayer());
		// Removing the test data makes the message-ID step fail unless a test adds a value back.
		CACHE.deleteDataUsingKey("WEB_TEST_DATA");
	}

	@Test
	public void stepsReachTheCachedPlayerAndShowTheFileMessageAndScreenshotOnFailure() {
		// With the DummyPlayer the click passes.
		glue.clickElementOrComponent("click", "on", "element", "Play", "button");

		// A MobileVideoPlayer rejects clickElement with a coded message, and since it gives no
		// screenshot, nothing is embedded.
		CACHE.addKeyAndValue("VIDEOPLAYER", new MobileVideoPlayer());
		assertStepFails("METHOD_NOT_IMPLEMENTED_YET(4001): The loaded player does not support clickElement yet",
				() -> glue.clickElementOrComponent("click", "on", "element", "Play", "button"));
		assertTrue(EMBEDDED.isEmpty());

		// PagePlayer fails through its parent but attaches a screenshot, so exactly one image/png
		// is embedded.
		CACHE.addKeyAndValue("VIDEOPLAYER", new PagePlayer());
		assertStepFails("does not support clickElement",
				() -> glue.clickElementOrComponent("click", "on", "element", "Play", "button"));
		assertEquals(Arrays.asList("image/png"), EMBEDDED);
	}

	@Test
	public void playAtIndexHandsThePlayerSeconds() {
		PagePlayer player = new PagePlayer();
		CACHE.addKeyAndValue("VIDEOPLAYER", player);
		// Length 2 in minutes must reach the player as 2 × 60 = 120 seconds.
		glue.playMediaFromListAtIndex(1, 2, "minutes");
		assertEquals(120, player.playedSeconds);
	}

	@Test
	public void resultPacketNamesTheScreenshotsByItsIdentifier() {
		ResponseMessage response = new ResponseMessage(true);
		// The first element is the device id and the second joins it in the file name, giving
		// screenshots/emulator-5554/emulator-5554_g1_initial.png.
		response.setResult(new String[] {"emulator-5554", "g1"});
		String html = WebUtil.getHTMLAsString(response);
		assertTrue(html, html.contains("screenshots/emulator-5554/emulator-5554_g1_initial.png"));
	}

	@Test
	public void messageIdNeedsLoadedTestData() {
		// Without WEB_TEST_DATA the step fails with the bundle error; any value under that key
		// lets the id be stored under WEB_MESSAGE_ID.
		assertStepFails("FAILED_TO_FIND_MESSAGE_BUNDLE(4011)", () -> glue.useMessageID("M1"));

		CACHE.addKeyAndValue("WEB_TEST_DATA", "Present");
		glue.useMessageID("M1");
		assertEquals("M1", CACHE.getValueForKey("WEB_MESSAGE_ID"));
	}

	@Test
	public void runFeatureRunsTheLibraryFeatureInsideTheCurrentOne() {
		CACHE.addKeyAndValue("WEB_TEST_DATA", "Present");
		// The library feature tagged Select the channel runs inside this step and leaves M2 under
		// WEB_MESSAGE_ID.
		glue.executeFeatureByTag("run", "Select the channel");
		assertEquals("M2", CACHE.getValueForKey("WEB_MESSAGE_ID"));
		glue.executeFeatureByTag("run", "No scenarios yet"); // nothing to run: passes

		// An unknown tag fails with the feature-not-found code and names the tag.
		assertStepFails("FAILED_TO_FIND_FEATURE(4009): No feature Unknown found",
				() -> glue.executeFeatureByTag("run", "Unknown"));
	}

	@Test
	public void validateFollowingHandsTheDataTableToThePlayer() throws Throwable {
		PagePlayer player = new PagePlayer();
		CACHE.addKeyAndValue("VIDEOPLAYER", player);
		// The first row is the header naming the DataAttribute fields; the second row becomes the
		// only attribute.
		List<DataTableRow> rows = Arrays.asList(row("parameter", "value"), row("code", "404"));
		// Running the step through the cucumber runtime converts the table into DataAttribute
		// objects before the glue method is called.
		runtime.runUnreportedStep("ott.feature", new I18n("en"), "Then ", "I validate the following from console logs",
				2, rows, null);
		assertEquals("code", player.validated.get(0).getParameter());
		assertEquals("404", player.validated.get(0).getValue());

		CACHE.addKeyAndValue("VIDEOPLAYER", new MobileVideoPlayer());
		// Here the glue is called directly with the already converted rows; the mobile player
		// rejects the message box form.
		assertStepFails("does not support validateStatusCodeFromLogOrMsgBox",
				() -> glue.statusCodeValidation("message box", player.validated));
	}

	private static DataTableRow row(String... cells) {
		return new DataTableRow(Collections.<Comment>emptyList(), Arrays.asList(cells), 3);
	}
}
