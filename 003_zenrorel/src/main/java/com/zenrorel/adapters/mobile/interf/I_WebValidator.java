/*
 * Contract for Selenium WebDriver checks and actions on page elements, each located through a Pld
 * dictionary entry or a ValidationElement. The text checks come in pairs that differ only in which
 * of these two element types they take. Checks that report detail take a ResponseMessage, and the
 * highlighter methods work on a WebElement that has already been resolved, such as one returned by
 * getElementFromLocator. Five of the method names also appear as trigger strings in
 * I_RMQConstants.
 */
package com.zenrorel.adapters.mobile.interf;

import com.zenrorel.adapters.mobile.application.data.ValidationElement;
import com.zenrorel.adapters.web.application.dictionary.Pld;
import com.zenrorel.adapters.ott.base.data.DataAttribute;
import com.zenrorel.adapters.mobile.response.ResponseMessage;

import java.util.List;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.logging.LogEntries;

public interface I_WebValidator {
    /**
     * Its name is the value of TRIGGER_TEXTVAL.
     */
    public boolean isTextOrElement(WebDriver driver, String temp, Pld pld);
    public String checkIfElementHasSpecialCharacters(String elementName);
    public boolean isTextVisibleOnPage(WebDriver driver, ValidationElement textItem, String str, ResponseMessage responseMessage);
    public boolean isTextVisibleOnPage(WebDriver driver, Pld attribute, String idname, ResponseMessage responseMessage);
    public boolean waitForTextToAppear(WebDriver driver, String text, ValidationElement object, ResponseMessage responseMessage);
    public boolean waitForTextToAppear(WebDriver driver, String text, Pld object, ResponseMessage responseMessage);
    /**
     * Named by TRIGGER_CLICK; byX and ifFindInPage shape the lookup, and the boolean return
     * reports the result.
     */
    public boolean findWebElementByXPathAndClick(WebDriver driver, String desc, String xpath, boolean ifFindInPage, int byX, Pld pld);
    public boolean findWebElement(WebDriver driver, String desc, String xpath, Pld pld);
    /**
     * Turns a dictionary entry into a live WebElement for the given driver.
     */
    public WebElement getElementFromLocator(Pld pld, WebDriver driver);
    public boolean scrollToElementInPage(WebDriver driver, Pld pageElement);
    public void clickHighLighterMethod(WebDriver driver, WebElement element);
    public void textHighLighterMethod(WebDriver driver, WebElement element);
    public void validatorHighLighterMethod(WebDriver driver, WebElement element);
    public void textBoxHighLighterMethod(WebDriver driver, WebElement element);
    /**
     * Named by TRIGGER_SET_TEXT.
     */
    public void sendKeysToElement(WebDriver driver, String inputText, Pld pageElement);
    public void scrollToElement(WebDriver driver, WebElement element);
    public void scrollDownPageByPixel(WebDriver driver, int pixel, int speed);
    public boolean verifyPDFContent(String urlReceipt, String pdfShouldContain);
    public void showAlertBoxOnerror(WebDriver driver, String error);
    public void acceptCookies(WebDriver driver);
    /**
     * Named by TRIGGER_SELECT.
     */
    public void selectOneOption(WebDriver driver, String selectOption, Pld pageElement, ResponseMessage mExecute);
    public void validateWaitDuration(WebDriver driver, String waitDuration, Pld pageElement);
    /**
     * Named by TRIGGER_STATEVAL; the state string is the expected player state.
     */
    public boolean validatePlayerState(WebDriver driver, String state, Pld pageElement);
    /**
     * Returns the raw LogEntries, while getConsoleLogs returns them as plain strings.
     */
    public LogEntries validateConsoleLogs(WebDriver driver);
    public List<String> getConsoleLogs(WebDriver driver);
    public boolean isTablePresent(WebDriver driver, String desc, Pld pageElement);
    public boolean isTableContainsRecord(WebDriver driver, String records, String desc, Pld pageElement);
    /**
     * The expected row counts come as a string array, alongside a list of DataAttribute values.
     */
    public boolean isTableContainsRows(WebDriver driver, String desc, Pld pageElement, String[] countRows, List<DataAttribute> attributeList);
    /**
     * Takes two extra dictionary entries, smallRange and capRange, for the slider's range, plus
     * the string bounds smallF and capF.
     */
    public boolean validateSlidingStatus(WebDriver driver, String desc, Pld pld, String smallF, String capF, Pld smallRange, Pld capRange, ResponseMessage responseMessage);
    public void scrollWindow(int pixel, WebDriver driver);
}
