package com.zenrorel.adapters.web.application.validator;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.ott.interf.I_OTTContants;
import com.zenrorel.adapters.ott.interf.I_WebFaultMessageCodes;
import com.zenrorel.adapters.ott.response.ResponseMessage;
import com.zenrorel.adapters.web.application.data.Locator;
import com.zenrorel.adapters.web.application.data.ValidationElement;
import com.zenrorel.adapters.web.application.dictionary.Pld;
import com.zenrorel.adapters.web.base.data.DataAttribute;
import com.zenrorel.adapters.web.interf.I_WebContants;
import com.zenrorel.adapters.web.utilities.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.logging.LogEntries;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.Select;

public class WebValidator implements I_WebContants,I_WebFaultMessageCodes{
	private final static Logger LOGGER = LogManager.getLogger(WebValidator.class);

	private static ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();

	private static int clickTimeout;
	
	private static Set<String> allLogs = new HashSet<String>();

	public static void clearAllLogs(WebDriver webDriver) {
		String browsername = ((RemoteWebDriver) webDriver).getCapabilities()
									.getBrowserName().toLowerCase();
		if(browsername.equalsIgnoreCase("firefox")) {
    		String logFilePath = I_OTTContants.FIREFOX_TEMP_LOG_FILE_PATH;
    		File logFile = new File(logFilePath);
    		try {
    			if(logFile.exists())
    				logFile.delete();
				FileUtils.forceMkdir(logFile.getParentFile());
				logFile.createNewFile();
			} catch (IOException e) {
				LOGGER.error("Firefox clear all logs - Exception");
			}
    	}
		allLogs.clear();
	}

	public static Set<String> getLogsForValidation(WebDriver webDriver) {

		String browsername = ((RemoteWebDriver) webDriver).getCapabilities()
										.getBrowserName().toLowerCase();
		if(browsername.equalsIgnoreCase("firefox")) {
			List<String> firefoxLogList = getFirefoxLogs(webDriver);
			Set<String> firefoxLogSet = new HashSet<String>(firefoxLogList);
			allLogs.addAll(firefoxLogSet);
    	}
		else {
			allLogs.addAll(getBrowserLogs(webDriver, Level.ALL));
		}

		return allLogs;
	}

	/**
	 * This Method is used to check if the text or element matches or not.A
	 * generic method to hook check in elements or text appears on the page. It
	 * refreshes the page and then compares the text against the entire HTML
	 * source of the page (hidden as well as visible elements), or validates it
	 * as described by the PLD.
	 * 
	 * @param webDriver
	 *            the web driver
	 * @param elementName
	 *            the text to look for
	 * @param pld
	 *            the page level definition, may be null
	 * @return true, if successful
	 */

