/*
 * Static helpers that drive a Selenium WebDriver to find, highlight, scroll to, click, type into
 * and check page elements. They also check PDF text, table contents, a media player's state and
 * slider, and browser console logs. Most lookups go through a Pld, whose Locator gives a type
 * string and a locator string; getElementFromLocator and getElementsFromLocator turn these into
 * Selenium By queries, and the click, find, scroll and wait helpers build on them. Highlighting
 * and scrolling run JavaScript on the element, and three of the four highlighters read their
 * colour from the shared ABOTBaseCache. Failures usually come back as false or null, and some
 * methods also set fault details on a ResponseMessage or show a browser alert.
 */
package com.zenrorel.adapters.mobile.application.validator;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.web.application.data.Locator;
import com.zenrorel.adapters.mobile.application.data.ValidationElement;
import com.zenrorel.adapters.web.application.dictionary.Pld;
import com.zenrorel.adapters.ott.base.data.DataAttribute;
import com.zenrorel.adapters.mobile.interf.I_WebContants;
import com.zenrorel.adapters.ott.interf.I_WebFaultMessageCodes;
import com.zenrorel.adapters.mobile.response.ResponseMessage;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.Point;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.logging.LogEntries;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.support.ui.Select;

/**
 * All members are static, so the class is used without instances and every method is given the
 * WebDriver to act on.
 */
public class Validator implements I_WebContants, I_WebFaultMessageCodes {
	
	private static final Logger LOGGER = LogManager.getLogger (Validator.class);
	/**
	 * Shared cache instance that textHighLighterMethod, validatorHighLighterMethod and
	 * textBoxHighLighterMethod read their background colour strings from.
	 */
	private static ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance ();
	private static int clickTimeout;
	

	/**
	 * Refreshes the page, then decides whether elementName appears in it. With no pld, the result
	 * is a substring test on the page source, retried with ampersands escaped, made after every
	 * element whose text contains the name has been highlighted and scrolled to. With a pld,
	 * validateAs picks the check: first-page PDF text of the current URL, a substring test after
	 * highlighting the first match, an exact match of the whole source, or a plain substring test
	 * for any other value.
	 */
	public static boolean isTextOrElement (WebDriver webDriver, String elementName, Pld pld) {
		List<WebElement> matchList;
		WebElement matchedElement;
		boolean found = false;
		// Refreshing first means every check below reads a freshly loaded page rather than state
		// left by earlier actions.
		webDriver.navigate().refresh();

		if (null == pld) {
			String pageSource = webDriver.getPageSource();
			found = webDriver.getPageSource().contains (elementName);
			if (!found) {
				// A name like "A & B" is retried as "A &amp; B", and the escaped name is then also
				// used for the XPath search and the final check below.
				elementName = checkIfElementHasSpecialCharacters (elementName);
				found = webDriver.getPageSource().contains (elementName);
			}

			// toXPathLiteral quotes the name so apostrophes in it do not break the XPath
			// expression.
			matchList = webDriver.findElements (By.xpath ("//*[contains(text()," + toXPathLiteral (elementName) + ")]"));
			for (Iterator<WebElement> iterator = matchList.iterator (); iterator.hasNext (); ) {
				matchedElement = iterator.next ();
				clickHighLighterMethod (webDriver, matchedElement);
				scrollToElement (webDriver, matchedElement);
				try {
					// Pauses 200 ms after each match, so n matches add about n × 200 ms to the
					// call.
					Thread.sleep (200);
				} catch (InterruptedException e) {
					LOGGER.error ("Interrupted Exception occurred due to : {}", e.getMessage ());
				}
			}

			// This check replaces the earlier results, so the return value depends only on whether
			// the source, read after highlighting, contains the possibly escaped name.
			found = webDriver.getPageSource().contains (elementName);
		} else {
			// The match list is built for every validateAs value but is only read by the "html"
			// case.
			matchList = webDriver.findElements (By.xpath ("//*[contains(text()," + toXPathLiteral (elementName) + ")]"));

			switch (pld.getValidateAs ()) {
			case "pdf":
				// Downloads the document at the browser's current URL and looks only at the text
				// of its first page.
				found = verifyPDFContent (webDriver.getCurrentUrl (), elementName);
				break;
			case "html":
				// Only the first match is highlighted
				for (int i = 0; i < 1 && i < matchList.size (); i++) {
					matchedElement = matchList.get (i);
					scrollToElement (webDriver, matchedElement);
					clickHighLighterMethod (webDriver, matchedElement);
					try {
						Thread.sleep (500);
					} catch (InterruptedException e) {
						LOGGER.error ("Interrupted Exception occurred due to : {}", e.getMessage ());
					}
				}

				found = webDriver.getPageSource().contains (elementName);
				break;
			case "html_text":
				// This compares the entire page source, so it is true only when the source is
				// exactly elementName.
				found = webDriver.getPageSource().equals (elementName);
				break;
			default:
				found = webDriver.getPageSource().contains (elementName);
			}
		}
		return found;
	}

