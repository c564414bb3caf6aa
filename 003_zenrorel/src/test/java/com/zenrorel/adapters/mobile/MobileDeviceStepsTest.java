package com.zenrorel.adapters.mobile;

import static com.zenrorel.adapters.ABotTestSupport.assertStepFails;
import static org.junit.Assert.assertTrue;

import com.zenrorel.adapters.ABotTestSupport;
import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.mobile.app.device.THEOplayer;
import com.zenrorel.adapters.ott.session.manager.SessionManager;
import com.zenrorel.gluecode.mobile.AppiumScenarioStepGrammars;
import com.zenrorel.gluecode.ott.OTTScenarioStepGrammars;
import com.zenrorel.stubs.AppiumStandIn;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The mobile device steps and the OTT steps on the THEOplayer example app, driven through the glue behind the
 * licence check (ABotTestSupport), against the Appium stand-in (a phone with platform version 11) and a real
 * headless Chromium. Runs in target/ (surefire workingDirectory) with the example's dictionary and error file.
 */
public class MobileDeviceStepsTest {

	private static final String CONFIG = "test-classes/mobile/ABotConfig.properties";
	private static final ABOTBaseCache CACHE = ABOTBaseCache.getInstance();
	private static AppiumStandIn appium;
	private static AppiumScenarioStepGrammars mobile;
	private static OTTScenarioStepGrammars ott;

	@BeforeClass
	public static void startBehindLicence() throws Exception {
		// createDirectories does not fail when the folder is already there, so reruns in the same
		// working directory pass.
		Path dictionary = Files.createDirectories(Paths.get("dictionary"));
		// REPLACE_EXISTING keeps a second run from failing with FileAlreadyExistsException when
		// the jar is already in place.
		Files.copy(Paths.get("../../example/dictionary/THEOplayer1.0.jar"), dictionary.resolve("THEOplayer1.0.jar"),
				StandardCopyOption.REPLACE_EXISTING);
		appium = new AppiumStandIn(0, "11");
		// The configuration must be loaded here before its properties can be fetched and edited on
		// the next lines.
		ABotTestSupport.glueContext(CONFIG);
		Properties config = ABotConfigurationPropertiesExtractor.getInstance().getJavaProperties();
		config.setProperty("Remote.Devices.Phone1.Port", String.valueOf(appium.getPort()));
		config.setProperty("Remote.Devices.Phone2.Port", String.valueOf(appium.getPort()));
		CACHE.addKeyAndValue("CUSTOM_FEATURE_MAP_READ_END", "done");
		// The scenario is cached with an empty report buffer before the adapter starts and before
		// the glue objects are made.
		ABotTestSupport.cacheScenario("mobile;device", new StringBuilder());
		ABotTestSupport.startAdapter("mobileClientService");
		mobile = ABotTestSupport.glue(CONFIG, AppiumScenarioStepGrammars.class);
		ott = ABotTestSupport.glue(CONFIG, OTTScenarioStepGrammars.class);
	}

	@AfterClass
	public static void stop() {
		// No session exists if no test got as far as configuring a device, so the driver is quit
		// only when a session is present.
		if (null != SessionManager.getInstance().getCurrentSession()) {
			SessionManager.getInstance().getCurrentSession().getDriver().quit();
		}
		appium.stop();
	}

	@Test
	public void launchCreatesTheDriverAndCachesThePlayerUnlessThePlatformVersionDiffers() {
		mobile.configure("Phone1");
		// Configuring Phone1 caches a THEOplayer as VIDEOPLAYER, and the driver cached as
		// CurrentMobileDriver is that same player's driver; == checks that it is the same object.
		assertTrue(CACHE.getValueForKey("VIDEOPLAYER") instanceof THEOplayer);
		assertTrue(CACHE.getValueForKey("CurrentMobileDriver") == ((THEOplayer) CACHE.getValueForKey("VIDEOPLAYER")).getDriver());

		assertStepFails("FAILED_TO_CONNECT_TO_DEVICE(3003): Failed to connect to the Android device with platform version 9",
				() -> mobile.configure("Phone2"));
		ott.terminateDriver(); // the player that got no driver
		assertStepFails("INVALID_DEVICE_SPECIFICATION", () -> mobile.configure("Phone3"));
	}

	@Test
	public void ottStepsActOnThePlayerOnTheDevice() {
		mobile.configure("Phone1");
		// ErrorMsgAccept is defined in the dictionary and Rewind is not, so only the second click
		// fails, with error 3005.
		ott.clickElementOrComponent("click", "on", "element", "ErrorMsgAccept", "button");
		assertStepFails("INVALID_PAGE_ELEMENT_DEFINITION(3005): Element Rewind is not defined",
				() -> ott.clickElementOrComponent("click", "on", "element", "Rewind", "button"));
		ott.validateTextPresentOnPageOrWindow("licence of the source has expired", "text", "pop-up alert");
		assertStepFails("FAILED_TO_FIND_TEXT_VALUE", () -> ott.validateTextPresentOnPageOrWindow("No error", "text", "pop-up alert"));

		// The player starts paused. Playing for 1 second makes it playing, play-pause turns it
		// back to paused, and after stop the status read is playing.
		ott.validateMediaPlayerStatus("paused");
		ott.playMedia(1, "seconds");
		ott.validateMediaPlayerStatus("playing");
		assertStepFails("INVALID_PLAYER_STATE(3012): The player is in Playing state", () -> ott.validateMediaPlayerStatus("paused"));
		ott.mediaActions("play-pause");
		ott.validateMediaPlayerStatus("paused");
		ott.mediaActions("stop");
		ott.validateMediaPlayerStatus("playing");

		ott.terminateDriver();
		// Once the driver has ended, the status check can no longer read the player and fails with
		// MEDIA_POSITION_ERROR.
		assertStepFails("MEDIA_POSITION_ERROR", () -> ott.validateMediaPlayerStatus("playing"));
	}

	@Test
	public void stopThePlayerOnTheDevice() {
		mobile.configure("Phone1");
		// The device name given to stopDriver is the one configured on the line above.
		mobile.stopDriver("Phone1");
	}

}
