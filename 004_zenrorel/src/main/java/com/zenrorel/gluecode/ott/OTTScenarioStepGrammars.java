/*
 * Binds Gherkin step phrases for media and web-player tests to calls on a shared client service,
 * and turns each call's response into a pass or a failed step. Each step method matches its phrase
 * with a regular expression, passes some of the captured groups to one service method, and stores
 * the returned response in the conResponse field. Most steps then reload the current Cucumber
 * Scenario from the shared cache under the key SCENARIO_OF_THE_FEATURE. On failure they attach
 * whatever the response carries (statistics, console logs, a PNG screenshot) to that scenario
 * before calling Assert.fail with the response's fault text. Because Assert.fail throws, the
 * reporting that follows the failure branch runs only for successful responses.
 */
package com.zenrorel.gluecode.ott;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.ott.base.data.DataAttribute;
import com.zenrorel.adapters.ott.interf.I_ABOTBaseGrammarsOTT;
import com.zenrorel.adapters.ott.interf.I_ErrorMessageReader;
import com.zenrorel.adapters.ott.interf.I_OTTClientService;
import com.zenrorel.adapters.ott.interf.I_OTTContants;
import com.zenrorel.adapters.ott.reader.ErrorMessageReader;
import com.zenrorel.adapters.ott.reader.MessageReader;
import com.zenrorel.adapters.ott.response.ResponseMessage;
import com.zenrorel.adapters.ott.service.client.OTTClientServiceImpl;
import com.zenrorel.adapters.ott.utilities.appium.WebUtil;

import cucumber.api.Scenario;
import cucumber.api.java.en.Given;
import cucumber.api.java.en.Then;
import cucumber.api.java.en.When;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.Assert;

/**
 * Cucumber creates instances of this class and looks up each annotated method by its pattern. All
 * step methods share the instance fields below, so a step that does not reload the scenario uses
 * whichever one an earlier step stored.
 */
public class OTTScenarioStepGrammars implements I_ABOTBaseGrammarsOTT, I_OTTContants {

    private static final Logger LOGGER = LogManager.getLogger(OTTScenarioStepGrammars.class);
    /**
     * Holds the response from the most recent step. Each step overwrites it, so it never carries a
     * result from one step into the next step's checks.
     */
    ABOTResponse conResponse = new ResponseMessage();
    /**
     * Shared singleton cache, read here for the running scenario and written by the feature-run
     * step for the ExternalFileOn flag.
     */
    private I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
    private I_OTTClientService clientService;
    private I_ErrorMessageReader errorMessageReader = ErrorMessageReader.getInstance();
    private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor
            .getInstance();

    /**
     * Set by most steps from the cache before reporting. Steps that skip that lookup embed into
     * the value left here by an earlier step.
     */
    Scenario scenario;

    /**
     * Declared to throw Exception because readFile may fail, so a failure to load the
     * error-message file stops the step class from being built.
     */
    public OTTScenarioStepGrammars() throws Exception {
        this.clientService = OTTClientServiceImpl.getInstance();
        this.errorMessageReader.readFile();
    }

    /**
     * Counts how deeply the feature-run step is nested. Because it is static, the count is shared
     * across all instances of this class rather than kept per instance.
     */
    private static int referenceFileCounter = 0;

    @Given("^I (click|hover|touch) (on|in) the (element|component) \"?(.*?)\"? (link|button|checkbox)$")
    public void clickElementOrComponent(String operation, String prep, String elementText, String elementName,
                                        String elementType) {

        // The log text is fixed and does not include the value of elementName.
        LOGGER.info("Clicking the element element name");

        conResponse = clientService.clickElement(elementName);
        // The scenario is loaded after the service call, so it is the one current when the step
        // finishes.
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        byte[] screenshot = conResponse.getScreenshot();
        if (!conResponse.isSuccess()) {
            // A response may carry no screenshot. In that case only the fault text is reported.
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(conResponse.getFaultResponseForReport());

        }

    }

