/*
 * Static helpers for web test steps that turn check results into HTML tables written to a Cucumber
 * scenario report, compare time strings against expected durations, ranges or the current clock,
 * pull values out of bracketed text, read a colon-separated key/value file, and take zoomed
 * Selenium screenshots. The report builders each assemble one HTML string and hand it to
 * scenario.write in a single call. The time helpers parse with a caller-supplied pattern, and
 * getTimeDifferenceInSecs and validateWithSystemTime both build on getTimeInSeconds. The only
 * shared state is the debug flag and the cache singleton, which supplies the screenshot zoom and
 * window size.
 */
package com.zenrorel.adapters.web.utilities;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.exception.I_ABOTBaseFaultCodeString;
import com.zenrorel.adapters.ott.reader.MessageReader;
import com.zenrorel.adapters.web.base.data.DataAttribute;
import com.zenrorel.adapters.web.interf.I_WebContants;

import cucumber.api.Scenario;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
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
import org.openqa.selenium.Dimension;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Point;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.logging.LogEntries;
import org.openqa.selenium.logging.LogEntry;
import org.w3c.dom.Node;

/**
 * Every member is static, so callers use the class directly and never need an instance.
 */
public class Utility implements I_WebContants, I_ABOTBaseFaultCodeString{



	/**
	 * Flag to be used for triggering DEBUG logs
	 */
	private static boolean 	IS_DEBUG_ON  	   =    false;
	
	private static  final Logger LOGGER  = LogManager.getLogger(Utility.class);
	/**
	 * Cache singleton fetched once at class load; takePictures reads its zoom and browser size
	 * values from it on every call.
	 */
	private static  I_ABOTBaseCache  abotBaseCache   =  ABOTBaseCache.getInstance();
	/**
	 * Method to show the failed elements in the testcase execution report
	 * @param failed
	 * @param scenario
	 */
	@SuppressWarnings("unchecked")
	public static void showFailedElementsTable(Object failed, Scenario scenario)
	{
		StringBuilder buffer = new StringBuilder();
		// The caller must pass a List of DataAttribute; any other type fails this cast with
		// ClassCastException before any HTML is written.
		List<DataAttribute> notProcessed = (List<DataAttribute>) failed;
		buffer.append("<div style=\"float: left; display: inline; width: 265px; word-break: break-all; word-wrap: break-word;\">");
		buffer.append("Failed to find the following elements while processing this grammar\nElements not configured properly within the application or page\n");
		buffer.append("</br>");
		buffer.append("<table width=100% border=\"1\">");
		buffer.append("<tr>");
		buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Failed Links</th>");
		buffer.append("</tr>");
		// One single-cell row per attribute, showing only its parameter; an empty list yields a
		// table with just the header row.
		for (DataAttribute attribute : notProcessed) {

			buffer.append("<tr>");
			buffer.append("<td style=\"text-align: center;background-color: #4CAEE2;color: white;font-weight: bold;\" width=\"30%\" height=\"20px\">");
			buffer.append(attribute.getParameter());
			buffer.append("</td>");
			buffer.append("</tr>");

		}
		buffer.append("</table>");

		scenario.write(buffer.toString());
	}

	/**
	 * Adds 10 to the given decimal value (optionally prefixed with 0x) and returns it prefixed with "0x".
	 */
	private static String toHex(String hexString) throws UnsupportedEncodingException {
		int num1 = 10;
		// For "0x5" the two prefix characters are dropped, 5 is parsed in base 10, and the result
		// is "0x15"; for "7" the result is "0x17".
		int num2 = !hexString.startsWith("0x") && !hexString.startsWith("0X") ? Integer.parseInt(hexString, 10) : Integer.parseInt(hexString.substring(hexString.indexOf("0x") + 2), 10);
		num1 += num2;
		return "0x"+num1;
	}
	
	/**
	 * Method to convert Node to String.
	 */
	public static String nodeToString(Node node) throws TransformerException {
	    StringWriter buf = new StringWriter();
	    // A fresh default transformer is built on each call, so the node is serialized as-is, with
	    // only the XML declaration suppressed.
	    Transformer xform = TransformerFactory.newInstance().newTransformer();
	    xform.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	    xform.transform(new DOMSource(node), new StreamResult(buf));
	    return buf.toString();
	}
	