	/**
	 * Replaces each '&' with the entity "&amp;"; for example "Q&A" becomes "Q&amp;A", and strings
	 * without an ampersand come back unchanged.
	 */
	private static String checkIfElementHasSpecialCharacters (String elementName) {
		if (elementName.contains ("&")) {
			elementName = elementName.replace ("&", "&amp;");
		}
		return elementName;
	}

	/**
	 * Wraps a value as an XPath string literal. XPath 1.0 literals cannot escape quotes, so a
	 * value with apostrophes but no double quotes goes in double quotes, and a value with both is
	 * split around each apostrophe into a concat call: a'b"c becomes concat('a', "'", 'b"c').
	 */
	private static String toXPathLiteral (String value) {
		if (!value.contains ("'")) {
			return "'" + value + "'";
		}
		if (!value.contains ("\"")) {
			return "\"" + value + "\"";
		}
		return "concat('" + value.replace ("'", "', \"'\", '") + "')";
	}

	/**
	 * Delegates to the ValidationElement overload of waitForTextToAppear, where the text is used
	 * only in log and error messages.
	 */
	public static boolean isTextVisibleOnPage (WebDriver webDriver, ValidationElement validationElement, String displayText, 
			ResponseMessage response) {
		return waitForTextToAppear (webDriver, displayText, validationElement, response);	
	}
	
	
	/**
	 * Same as above, but the element is resolved through the Pld's locator.
	 */
	public static boolean isTextVisibleOnPage (WebDriver webDriver, Pld pld, String displayText, ResponseMessage response) {
		return waitForTextToAppear (webDriver, displayText, pld, response);	
	}
	
	
	/**
	 * Checks that the ValidationElement's locator finds an element and highlights it; no text is
	 * compared and no polling is done. Only the "xpath" type is looked up, and any other type is
	 * reported as found without touching the page. A lookup that throws, such as Selenium's
	 * NoSuchElementException when nothing matches, is logged, written to the response's fault
	 * details and yields false.
	 */
	public static boolean waitForTextToAppear (WebDriver driver, String textToAppear, ValidationElement validationElement, ResponseMessage response) {
		boolean elementFound = false;
		StringBuilder errorMessage = new StringBuilder ();
		WebElement element = null;
		Locator locator = null;
		String locatorType = null;
		
		try {
			locator = validationElement.getLocator ();
			locatorType = locator.getLocatorType ();
			switch (locatorType) {
			
				case "xpath":
					element = driver.findElement (By.xpath (locator.getLocatorString ()));								
					if (null == element) {
						LOGGER.error ("Failed to find element {} using {} [{}]", textToAppear, locatorType, locator.getLocatorString ());
						elementFound = false;
						String message = "Failed to find element " + textToAppear + " using " 
													+ locatorType + " [" + locator.getLocatorString () + "]";
						errorMessage.append (message);
						
					} else {
						textBoxHighLighterMethod (driver, element);
						elementFound = true;
					}	
					break;

				default:
					elementFound = true;
			}
			
			if (!elementFound) {
				// The alert is shown only on the null-element path; failures that throw go to the
				// catch block and set fault details without an alert.
				showAlertBoxOnerror (driver, errorMessage.toString ());
			}
			
		}
		catch (RuntimeException re) {
			LOGGER.error ("Failed to find element {} using {} [{}] due to : {}", textToAppear
											, locatorType, locator.getLocatorString (), re.getMessage ());
			elementFound = false;
			String message = "Failed to find element " + textToAppear + " using " 
									+ locatorType + " [" + locator.getLocatorString () + "] due to : " + re.getMessage ();
			errorMessage.append (message);
			response.setFaultDetails (errorMessage.toString ());
		}
		
		return elementFound;
	}

	
	/**
	 * getElementFromLocator returns null instead of throwing when nothing matches or the locator
	 * type is unknown. A missing element therefore returns false and shows a browser alert, and
	 * nothing is written to the response. The response gets an "INVALID_ELEMENT_ACCESS" fault only
	 * when a RuntimeException escapes, for example from the highlight script or the alert.
	 */
	public static boolean waitForTextToAppear (WebDriver driver, String textToAppear, Pld pld, ResponseMessage response) {
		boolean elementFound = false;
		StringBuilder errorMessage = new StringBuilder ();
		WebElement element = null;
		Locator locator = null ;
		String locatorType = null;
		
		try {
			locator = pld.getLocator ();

			locatorType = locator.getLocatorType ();
			element = getElementFromLocator (pld, driver);
			
			if (null == element) {
				LOGGER.error ("Failed to find element {} using {} [{}]", textToAppear, locatorType, locator.getLocatorString ());
				elementFound = false;
				String message = "Failed to find element " + textToAppear + " using " 
													+ locatorType + " [" + locator.getLocatorString () + "]";
				errorMessage.append (message);			
			} else {
				textBoxHighLighterMethod (driver, element);
				elementFound = true;
			}
			
			if (!elementFound) {
				showAlertBoxOnerror (driver, errorMessage.toString ());
			}
			
		}
		catch (RuntimeException re) {
			LOGGER.error ("Failed to find element {} using {} [{}] due to : {}", textToAppear
											, locatorType, locator.getLocatorString (), re.getMessage ());
			elementFound = false;
			String message = "Failed to find element " + textToAppear + " using " 
									+ locatorType + " [" + locator.getLocatorString () + "] due to : " + re.getMessage ();
			errorMessage.append (message);
						
			response.setFaultDetails ("INVALID_ELEMENT_ACCESS", errorMessage.toString ());
		}
		
		return elementFound;
	}

	
	/**
	 * Locates the element from the Pld, scrolls it into view, highlights it and clicks it,
	 * returning true only when all four steps finish without a RuntimeException. elementName
	 * appears only in log messages.
	 */
	public static boolean findWebElementByXPathAndClick (WebDriver driver, String elementName,  String xpath, boolean isScroll, int scrollWidth, Pld pld) {
		WebElement element = null;
		String locatorType = pld.getLocator ().getLocatorType ();
		String locatorString = pld.getLocator ().getLocatorString ();
		
		try {
			// getElementFromLocator returns null on a failed lookup, so a missing element surfaces
			// as a RuntimeException in the scroll, highlight or click that follows, and that catch
			// branch returns false.
			element = getElementFromLocator (pld, driver);
			scrollToElement (driver, element);
			clickHighLighterMethod (driver, element);
			element.click ();
		} catch (NoSuchElementException nse) {
			LOGGER.error ("Failed to find element {} using {} [{}] due to : {}", elementName, locatorType, locatorString, nse.getMessage ());
			return Boolean.FALSE;
		} catch (RuntimeException re) {
			LOGGER.error ("Exception encountered while performing the click operation on element {} due to : {}", elementName, re.getMessage ());
			return Boolean.FALSE;
		}
		
		return Boolean.TRUE;
	}

	
	/**
	 * Locates, scrolls to and highlights the element, waits 100 ms, then compares its visible text
	 * with textToMatch after trimming both. An exact match is required: " Save " matches "Save",
	 * but "Save all" does not.
	 */
	public static boolean findWebElement (WebDriver driver, String elementName, String textToMatch, Pld pld) {
		WebElement element = null;
		String locatorType = pld.getLocator ().getLocatorType ();
		String locatorString = pld.getLocator ().getLocatorString ();
		
		try {
			element = getElementFromLocator (pld, driver);
			
			scrollToElement (driver, element);
			clickHighLighterMethod (driver, element);
			try {
				Thread.sleep (100);
			} catch (InterruptedException e) {
				LOGGER.error ("Runner thread interrupted in "
						+ "while performing the click operation on element {} and locator {}: Message :-", 
						elementName, locatorString, e.getMessage());
				// An interrupt during the pause counts as a failed validation.
				return Boolean.FALSE;
			}
		} catch (NoSuchElementException nse) {
			LOGGER.error ("Failed to validate element {} using xpath [{}]", elementName, locatorString);
			return Boolean.FALSE;
		} catch (RuntimeException re) {
			LOGGER.error ("Exception encountered while performing the click operation on "
						+ "element {} and locator {}: Message :-", elementName, locatorString, re.getMessage ());
			return Boolean.FALSE;
		}
		
		
		element.getText ();
		
		if(!element.getText ().trim ().equals (textToMatch.trim ()))
		{
			LOGGER.warn ("Failed to locate text [{}]", textToMatch);
			return Boolean.FALSE;
		}
		
		return Boolean.TRUE;
	}

	
	
	
	