    @Given("^I validate (.*) (link|text|span|hover|table) to be present on (page|pop-up alert|window)$")
    public void validateTextPresentOnPageOrWindow(String elementName, String elementType, String container) {
        LOGGER.info("Validate if element {} present in {}", elementName, container);
        conResponse = clientService.validateIfTextPresentOnPageOrWindow(elementName, container, elementType);
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        byte[] screenshot = conResponse.getScreenshot();
        if (!conResponse.isSuccess()) {
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(conResponse.getFaultResponseForReport());

        }
    }

    /**
     * The typed text is captured greedily before the preposition, and only the text and the
     * element name reach the service; "textbox" is the only type accepted.
     */
    @When("^I input (.*) (on|in) \"?(.*?)\"? (textbox)$")
    public void inputTextOnContainer(String searchString, String preposition, String elementName, String elementType) {
        LOGGER.info("Set text {} on {} {}", searchString, elementName, elementType);
        conResponse = clientService.inputTextOnContainer(searchString, elementName);
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        byte[] screenshot = conResponse.getScreenshot();
        if (!conResponse.isSuccess()) {
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(conResponse.getFaultResponseForReport());

        }
    }

    /**
     * Converts the duration to seconds before calling the service. Every unit starting with "min"
     * (minutes, mins, min) is multiplied by 60, so "for 2 mins" sends 120 and "for 45 secs" sends
     * 45. This step neither reloads the scenario nor attaches a screenshot; it only fails with the
     * fault text.
     */
    @When("^I play the media at index position (\\d+) for (\\d+) (seconds|secs|sec|minutes|mins|min)$")
    public void playMediaFromListAtIndex(int index, int timeLength, String timeUnits) {

        LOGGER.info("Playing the video at index {} for {} {}", index, timeLength, timeUnits);

        conResponse = clientService.playMediaFromListAtIndex(index, timeUnits.startsWith("min") ? timeLength * 60 : timeLength);
        if (!conResponse.isSuccess()) {
            Assert.fail(conResponse.getFaultResponseForReport());
        }
    }

    /**
     * Unlike the indexed variant, this step passes the raw amount and unit word to the service,
     * which does its own conversion.
     */
    @When("^I play the media for (\\d+) (seconds|secs|sec|minutes|mins|min)$")
    public void playMedia(int timeLength, String timeUnits) {

        LOGGER.info("Playing the video for {} {}", timeLength, timeUnits);

        conResponse = clientService.playMediaOnPlayer(timeLength, timeUnits);
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        byte[] screenshot = conResponse.getScreenshot();
        Object messages = conResponse.getResult();

        // On failure, console logs and statistics are attached only when the result is a
        // MessageReader. The screenshot is attached only when some result exists, so a failed
        // response with no result reports the fault text alone.
        if (!conResponse.isSuccess()) {
            if (null != messages) {
                if (messages instanceof MessageReader) {
                    if (conResponse.getLogs() != null){
                        WebUtil.showConsoleLogFromList(conResponse.getLogs(), "Browser Console Logs", scenario);
                    }
                    WebUtil.showMessages(messages, "Player Statistics", scenario);
                }
                if(screenshot != null){
                    scenario.embed(screenshot, "image/png");
                }
            }

            Assert.fail(conResponse.getFaultResponseForReport());
        }
        // On success the result is shown as player statistics whatever its type, unlike the
        // failure path, which checks for MessageReader.
        if (null != messages) {
            WebUtil.showMessages(messages, "Player Statistics", scenario);
        }

    }

