/*
 * Declares the page checks and actions performed through a Selenium WebDriver: finding, clicking,
 * typing into, highlighting and scrolling to elements, checking text, tables, sliders and player
 * state, and reading browser console logs. Most methods take the driver as a parameter and do not
 * keep one. Elements are mostly identified by a Pld, with ValidationElement overloads for the text
 * checks, and a ResponseMessage is passed along on the text, option and slider calls.
 */
package com.zenrorel.adapters.web.interf;

import com.zenrorel.adapters.web.application.data.ValidationElement;
import com.zenrorel.adapters.web.application.dictionary.Pld;
import com.zenrorel.adapters.web.base.data.DataAttribute;
import com.zenrorel.adapters.web.response.ResponseMessage;

import java.util.List;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.logging.LogEntries;

public interface I_WebValidator {

    /**
     * This name is the TRIGGER_TEXTVAL string in I_RMQConstants; sendKeysToElement,
     * selectOneOption, findWebElementByXPathAndClick and validatePlayerState are likewise named by
     * trigger strings, so renaming any of the five leaves those strings out of step.
     */
    boolean isTextOrElement(WebDriver ldriver, String tempVal, Pld pld);

    String checkIfElementHasSpecialCharacters(String s);

    boolean isTextVisibleOnPage(WebDriver ldriver, ValidationElement ve, String tempVal, ResponseMessage rm);

    boolean isTextVisibleOnPage(WebDriver ldriver, Pld pld, String tempVal, ResponseMessage rm);

    boolean waitForTextToAppear(WebDriver ldriver, String tempVal, ValidationElement ve, ResponseMessage rm);

    boolean waitForTextToAppear(WebDriver ldriver, String tempVal, Pld pld, ResponseMessage rm);

    boolean findWebElementByXPathAndClick(WebDriver driver, String elementDataAttribute, String idValue, boolean scroll, int scrollWidth, Pld pld);

    boolean findWebElement(WebDriver driver, String elementIdentifierkey, String setText, Pld pld);

    /**
     * Parameter order here is Pld first and driver second, the reverse of the other methods.
     */
    WebElement getElementFromLocator(Pld pld, WebDriver ldriver);

    boolean scrollToElementInPage(WebDriver ldriver, Pld e);

    /**
     * There are four highlighter variants, for click, text, validator and text box, and each takes
     * an already located WebElement.
     */
    void clickHighLighterMethod(WebDriver driver, WebElement element);

    void textHighLighterMethod(WebDriver driver, WebElement element);

    void validatorHighLighterMethod(WebDriver driver, WebElement element);

    void textBoxHighLighterMethod(WebDriver driver, WebElement element);

    void sendKeysToElement(WebDriver ldriver, String tempVal, Pld pld);

    /**
     * This below method will scroll down to the element where it is present.
     * <b>Pre-requisite:</b> Convert the element to Webelement and pass it as a
     * parameter.
     */
    void scrollToElement(WebDriver ldriver, WebElement ele);

    /**
     * Scrolls the page by the given horizontal and vertical number of pixels.
     */
    void scrollDownPageByPixel(WebDriver ldriver, int horizontalpixel, int verticalpixel);


    boolean verifyPDFContent(String tempVal, String url);

    void showAlertBoxOnerror(WebDriver ldriver, String tempVal);

    void acceptCookies(WebDriver ldriver);

    void selectOneOption(WebDriver ldriver, String tempVal, Pld pld, ResponseMessage rm);

    void validateWaitDuration(WebDriver driver, String wait, Pld pldVal);

    boolean validatePlayerState(WebDriver driver, String state, Pld pld);

    /**
     * Gives two views of the browser console: the raw Selenium LogEntries, or a list of strings.
     */
    LogEntries validateConsoleLogs(WebDriver driver);

    List<String> getConsoleLogs(WebDriver driver);

    /**
     * Validates the presence of a table.
     */
    boolean isTablePresent(WebDriver driver, String pld, Pld columnPld);

    /**
     * Validates presence of a record in the table.
     */
    boolean isTableContainsRecord(WebDriver driver, String s, String tempVal, Pld columnPld);

    boolean isTableContainsRows(WebDriver driver, String s, Pld pld, String[] tableContainsRows, List<DataAttribute> rows);

    boolean validateSlidingStatus(WebDriver driver, String start, Pld startPld, String end, String endPosition, Pld endPositionPld, Pld pldStart, ResponseMessage rm);

    /**
     * Takes the amount before the driver, whereas scrollDownPageByPixel takes the driver first.
     */
    void scrollWindow(int i, WebDriver driver);
}