	/**
	 * Maps the Pld's locator type string to a Selenium By strategy and returns the first matching
	 * element. "class" and "classname" are aliases, and any other unrecognised type returns null
	 * without a lookup. A null pld, a NoSuchElementException or any other RuntimeException is
	 * logged and also returns null, so callers must check for null rather than catch.
	 */
	public static WebElement getElementFromLocator (Pld pld, WebDriver driver) {
		WebElement element = null;
		
		if (null == pld) {
			LOGGER.error ("Pld is null. Please check if fname is present in dictionary.");
			return null;
		}
		
		String elementName = pld.getFname ();
		String locatorType = pld.getLocator ().getLocatorType ();
		String locatorString = pld.getLocator ().getLocatorString ();
		
		try {
			switch (locatorType) {
			
				case "xpath":
					element = driver.findElement (By.xpath (locatorString));
					break;
					
				case "css-selector":
					element = driver.findElement (By.cssSelector (locatorString));
					break;
					
				case "class":
				case "classname":
					element = driver.findElement (By.className (locatorString));
					break;
					
				case "id":
					element = driver.findElement (By.id (locatorString));
					break;
					
				case "link-text":
					element = driver.findElement (By.linkText (locatorString));
					break;
					
				case "name":
					element = driver.findElement (By.name (locatorString));
					break;
					
				case "tagname":
					element = driver.findElement (By.tagName (locatorString));
					break;
					
					
				case "partial-link-text":
					element = driver.findElement (By.partialLinkText (locatorString));
					break;
					
				default:
					break;
			}	
		} catch (NoSuchElementException nse) {
			// A not-found element is logged at warn level with only the exception class; other
			// failures are logged as errors with their message.
			LOGGER.warn ("Failed to find element {} using {} [{}] due to : {}", elementName, locatorType, locatorString, nse.getClass ());
			return element;
		} catch (RuntimeException re) {
			LOGGER.error ("Failed to find element {} using {} [{}] due to : {}", elementName, locatorType, locatorString, re.getMessage ());
			return element;
		}
		
		return element;
	}
	
	
	/**
	 * Same type mapping and null results as getElementFromLocator, but failures return null
	 * without any log line and fname is not read.
	 */
	public static WebElement getElementFromLocator2 (Pld pld, WebDriver driver) {
		WebElement element = null;
		
		if (null == pld) {
			LOGGER.error ("Pld is null. Please check if fname is present in dictionary.");
			return null;
		}
		
		String locatorType = pld.getLocator ().getLocatorType ();
		String locatorString = pld.getLocator ().getLocatorString ();
		
		try {
			switch (locatorType) {
			
				case "xpath":
					element = driver.findElement (By.xpath (locatorString));
					break;
					
				case "css-selector":
					element = driver.findElement (By.cssSelector (locatorString));
					break;
					
				case "class":
				case "classname":
					element = driver.findElement (By.className (locatorString));
					break;
					
				case "id":
					element = driver.findElement (By.id (locatorString));
					break;
					
				case "link-text":
					element = driver.findElement (By.linkText (locatorString));
					break;
					
				case "name":
					element = driver.findElement (By.name (locatorString));
					break;
					
				case "tagname":
					element = driver.findElement (By.tagName (locatorString));
					break;
					
					
				case "partial-link-text":
					element = driver.findElement (By.partialLinkText (locatorString));
					break;
					
				default:
					break;
			}	
		} catch (NoSuchElementException nse) {
			return element;
		} catch (RuntimeException re) {
			return element;
		}
		
		return element;
	}
	
	
	