	/**
	 * Treats null, and any String that is empty after trim such as "   ", as blank; every other
	 * non-null object, including a WebElement, gives false.
	 */
	public static boolean isNullOrBlank(Object object) {

		if(object == null){
			return true;
		} else if(object instanceof String) {
			String value = (String) object;
			return (value.trim().length() == 0);
		}else if(object instanceof WebElement) {

			// Because null was handled above, object is non-null at this point, so this branch
			// always returns false.
			return null == object;
		}else {
			return false;
		}

	}

	public static String getValue(String value){

		String cValue = null;

		if(value.contains("(") && value.contains(")") ){
			// Takes the text between the first "(" and the first ")", so "LIST(a,b)" gives "a,b";
			// parentheses are checked before braces, so "f(x){y}" gives "x".
			cValue = value.substring(value.indexOf("(") + 1, value.indexOf(")"));
		} else if(value.contains("{") && value.contains("}")){
			cValue = value.substring(value.indexOf("{") + 1, value.indexOf("}"));
		} else{
			// Text with no complete bracket pair is returned unchanged.
			cValue = value;
		}
		return cValue;
	}
	
	public static String getValueOnly(String value){

		String cValue = null;

		if(value.contains("(") && value.contains(")") ){
			cValue = value.substring(value.indexOf("(") + 1, value.indexOf(")"));
		} else if(value.contains("{") && value.contains("}")){
			cValue = value.substring(value.indexOf("{") + 1, value.indexOf("}"));
		} else if(value.startsWith("{")){
			cValue = value.substring(value.indexOf("{") + 1);
		} else if(value.startsWith("LIST{")){
			cValue = value.substring(value.indexOf("{") + 1);
		} else{
			cValue = value;
		}
		return cValue;
	}


	/**
	 * A static get method to get the debug flag
	 * @return
	 */
	public static boolean isIS_DEBUG_ON() {
		return IS_DEBUG_ON;
	}


	/**
	 * @param iS_DEBUG_ON the iS_DEBUG_ON to set
	 */
	public static void setIS_DEBUG_ON(boolean iS_DEBUG_ON) {
		IS_DEBUG_ON = iS_DEBUG_ON;
	}