	public static boolean isTextOrElement(WebDriver webDriver, String elementName,Pld pld) {
		boolean found = Boolean.FALSE;
		webDriver.navigate().refresh();
		if (null == pld) {
			// In case PLD is unavailable check purely based on text present in page source.
			webDriver.getPageSource();
			found = webDriver.getPageSource().contains(elementName);
			if (!found) {
				elementName = checkIfElementHasSpecialCharacters(elementName);
				found = webDriver.getPageSource().contains(elementName);
			}
			// Highlight Matching Element to keep track
			List<WebElement> matchList = webDriver.findElements(By.xpath("//*[contains(text()," + toXPathLiteral(elementName) + ")]"));
			for (WebElement matchedElement : matchList) {
				clickHighLighterMethod(webDriver, matchedElement);
				scrollToElement(webDriver, matchedElement);
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Text match to contain string in text which is part of element.
			found = webDriver.getPageSource().contains(elementName);
		} else {
			List<WebElement> matchList = webDriver.findElements(By.xpath("//*[contains(text()," + toXPathLiteral(elementName) + ")]"));
			// Either validate the value as element presence or in pdf document;
			String validateAs = pld.getValidateAs();
			switch (validateAs) {
			case "pdf":
				found = verifyPDFContent(webDriver.getCurrentUrl(), elementName);
				break;
			case "html":
				// Limit to few elements then all
				for (int i = 0; i < Math.min(1, matchList.size()); i++) {
					WebElement matchedElement = matchList.get(i);
					scrollToElement(webDriver, matchedElement);
					clickHighLighterMethod(webDriver, matchedElement);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Text match to contain string in text which is part of element.
				found = webDriver.getPageSource().contains(elementName);
				break;
			case "html_text":
				found = webDriver.getPageSource().equals(elementName);
				break;
			default:
				// Text match to contain string in text which
				// is part of element.
				found = webDriver.getPageSource().contains(elementName);
			}
		}
		return found;
	}

	// Builds an XPath string literal that is safe for any quotes in the text
	private static String toXPathLiteral(String text) {
		if (!text.contains("'")) {
			return "'" + text + "'";
		}
		if (!text.contains("\"")) {
			return "\"" + text + "\"";
		}
		return "concat('" + text.replace("'", "',\"'\",'") + "')";
	}

	// Escapes '&' the way it appears in the page source
	private static String checkIfElementHasSpecialCharacters(String elementName) {

		if (elementName.contains("&")) {
			elementName = elementName.replace("&", "&amp;");

		}

		return elementName;
	}

	/**
	 * This method is used to validate if text or element is visible on the page.
	 * It delegates to waitForTextToAppear using the locator of the validation
	 * element.
	 * 
	 * @param webDriver
	 *            the web driver
	 * @param element
	 *            the validation element
	 * @param text
	 *            the text
	 * @param response
	 *            the response message
	 * @return true, if is text visible on page
	 */

	public static boolean isTextVisibleOnPage(WebDriver webDriver, ValidationElement element, String text,
			ResponseMessage response) {
		return waitForTextToAppear(webDriver, text, element, response);
	}

	/**
	 * This method is used to validate if text or element is visible on the page.
	 * It delegates to waitForTextToAppear using the locator of the PLD.
	 * 
	 * @param webDriver
	 *            the web driver
	 * @param pld
	 *            the PLD
	 * @param text
	 *            the text
	 * @param response
	 *            the response message
	 * @return true, if is text visible on page
	 */

	public static boolean isTextVisibleOnPage(WebDriver webDriver, Pld pld, String text, ResponseMessage response) {
		return waitForTextToAppear(webDriver, text, pld, response);
	}

	/**
	 * This method is used to check visibility of text or element on page by
	 * using the xpath of the validation element's locator.
	 * 
	 * @param driver
	 *            the web driver
	 * @param displayText
	 *            the text
	 * @param validationElement
	 *            the validation element
	 * @param response
	 *            the response message
	 * @return true, if successful
	 */

	public static boolean waitForTextToAppear(WebDriver driver, String displayText,
			ValidationElement validationElement, ResponseMessage response) {
		boolean elementFound = false;
		StringBuilder errorMessage = new StringBuilder();
		WebElement element = null;
		try {
			Locator locator = validationElement.getLocator();
			String locatorType = locator.getLocatorType();

			// Check if locatorType is "xpath" then only use the x path to
			// perform the action

			switch (locatorType) {
			case "xpath":
				element = driver.findElement(By.xpath(locator.getLocatorString()));
				if (null == element) {
					LOGGER.error("Element {} not found", displayText);
					elementFound = Boolean.FALSE;
					errorMessage.append("Element ").append(displayText).append(" not found");
				} else {
					textBoxHighLighterMethod(driver, element);
					elementFound = Boolean.TRUE;
				}
				break;
			default:
				// Other locator types are not checked
				elementFound = Boolean.TRUE;
				break;
			}
			if (!elementFound) {
				showAlertBoxOnerror(driver, errorMessage.toString());
			}
		} catch (RuntimeException re) {
			LOGGER.error("Element {} not found", displayText);
			elementFound = Boolean.FALSE;
			errorMessage.append("Element ").append(displayText).append(" not found");
			response.setFaultDetails("INVALID_ELEMENT_ACCESS", errorMessage.toString());
		}
		return elementFound;
	}

	/**
	 * This method is used to check visibility of text or element on page by
	 * using the PLD's locator.
	 * 
	 * @param driver
	 *            the web driver
	 * @param displayText
	 *            the text
	 * @param pld
	 *            the PLD
	 * @param response
	 *            the response message
	 * @return true, if successful
	 */

	public static boolean waitForTextToAppear(WebDriver driver, String displayText, Pld pld, ResponseMessage response) {
		boolean elementFound = Boolean.FALSE;
		StringBuilder errorMessage = new StringBuilder();
		WebElement element = null;
		try {
			element = getElementFromLocator(pld, driver);
			if (null == element) {
				LOGGER.error("Element {} not found", displayText);
				elementFound = Boolean.FALSE;
				errorMessage.append("Element ").append(displayText).append(" not found");
			} else {
				textBoxHighLighterMethod(driver, element);
				elementFound = Boolean.TRUE;
			}
			if (!elementFound) {
				showAlertBoxOnerror(driver, errorMessage.toString());
			}
		} catch (RuntimeException re) {
			LOGGER.error("Element {} not found", displayText);
			elementFound = Boolean.FALSE;
			errorMessage.append("Element ").append(displayText).append(" not found");
			response.setFaultDetails("INVALID_ELEMENT_ACCESS", errorMessage.toString());
		}
		return elementFound;
	}

	public static boolean findWebElementByXPathAndClick(WebDriver driver, String elementName, String xpath,
			boolean isScroll, int scrollWidth, Pld pld) {
		WebElement element = null;
		String locatorType = pld.getLocator().getLocatorType();
		String locatorString = pld.getLocator().getLocatorString();
		try {

			element = getElementFromLocator(pld, driver);
			scrollToElement(driver, element);
			clickHighLighterMethod(driver, element);
			element.click();

		} catch (NoSuchElementException nse) {
			LOGGER.error("Failed to validate element {} using xpath [{}]", elementName, locatorString);
			return Boolean.FALSE;
		} catch (RuntimeException re) {
			LOGGER.error("Exception encountered while performing the click operation on element {} and locator {}: Message :-",elementName, locatorString, re.getMessage());
			return Boolean.FALSE;
		}

		return Boolean.TRUE;
	}
	
	public static boolean findWebElement(WebDriver driver, String elementName, String textToMatch, Pld pld) {
		WebElement element = null;
		String locatorType = pld.getLocator().getLocatorType();
		String locatorString = pld.getLocator().getLocatorString();
		try {
			
			element = getElementFromLocator(pld, driver);
			scrollToElement(driver, element);
			clickHighLighterMethod(driver, element);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				LOGGER.error("Runner thread interrupted in while performing the click operation on element {} and locator {}: Message :-",elementName, locatorString, e.getMessage());
				return Boolean.FALSE;
			}
		} catch (NoSuchElementException nse) {
			LOGGER.error("Failed to validate element {} using xpath [{}]", elementName, locatorString);
			return Boolean.FALSE;
		} catch (RuntimeException re) {
			LOGGER.error("Exception encountered while performing the click operation on element {} and locator {}: Message :-",elementName, locatorString, re.getMessage());
			return Boolean.FALSE;
		}
		
		String text = element.getText();
		if(!element.getText().trim().equals(textToMatch.trim())) {
			LOGGER.warn("Failed to locate text [{}]", textToMatch);
			return Boolean.FALSE;
		}
		
		return Boolean.TRUE;
	}
	

	public static WebElement getElementFromLocator(Pld pld, WebDriver driver) {
		WebElement element = null;
		String elementName = pld.getFname();
		String locatorType = pld.getLocator().getLocatorType();
		String locatorString = pld.getLocator().getLocatorString();
		try {
			
			switch (locatorType) {
			case "xpath":
				element = driver.findElement(By.xpath(locatorString));
				break;
			case "css-selector":
				element = driver.findElement(By.cssSelector(locatorString));
				break;
			case "class":
			case "classname":
				element = driver.findElement(By.className(locatorString));
				break;
			case "id":
				element = driver.findElement(By.id(locatorString));
				break;
			case "link-text":
				element = driver.findElement(By.linkText(locatorString));
				break;
			case "name":
				element = driver.findElement(By.name(locatorString));
				break;
			case "tagname":
				element = driver.findElement(By.tagName(locatorString));
				break;
			case "partial-link-text":
				element = driver.findElement(By.partialLinkText(locatorString));
				break;
			default:
				break;
			}
		} catch (NoSuchElementException nse) {
			LOGGER.error("Failed to validate element {} using xpath [{}]", elementName, locatorString);
			return element;
		} catch (RuntimeException re) {
			LOGGER.error("Exception encountered while performing the click operation on element {} and locator {}: Message :-",elementName, locatorString, re.getMessage());
			return element;
		}
		
		return element;
	}
	
	public static boolean scrollToElementInPage(WebDriver driver, Pld pld) {
		WebElement element = null;
		Locator locator = null;
		if (null == pld) {
			LOGGER.error("Page level definition not found");
			return Boolean.FALSE;
		}
		
		try {
			locator = pld.getLocator();
			element = getElementFromLocator(pld, driver);
			scrollToElement(driver, element);
		} catch (NoSuchElementException nse) {
			LOGGER.error("Failed to validate element {} using xpath [{}]", pld.getFname(), locator.getLocatorString());
			return Boolean.FALSE;
		} catch (RuntimeException e) {
			LOGGER.error("Exception encountered while performing the click operation on element {} and locator {}: Message :-",
					pld.getFname(), locator.getLocatorString(), e.getMessage());
			return Boolean.FALSE;
		}

		return Boolean.TRUE;
	}

	/**
	 * Click high lighter method.
	 *
	 * @param driver  the driver
	 * @param element the element
	 */

	public static void clickHighLighterMethod(WebDriver driver, WebElement element) {
		JavascriptExecutor js = (JavascriptExecutor) driver;

		js.executeScript("arguments[0].setAttribute('style', 'background: #E8E513; " + "border: 2px solid red;');",
				element);
	}

	public static void textHighLighterMethod(WebDriver driver, WebElement element) {
		String backgroundColor = (String) abotBaseCache.getValueForKey("TEXT_HIGHLIGHTER");

		JavascriptExecutor js = (JavascriptExecutor) driver;

		js.executeScript("arguments[0].setAttribute('style', 'background: " + backgroundColor + " "
				+ "border: 2px solid red;');", element);
	}

	public static void validatorHighLighterMethod(WebDriver driver, WebElement element) {
		String backgroundColor = (String) abotBaseCache.getValueForKey("VALIDATOR_HIGHLIGHTER");

		JavascriptExecutor js = (JavascriptExecutor) driver;

		js.executeScript("arguments[0].setAttribute('style', 'background: " + backgroundColor + " "
				+ "border: 2px solid red;');", element);
	}

	public static void textBoxHighLighterMethod(WebDriver driver, WebElement element) {
		String backgroundColor = (String) abotBaseCache.getValueForKey("TEXTBOX_HIGHLIGHTER");
		JavascriptExecutor js = (JavascriptExecutor) driver;

		js.executeScript("arguments[0].setAttribute('style', 'background: " + backgroundColor + " "
				+ "border: 2px solid red;');", element);
	}

	/**
	 * Send keys to webelement in the page
	 * 
	 * @param driver the driver
	 * 
	 * @param value the value to be sent
	 * 
	 * @param pld the locator of the element
	 * @return true unless the element could not be found
	 * 
	 */
	public static boolean sendKeysToElement(WebDriver driver, String value, Pld pld) {

		// Get the Locator string from PLD
		// Only xpath locators are handled
		String locatorType = pld.getLocator().getLocatorType();
		boolean eventDone = Boolean.TRUE;

		WebElement webElement;
		switch (locatorType) {
		case "xpath":
			webElement = driver.findElement(By.xpath(pld.getLocator().getLocatorString()));
			if (null == webElement) {
				LOGGER.warn("No such element [{}] exists on page", pld.getLocator().getDisplayText());
				return Boolean.FALSE;
			}
			textBoxHighLighterMethod(driver, webElement);
			webElement.clear();
			JavascriptExecutor jse = (JavascriptExecutor) driver;
			jse.executeScript("arguments[0].value=arguments[1];", webElement, value);
			break;

		default:
			break;
		}

		return eventDone;

	}

	/**
	 * Scroll to element.
	 * 
	 * @param driver the driver
	 * 
	 * @param element
	 *            the element
	 */
	public static void scrollToElement(WebDriver driver, WebElement element) {

		String scrollElementIntoMiddle = "var viewPortHeight = Math.max(document.documentElement.clientHeight, window.innerHeight || 0);"
				+ "var elementTop = arguments[0].getBoundingClientRect().top;" +
				"window.scrollBy(0, elementTop-(viewPortHeight/2));";

		String scrollElementIntoCentre = "arguments[0].scrollIntoView();";

		((JavascriptExecutor) driver).executeScript(scrollElementIntoCentre, element);
	}

	/**
	 * Scroll by pixel.
	 * 
	 * @param driver the driver
	 * 
	 * @param start the start
	 * 
	 * @param pixel
	 *            the pixel
	 */
	public static void scrollDownPageByPixel(WebDriver driver, int start, int pixel) {

		JavascriptExecutor jse = (JavascriptExecutor) driver;

		// window.scrollBy(x-axis, y-axis)
		jse.executeScript("window.scrollBy(" + start + ", " + pixel + ")", "");
	}

	/**
	 * Method to verify search term on PDF Document. This method opens the PDF
	 * document at the link provided and checks for the term in the text of its
	 * first page.
	 *
	 * @param strURL       the url supplied
	 * @param reqTextInPDF the term need to be searched
	 * @return If term is found or not
	 */
	public static boolean verifyPDFContent(String strURL, String reqTextInPDF) {
		boolean flag = false;
		PDFTextStripper pdfStripper = null;
		PDDocument pdDoc = null;
		String parsedText = null;
		try {
			URL url = new URL(strURL);
			BufferedInputStream file = new BufferedInputStream(url.openStream());
			pdDoc = PDDocument.load(file);
			
			pdfStripper = new PDFTextStripper();

			pdfStripper.setStartPage(1);
			pdfStripper.setEndPage(1);

			parsedText = pdfStripper.getText(pdDoc);
			
		} catch (MalformedURLException e2) {
			LOGGER.error("URL string could not be parsed " + e2.getMessage());
		} catch (IOException e) {
			LOGGER.error("Unable to open PDF Parser. " + e.getMessage());

			try {
				if (pdDoc != null)
					pdDoc.close();
			} catch (Exception e1) {
				e.printStackTrace();
			}
		}

		if (parsedText != null && parsedText.contains(reqTextInPDF))
			flag = true;

		return flag;
	}

	/**
	 * Show alert box when error.
	 * 
	 * @param driver    the driver
	 * @param errorText the error text
	 */
	public static void showAlertBoxOnerror(WebDriver driver, String errorText) {
		((JavascriptExecutor) driver).executeScript("alert(arguments[0])", "<html>" + errorText + "</html>");

		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
			LOGGER.error("Runner thread interrupted in while wating on alert; Message :-", e.getMessage());
		}
		driver.switchTo().alert().accept();
	}