    /**
     * The expected state word is passed unchanged. The result object is rendered as a log list
     * titled Player Statistics, and browser logs are attached both on failure and on success.
     */
    @Then("^I validate that the media is in (started|playing|paused|stopped|done|resumed|offline playing) state$")
    public void validateMediaPlayerStatus(String expectedPlayerStatus) {
        LOGGER.info("Validating player status to be {}", expectedPlayerStatus);
        this.conResponse = this.clientService.validatePlayerStatus(expectedPlayerStatus);
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        byte[] screenshot = conResponse.getScreenshot();
        if (!this.conResponse.isSuccess()) {
            if (this.conResponse.getResult() != null){
                WebUtil.showConsoleLogFromList(this.conResponse.getResult(), "Player Statistics", scenario);
            }
            if (this.conResponse.getLogs() != null){
                WebUtil.showConsoleLogFromList(this.conResponse.getLogs(), "Browser Console Logs", scenario);
            }
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(this.conResponse.getFaultResponseForReport());
        }
        // Reached only on success, since Assert.fail above throws. The same two attachments are
        // repeated so passing runs also keep the statistics and logs.
        if (this.conResponse.getResult() != null){
            WebUtil.showConsoleLogFromList(this.conResponse.getResult(), "Player Statistics", scenario);
        }
        if (this.conResponse.getLogs() != null){
            WebUtil.showConsoleLogFromList(this.conResponse.getLogs(), "Browser Console Logs", scenario);
        }

    }