	/**
	 * Scrolls the Pld's element into view and returns true unless a RuntimeException escapes; a
	 * null pld returns false before any lookup.
	 */
	public static boolean scrollToElementInPage (WebDriver driver, Pld pld) {
		WebElement element = null;
		Locator locator = null;
		
		if (null == pld) {
			LOGGER.error ("Page level definition not found");
			return Boolean.FALSE;
		}
			
		try {
			locator = pld.getLocator ();
			element = getElementFromLocator (pld, driver);
			scrollToElement (driver, element);
		} catch (NoSuchElementException nse) {
			LOGGER.error ("Failed to validate element {} using xpath [{}]", pld.getFname (), locator.getLocatorString ());
			return Boolean.FALSE;
		} catch (RuntimeException e) {
			LOGGER.error ("Exception encountered while performing the click operation "
					+ "on element {} and locator {}: Message :-", pld.getFname (), locator.getLocatorString (), e.getMessage ());
			return Boolean.FALSE;
		}
		
		return Boolean.TRUE;
	}
	
	
	
	/**
	 * Replaces the element's whole inline style attribute with a yellow background and a 2px red
	 * border, so any inline style it had before is lost.
	 */
	public static void clickHighLighterMethod (WebDriver driver, WebElement element) {
		JavascriptExecutor js = (JavascriptExecutor) driver;
		js.executeScript ("arguments[0].setAttribute('style', 'background: #E8E513; " + "border: 2px solid red;');", element);
	}

	
	public static void textHighLighterMethod (WebDriver driver, WebElement element) {
		// The cached value is placed directly before " border" with no separator added, so it must
		// end with its own semicolon for the border to be read as a separate declaration.
		String backgroundColor = (String) abotBaseCache.getValueForKey ("TEXT_HIGHLIGHTER");
		JavascriptExecutor js = (JavascriptExecutor) driver;
		js.executeScript ("arguments[0].setAttribute('style', 'background: " 
												+ backgroundColor + " border: 2px solid red;');", element);
	}

	
	public static void validatorHighLighterMethod (WebDriver driver, WebElement element) {
		// Same as textHighLighterMethod, but the colour comes from the VALIDATOR_HIGHLIGHTER
		// entry.
		String backgroundColor = (String) abotBaseCache.getValueForKey ("VALIDATOR_HIGHLIGHTER");
		JavascriptExecutor js = (JavascriptExecutor) driver;
		js.executeScript ("arguments[0].setAttribute('style', 'background: " 
												+ backgroundColor + " border: 2px solid red;');", element);
	}

	
	public static void textBoxHighLighterMethod (WebDriver driver, WebElement element) {		
		// Same pattern with the TEXTBOX_HIGHLIGHTER colour; the wait, type and select helpers use
		// this one.
		String backgroundColor = (String)abotBaseCache.getValueForKey ("TEXTBOX_HIGHLIGHTER");	
		JavascriptExecutor js = (JavascriptExecutor) driver;
		js.executeScript ("arguments[0].setAttribute('style', 'background: " 
												+ backgroundColor + " border: 2px solid red;');", element);
	}

	
	/**
	 * Types value only when the locator type is "xpath"; "classname" and every other type do
	 * nothing. The field is cleared first, so value replaces any existing text. A missing element
	 * throws NoSuchElementException to the caller.
	 */
	public static void sendKeysToElement (WebDriver driver, String value, Pld pld) {
		String locatorType = pld.getLocator ().getLocatorType ();
		
		switch (locatorType) {
			
			case "xpath":
				WebElement webElement = driver.findElement (By.xpath (pld.getLocator ().getLocatorString ()));
				textBoxHighLighterMethod (driver, webElement);				
				webElement.clear ();
				webElement.sendKeys (value);
				break;
					
			case "classname":
				break;
		}
	}

	
	/**
	 * Runs scrollIntoView with no arguments, which by browser default aligns the element with the
	 * top of the visible area.
	 */
	public static void scrollToElement (WebDriver driver, WebElement element) {
		String scrollElementIntoMiddle 	= "var viewPortHeight = Math.max(document.documentElement.clientHeight, " +
														"window.innerHeight || 0);"+ "var elementTop = " +
														"arguments[0].getBoundingClientRect().top;" + 
														"window.scrollBy(0, elementTop-(viewPortHeight/2));";

		String scrollElementIntoCentre = "arguments[0].scrollIntoView();";
		((JavascriptExecutor) driver).executeScript (scrollElementIntoCentre, element);

	}
	
	
	/**
	 * start and pixel are the horizontal and vertical amounts given to window.scrollBy, so (0,
	 * 300) moves the page 300 pixels down and a negative pixel value scrolls up.
	 */
	public static void scrollDownPageByPixel (WebDriver driver, int start, int pixel) {
		JavascriptExecutor jse = (JavascriptExecutor)driver;
		jse.executeScript ("window.scrollBy("+ start + ", " + pixel + ")", "");
	}
	
	
	