	/**
	 * Accept cookies on page prompt
	 * 
	 * @param driver the WebDriver instance
	 */
	public static void acceptCookies(WebDriver driver) {
		List<WebElement> cookieBanners = driver.findElements(By.className("accept-cookie-container"));
		WebElement acceptCookies = cookieBanners.isEmpty() ? null : cookieBanners.get(0);
		if (null != acceptCookies) {
			acceptCookies.click();
		}

	}

	private static int getClickTimeout() {
		return clickTimeout;
	}

	/**
	 * Select one option from dropdown of select.
	 * 
	 * @param option
	 *            need to select option
	 */
	public static void selectOneOption(WebDriver driver, String option, Pld pld, ResponseMessage response) {
		String locatorType = pld.getLocator().getLocatorType();

		switch (locatorType) {
		case "xpath":
			WebElement webElement = driver.findElement(By.xpath(pld.getLocator().getLocatorString()));
			// Scroll to element
			scrollToElement(driver, webElement);
			// Highlight text box with color
			textBoxHighLighterMethod(driver, webElement);

			Select select = new Select(webElement);
			try {
				select.selectByVisibleText(option);
			} catch (RuntimeException re) {
				try {
					select.selectByValue(option);
				} catch (RuntimeException re1) {
					LOGGER.error("(FAILED_TO_FIND_ELEMENT)-Failed to find <{}> option in select list:- {}", option,
							pld.getFname());
					response.setFaultDetails("FAILED_TO_FIND_ELEMENT",
							"Failed to find <" + option + "> option in select list:- " + pld.getFname());
					return;
				}
			}

		default:

			break;
		}
	}