    /**
     * The unit word is matched but not passed on, so "3 secs" and "3 times" both send the count 3
     * along with the direction word. This step does not reload the scenario and embeds into the
     * one stored by an earlier step.
     */
    @Given("^I (1x-fast-forward|2x-fast-forward|1x-rewind|skip-forward|skip-rewind) the media for (\\d+) (times|time|seconds|secs|sec|minutes|mins|min)$")
    public void fastForwardMedia(String direction, int fastForwardTimes, String timeText) {
        LOGGER.info("Fast forwarding media for {}", fastForwardTimes);
        conResponse = clientService.fastForwardOrRewindMediaFor(direction, fastForwardTimes);
        byte[] screenshot = conResponse.getScreenshot();
        Object messages = conResponse.getResult();
        // Statistics are attached only for a MessageReader result, but logs and the screenshot are
        // attached independently of the result.
        if (!conResponse.isSuccess()) {
            if (null != messages) {
                if (messages instanceof MessageReader) {
                    WebUtil.showMessages(messages, "Player Statistics", scenario);
                }
            }
            if (conResponse.getLogs() != null){
                WebUtil.showConsoleLogFromList(conResponse.getLogs(), "Browser Console Logs", scenario);
            }
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }

            Assert.fail(conResponse.getFaultResponseForReport());
        }
        if (null != messages) {
            if (messages instanceof MessageReader) {
                WebUtil.showMessages(messages, "Player Statistics", scenario);
            }
        }

    }

    /**
     * Selects an option by its visible name from the named dropdown. The third group can only be
     * "dropdown" and is not used; logs are attached on both paths.
     */
    @Given("^I select \"?(.*?)\"? option from \"?(.*?)\"? (dropdown)$")
    public void selectOptionFromElement(String option, String elementName, String propertyName) {
        conResponse = clientService.selectOneFromOptions(option, elementName);
        Object logs = conResponse.getLogs();
        byte[] screenshot = conResponse.getScreenshot();
        if (!conResponse.isSuccess()) {
            if (null != logs) {
                WebUtil.showConsoleLogFromList(logs, "Browser Console Logs", scenario);
            }
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(conResponse.getFaultResponseForReport());

        }
        if (null != logs) {
            WebUtil.showConsoleLogFromList(logs, "Browser Console Logs", scenario);
        }

    }

    /**
     * The action word is passed as-is to the service, which decides what stop, play-pause, play,
     * restart or download do. The scenario is not reloaded here.
     */
    @When("^I (stop|play-pause|play|restart|download) the media$")
    public void mediaActions(String action) {
        conResponse = clientService.mediaAction(action);
        Object logs = conResponse.getLogs();
        byte[] screenshot = conResponse.getScreenshot();
        if (!conResponse.isSuccess()) {
            if (null != logs) {
                WebUtil.showConsoleLogFromList(logs, "Browser Console Logs", scenario);
            }
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(conResponse.getFaultResponseForReport());
        }
        if (null != logs) {
            WebUtil.showConsoleLogFromList(logs, "Browser Console Logs", scenario);
        }

    }

    /**
     * The scenario is passed to the service as well as used for reporting. Logs are attached
     * before the success check, so they appear whether or not termination worked.
     */
    @Then("^I terminate the driver$")
    public void terminateDriver() {
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        conResponse = clientService.terminateDriver(scenario);
        byte[] screenshot = conResponse.getScreenshot();
        if (conResponse.getLogs()!=null) {
            WebUtil.showConsoleLogFromList(conResponse.getLogs(), "UMC Player Logs", scenario);
        }
        if (!conResponse.isSuccess()) {
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(conResponse.getFaultResponseForReport());
        }
    }



    /**
     * Runs another feature selected by tag while the ExternalFileOn flag is set. The counter lets
     * this step nest: an outer run raises it to 1 and an inner run to 2. When the inner run
     * returns, the count drops to 1 and the flag stays true. It is cleared only when the outer run
     * brings it back to 0.
     */
    @Given("^I (run) the feature (.*)$")
    public void executeFeatureByTag(String actionType, String featureNameByTag) {
        LOGGER.debug("Trying to execute the feature {} ", featureNameByTag);
        abotBaseCache.addKeyAndValue("ExternalFileOn", true);
        referenceFileCounter += 1;
        this.conResponse = this.clientService.executeFeatureForTag(actionType,featureNameByTag);
        // Decremented straight after the call, before any failure check, so a failed nested run
        // still lowers the count before the assertion throws.
        referenceFileCounter -= 1;
        byte[] screenshot = conResponse.getScreenshot();
        if (referenceFileCounter == 0) {
            abotBaseCache.addKeyAndValue("ExternalFileOn", false);
        }
        if (!this.conResponse.isSuccess()) {
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(this.conResponse.getFaultResponseForReport());
        }

    }


    /**
     * Loads the message block for the given id. On failure this step reports only the fault text,
     * with no screenshot or logs.
     */
    @Given("^I use the message-id (.*)$")
    public void useMessageID(String messageID) {
        LOGGER.debug("Trying to load message block for id [{}] ", messageID);
        this.conResponse = this.clientService.useMessageID(messageID);
        if (!this.conResponse.isSuccess()) {
            Assert.fail(this.conResponse.getFaultResponseForReport());
        }

    }

    /**
     * The channel id and the number of program switches to wait for are passed as captured
     * strings. Whether the count is numeric is left to the service. The last group only accepts
     * "time" or "times".
     */
    @When("^I play live channel \"?(.*?)\"? and wait for program switching of (.*) (time|times)$")
    public void programBoundaryValidation(String channelId, String programUnits, String preposition){
        conResponse = clientService.checkProgramBoundary(channelId, programUnits);
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        byte[] screenshot = conResponse.getScreenshot();
        if (!this.conResponse.isSuccess()) {
            // Results are shown before the screenshot on failure. On success they are shown again
            // at the end, so both outcomes record the boundary data.
            WebUtil.showResponseResults(conResponse.getResult(), scenario);
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(this.conResponse.getFaultResponseForReport());
        }
        WebUtil.showResponseResults(conResponse.getResult(), scenario);
    }

    /**
     * Asks the service to record the current playback position. A later resume check can compare
     * against it, and statistics are attached only when the result is a MessageReader.
     */
    @Given("^I save current playing time$")
    public void saveCurrentPlayingTime() {
        this.conResponse = this.clientService.saveCurrentPlayingTime();
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        Object messages = conResponse.getResult();
        byte[] screenshot = conResponse.getScreenshot();
        if (!this.conResponse.isSuccess()) {
            if (null != messages && messages instanceof MessageReader) {
                WebUtil.showMessages(messages, "Player Statistics", scenario);
            }
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(this.conResponse.getFaultResponseForReport());
        }
        if (null != messages && messages instanceof MessageReader) {
            WebUtil.showMessages(messages, "Player Statistics", scenario);
        }
    }

    /**
     * Only the state word (bookmark, initial, live or LIVE) is passed; the leading element name
     * just completes the phrase. Both spellings of live are accepted, and the service receives the
     * word as written.
     */
    @Given("^I validate the (.*) resumed from (bookmark|initial|live|LIVE) state$")
    public void validateMediaPosition(String elementName, String state) {
        this.conResponse = this.clientService.validateMediaPosition(state);
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        Object messages = conResponse.getResult();
        byte[] screenshot = conResponse.getScreenshot();
        if (!this.conResponse.isSuccess()) {
            if (null != messages && messages instanceof MessageReader) {
                WebUtil.showMessages(messages, "Player Statistics", scenario);
            }
            if (conResponse.getLogs() != null){
                WebUtil.showConsoleLogFromList(conResponse.getLogs(), "Browser Console Logs", scenario);
            }
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(this.conResponse.getFaultResponseForReport());
        }
        if (null != messages && messages instanceof MessageReader) {
            WebUtil.showMessages(messages, "Player Statistics", scenario);
        }
    }

    @Given("^I (drag|click) the \"?(.*?)\"? towards (left|right|up|down) by (.*)%$")
    public void dragSliderBar(String action, String elementName, String direction, String parts){
        this.conResponse = this.clientService.slidingBarDrag(action, elementName, direction, parts);
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        Object messages = conResponse.getResult();
        byte[] screenshot = conResponse.getScreenshot();
        if (!this.conResponse.isSuccess()) {
            if (null != messages && messages instanceof MessageReader) {
                WebUtil.showMessages(messages, "Player Statistics", scenario);
            }
            if (conResponse.getLogs() != null){
                WebUtil.showConsoleLogFromList(conResponse.getLogs(), "Browser Console Logs", scenario);
            }
            if (screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(this.conResponse.getFaultResponseForReport());
        }
        if (null != messages && messages instanceof MessageReader) {
            WebUtil.showMessages(messages, "Player Statistics", scenario);
        }
    }

    /**
     * Accepts or dismisses a browser alert according to the captured word, with the same
     * statistics, logs and screenshot reporting as the other player steps.
     */
    @Given("^I (accept|dismiss) the pop-up alert$")
    public void popupAlertOnPage(String alertAnswer){

        this.conResponse = this.clientService.validatePopupAlert(alertAnswer);
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        Object messages = conResponse.getResult();
        byte[] screenshot = conResponse.getScreenshot();
        if (!this.conResponse.isSuccess()) {
            if (null != messages && messages instanceof MessageReader) {
                WebUtil.showMessages(messages, "Player Statistics", scenario);
            }
            if (conResponse.getLogs() != null){
                WebUtil.showConsoleLogFromList(conResponse.getLogs(), "Browser Console Logs", scenario);
            }
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(this.conResponse.getFaultResponseForReport());
        }
        if (null != messages && messages instanceof MessageReader) {
            WebUtil.showMessages(messages, "Player Statistics", scenario);
        }
    }

    /**
     * The captured amount is parsed as a plain int, so "250" scrolls by 250. A value such as
     * "10.5" or "-" makes parseInt throw NumberFormatException before the service is called. The
     * pixels/units word and the window/page word are not passed on.
     */
    @Given("^I scroll the (window|page) by (.*) (pixels|units)$")
    public void scrollWindowByUnits(String elementType, String unitValue, String unit){
        LOGGER.debug("Trying to execute the feature {} ", elementType);
        int value = Integer.parseInt(unitValue);
        this.conResponse = this.clientService.scrollWindowByUnits(value);
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        Object messages = conResponse.getResult();
        byte[] screenshot = conResponse.getScreenshot();
        if (!this.conResponse.isSuccess()) {
            if (null != messages && messages instanceof MessageReader) {
                WebUtil.showMessages(messages, "Player Statistics", scenario);
            }
            if (conResponse.getLogs() != null){
                WebUtil.showConsoleLogFromList(conResponse.getLogs(), "Browser Console Logs", scenario);
            }
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(this.conResponse.getFaultResponseForReport());
        }
        if (null != messages && messages instanceof MessageReader) {
            WebUtil.showMessages(messages, "Player Statistics", scenario);
        }
    }

    /**
     * The regex allows only digits, but the amount is still received as a String and passed on
     * with the unit for the service to interpret.
     */
    @Given("^I validate media has been played for (\\d+) (seconds|secs)$")
    public void mediaPlaybackValidate(String length, String unit){
        this.conResponse = this.clientService.validateMediaPlayback(length, unit);
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        Object messages = conResponse.getResult();
        byte[] screenshot = conResponse.getScreenshot();
        if (!this.conResponse.isSuccess()) {
            if (null != messages && messages instanceof MessageReader) {
                WebUtil.showMessages(messages, "Player Statistics", scenario);
            }
            if (conResponse.getLogs() != null){
                WebUtil.showConsoleLogFromList(conResponse.getLogs(), "Browser Console Logs", scenario);
            }
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(this.conResponse.getFaultResponseForReport());
        }
        if (null != messages && messages instanceof MessageReader) {
            WebUtil.showMessages(messages, "Player Statistics", scenario);
        }
    }

    /**
     * The step's data table is converted by Cucumber into a list of DataAttribute entries and sent
     * with the source name. On failure a MessageReader result is shown as statistics and any other
     * result as response results. On success any result is shown as response results.
     */
    @Given("^I validate the following from (console logs|message box)$")
    public void statusCodeValidation(String source,
                                     List<DataAttribute> dataAttributes){
        this.conResponse = this.clientService.validateStatusCode(source,dataAttributes);
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        Object messages = conResponse.getResult();
        byte[] screenshot = conResponse.getScreenshot();
        if (!this.conResponse.isSuccess()) {
            if (null != messages) {
                if (messages instanceof MessageReader) {
                    WebUtil.showMessages(messages, "Player Statistics", scenario);
                } else {
                    WebUtil.showResponseResults(messages, scenario);
                }
            }

            if (conResponse.getLogs() != null){
                WebUtil.showConsoleLogFromList(conResponse.getLogs(), "Browser Console Logs", scenario);
            }
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(this.conResponse.getFaultResponseForReport());
        }
        if (null != messages) {
            WebUtil.showResponseResults(messages, scenario);
        }
    }

    /**
     * Environment name and user info are each captured by (\S*), so they cannot contain spaces.
     * Their parsing happens in the service.
     */
    @When("^I login to the (application|environment|app-environment) (\\S*) as (\\S*)$")
    public void login(String appEnvironment, String environmentName, String userInfo){
        this.conResponse = this.clientService.userLogin(appEnvironment, environmentName, userInfo);
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        Object messages = conResponse.getResult();
        byte[] screenshot = conResponse.getScreenshot();
        // Logs and statistics are attached only when the failed result is a MessageReader. The
        // screenshot is attached only when a result exists. On success nothing is attached.
        if (!this.conResponse.isSuccess()) {
            if (null != messages) {
                if (messages instanceof MessageReader) {
                    if(conResponse.getLogs() != null){
                        WebUtil.showConsoleLogFromList(conResponse.getLogs(), "Browser Console Logs", scenario);
                    }
                    WebUtil.showMessages(messages, "Player Statistics", scenario);
                }
                if(screenshot != null){
                    scenario.embed(screenshot, "image/png");
                }
            }
            Assert.fail(this.conResponse.getFaultResponseForReport());
        }
    }

    /**
     * Passes the subtitle name as captured and attaches browser logs on both outcomes.
     */
    @Given("^I validate subtitle (.*) is loaded successfully$")
    public void subtitleLoadValidation(String subtitle){
        this.conResponse = this.clientService.validateSubtitleLoad(subtitle);
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        Object logs = conResponse.getLogs();
        byte[] screenshot = conResponse.getScreenshot();
        if (!this.conResponse.isSuccess()) {
            if (null != logs) {
                WebUtil.showConsoleLogFromList(logs, "Browser Console Logs", scenario);
            }
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(this.conResponse.getFaultResponseForReport());
        }
        if (null != logs){
            WebUtil.showConsoleLogFromList(logs, "Browser Console Logs", scenario);
        }
    }

    /**
     * Blocks until the service reports that playback has ended, or until it returns a failure.
     * Both groups only allow the phrase variants and are ignored.
     */
    @Given("^I wait (for|till) the media (end|ends)$")
    public void waitForPlayback(String prep1, String prep2){
        this.conResponse = this.clientService.waitForMediaEnds();
        scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        Object logs = conResponse.getLogs();
        Object messages = conResponse.getResult();
        byte[] screenshot = conResponse.getScreenshot();
        if (!this.conResponse.isSuccess()) {
            if (null != messages && messages instanceof MessageReader) {
                WebUtil.showMessages(messages, "Player Statistics", scenario);
            }
            if(null != logs){
                WebUtil.showConsoleLogFromList(logs, "Browser Console Logs", scenario);
            }
            if(screenshot != null){
                scenario.embed(screenshot, "image/png");
            }
            Assert.fail(this.conResponse.getFaultResponseForReport());
        }
        if (null != messages && messages instanceof MessageReader) {
            WebUtil.showMessages(messages, "Player Statistics", scenario);
        }
    }

    /**
     * All attachments, including the screenshot, are added before the success check. A passing
     * full-screen check therefore also records statistics, logs and a screenshot.
     */
    @Given("^I validate the playback is in FullScreen mode$")
    public void validateFullScreenMode(){
        this.conResponse = this.clientService.validateFullScreen();
        this.scenario = (Scenario) this.abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
        Object logs = conResponse.getLogs();
        Object messages = conResponse.getResult();
        byte[] screenshot = conResponse.getScreenshot();
        if (null != messages && messages instanceof MessageReader) {
            WebUtil.showMessages(messages, "Player Statistics", this.scenario);
        }
        if(null != logs){
            WebUtil.showConsoleLogFromList(logs, "Browser Console Logs", this.scenario);
        }
        if(screenshot != null){
            scenario.embed(screenshot, "image/png");
        }
        if (!this.conResponse.isSuccess()) {
            Assert.fail(this.conResponse.getFaultResponseForReport());
        }
    }

    /**
     * Download results are shown under the title Download Statistics. The scenario field is not
     * reloaded here, so it must already hold the scenario from an earlier step for the attachment
     * to land on it.
     */
    @Given("^I validate the media is downloaded successfully$")
    public void validateMediaDownload() {
        LOGGER.info("Validate Media Download");
        this.conResponse = this.clientService.validateMediaDownload();
        Object messages = conResponse.getResult();
        if (!this.conResponse.isSuccess()) {
            if (null != messages && messages instanceof MessageReader) {
                WebUtil.showMessages(messages, "Download Statistics", this.scenario);
            }

            Assert.fail(this.conResponse.getFaultResponseForReport());
        }
        if (null != messages && messages instanceof MessageReader) {
            WebUtil.showMessages(messages, "Download Statistics", this.scenario);
        }
    }

    /**
     * Passes the on/off word and the control name (only "wifi") to the service. It reuses the log
     * text and the Download Statistics title of the download check, and does not reload the
     * scenario.
     */
    @Given("^I turn (on|off) the (wifi)$")
    public void toggleConnection(String state, String button) {
        LOGGER.info("Validate Media Download");
        this.conResponse = this.clientService.toggleConnection(state, button);
        Object messages = conResponse.getResult();
        if (!this.conResponse.isSuccess()) {
            if (null != messages && messages instanceof MessageReader) {
                WebUtil.showMessages(messages, "Download Statistics", this.scenario);
            }

            Assert.fail(this.conResponse.getFaultResponseForReport());
        }
        if (null != messages && messages instanceof MessageReader) {
            WebUtil.showMessages(messages, "Download Statistics", this.scenario);
        }
    }
}