	/**
	 * Opens the URL's stream, parses it with PDFBox and extracts only page 1's text, returning
	 * true if that text contains reqTextInPDF. A malformed URL or any IOException while reading or
	 * parsing is logged and leaves the text null, which returns false.
	 */
	public static boolean verifyPDFContent (String strURL, String reqTextInPDF) {
		boolean flag = false;
		PDFTextStripper pdfStripper = null;
		PDDocument pdDoc = null;

		String parsedText = null;
		try {
			URL url = new URL (strURL);
			BufferedInputStream file = new BufferedInputStream (url.openStream ());
			pdDoc = PDDocument.load (file);
			pdfStripper = new PDFTextStripper ();
			// Start and end page both 1 limit extraction to the first page, so text on page 2 or
			// later never matches.
			pdfStripper.setStartPage (1);
			pdfStripper.setEndPage (1);
			parsedText = pdfStripper.getText (pdDoc);
		} catch (MalformedURLException e2) {
			LOGGER.error ("URL string could not be parsed due to : {}", e2.getMessage ());
		} catch (IOException e) {
			LOGGER.error ("Unable to open PDF Parser due to : {}", e.getMessage ());
			try {
				if (pdDoc != null) {
					pdDoc.close ();
				}
			} catch (Exception e1) {
				LOGGER.error ("An Exception occurred due to : {}", e1.getMessage ());
			}
		}

		if (parsedText != null && parsedText.contains (reqTextInPDF)) {
			flag = true;
		}
		return flag;
	}
	
	
	
	/**
	 * Shows the message in a JavaScript alert wrapped in <html> tags, pauses 2 ms, then accepts
	 * the alert through the driver, so the dialog is closed before the caller continues.
	 */
	public static void showAlertBoxOnerror (WebDriver driver, String errorText) {
		// The error text is passed as a script argument so quotes in it cannot break the script
		((JavascriptExecutor) driver).executeScript ("alert('<html>' + arguments[0] + '</html>')", errorText);
		try {
			Thread.sleep (2);
		} catch (InterruptedException e) {
			LOGGER.error ("Runner thread interrupted in while wating on alert due to : {}", e.getMessage ());
		}
		driver.switchTo ().alert ().accept ();
	}
	
	
	public static void acceptCookies (WebDriver driver ) {

		// findElements returns an empty list rather than throwing when the class is absent, so
		// pages without the banner are skipped; only the first match is clicked.
		WebElement acceptCookies = driver.findElements(By.className ("accept-cookie-container")).stream ().findFirst ().orElse (null);
		if( null != acceptCookies) {
			acceptCookies.click ();
		}
	}
	
	
	private static int getClickTimeout () {
		return clickTimeout;
	}
	
	
	/**
	 * For an "xpath" locator, scrolls to and highlights the select element, then picks the option
	 * by visible text and, if that throws, by its value attribute. When both fail, the reason is
	 * logged and written to the response's fault details instead of being thrown. Other locator
	 * types do nothing, and a missing select element still throws NoSuchElementException.
	 */
	public static void selectOneOption (WebDriver driver, String option, Pld pld, ResponseMessage response) {
		String locatorType = pld.getLocator ().getLocatorType ();
		
		switch (locatorType) {
	
			case "xpath":
				WebElement webElement = driver.findElement (By.xpath (pld.getLocator ().getLocatorString ()));				
				scrollToElement (driver, webElement);				
				textBoxHighLighterMethod (driver, webElement);
				Select select = new Select (webElement);
				
				try {
					select.selectByVisibleText (option);
				} catch (RuntimeException re) {
					try {
						select.selectByValue (option);
					} catch (RuntimeException re1) {
						LOGGER.error ("Failed to find [{}] option in select list [{}] due to : {}", option, pld.getFname (), re1.getMessage ());
						response.setFaultDetails ("Failed to find [" + option + "] option in select list [" + pld.getFname () + "] due to : " + re1.getMessage ());
						return;
					}
				}
				break;
				
			case "classname":
				break;
		}
	}


