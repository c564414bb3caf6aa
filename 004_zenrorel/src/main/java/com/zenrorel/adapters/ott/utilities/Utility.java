/*
 * Static helpers around test scenarios. Several methods turn failed elements, browser console log
 * entries, string lists or maps into HTML tables and write them into a Cucumber Scenario report.
 * Others pull values out of brackets, match regexes, compare times, parse times of day, serialize
 * DOM nodes and pause the thread. The only state is a static debug flag with its accessors. Each
 * report method casts its Object argument to the type it expects, except showResponseResults,
 * which branches on the runtime type.
 */
package com.zenrorel.adapters.ott.utilities;

import com.zenrorel.adapters.base.exception.I_ABOTBaseFaultCodeString;
import com.zenrorel.adapters.ott.base.data.DataAttribute;
import com.zenrorel.adapters.ott.interf.I_OTTContants;

import cucumber.api.Scenario;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.logging.LogEntries;
import org.openqa.selenium.logging.LogEntry;
import org.w3c.dom.Node;

public class Utility implements I_OTTContants, I_ABOTBaseFaultCodeString {
	/**
	 * A static mutable flag shared by every caller. In this class it is only read and written
	 * through its two accessors.
	 */
	private static boolean IS_DEBUG_ON = false;

	private static final Logger LOGGER = LogManager.getLogger(Utility.class);

	@SuppressWarnings("unchecked")
	public static void showFailedElementsTable(Object failed, Scenario scenario) {
		StringBuilder buffer = new StringBuilder();
		// Unchecked cast. A non-List argument fails here with ClassCastException, while a list
		// holding other element types fails inside the loop.
		List<DataAttribute> notProcessed = (List<DataAttribute>) failed;
        buffer.append("<div style=\"float: left; display: inline; width: 265px; word-break: break-all; word-wrap: break-word;\">");
        buffer.append("Failed to find the following elements while processing this grammar\n" + "Elements not configured properly within the application or page\n");
        buffer.append("</br>");
        buffer.append("<table width=100%" + " border=\"1\">");
        buffer.append("<tr>");
        buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Failed Links</th>");
        buffer.append("</tr>");
        for (DataAttribute attribute : notProcessed) {
            buffer.append("<tr>");
            buffer.append("<td style=\"text-align: center;background-color: #4CAEE2;color: white;font-weight: bold;\" width=\"30%\" height=\"20px\">");
            buffer.append(attribute.getParameter());
            buffer.append("</td>");
            buffer.append("</tr>");
        }
        buffer.append("</table>");
        // scenario.write attaches the built HTML string to the report of the running scenario.
        scenario.write(buffer.toString());
    }
	
	/**
	 * Adds 10 to the given number and returns the sum prefixed with "0x".
	 * A leading "0x" is stripped before parsing; the digits are read as decimal.
	 * 
	 * @param hexString number to increment
	 * @return the incremented value prefixed with "0x"
	 */
	private static String toHex(String hexString) throws UnsupportedEncodingException {

		int num1 = 10;
		// With "0x15", the digits after the prefix are parsed as decimal 15, and adding 10 returns
		// "0x25". Text that is not a decimal number throws NumberFormatException.
		int num2 = (!hexString.startsWith("0x") && !hexString.startsWith("0X"))
				? Integer.parseInt(hexString, 10)
				: Integer.parseInt(hexString.substring(hexString.indexOf("0x") + 2), 10);

		num1 = num1 + num2;

		return "0x" + num1;
	}

	public static String nodeToString(Node node) throws TransformerException {
		StringWriter buf = new StringWriter();
		// A transformer created without a stylesheet copies the node unchanged. Any
		// TransformerException propagates to the caller.
		Transformer xform = TransformerFactory.newInstance().newTransformer();
		xform.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		xform.transform(new DOMSource(node), new StreamResult(buf));
		return (buf.toString());
	}

	/**
	 * Returns true when the input holds a value: false for null or a blank
	 * string, and false for any WebElement.
	 * 
	 * @param object data to validate
	 * @return whether a value is present
	 */
	public static boolean isNullOrBlank(Object object) {
		// Any other non-null type, such as an Integer or an empty collection, counts as holding a
		// value.
		boolean flag = Boolean.FALSE;

		if (object == null)
			return Boolean.FALSE;
		if (object instanceof String) {
			String value = (String) object;
			// trim makes a whitespace-only string count as blank, so "   " gives false.
			flag = value.trim().length() != 0;
		} else if (object instanceof WebElement) {
			// object is non-null at this point, so this comparison always yields false.
			flag = null == object;
		} else {
			flag = Boolean.TRUE;
		}
		return flag;
	}