	public static void validateWaitDuration(WebDriver driver, String timeInSeconds, Pld pld) throws InterruptedException {
		WebElement webElement = driver.findElement(By.xpath(pld.getLocator().getLocatorString()));
		// Get start time
		String startTime = webElement.getAttribute("textContent");
		int waitInMiliSeconds = Integer.parseInt(timeInSeconds) * 1000;
		// Explicit wait based on provided in feature file
		Thread.sleep(waitInMiliSeconds);
		// Get end time
		String endTime = webElement.getAttribute("textContent");
		boolean wait_result = Utility.validateTimeDifference(startTime, endTime, Integer.parseInt(timeInSeconds),
				"H:m:s", false);
		if (!wait_result) {
			throw new InterruptedException();
		}

	}

	public static boolean validatePlayerState(WebDriver driver, String playerState, Pld pld) {
		boolean isValidated = false;
		WebElement webElement = driver.findElement(By.xpath(pld.getLocator().getLocatorString()));
		String currentPlayerState = webElement.getAttribute("value");
		if (playerState.equalsIgnoreCase("playing")) {

			if (currentPlayerState.equalsIgnoreCase("play started") || currentPlayerState.equalsIgnoreCase("resumed")) {
				isValidated = true;
			}
		} else {
			if (currentPlayerState.equalsIgnoreCase(playerState)) {
				isValidated = true;
			}
		}

		return isValidated;

	}
	
	
	public static LogEntries validateConsoleLogs(WebDriver webDriver) {
		LogEntries logEntries = webDriver.manage().logs().get("browser");
		
		System.out.println("#############################################################################################################");
		System.out.println("#                                           Start Console Logs                                              #");
		System.out.println("#############################################################################################################");
		
		for (LogEntry entry : logEntries) {
			System.out.println(new Date(entry.getTimestamp()) + " " + entry.getLevel() + " " + entry.getMessage());
        }
		
		System.out.println("#############################################################################################################");
		System.out.println("#                                           End Console Logs                                                #");
		System.out.println("#############################################################################################################");
		
		return logEntries;
	}
	