	/**
	 * Reads the element's value attribute and compares it case-insensitively with the expected
	 * state. "playing" is first mapped to "play started", so an expected "Playing" passes when the
	 * attribute reads "PLAY STARTED".
	 */
	public static boolean validatePlayerState (WebDriver driver, String playerState, Pld pld) {
		boolean isValidated = false;	
		
		WebElement webElement = driver.findElement (By.xpath (pld.getLocator ().getLocatorString ()));
		String currentPlayerState = webElement.getAttribute ("value");
		
		if (playerState.equalsIgnoreCase ("playing")) {
			playerState = "play started";
		}
		
		if (currentPlayerState.equalsIgnoreCase (playerState)) {
			isValidated = true;
		}
		
		return isValidated;
	}
	
	
	
	/**
	 * Reads the "browser" log, prints every entry as date, level and message between banner lines
	 * on standard output, and returns the entries.
	 */
	public static LogEntries validateConsoleLogs (WebDriver webDriver) {
		
		LogEntries logEntries = webDriver.manage ().logs ().get ("browser");
		
		System.out.println ("#############################################################################################################");
		System.out.println ("#                                           Start Console Logs                                              #");
		System.out.println ("#############################################################################################################");

		for (LogEntry entry : logEntries) {
			System.out.println (new Date (entry.getTimestamp ()) + " " + entry.getLevel () + " " + entry.getMessage ());
		}

		System.out.println ("#############################################################################################################");
		System.out.println ("#                                           End Console Logs                                                #");
		System.out.println ("#############################################################################################################");		
		
		return logEntries;
	}
	
	
	/**
	 * Waits one second, fixes the current time as a cut-off, then keeps only browser log entries
	 * stamped no later than it. Each kept entry is printed and returned as a "date level message"
	 * string.
	 */
	public static List<String> getConsoleLogs (WebDriver webDriver) {
		
		try {
			// The pause happens before the cut-off is taken, so entries logged during that second
			// are still included.
			Thread.sleep (1000);
		} catch (InterruptedException e) {
			LOGGER.error ("Wait thread interrupted");
		}
		long millis  = System.currentTimeMillis ();
		Date currentDate = new Date (millis);
        List<String> errorLogs = new ArrayList<String> ();		
        LogEntries logEntries = webDriver.manage ().logs ().get (LogType.BROWSER);
	
		System.out.println ("No of log entries found : " + logEntries.getAll ().size ());
		System.out.println ("#############################################################################################################");
		System.out.println ("#                                           Start Console Logs                                              #");
		System.out.println ("#############################################################################################################");

		for (LogEntry entry : logEntries) {
			Date logEntryDate = new Date (entry.getTimestamp ());
			// after is strict, so an entry stamped at exactly the cut-off millisecond is kept.
			if ( logEntryDate.after (currentDate)) {
				continue;
			}
			String message = logEntryDate + " " + entry.getLevel () + " " + entry.getMessage ();
			System.out.println (message);
			errorLogs.add (message);
		}

		System.out.println ("#############################################################################################################");
		System.out.println ("#                                           End Console Logs                                                #");
		System.out.println ("#############################################################################################################");		
		
		return errorLogs;
	}

	
	/**
	 * Sets a "FAILED_TO_FIND_ELEMENT" fault on the given response when the xpath finds nothing.
	 * The same response object is returned either way, and a success leaves it unchanged.
	 */
	public static ResponseMessage isTablePresent (WebDriver driver, String elementName, Pld pld, ResponseMessage response) {
		try {
			driver.findElement (By.xpath (pld.getLocator ().getLocatorString ()));;	
			LOGGER.info ("Element {} found in page", elementName);
		} catch (NoSuchElementException nse) {
			LOGGER.error ("Failed to find element {} in page", elementName);
			response.setFaultDetails ("FAILED_TO_FIND_ELEMENT", "Failed to find element " + elementName + " in page");
		}
		return response;
	}
	
	
	/**
	 * True when the table's whole visible text contains tableRecord as a substring, so the record
	 * is not tied to one row or cell; a missing table gives false.
	 */
	public static boolean isTableContainsRecord (WebDriver driver, String tableRecord, String tableName, Pld pld) {
		boolean isValidated = true;
		
		try {
			WebElement table = driver.findElement (By.xpath (pld.getLocator ().getLocatorString ()));
			isValidated = table.getText ().contains (tableRecord);
		} catch (NoSuchElementException nse) {
			isValidated = false;
		}
		return isValidated;
	}
	
	
	/**
	 * Validates in two stages. First, every name in columns must equal the trimmed text of some
	 * non-empty header cell under locator + "//tr/th". Then, for each DataAttribute, some block of
	 * text taken from the following tbody must contain all of the parameter's comma-separated
	 * values. The first attribute with no matching block stops the loop and gives false, and an
	 * empty dataAttributes list gives true once the columns pass.
	 */
	public static boolean isTableContainsRows (WebDriver driver, String tableName, Pld pld, String[] columns, List<DataAttribute> dataAttributes) {
		boolean isValidated = true;
		
//		Check if columns are present
		List<WebElement> columns_locator = driver.findElements (By.xpath (pld.getLocator().getLocatorString() + "//tr/th")); 
		
		List<String> col_elements = new ArrayList<String> ();
		
		for (WebElement el : columns_locator) {
			String col = el.getText ().trim ();
			// Blank header cells are dropped, so a requested name never matches an empty heading.
			if (col.length ()>0) col_elements.add (col);
		}
		
		for (String col_name : columns) {
			// The comparison is exact and case-sensitive: "name" does not match a header reading
			// "Name".
			if (!col_elements.contains (col_name)) isValidated = false;
		}
		
		if (isValidated) {
//			Check if rows are present or not
			List<WebElement> rows_locator = driver.findElements(By.xpath (pld.getLocator().getLocatorString() + "//following::tbody[1]")); 

			List<String> row_elements = new ArrayList<String> ();

			for (WebElement el : rows_locator) {
				String row = el.getText ().trim ();
				if (row.length ()>0) row_elements.add (row);
			}

			boolean flag = false;
			for (DataAttribute dataAttribute : dataAttributes ) {
				String parameter = dataAttribute.getParameter ();

				// Example: a parameter "Alice", "30" splits into Alice and 30 once trimmed and
				// stripped of double quotes, and matches any block containing both strings.
				String[] paramComps =	parameter.split (",");

				flag = false;

				// A row matches when it contains every non-empty parameter component
				done:
					for (String row : row_elements) {
						for (String param : paramComps) {
							param = param.trim ();
							// Empty components are skipped; if every component is empty, the flag
							// stays false and the attribute fails.
							if (param.length ()==0) continue;
							param = param.replace ("\"", "");
							if (row.contains (param)) flag= true;
							else 
							{
								flag= false ;
								break;
							}
						}
						// Stops at the first block that contains every component; a block missing
						// one component resets the flag and the next block is tried.
						if (flag) break done;

					}

				if (!flag) { 
					isValidated = flag;
					break;
				}


			}
		}

		return isValidated;
	}

	
	/**
	 * Scrolls vertically only; positive values move down, negative values move up.
	 */
	public static void scrollWindow (int value, WebDriver driver) {
		JavascriptExecutor jse = (JavascriptExecutor)driver;
		jse.executeScript ("window.scrollBy(0, " + value + ")", "");
	}
	
	
	
