/*
 * Declares web test steps that each return a ResponseMessage: configure an app, open pages, and
 * check, click, type into, scroll and wait on elements. Further steps validate text, tables,
 * sections, media and state. Inputs arrive mostly as strings, with DataAttribute lists where
 * attributes are checked. getFailedElements exposes a DataAttribute list that
 * clearFailedElementsList is paired with, and getWebWorker returns a Worker.
 */
package com.zenrorel.adapters.mobile.interf;

import com.zenrorel.adapters.mobile.application.worker.Worker;
import com.zenrorel.adapters.ott.base.data.DataAttribute;
import com.zenrorel.adapters.mobile.response.ResponseMessage;

import java.util.List;

public interface I_WebClientService {

    ResponseMessage configureWebApp(String webAppCode);

    ResponseMessage openWebPage(String webPageCode);

    ResponseMessage isElementPresent(String inputData);

    ResponseMessage closeWebDriver();

    ResponseMessage clickElement(String inputData);

    ResponseMessage validateText(String inputData);

    /**
     * Takes the text first and the target element's name second.
     */
    ResponseMessage setTextToElement(String inputData,String elementName);
    ResponseMessage isElementPresentInPage(String input);

    ResponseMessage loadMessageIDFromTestData(String input);

    ResponseMessage validateText(String inputData,String elementName);

    ResponseMessage validateTable(String inputData, String tableName);

    /**
     * Extends validateTable's arguments with an id list string and a DataAttribute list.
     */
    ResponseMessage validateTableRows(String inputData, String tableName, String idList, List<DataAttribute> attributeList);

    ResponseMessage slidingBarDrag(String element, String direction, String percentage);

    ResponseMessage skipRewindForward(String elementName, String modifier, String units, String timeUnit, String iconName);

    ResponseMessage executeFeatureForTag(String tag, String featureFilePath);

    /**
     * This is the only step that takes a number instead of a string.
     */
    ResponseMessage scrollWindowByUnits(int units);

    ResponseMessage checkProgramBoundary(String channel, String timesToCheck);
    ResponseMessage validateMediaPlayback(String input);
    ResponseMessage validateCurrentState(String input);

    Worker getWebWorker();

    ResponseMessage validateSectionElements(String elementCode,
                                            String sectionCode,
                                            String elementType,
                                            List<DataAttribute> dataAttribute);

    List<DataAttribute> getFailedElements();

    void clearFailedElementsList();

    ResponseMessage selectOneFromOptions(String dropdown, String triggerElement);

    ResponseMessage waitForNSeconds(String seconds);

    /**
     * Overload taking an element name and a duration instead of one input string.
     */
    ResponseMessage validateMediaPlayback(String elementName, String duration);

    /**
     * Overload taking an element name and an expected state instead of one input string.
     */
    ResponseMessage validateCurrentState(String elementName, String state);

    ResponseMessage validateTableRecord(String elementName, String tableName);

}