	/**
	 * This method to used collect Browser Console logs for Application
	 * It will keep on collecting logs for duration of execution 
	 * and basis on the validation step these logs will analyzed to
	 * decide if logs are good or bad.
	 * 
	 * @param webDriver the web driver
	 * @param level the minimum log level to collect
	 * @return the collected log lines
	 */
	public static List<String> getBrowserLogs(WebDriver webDriver, Level level) {
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			LOGGER.error("Wait thread interrupted");
		}
		String browsername = ((RemoteWebDriver) webDriver).getCapabilities()
								.getBrowserName().toLowerCase();
		if(browsername.equalsIgnoreCase("firefox"))
    		return getFirefoxLogs(webDriver);
		
		long millis = System.currentTimeMillis();
		Date currentDate = new Date(millis);
		List<LogEntry> filteredLogs = new ArrayList<LogEntry>();
		List<String> finalLogs = new ArrayList<String>();
		LogEntries logEntries = webDriver.manage().logs().get("browser");
		filteredLogs = logEntries.filter(level);



        for (LogEntry entry : filteredLogs) {
        	Date logEntryDate = new Date(entry.getTimestamp());
        	String message = logEntryDate + " " + entry.getLevel() + " " + entry.getMessage();

        	if(logEntryDate.before(currentDate)) {                
				finalLogs.add(message);
        	}
        }
        