	/**
	 * Same selection as the ResponseMessage overload, but when both visible text and value fail,
	 * the second exception is thrown to the caller instead of being recorded.
	 */
	public static void selectOneOption (WebDriver driver, String option, Pld pld) {
		String locatorType = pld.getLocator ().getLocatorType ();
		
		switch (locatorType) {
			
			case "xpath":
				WebElement webElement = driver.findElement (By.xpath (pld.getLocator ().getLocatorString ()));				
				scrollToElement (driver, webElement);				
				textBoxHighLighterMethod (driver, webElement);
				Select select = new Select (webElement);
				
				try {
					select.selectByVisibleText (option);
				} catch (Exception e) {		
					select.selectByValue (option);
				}
				
				break;
		
			case "classname":
				break;
		}
	}
	
	
	
	/**
	 * Drags a slider element. Progress is read from the position and duration spans as HH:mm:ss
	 * and turned into a percentage that sets the drag's start point. parts gives the drag distance
	 * as a percentage of the element's size, and horizontal drags are capped at the slider's ends.
	 * Returns false only when an element is missing; the drag's effect is not checked.
	 */
	public static boolean validateSlidingStatus (WebDriver driver, String elementName, Pld pld, String direction, String parts) {
		boolean isValidated = true;
		WebElement element = null;
		
		try {
			element = driver.findElement (By.xpath (pld.getLocator ().getLocatorString ()));
			  
			String time_pattern = "HH:mm:ss"; 
 
		    SimpleDateFormat timeFormat = new SimpleDateFormat (time_pattern); 
		    
		    String position = driver.findElement (By.xpath ("//span[@id='position']")).getText ();
			String duration = driver.findElement (By.xpath ("//span[@id='duration']")).getText ();
			LOGGER.info ("Current position before drag: {}", position);
			// Stays 1 if either time fails to parse, so the drag then starts 1% in from the left
			// end.
			int curr_sts = 1;
			
			try {
				Date elapsed = timeFormat.parse (position);
				Date total = timeFormat.parse (duration);
				
				// Each time becomes seconds: 00:01:00 and 00:04:00 give el = 60 and tl = 240, so
				// curr_sts = 25. A duration of 00:00:00 makes the division throw
				// ArithmeticException, which is not caught here.
				int el = elapsed.getHours () * 60 * 60 + elapsed.getMinutes () * 60 + elapsed.getSeconds ();
				int tl = total.getHours () * 60 * 60 + total.getMinutes () * 60 + total.getSeconds ();
				curr_sts = el * 100 / tl;
			} catch (ParseException e) {
				LOGGER.error ("Parse Exception occurred due to : {}", e.getMessage ());
			}
			

			Point location = element.getLocation ();
			int move_y = location.getY ();
			int move_x = location.getX ();
			int elementWidth = element.getSize ().getWidth (); 
			int elementHeight = element.getSize ().getHeight (); 
			
            int scale_x = elementWidth;
            int scale_y = elementHeight;
            // parts must be an integer string; anything else throws NumberFormatException to the
            // caller.
            int parts_move = Integer.parseInt (parts);
            
            // 0 is raised to 1 and 100 lowered to 99, so the drag always moves a little and never
            // spans the full size.
            if (parts_move == 0) parts_move = 1;
            if (parts_move == 100) parts_move = 99;
            
            int curr_parts = curr_sts;
            // Offset of the current playback position from the element's centre
            curr_sts = (elementWidth * curr_sts/100) - (elementWidth / 2);
            
            // Example: width 400 and progress 25 make the start offset 100 - 200 = -100, that is
            // 100 pixels left of the middle.
            int new_pos_x = 0, new_pos_y = 0;
            
           
            
            switch (direction) {
	            case "up" : 
	            			new_pos_y = -(scale_y * parts_move) /100; 
	            			break;
	            case "down":
	            			new_pos_y = scale_y * parts_move /100; 
	            			break;
	            // With width 400, progress 25 and parts 50, the target is -200 but the room back
	            // to the left end is -100, so Math.max keeps -100 and the drag stops at the start.
	            case "left": 
	            			new_pos_x = -(scale_x * parts_move)/100; 
	            			curr_parts = -(scale_x * curr_parts) / 100;

	            			new_pos_x = Math.max (new_pos_x, curr_parts); 
	            			
	            			break;
	            // The same inputs to the right give 200 against 300 pixels of room before the end,
	            // so Math.min keeps 200.
	            case "right":
	            			new_pos_x = scale_x * parts_move /100; 
	            			
	            			curr_parts = scale_x * (100 - curr_parts)/100;
	            			new_pos_x = Math.min (new_pos_x, curr_parts); 
	            			
	            			break;
            }

            Actions builder = new Actions (driver); 
            // Moves to the start point, presses, drags by the offset and releases as one action
            // chain; up and down drags keep x at 0.
            builder.moveToElement (element, curr_sts, 0).clickAndHold ().moveByOffset (new_pos_x, new_pos_y).release ().build ().perform (); 
            
            try {
				// Waits 10 seconds after the drag before returning.
				Thread.sleep (10000);
			} catch (InterruptedException e) {
				LOGGER.error ("Interrupted Exception occurred due to : {}", e.getMessage ());
			}
            
		} catch (NoSuchElementException nse) {
			isValidated = false;
		}
		return isValidated;
	}
	
	
	