	/**
	 * Returns the text between the first "(" and the first ")"; otherwise the text between the
	 * first "{" and the first "}"; otherwise the input unchanged. For example, "id(login)" gives
	 * "login" and "{x}y" gives "x". Parentheses win when both pairs occur. A null value throws
	 * NullPointerException, and a closing mark that comes before its opening one makes substring
	 * throw StringIndexOutOfBoundsException.
	 */
	public static String getValue(String value) {
		String cValue = null;
		if (value.contains("(") && value.contains(")")) {
			cValue = value.substring(value.indexOf("(") + 1, value.indexOf(")"));
		} else if (value.contains("{") && value.contains("}")) {
			cValue = value.substring(value.indexOf("{") + 1, value.indexOf("}"));
		} else {
			cValue = value;
		}

		return cValue;
	}
	
	/**
	 * Uses the same pair extraction as getValue. The difference is that an opening brace with no
	 * closing brace keeps everything after the first brace, so "{abc" gives "abc".
	 */
	public static String getValueOnly(String value) {
		String cValue = null;
		if (value.contains("(") && value.contains(")")) {
			cValue = value.substring(value.indexOf("(") + 1, value.indexOf(")"));
		} else if (value.contains("{") && value.contains("}")) {
			cValue = value.substring(value.indexOf("{") + 1, value.indexOf("}"));
		} else if(value.startsWith("{")){
			cValue = value.substring(value.indexOf("{") + 1);
		}else if (value.startsWith("LIST{")) {
			cValue = value.substring(value.indexOf("{") + 1);
		} else {
			cValue = value;
		}
		return cValue;
	}

	public static boolean isIS_DEBUG_ON() {
		return IS_DEBUG_ON;
	}

	public static void setIS_DEBUG_ON(boolean iS_DEBUG_ON) {
		IS_DEBUG_ON = iS_DEBUG_ON;
	}

	/**
	 * Method validates the give input value based on regex and returns boolean flag to
	 * check whether matching or not
	 * 
	 * @param regex, regex string to match
	 * @param valueToMatch value to validate 
	 * @return true if the pattern is found in the value
	 */
	public static boolean isMatchRegex(String regex, String valueToMatch) {
		boolean matched = false;
		// MULTILINE lets ^ and $ match at each line break, and find searches anywhere in the
		// value, so "^b" matches "a\nb". The pattern is compiled on every call, and an invalid
		// regex throws PatternSyntaxException.
		Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(valueToMatch);
		if (matcher.find()) {
			matched = Boolean.TRUE;
		}
		return matched;
	}

	/**
	 * Checks that the gap between two times parsed with time_pattern equals timeInSeconds, within
	 * a tolerance of ceil(timeInSeconds / 10) seconds, with both bounds included.
	 */
	public static boolean validateTimeDifference(String startTime, String endTime, String timeInSeconds, String time_pattern, boolean timeShiftFlag) {
		boolean isValidated = Boolean.FALSE;
		// A non-numeric timeInSeconds throws NumberFormatException here, before the try block.
		int timeInMiliSeconds = Integer.parseInt(timeInSeconds) * 1000;
		// For "25", the target is 25000 ms and the factor is ceil(2.5) = 3, so gaps from 22000 to
		// 28000 ms pass. For "8", the factor is 1, so 7000 to 9000 ms pass.
		int factor = (int) Math.ceil(Integer.parseInt(timeInSeconds)/10.0);
		// A new SimpleDateFormat is built on every call, so no formatter is shared between
		// callers.
		SimpleDateFormat timeFormat = new SimpleDateFormat(time_pattern);
		try {
			Date start_time = (Date) timeFormat.parse(startTime);
			Date end_time = (Date) timeFormat.parse(endTime);
			// The absolute value makes the range check ignore which of the two times is earlier.
			long diffMiliSeconds = Math.abs(end_time.getTime() - start_time.getTime());
			if ((diffMiliSeconds <= (timeInMiliSeconds + (factor * 1000))) && (diffMiliSeconds >= (timeInMiliSeconds - (factor * 1000)))) {
				isValidated = Boolean.TRUE;
			}
			// With timeShiftFlag set, a match stays true only when the end time is strictly
			// earlier than the start time.
			if(timeShiftFlag) {
				if(start_time.getTime() <= end_time.getTime()) {
					isValidated = Boolean.FALSE;	
				}
			}
		} catch (ParseException e) {
			// A parse failure is only printed, and the method then returns false.
			e.printStackTrace();
		}
		return isValidated;
	}