        allLogs.addAll(finalLogs);
        return finalLogs;
	}
	
	/**
	 * This method to used collect only console logs , These logs has to be collected at the end of each validation.
	 * This method is not used for storing historic logs
	 * It will only collect logs from last validation iteration
	 * 
	 * @param webDriver the web driver
	 * @return the collected log lines
	 */
	public static List<String> getConsoleLogs(WebDriver webDriver) {
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			LOGGER.error("Wait thread interrupted");
		}
		String browsername = ((RemoteWebDriver) webDriver).getCapabilities()
								.getBrowserName().toLowerCase();
		if(browsername.equalsIgnoreCase("firefox"))
    		return getFirefoxLogs(webDriver);
		
		long millis = System.currentTimeMillis();
		Date currentDate = new Date(millis);
		List<String> errorLogs = new ArrayList<String>();
		LogEntries logEntries = webDriver.manage().logs().get("browser");
        for (LogEntry entry : logEntries) {
        	Date logEntryDate = new Date(entry.getTimestamp());
        	if(logEntryDate.after(currentDate)) {            
        		continue;
        	}
        	String message = logEntryDate + " " + entry.getLevel() + " " + entry.getMessage();  
			errorLogs.add(message);
        }
        allLogs.addAll(errorLogs);
        return errorLogs;
	}
	/**
	 * This method to used collect Browser Console logs for Application
	 * For Firefox browser the console logs are read from a temporary log file.
	 * 
	 * @param webDriver the web driver
	 * @return the log lines read from the file
	 */
	private static List<String> getFirefoxLogs(WebDriver webDriver) {
		String logFilePath = I_OTTContants.FIREFOX_TEMP_LOG_FILE_PATH;
		List<String> firefoxLogs = new ArrayList<String>();
		File logFile = new File(logFilePath);
		if(!logFile.exists()) {
			LOGGER.error("No logs found for FIREFOX Browser");
		}
		else {
			try {
				firefoxLogs = Files.readAllLines(Paths.get(logFilePath));
			} catch (IOException e) {
				LOGGER.error("Could not read logs for FIREFOX Browser as {}", e.getMessage());
			}
		}
		allLogs.addAll(firefoxLogs);
		return firefoxLogs;
	}
	
	public static List<String> getNetworkLogs(WebDriver webDriver) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			LOGGER.error("Wait thread interrupted");
		}
		long millis = System.currentTimeMillis();
		Date currentDate = new Date(millis);
		List<String> errorLogs = new ArrayList<String>();
		LogEntries logEntries = webDriver.manage().logs().get("performance");
		System.out.println("No of log entries found : " + logEntries.getAll().size());
        for (LogEntry entry : logEntries) {
        	Date logEntryDate = new Date(entry.getTimestamp());
        	if(logEntryDate.after(currentDate)) {            
        		continue;
        	}
        	String message = logEntryDate + " " + entry.getLevel() + " " + entry.getMessage();  
			errorLogs.add(message);
        }
        allLogs.addAll(errorLogs);
        return errorLogs;
	}
	/**
	 * Check whether the table is present on the page based on the provided table PLD.
	 * 
	 * @param driver the WebDriver instance
	 *            
	 * @param elementName the name of the table under consideration
	 * 
	 * @param pld the name of the table under consideration which should be present in the page
	 * 
	 * @param response the response message to fill on failure
	 * 
	 * @return the response message
	 */
	public static ResponseMessage isTablePresent(WebDriver driver, String elementName, Pld pld, ResponseMessage response) {
		try {

			driver.findElement(By.xpath(pld.getLocator().getLocatorString()));
			LOGGER.info("Element {} found in page", elementName);
		} catch (org.openqa.selenium.NoSuchElementException nse) {
			LOGGER.error("FAILED_TO_FIND_ELEMENT", "Failed to find element {} in page", elementName);
			response.setFaultDetails("FAILED_TO_FIND_ELEMENT", "Failed to find element " + elementName + " in page");
		}
		
		return response;
	}
	
	/**
	 * Check whether the table contains the particular record.
	 * 
	 * @param driver the WebDriver instance
	 *            
	 * @param tableRecord the particular record in the table which should be present in the page
	 * 
	 * @param tableName the name of the table under consideration
	 * 
	 * @param pld the table data where we need to validate the record.
	 * 
	 * @return a boolean operator indicating whether the table data is present or not.
	 */
	public static boolean isTableContainsRecord(WebDriver driver, String tableRecord, String tableName, Pld pld) {
		boolean isValidated = true;
		try {

			WebElement table = driver.findElement(By.xpath(pld.getLocator().getLocatorString()));
			isValidated = table.getText().contains(tableRecord);
		} catch (org.openqa.selenium.NoSuchElementException nse) {
			isValidated = false;
		}
		return isValidated;
	}
	
	/**
	 * Check the table contains the data according to the columns and key value pairs passed.
	 * 
	 * @param driver the WebDriver object
	 * @param tableName the name of the table
	 * @param pld the table definition
	 * @param columns the columns we need to check in the table
	 * @param dataAttributes the data of the column to be validated
	 * @return a boolean operator indicating whether the table has the data or not.
	 */
	public static boolean isTableContainsRows(WebDriver driver, String tableName, Pld pld, String[] columns, List<DataAttribute> dataAttributes) {
		boolean isValidated = true;

		List<WebElement> columns_locator = driver.findElements(By.xpath(pld.getLocator().getLocatorString()+"//tr/th"));

		List<String> col_elements = new ArrayList<String>();
		for(WebElement el : columns_locator) {
			String col = el.getText().trim();
			if(col.length() > 0)
				col_elements.add(col);
		}

		for(String col_name : columns) {
			if(!col_elements.contains(col_name))
				isValidated = false;
		}

		if(isValidated) {
			List<WebElement> rows_locator = driver.findElements(By.xpath(pld.getLocator().getLocatorString()+"//following::tbody[1]"));

			List<String> row_elements = new ArrayList<String>();
			for(WebElement el : rows_locator) {
				String row = el.getText().trim();
				if(row.length() > 0)
					row_elements.add(row);
			}

			boolean flag = false;
			row : for (DataAttribute da : dataAttributes) {
				String Parameter = da.getParameter();
				String[] paramComps = Parameter.split(",");
				flag = false;

				for(String row : row_elements) {
					for (String param: paramComps){
						param = param.trim();
						if(param.length() == 0)
							continue;

						param = param.replace("\"", "");
						if(row.contains(param)) {
							flag = true;
						} else {
							flag = false;
							break;
						}
					}
					if(flag){
						break;
					}	
				}
				if(!flag){
					isValidated = flag;
					break row;
				}
		}
		}
		return isValidated;
	}
	
	/**
	 * Method to Scroll the page window
	 * @param value
	 * @param driver
	 */
	public static void scrollWindow(int value ,WebDriver driver) {

		JavascriptExecutor jse = (JavascriptExecutor) driver;
		jse.executeScript("window.scrollBy(0, " + value + ")", "");
	}
	
	/**
	 * Select one option from dropdown of select.
	 * 
	 * @param option
	 *            need to select option
	 */
	public static void selectOneOption(WebDriver driver, String option, Pld pld) {
		String locatorType = pld.getLocator().getLocatorType();

		switch (locatorType) {
		case "xpath":
			WebElement webElement = driver.findElement(By.xpath(pld.getLocator().getLocatorString()));
			// Scroll to element
			scrollToElement(driver, webElement);
			// Highlight text box with color
			textBoxHighLighterMethod(driver, webElement);

			Select select = new Select(webElement);
			try {
				select.selectByVisibleText(option);
			} catch (Exception e) {
				select.selectByValue(option);
			}

		default:

			break;
		}
	}
	
	/**
	 * Check whether the table is present on the page based on the provided table PLD.
	 * 
	 * @param driver the WebDriver instance
	 *            
	 * @param elementName the name of the table under consideration
	 * 
	 * @param pld the name of the table under consideration which should be present in the page
	 * 
	 * @return a boolean operator indicating whether the table data is present or not.
	 */
	public static boolean isTablePresent(WebDriver driver, String elementName, Pld pld) {
		boolean isValidated = true;
		try {

			driver.findElement(By.xpath(pld.getLocator().getLocatorString()));
			
		} catch (org.openqa.selenium.NoSuchElementException nse) {
			isValidated = false;
		}
		return isValidated;
	}
	
	public static List<WebElement> getElementsFromLocator(Pld pld, WebDriver driver) {
		List<WebElement> elementList = null;
		String elementName = pld.getFname();
		String locatorType = pld.getLocator().getLocatorType();
		String locatorString = pld.getLocator().getLocatorString();
		try {
			
			switch (locatorType) {
			case "xpath":
				elementList = driver.findElements(By.xpath(locatorString));
				break;
			case "css-selector":
				elementList = driver.findElements(By.cssSelector(locatorString));
				break;
			case "class":
			case "classname":
				elementList = driver.findElements(By.className(locatorString));
				break;
			case "id":
				elementList = driver.findElements(By.id(locatorString));
				break;
			case "link-text":
				elementList = driver.findElements(By.linkText(locatorString));
				break;
			case "name":
				elementList = driver.findElements(By.name(locatorString));
				break;
			case "tagname":
				elementList = driver.findElements(By.tagName(locatorString));
				break;
			case "partial-link-text":
				elementList = driver.findElements(By.partialLinkText(locatorString));
				break;
			default:
				break;
			}
		} catch (NoSuchElementException nse) {
			LOGGER.error("Failed to validate element {} using xpath [{}]", elementName, locatorString);
			return elementList;
		} catch (RuntimeException re) {
			LOGGER.error("Exception encountered while performing the click operation on element {} and locator {}: Message :-",elementName, locatorString, re.getMessage());
			return elementList;
		}
		
		return elementList;
	}

}