	/**
	 * True when the xpath matches at least one element; elementName is not read.
	 */
	public static boolean isTablePresent (WebDriver driver, String elementName, Pld pld) {
		boolean isValidated = true;
		try {
			driver.findElement (By.xpath (pld.getLocator ().getLocatorString ()));	
		} catch (NoSuchElementException nse) {
			isValidated = false;
		}
		return isValidated;
	}
	
	
	
	
		
	/**
	 * List counterpart of getElementFromLocator with the same type names. findElements gives an
	 * empty list when nothing matches, while an unknown type or a RuntimeException gives null, so
	 * callers must handle both. pld is not checked for null, so a null pld throws before any
	 * lookup.
	 */
	public static List<WebElement> getElementsFromLocator (Pld pld, WebDriver driver) {
		
		List<WebElement> elementList = null;
		String elementName = pld.getFname ();
		String locatorType = pld.getLocator ().getLocatorType ();
		String locatorString = pld.getLocator ().getLocatorString ();
		
		try {
			switch (locatorType) {
			
				case "xpath":
					elementList = driver.findElements (By.xpath (locatorString));
					break;
					
				case "css-selector":
					elementList = driver.findElements (By.cssSelector (locatorString));
					break;
					
				case "class":
				case "classname":
					elementList = driver.findElements (By.className (locatorString));
					break;
					
				case "id":
					elementList = driver.findElements (By.id (locatorString));
					break;
					
				case "link-text":
					elementList = driver.findElements (By.linkText (locatorString));
					break;
					
				case "name":
					elementList = driver.findElements (By.name (locatorString));
					break;
					
				case "tagname":
					elementList = driver.findElements (By.tagName (locatorString));
					break;
					
					
				case "partial-link-text":
					elementList = driver.findElements (By.partialLinkText (locatorString));
					break;
					
				default:
					break;
			}	
		} catch (NoSuchElementException nse) {
			LOGGER.error ("Failed to find element {} using {} [{}] due to : {}", elementName, locatorType, locatorString, nse.getMessage ());
			return elementList;
		} catch (RuntimeException re) {
			LOGGER.error ("Failed to find element {} using {} [{}] due to : {}", elementName, locatorType, locatorString, re.getMessage ());
			return elementList;
		}
		
		return elementList;
	}

}
