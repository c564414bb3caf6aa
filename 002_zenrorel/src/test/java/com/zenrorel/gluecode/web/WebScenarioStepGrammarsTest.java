/*
 * Starts a small HTTP server for the page files, then the glue context on the example config. It
 * caches the feature-read marker and a stub scenario, builds the web and OTT glue objects and
 * starts the web adapter bean. Tests run in name order because they share one browser: a loads the
 * application, b opens the Player page, c acts on it, d closes its window. The helpers take the
 * WebDriver from the video player cached under VIDEOPLAYER.
 */
package com.zenrorel.gluecode.web;

import static com.zenrorel.adapters.ABotTestSupport.assertStepFails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zenrorel.adapters.ABotTestSupport;
import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.lifecycle.I_ABOTAdapter;
import com.zenrorel.adapters.ott.base.data.DataAttribute;
import com.zenrorel.adapters.ott.device.WebVideoPlayer;
import com.zenrorel.adapters.web.app.device.WMCRefApp;
import com.zenrorel.gluecode.ott.OTTScenarioStepGrammars;

import cucumber.api.DataTable;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;

/**
 * The web steps and the OTT steps on the example's DemoPlayer page, in headless Chromium, behind the
 * licence check (ABotTestSupport). Runs in example/ (surefire workingDirectory): the dictionary jar
 * is example/dictionary/DemoPlayer.jar, the page example/web/player.html, served here on 127.0.0.1:18089.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WebScenarioStepGrammarsTest {

	private static final ABOTBaseCache CACHE = ABOTBaseCache.getInstance();
	private static HttpServer server;
	private static I_ABOTAdapter adapter;
	private static WebScenarioStepGrammars web;
	private static OTTScenarioStepGrammars ott;

	@BeforeClass
	public static void startBehindLicence() throws Exception {
		// A fixed port on loopback, so if another process holds 18089 the whole class fails at
		// start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18089), 0);
		server.createContext("/", exchange -> {
			// The request path is resolved under web/ in the working directory, so "/player.html"
			// reads web/player.html.
			byte[] page = Files.readAllBytes(Paths.get("web", exchange.getRequestURI().getPath()));
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		// The config is found on the class path and turned into a file path, since glueContext
		// passes it on as the ConfigFilePath property.
		String config = new File(WebScenarioStepGrammarsTest.class.getResource("/web/ABotConfig.properties").toURI()).getPath();
		ABotTestSupport.glueContext(config);
		CACHE.addKeyAndValue("CUSTOM_FEATURE_MAP_READ_END", "DONE");
		ABotTestSupport.cacheScenario("web", new StringBuilder());
		web = ABotTestSupport.glue(config, WebScenarioStepGrammars.class);
		ott = ABotTestSupport.glue(config, OTTScenarioStepGrammars.class);
		adapter = ABotTestSupport.startAdapter("webClientAdapter");
	}

	@AfterClass
	public static void cleanUp() {
		// The finally stops the server even when the adapter cleanup assertion fails.
		try {
			assertTrue(adapter.cleanAdapterResourcesAfterCompleteTestRun().isSuccess());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void a_appLoadsAndAnAppNotListedFails() {
		// An application missing from the dictionary fails with 1007; after that, loading
		// DemoPlayer caches a WMCRefApp as the video player.
		assertStepFails("APPLICATION_REFERENCE_MISSING(1007)", () -> web.configureWebApplication("Unknown"));
		web.configureWebApplication("DemoPlayer");
		assertTrue(CACHE.getValueForKey("VIDEOPLAYER") instanceof WMCRefApp);
	}

	@Test
	public void b_pageOpensAndAPageNotInTheDictionaryFails() {
		assertStepFails("INVALID_PAGE_DEFINITION(1058)", () -> web.openWebPage("Missing"));
		web.configureWebApplication("DemoPlayer"); // the failed step closed the page's window: start again
		web.openWebPage("Player");
		// The title comes from the served player.html, which shows the Player page opened in the
		// driver's window.
		assertEquals("Demo Player", driver().getTitle());
	}

	@Test
	public void c_ottStepsActOnThePage() {
		ott.inputTextOnContainer("hello", "in", "Search", "textbox");
		ott.selectOptionFromElement("HD", "Quality", "dropdown");
		ott.validateTextPresentOnPageOrWindow("Title", "text", "page");
		ott.validateMediaPlayerStatus("stopped");
		ott.clickElementOrComponent("click", "on", "element", "Play", "button");
		ott.validateMediaPlayerStatus("playing");
		// rows pairs the cells: the header row parameter|value, then player status 200 and quality
		// hd.
		ott.statusCodeValidation("console logs", rows("parameter", "value", "player status", "200", "quality", "hd"));
		String read = "return [document.getElementById('search').value, Math.round(window.scrollY)]";
		// Reading scrollY first makes the check relative: from 0, scrolling 300 pixels must give
		// ["hello", 300]. The script returns whole numbers as Long, matching scrolled + 300.
		long scrolled = (Long) ((List<?>) ((JavascriptExecutor) driver()).executeScript(read)).get(1);
		ott.scrollWindowByUnits("page", "300", "pixels");
		assertEquals(Arrays.asList("hello", scrolled + 300), ((JavascriptExecutor) driver()).executeScript(read));

		// Negative checks: a wrong player state, a wrong console status code, an option the
		// dropdown lacks and an element the page doesn't define each fail with their own code.
		assertStepFails("FAILED_TO_VALIDATE_VALUE(1035)", () -> ott.validateMediaPlayerStatus("paused"));
		assertStepFails("FAILED_TO_VALIDATE_VALUE(1035)",
				() -> ott.statusCodeValidation("console logs", rows("parameter", "value", "player status", "500")));
		assertStepFails("FAILED_TO_FIND_ELEMENT(1029)", () -> ott.selectOptionFromElement("4K", "Quality", "dropdown"));
		assertStepFails("FAILED_TO_FIND_ELEMENT(1029)",
				() -> ott.clickElementOrComponent("click", "on", "element", "Stop", "button"));
	}

	@Test
	public void d_terminateClosesThePageWindow() {
		// Only the page window closes and the driver stays open, so the count drops by exactly one
		// and driver() still answers.
		int windows = driver().getWindowHandles().size();
		web.closeDriver();
		assertEquals(windows - 1, driver().getWindowHandles().size());
	}

	private static WebDriver driver() {
		// The cast needs the cached video player to be a WebVideoPlayer; an empty cache gives null
		// here and a NullPointerException.
		return ((WebVideoPlayer) CACHE.getValueForKey("VIDEOPLAYER")).getWebDriver();
	}

	private static List<DataAttribute> rows(String... cells) {
		List<List<String>> raw = new java.util.ArrayList<>();
		// Cells are taken two at a time, so an odd count throws at cells[i + 1]; the first pair is
		// the header that asList maps onto DataAttribute's fields.
		for (int i = 0; i < cells.length; i += 2) {
			raw.add(Arrays.asList(cells[i], cells[i + 1]));
		}
		return DataTable.create(raw).asList(DataAttribute.class);
	}
}