	/**
	 * Writes one row per browser LogEntry, showing its timestamp as a Date string, its level and
	 * its message. The heading text is fixed whatever the entries contain.
	 */
	public static void showConsoleLog(Object result, Scenario scenario) {
		StringBuilder buffer = new StringBuilder();
		LogEntries logEntries = (LogEntries) result;
        buffer.append("<div style=\"float: left; display: inline; width: 100%; word-break: break-all; word-wrap: break-word;\">");
        buffer.append("Failed to find the following elements while processing this grammar. Elements not configured properly within the application or page\n");
        buffer.append("</br>");
        buffer.append("<table width=100%" + " border=\"1\">");
        buffer.append("<tr>");
        buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>"+ "Console Error Logs"+ "</th>");
        buffer.append("</tr>");
        int i = 0;
        for (LogEntry logEntry : logEntries) {
            buffer.append("<tr>");
            // Even rows, counting from 0, get the dark blue cell style and odd rows the light
            // style, giving alternating stripes.
            if((i % 2) == 0) {
            	buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
            	// Date.toString renders the epoch-millisecond timestamp in the JVM default time
            	// zone.
            	buffer.append(new Date(logEntry.getTimestamp()) + " " + logEntry.getLevel() + " " + logEntry.getMessage());
            	buffer.append("</td>");
            }else {
            	buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
            	buffer.append(new Date(logEntry.getTimestamp()) + " " + logEntry.getLevel() + " " + logEntry.getMessage());
            	buffer.append("</td>");
            }
            buffer.append("</tr>");
            i++;
        }
        buffer.append("</table>");
        scenario.write(buffer.toString());
    }

	/**
	 * Builds the same striped table as showConsoleLog, but each row holds two cells with identical
	 * entry text, under the same fixed heading.
	 */
	public static void showSeekBarStatus(Object result, Scenario scenario) {
		StringBuilder buffer = new StringBuilder();
		LogEntries logEntries = (LogEntries) result;
		buffer.append("<div style=\"float: left; display: inline; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		buffer.append("Failed to find the following elements while processing this grammar. Elements not configured properly within the application or page\n");
		buffer.append("</br>");
		buffer.append("<table width=100%" + " border=\"1\">");
		buffer.append("<tr>");
		buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>"
										+ "Console Error Logs" + "</th>");
		buffer.append("</tr>");
		int i = 0;
		for (LogEntry logEntry : logEntries) {
			buffer.append("<tr>");
			if ((i % 2) == 0) {
				buffer.append(
						"<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				buffer.append(
						new Date(logEntry.getTimestamp()) + " " + logEntry.getLevel() + " " + logEntry.getMessage());
				buffer.append("</td>");
				buffer.append(
						"<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				buffer.append(
						new Date(logEntry.getTimestamp()) + " " + logEntry.getLevel() + " " + logEntry.getMessage());
				buffer.append("</td>");
			} else {
				buffer.append(
						"<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				buffer.append(
						new Date(logEntry.getTimestamp()) + " " + logEntry.getLevel() + " " + logEntry.getMessage());
				buffer.append("</td>");
				buffer.append(
						"<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				buffer.append(
						new Date(logEntry.getTimestamp()) + " " + logEntry.getLevel() + " " + logEntry.getMessage());
				buffer.append("</td>");
			}
			buffer.append("</tr>");
			i++;
		}
		buffer.append("</table>");
		scenario.write(buffer.toString());
	}
	
	@SuppressWarnings("unchecked")
	public static void showConsoleLogFromList(Object result, Scenario scenario) {
		StringBuilder buffer = new StringBuilder();
		// Unchecked cast. Non-String elements fail with ClassCastException when the loop reaches
		// them.
		List<String> logEntries = (List<String>) result;
        buffer.append("<div style=\"float: left; display: inline; width: 100%; word-break: break-all; word-wrap: break-word;\">");
        buffer.append("Failed to find the following elements while processing this grammar. Elements not configured properly within the application or page\n");
        buffer.append("</br>");
        buffer.append("<table width=100%" + " border=\"1\">");
        buffer.append("<tr>");
        buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>"+ "Console Error Logs"+ "</th>");
        buffer.append("</tr>");
        int i = 0;
        for (String logEntry : logEntries) {
            buffer.append("<tr>");
            if((i % 2) == 0) {
            	buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
            	buffer.append(logEntry);
            	buffer.append("</td>");
            }else {
            	buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
            	buffer.append(logEntry);
            	buffer.append("</td>");
            }
            buffer.append("</tr>");
            i++;
        }
        buffer.append("</table>");
        scenario.write(buffer.toString());
	}