	public static boolean isMatchRegex(String regex , String valueToMatch) {

		boolean matched = false;

		// MULTILINE lets ^ and $ match at each line break, and find() accepts a match anywhere, so
		// "^b" matches "a\nb" even though the whole string does not start with b.
		Pattern pattern=Pattern.compile(regex, Pattern.MULTILINE);  
		Matcher matcher=pattern.matcher(valueToMatch);  
		if (matcher.find())  
			return true;




		return matched;
	}
	/**
	 * Limits are in seconds and both bounds are inclusive; start 10:00:00 and end 10:00:30 with
	 * upper 60 and lower 10 give a 30000 ms gap inside 10000..60000, so the result is true.
	 */
	public static boolean validateTimeDifferenceRange(String startTime, String endTime, int upperLimit, int lowerLimit,
			String time_pattern, boolean timeShiftFlag) {


		boolean isValidated = false;

		SimpleDateFormat timeFormat = new SimpleDateFormat(time_pattern);

		try {

			Date start_time = timeFormat.parse(startTime);
			Date end_time = timeFormat.parse(endTime);

			// The absolute value makes the range check ignore which time is earlier; only the
			// shift check below looks at order.
			long diffMiliSeconds = Math.abs(end_time.getTime() - start_time.getTime());

			// For example 1000 = 1 sec || 1000*60*60 = 1hr

			if((diffMiliSeconds <= (upperLimit*1000)) && (diffMiliSeconds >= (lowerLimit*1000))) {

				isValidated = true;

			}

			// With the shift flag set, a pass also needs the start to be strictly later than the
			// end; equal times or a start before the end give false.
			if(timeShiftFlag) {


				if(start_time.getTime() <= end_time.getTime()) { // It is not timeshifted

					isValidated = false;
				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}



		return isValidated;

	}


	/**
	 * Same range and shift rules as the overload above, but it also records the measured duration
	 * on the message reader.
	 */
	public static boolean validateTimeDifferenceRange(String startTime, String endTime, int upperLimit, int lowerLimit,
			String time_pattern, boolean timeShiftFlag, MessageReader msgReader) {


		boolean isValidated = false;

		SimpleDateFormat timeFormat = new SimpleDateFormat(time_pattern);

		try {


			Date start_time = timeFormat.parse(startTime);
			Date end_time = timeFormat.parse(endTime);

			long diffMiliSeconds = Math.abs(end_time.getTime() - start_time.getTime());

			//For example 1000 = 1 sec || 1000*60*60 = 1hr

			if((diffMiliSeconds <= (upperLimit*1000)) && (diffMiliSeconds >= (lowerLimit*1000))) {

				isValidated = true;

			}

			if(timeShiftFlag) {


				if(start_time.getTime() <= end_time.getTime()) { // It is not timeshifted

					isValidated = false;
				}
			}

			// Message reporting
			msgReader.addPacket("(D) Actual Play Duration",(diffMiliSeconds /1000) + " seconds");


		} catch (ParseException e) {
			// On a parse failure an "(F)" packet with "NA" replaces the duration packet and the
			// method returns false.
			LOGGER.error("Error while parsing start/end time: " + e.getMessage());
			msgReader.addPacket("(F) Actual Play Duration ", "NA");
			isValidated = false;
		}



		return isValidated;

	}

	/**
	 * Checks the gap against an expected duration with a tolerance of one tenth of it, rounded up
	 * to whole seconds.
	 */
	public static boolean validateTimeDifference(String startTime, String endTime, int timeInSeconds, String time_pattern, boolean timeShiftFlag) {


		boolean isValidated = false;
		int timeInMiliSeconds = timeInSeconds*1000;
		// For 25 seconds the factor is ceil(2.5) = 3, so gaps from 22000 to 28000 ms pass; for 0
		// seconds the factor is 0 and only an exact zero gap passes.
		int factor = (int)Math.ceil(timeInSeconds/10.0);
		SimpleDateFormat timeFormat = new SimpleDateFormat(time_pattern);

		try {


			Date start_time = timeFormat.parse(startTime);
			Date end_time = timeFormat.parse(endTime);

			long diffMiliSeconds = Math.abs(end_time.getTime() - start_time.getTime());

			// For example 1000 = 1 sec || 1000*60*60 = 1hr

			if((diffMiliSeconds <= (timeInMiliSeconds + (factor*1000))) && (diffMiliSeconds >= (timeInMiliSeconds - (factor*1000)))) {

				isValidated = true;

			}

			// As in the range checks, a shift-flagged pass also needs the start strictly after the
			// end.
			if(timeShiftFlag) {


				if(start_time.getTime() <= end_time.getTime()) { // It is not timeshifted

					isValidated = false;
				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}



		return isValidated;

	}



	/**
	 * Method to print Console Log on Dashboard
	 * @param result
	 * @param scenario
	 */
	@SuppressWarnings("unchecked")
	public static void showConsoleLog(Object result, Scenario scenario)
	{


		StringBuilder buffer = new StringBuilder();
		// The caller must pass Selenium LogEntries; each entry becomes a row showing its timestamp
		// as a Date, its level and its message.
		LogEntries logEntries = (LogEntries) result;
		buffer.append("<div style=\"float: left; display: inline; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		buffer.append("Failed to find the following elements while processing this grammar. Elements not configured properly within the application or page\n");
		buffer.append("</br>");
		buffer.append("<table width=100% border=\"1\">");
		buffer.append("<tr>");
		buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Console Error Logs</th>");
		buffer.append("</tr>");
		int i = 0;
		for (LogEntry logEntry : logEntries)
		{
			buffer.append("<tr>");
			// Even-indexed rows get the dark blue cell style and odd-indexed rows the light one,
			// giving alternating stripes.
			if(i % 2 == 0)
			{
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				buffer.append(new Date(logEntry.getTimestamp()) + " " + logEntry.getLevel() + " " + logEntry.getMessage());
				buffer.append("</td>");
			}
			else
			{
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
	 * Method to print Console Log on Dashboard
	 * @param result
	 * @param scenario
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	public static void showSeekBarStatus(Object result, Scenario scenario)
	{


		StringBuilder buffer = new StringBuilder();
		LogEntries logEntries = (LogEntries) result;
		buffer.append("<div style=\"float: left; display: inline; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		buffer.append("Failed to find the following elements while processing this grammar. Elements not configured properly within the application or page\n");
		buffer.append("</br>");
		buffer.append("<table width=100% border=\"1\">");
		buffer.append("<tr>");
		buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Console Error Logs</th>");
		buffer.append("</tr>");
		int i = 0;
		// Same striped layout as showConsoleLog, except that each row holds two identical cells
		// for the same entry.
		for (LogEntry logEntry : logEntries)
		{
			buffer.append("<tr>");
			if(i % 2 == 0)
			{
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				buffer.append(new Date(logEntry.getTimestamp()) + " " + logEntry.getLevel() + " " + logEntry.getMessage());
				buffer.append("</td>");

				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				buffer.append(new Date(logEntry.getTimestamp()) + " " + logEntry.getLevel() + " " + logEntry.getMessage());
				buffer.append("</td>");
			}
			else
			{
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				buffer.append(new Date(logEntry.getTimestamp()) + " " + logEntry.getLevel() + " " + logEntry.getMessage());
				buffer.append("</td>");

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
	 * Method to print Console Log(List<String>) on Dashboard
	 * @param result
	 * @param scenario
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	public static void showConsoleLogFromList(Object result, Scenario scenario)
	{


		StringBuilder buffer = new StringBuilder();
		// Same striped layout, but entries are plain strings written as given, with no timestamp
		// or level added.
		List<String> logEntries = (List<String>) result;
		buffer.append("<div style=\"float: left; display: inline; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		buffer.append("Failed to find the following elements while processing this grammar. Elements not configured properly within the application or page\n");
		buffer.append("</br>");
		buffer.append("<table width=100% border=\"1\">");
		buffer.append("<tr>");
		buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Console Error Logs</th>");
		buffer.append("</tr>");
		int i = 0;
		for (String logEntry : logEntries)
		{
			buffer.append("<tr>");
			if(i % 2 == 0)
			{
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				buffer.append(logEntry);
				buffer.append("</td>");

			}
			else
			{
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
	/**
	 * Method to print Validation Resonses whether Map/List/String object
	 * @param result
	 * @param scenario
	 */
	@SuppressWarnings("unchecked")
	public static void showResponseResults(Object result, Scenario scenario)
	{


		StringBuilder buffer = new StringBuilder();

		// A String result is written as the heading text followed by a table that has only its
		// header row.
		if(result instanceof String) {

			buffer.append("<div style=\"float: left; display: inline; width: 100%; word-break: break-all; word-wrap: break-word;\">");
			buffer.append(result.toString());
			buffer.append("</br>");
			buffer.append("<table width=100% border=\"1\">");
			buffer.append("<tr>");
			buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Console Error Logs</th>");
			buffer.append("</tr>");


		}else if(result instanceof Map) {

			// Map entries print as "key =>> value"; the cast needs a HashMap, and rows follow its
			// iteration order, not the order the entries were added.
			HashMap<String, String> logEntries = (HashMap<String, String>) result;
			buffer.append("<div style=\"float: left; display: inline; width: 100%; word-break: break-all; word-wrap: break-word;\">");
			buffer.append("Validation status reports for processing this grammar");
			buffer.append("</br>");
			buffer.append("<table width=100% border=\"1\">");
			buffer.append("<tr>");
			buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Player Statistics</th>");
			buffer.append("</tr>");
			int i = 0;

			Set<String> logKeys =	logEntries.keySet();

			for (String log : logKeys)
			{

				buffer.append("<tr>");
				if(i % 2 == 0)
				{
					buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
					buffer.append((log+" =>> "+ logEntries.get(log)));
					buffer.append("</td>");		


				}
				else
				{
					buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
					buffer.append((log+" =>> "+ logEntries.get(log)));
					buffer.append("</td>");		

				}									
				buffer.append("</tr>");

				i++;
			}
		}else if(result instanceof List ) {

			// List rows use the same stripes but centre their text, unlike the map rows.
			List<String> logEntries = (List<String>) result;
			buffer.append("<div style=\"float: left; display: inline; width: 100%; word-break: break-all; word-wrap: break-word;\">");
			buffer.append("Validation status reports for processing this grammar\n");
			buffer.append("</br>");
			buffer.append("<table width=100% border=\"1\">");
			buffer.append("<tr>");
			buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Player Statistics</th>");
			buffer.append("</tr>");
			int i = 0;
			for (String logEntry : logEntries)
			{
				buffer.append("<tr>");
				if(i % 2 == 0)
				{
					buffer.append("<td style=\"white-space: pre-wrap;text-align: center;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
					buffer.append(logEntry);
					buffer.append("</td>");

				}
				else
				{
					buffer.append("<td style=\"white-space: pre-wrap;text-align: center;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
					buffer.append(logEntry);
					buffer.append("</td>");
				}									
				buffer.append("</tr>");

				i++;
			}
		}
		// When the result is none of the three handled types, the report gets only this closing
		// tag.
		buffer.append("</table>");
		scenario.write(buffer.toString());
	}

	/**
	 *  Retrieve the time values in seconds.
	 *  
	 * @param time
	 * @param timeFormatter
	 * @return
	 */
	public static int getTimeInSeconds(String time,DateTimeFormatter timeFormatter) {
		try {
			// The formatter must yield a time of day; "01:02:03" with pattern HH:mm:ss gives 3600
			// + 120 + 3 = 3723 seconds since midnight.
			LocalTime localTime = LocalTime.parse(time, timeFormatter);
			int totalSeconds = (localTime.getHour()*60*60)+(localTime.getMinute()*60)+localTime.getSecond();

			return totalSeconds;
		} catch (DateTimeParseException exp) {
			// -1 marks a string that fails to parse, so callers can tell it apart from a valid
			// time, which is never negative.
			return -1;
		}
	}

	/**
	 *  Retrieve the time Difference.
	 *  
	 * @param startTime
	 * @param endTime
	 * @param timeFormatter
	 * @return
	 */
	public static int getTimeDifferenceInSecs(String startTime,String endTime,DateTimeFormatter timeFormatter) {
		// Both times count from midnight, so "00:00:10" and "00:01:00" give 50, while "23:59:50"
		// and "00:00:10" give 86380 rather than 20.
		return Math.abs(getTimeInSeconds(startTime, timeFormatter) - getTimeInSeconds(endTime, timeFormatter)) ;
	}

	/**
	 * Validate with current system time
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static boolean validateWithSystemTime(String startTime,String endTime,String timeFormat) {

		// The current clock is formatted and re-parsed with the same pattern, so all three values
		// are compared at the pattern's precision, as seconds since midnight.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(timeFormat);
		String currentTime = formatter.format(LocalDateTime.now());

		// Both bounds are exclusive: with start 09:00:00 and end 17:00:00 the result is true at
		// 12:00:00 but false at exactly 09:00:00 or 17:00:00.
		if((Math.abs(getTimeInSeconds(startTime, formatter)) < Math.abs(getTimeInSeconds(currentTime, formatter))) && 
				(Math.abs(getTimeInSeconds(endTime, formatter)) > Math.abs(getTimeInSeconds(currentTime, formatter)))) {
			return true;
		}
		return false;
	}
	/**
	 * For getting the Value of TimeDifference
	 * @param startTime
	 * @param endTime
	 * @param timeInSeconds
	 * @param time_pattern
	 * @param timeShiftFlag
	 * @return
	 */
	public static boolean validateTimeDifference(String startTime, String endTime, String timeInSeconds, String time_pattern, boolean timeShiftFlag) {


		boolean isValidated = false;
		// The expected duration is parsed here, outside the try block, so a non-numeric value
		// throws NumberFormatException to the caller instead of returning false.
		int timeInMiliSeconds = Integer.parseInt(timeInSeconds)*1000;
		int factor = (int)Math.ceil(Integer.parseInt(timeInSeconds)/10.0);
		SimpleDateFormat timeFormat = new SimpleDateFormat(time_pattern);

		try {


			Date start_time = timeFormat.parse(startTime);
			Date end_time = timeFormat.parse(endTime);

			long diffMiliSeconds = Math.abs(end_time.getTime() - start_time.getTime());

			// For example 1000 = 1 sec || 1000*60*60 = 1hr

			if((diffMiliSeconds <= (timeInMiliSeconds + (factor*1000))) && (diffMiliSeconds >= (timeInMiliSeconds - (factor*1000)))) {

				isValidated = true;

				// The shift check runs only inside the window, and with the flag set a pass still
				// needs the start strictly after the end, so the results match the int overload.
				if(timeShiftFlag) {


					if(start_time.getTime() > end_time.getTime()) { // It is timeshifted

						isValidated = true;

					}else {

						isValidated = false;
					}
				}

			}

		} catch (ParseException e) {
			e.printStackTrace();
		}



		return isValidated;

	}
	/**
	 * Static method to load player state properties file to a map object.
	 * @param playerStateFilePath : Absolute file path of the player state properties file.
	 * @return : Map of player state key-pair
	 */
	public static Map<String, String> loadPlayerStateMap(String playerStateFilePath) {

		Map<String, String> playerState = new HashMap<String, String>();

		File playerStateFile = new File(playerStateFilePath);
		// A missing file, or a read failure below, returns null, while an existing file with no
		// usable lines returns an empty map, so callers must handle both.
		if(!playerStateFile.exists()) {
			LOGGER.error("Player state properties file doesn't exists at mentioned location.");
			return null;
		}

		List<String> playerStates = null;
		try {
			playerStates = Files.readAllLines(playerStateFile.toPath(), Charset.defaultCharset());
		} catch (IOException e) {
			LOGGER.error("Error occured while loading player state properties file: " + e.getMessage());
			return null;
		}

		for(String state : playerStates) {

			// Lines without a colon, such as blank or heading lines, are skipped without any
			// warning.
			if(state.contains(":")) {
				// The -1 limit keeps trailing empty fields, so "state:" still gives an empty value
				// at index 1; only the first two fields are used, so "a:b:c" maps a to b.
				String[] playerStatePair = state.split(":", -1);

				String key = playerStatePair[0].trim();
				String value = playerStatePair[1].trim();

				if(key.isEmpty()) {
					LOGGER.warn("Empty key detected");
					continue;
				}
				if(value.isEmpty()) {
					// An empty value is still stored after the warning, and a key that appears
					// again overwrites the earlier value.
					LOGGER.warn("Empty value for key {}; test case execution will produce incorrect result",key);
				}
				playerState.put(key, value);
			}

		}

		return playerState;
	}

	public static byte[] takePictures(WebDriver driver) {

          // The cache must hold Integer values for all three keys; a missing key unboxes null and
          // throws NullPointerException before the browser is touched.
          int screenshotZoom =(Integer) abotBaseCache.getValueForKey("PLAYER_SCREENSHOT_ZOOM_VALUE");
          int height =(Integer) abotBaseCache.getValueForKey("BROWSER_DIMENSION_HEIGHT_VALUE");
          int width =(Integer) abotBaseCache.getValueForKey("BROWSER_DIMENSION_WIDTH_VALUE");
          
          LOGGER.info("Setting Browser Dimensions at Height: "+height+", Width: "+width);
          LOGGER.info("Capturing Browser Screenshots at Zoom level: "+screenshotZoom+"%");
      
          // The window is moved to the origin and resized first, so every capture uses the same
          // configured viewport.
          driver.manage().window().setPosition(new Point(0, 0));
          driver.manage().window().setSize(new Dimension(width, height));
          JavascriptExecutor js = (JavascriptExecutor) driver;
          // The page zoom is set through CSS on the document body, and the screenshot is taken
          // while that zoom is applied.
          js.executeScript("document.body.style.zoom='"+screenshotZoom+"%'");
		  TakesScreenshot capture = (TakesScreenshot) driver;
		  byte[] bytes = capture.getScreenshotAs(OutputType.BYTES);
          // Zoom is reset to 100% and the window maximized only after a successful capture; if the
          // capture throws, the page keeps the changed zoom and window size.
          js.executeScript("document.body.style.zoom='100%'");
          driver.manage().window().maximize();
		  return bytes;
	}



} // class