	@SuppressWarnings("unchecked")
	public static void showResponseResults(Object result, Scenario scenario) {
		StringBuilder buffer = new StringBuilder();
		if (result instanceof String) {
			buffer.append("<div style=\"float: left; display: inline; width: 100%; word-break: break-all; word-wrap: break-word;\">");
            buffer.append(result.toString());
            buffer.append("</br>");
            buffer.append("<table width=100%" + " border=\"1\">");
            buffer.append("<tr>");
            buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>"+ "Console Error Logs"+ "</th>");
            buffer.append("</tr>");
		} else if(result instanceof Map) {
			// Any Map that is not a HashMap fails this cast with ClassCastException. Rows follow
			// the HashMap's key iteration order, which is unspecified.
			HashMap<String, String> logEntries = (HashMap<String, String>) result;
			buffer.append("<div style=\"float: left; display: inline; width: 100%; word-break: break-all; word-wrap: break-word;\">");
            buffer.append("Validation status reports for processing this grammar");
            buffer.append("</br>");
            buffer.append("<table width=100%" + " border=\"1\">");
            buffer.append("<tr>");
            buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>"+ "Player Statistics"+ "</th>");
            buffer.append("</tr>");
            int i = 0;
            Set<String> logKeys = logEntries.keySet();
            for (String log : logKeys) {
                buffer.append("<tr>");
                if((i % 2) == 0) {
                	buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
                	buffer.append(log + " =>> "+ logEntries.get(log));
                	buffer.append("</td>");
                }else {
                	buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
                	buffer.append(log + " =>> "+ logEntries.get(log));
                	buffer.append("</td>");
                }
                buffer.append("</tr>");
                i++;
            }
		} else if(result instanceof List) {
			List<String> logEntries = (List<String>) result;
			buffer.append("<div style=\"float: left; display: inline; width: 100%; word-break: break-all; word-wrap: break-word;\">");
            buffer.append("Validation status reports for processing this grammar\n");
            buffer.append("</br>");
            buffer.append("<table width=100%" + " border=\"1\">");
            buffer.append("<tr>");
            buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>"+ "Player Statistics"	+ "</th>");
            buffer.append("</tr>");
            int i = 0;
            for (String logEntry : logEntries) {
                buffer.append("<tr>");
                if((i % 2) == 0) {
                	buffer.append("<td style=\"white-space: pre-wrap;text-align: center;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
                	buffer.append(logEntry);
                	buffer.append("</td>");
                }else {
                	buffer.append("<td style=\"white-space: pre-wrap;text-align: center;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
                	buffer.append(logEntry);
                	buffer.append("</td>");
                }
                buffer.append("</tr>");
                i++;
    		}
		}
		// Appended on every path, including the String case, whose table has only a header row.
		buffer.append("</table>");
        scenario.write(buffer.toString());
	}
	
	/**
	 * Converts a time of day into seconds since midnight. "01:02:03" with pattern HH:mm:ss gives
	 * 3600 + 120 + 3 = 3723. Text the formatter cannot parse returns -1, which callers can tell
	 * apart because every valid time gives 0 or more.
	 */
	public static int getTimeInSeconds(String time, DateTimeFormatter timeFormatter) {
		try {
			LocalTime localTime = LocalTime.parse(time, timeFormatter);
			return localTime.getHour()*60*60 + localTime.getMinute()*60 + localTime.getSecond();
		} catch (DateTimeParseException exp) {
			return -1;
		}
	}
	
	/**
	 * Sleeps the current thread for whole seconds. An interrupt ends the sleep early and is only
	 * logged. seconds * 1000 uses int arithmetic, so values above 2147483 overflow. A negative
	 * product makes Thread.sleep throw IllegalArgumentException.
	 */
	public static void wait(int seconds) {
		try {
			Thread.sleep(seconds * 1000);
		} catch (InterruptedException e) {
			 LOGGER.warn("{} was interrupted ", Thread.currentThread().getName());
		}
	}
}
