/*
 * Builds HTML fragments for Cucumber scenario reports on device playback tests, and compares
 * screenshots with OpenCV. The builders that return strings each wrap their content in a
 * collapsible panel. The panel's id comes from the shared static counter cucumberDivID, which each
 * builder increments after use. The show* methods build tables and either write them straight to
 * the Scenario or hand them to appendToReport. appendToReport queues them in the shared
 * ABOTBaseCache under StepOutputs when its ExternalFileOn flag is true. Device names pass through
 * getDeviceAsIP before any screenshot path is built, so every path under screenshots/<device>/
 * uses the same normalised name. compareImageFeature and compareImages each load the OpenCV native
 * library themselves before detecting ORB features.
 */
package com.zenrorel.adapters.ott.utilities.appium;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.ott.base.data.MessagePacket;
import com.zenrorel.adapters.ott.reader.MessageReader;
import com.zenrorel.adapters.ott.response.ResponseMessage;
import com.zenrorel.adapters.utilities.ABOTDataProcessorUtils;

import cucumber.api.Scenario;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.opencv.core.Core;
import org.opencv.core.DMatch;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.features2d.DescriptorExtractor;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.FeatureDetector;
import org.opencv.imgcodecs.Imgcodecs;

/**
 * All fields and methods are static, so every caller shares the panel counter, the console log
 * limit, the configuration reader and the cache handle declared below.
 */
public class WebUtil {
	/**
	 * Singleton configuration reader. _getPropertyValue uses it to resolve braced property
	 * strings, and showConsoleLogFromList uses it to read MAX.CONSOLE.LOGS.SIZE.
	 */
	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = 
			ABotConfigurationPropertiesExtractor.getInstance();
	private static final Logger LOGGER = LogManager.getLogger(WebUtil.class);
	/**
	 * Running id for the collapsible report panels. Each HTML builder writes the current value
	 * into both the onclick handler and the id of the hidden div, then increments it, so each
	 * panel on a page toggles only its own div. The counter starts at 0 and is only ever
	 * incremented, so ids keep growing across every scenario run in the same process.
	 */
	private static int cucumberDivID = 0;
	/**
	 * -10 marks the console log limit as not yet read. On first use showConsoleLogFromList
	 * replaces it with the configured limit, or with -1 meaning no limit. After that the property
	 * is not read again, unless the configured value is itself -10, which leaves the marker in
	 * place.
	 */
	private static int maxSize = -10;
	/**
	 * Shared cache that appendToReport reads for the ExternalFileOn flag and uses to hold the
	 * StepOutputs list of queued report tables.
	 */
	private static I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();

	/**
	 * Turns a device identifier into a name usable as a folder and file prefix by replacing dots,
	 * and then colons, with underscores. Colons are replaced only when the name also contains a
	 * dot: a.b:7 becomes a_b_7, while a dotless name such as host:7 is returned unchanged. A null
	 * argument throws NullPointerException at the first contains call.
	 */
	public static String getDeviceAsIP(String deviceName){
		if (deviceName.contains(".")) {
			deviceName =deviceName.replace(".", "_");
			if (deviceName.contains(":"))
				deviceName =deviceName.replace(":", "_");
		}

		return deviceName;

	}

	public static String _getPropertyValue(String property) {
		if (property.contains("{")){
			// A value containing an opening brace is treated as a reference and handed, together
			// with the shared extractor, to ABOTDataProcessorUtils.getConfigProperty. The resolved
			// text is then normalised the same way as a literal value.
			return getDeviceAsIP(ABOTDataProcessorUtils.getConfigProperty(property, abotConfigProprtExtractor));
		}
		else
			return getDeviceAsIP(property);
	}

	/**
	 * Renders a rewind result as one collapsible panel: a statistics table built from the response
	 * map, followed by start and end screenshots. The map needs string values under Player,
	 * DefaultRWRate, TimeCount, StartTime, EndTime, SecondsBetween, GUID and DeviceID. TimeCount,
	 * DefaultRWRate and SecondsBetween must parse as integers, otherwise NumberFormatException
	 * escapes and no string is returned. A missing DeviceID throws NullPointerException inside
	 * getDeviceAsIP.
	 */
	public static String getHTMLAsStringRW(ABOTResponse response){
		// The cast is to HashMap, so a result held in any other Map implementation throws
		// ClassCastException here.
		Map<String, String> results = (HashMap<String, String>)response.getResult();
		String player = results.get("Player");
		String rate = results.get("DefaultRWRate");
		String timeCount = results.get("TimeCount");
		String startTime = results.get("StartTime");
		String endTime = results.get("EndTime");
		String secondsBetween = results.get("SecondsBetween");
		String guid = results.get("GUID");
		String deviceName = getDeviceAsIP(results.get("DeviceID"));
		// Expected rewind length in seconds, shown as row D: TimeCount multiplied by the rate, so
		// 3 rewinds at 10 seconds give 30. Both strings are parsed here, before anything is
		// appended.
		int estimatedLength = Integer.parseInt(timeCount)*Integer.parseInt(rate);
		StringBuffer buffer = new StringBuffer();

		// Outer strip of the panel. Until the toggle image is clicked, only this strip and the
		// image are visible.
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
		// The inline toggle switches the div whose id is the current cucumberDivID between display
		// none and block. The trailing return false cancels the default submit action of an image
		// input, so a click only toggles the panel.
		buffer.append("onclick=\"(function(){if (document.getElementById('"
				+ cucumberDivID + "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';" + "	value = 'Collapse'; src = 'screenshots/collapse.png'; }"
				+ "else{document.getElementById('" + cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		// Hidden container whose id must equal the one used in the onclick above. It starts with
		// display:none, so the report opens with the panel collapsed.
		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		buffer.append("<div style=\"float: left; background : rgb(197, 216, 138); display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		// Statistics table. Rows A to H are labelled so that rows D, G and H can state their
		// formulas in terms of the other letters.
		buffer.append("<table width=50% border=\"1\">");
		buffer.append("<tr>");
		buffer.append("<th colspan=\"2\" style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=100%>Player Statistics</th>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>A</b>) <b>Player Name</b>" + ": " + player + "</td>");
		buffer.append("</tr>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>B</b>) <b>Default Rewind Rate</b>" + ": " + rate + " second(s)" + "</td>");
		buffer.append("</tr>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>C</b>) <b># Requested Rewind</b>" + ": " + timeCount + " time(s)" + "</td>");
		buffer.append("</tr>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>D</b>) <b>Estimated Rewind Length</b>" + ": " + estimatedLength + " second(s) (B x C)" + "</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>E</b>) <b>Rewind strated at</b>" + ": " + startTime + "</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>F</b>) <b>Rewind completed at</b>" + ": " + endTime + "</td>");
		buffer.append("</tr>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>G</b>) <b>Effective Rewind Length</b>" + ": " + secondsBetween + " second(s) (F - E)"
				+ "</td>");
		buffer.append("</tr>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		// Row H is the absolute gap between measured and estimated length. With SecondsBetween 34
		// and an estimate of 30 it shows 4, and with 26 it also shows 4. SecondsBetween is parsed
		// again here, so a non-numeric value fails at this point even though row G already printed
		// it as text.
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>H</b>) <b>Delta Time Difference</b>" + ": " + Math.abs((Integer.parseInt(secondsBetween) - estimatedLength)) + " second(s) (G - D)"
				+ "</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "<b>Note</b>" + ": " + "Delta time difference of 5-7 seconds is acceptable due to \nframework/network delays" + "</td>");
		buffer.append("</tr>");
		buffer.append("</table>");
		buffer.append("<br>");
		// Second scrollable block below the table. It holds the start and end screenshots, each
		// drawn at 400 by 200 pixels.
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image At Start</td><td>Image At End</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		// Image paths are relative to the report page and follow
		// screenshots/<device>/<device>_<GUID>_rewind_start.png, with _rewind_end.png for the
		// second image. For device a.b and GUID g the first path is
		// screenshots/a_b/a_b_g_rewind_start.png.
		final String srcName = "screenshots/"+deviceName+"/"+deviceName+"_"+guid+"_rewind_start.png";
		final String dstName = "screenshots/"+deviceName+"/"+deviceName+"_"+guid+"_rewind_end.png";
		buffer.append("<td><img src=\""+srcName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\""+dstName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append(
				"</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		// The counter is incremented only after the onclick and the div id have both been written,
		// so the id stays consistent within this fragment and the next fragment gets a new one.
		cucumberDivID++;
		return buffer.toString();
	}

	/**
	 * Pause panel showing two screenshots side by side, named from DeviceID and GUID in the result
	 * map with the suffixes _paused and _paused_2. It has no statistics table. Any Map
	 * implementation is accepted. A missing GUID becomes the text null in both paths, while a
	 * missing DeviceID throws inside getDeviceAsIP.
	 */
	public static String getHTMLAsStringForPauseResult(ABOTResponse response) {
		Map<String, String> results = (Map<String,String>)response.getResult();
		String deviceName = getDeviceAsIP(results.get("DeviceID"));
		String guid = results.get("GUID");
		StringBuffer buffer = new StringBuffer();

		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('"
				+ cucumberDivID + "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';" + "	value = 'Collapse'; src = 'screenshots/collapse.png'; }"
				+ "else{document.getElementById('" + cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image when Paused</td><td>Image after 2s of Paused</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		// Both files share the same folder and prefix and differ only in suffix, so a GUID of g
		// for device a.b gives screenshots/a_b/a_b_g_paused.png and
		// screenshots/a_b/a_b_g_paused_2.png.
		final String srcName = "screenshots/"+deviceName+"/"+deviceName+"_"+guid+"_paused.png";
		final String dstName = "screenshots/"+deviceName+"/"+deviceName+"_"+guid+"_paused_2.png";
		buffer.append("<td><img src=\""+srcName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\""+dstName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append(
				"</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;
		return buffer.toString();
	}
	
	/**
	 * Same panel as the map-based overload, but the caller supplies the device name, and the
	 * identifier is response.getResult() concatenated as text. Whatever that result's string form
	 * is becomes part of both image file names.
	 */
	public static String getHTMLAsStringForPauseResult(String deviceName, ResponseMessage response) {
		deviceName = getDeviceAsIP(deviceName);
		StringBuffer buffer = new StringBuffer();

		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('"
				+ cucumberDivID + "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';" + "	value = 'Collapse'; src = 'screenshots/collapse.png'; }"
				+ "else{document.getElementById('" + cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image when Paused</td><td>Image after 2s of Paused</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		// String concatenation calls the result's toString; a null result becomes the text null
		// inside the file name.
		final String srcName = "screenshots/"+deviceName+"/"+deviceName+"_"+response.getResult()+"_paused.png";
		final String dstName = "screenshots/"+deviceName+"/"+deviceName+"_"+response.getResult()+"_paused_2.png";
		buffer.append("<td><img src=\""+srcName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\""+dstName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append(
				"</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;
		return buffer.toString();
	}

	/**
	 * Single-image panel that shows screenshots/<device>/<result>.png at 350 by 450 pixels. Unlike
	 * the paired panels, the file name is only the result, with no device prefix. The result must
	 * be a String, otherwise the cast throws ClassCastException.
	 */
	public static String getHTMLForResult(String deviceName, ResponseMessage response) {
		deviceName = getDeviceAsIP(deviceName);
		StringBuffer buffer = new StringBuffer();

		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='(+)' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('"
				+ cucumberDivID + "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';" + "	value = 'Collapse'; src = 'screenshots/collapse.png'; }"
				+ "else{document.getElementById('" + cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Results Available</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		// For device a.b and result shot1 the image path is screenshots/a_b/shot1.png.
		String screenshotFileName =  "screenshots/"+deviceName+"/"+(String)response.getResult()+".png";
		buffer.append("<td><img src=\""+screenshotFileName+"\"  height=\"450\" width=\"350\"></td>");
		buffer.append("</tr>");
		buffer.append(
				"</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;
		return buffer.toString();
	}
	/**
	 * Start and end comparison panel for a device and identifier supplied by the caller, pointing
	 * at the _initial and _final screenshots. For device a.b and guid g the first image is
	 * screenshots/a_b/a_b_g_initial.png and the second is screenshots/a_b/a_b_g_final.png.
	 */
	public static String getHTMLAsString(String deviceName, String guid){
		deviceName = getDeviceAsIP(deviceName);
		StringBuffer buffer = new StringBuffer();

		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input name='test' type='image' value='Expand' src='screenshots/expand.png' ");
		buffer.append("onclick=\"(function(){if (document.getElementById('"
				+ cucumberDivID + "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';" + "	value = 'Collapse'; src = 'screenshots/collapse.png'; }"
				+ "else{document.getElementById('" + cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image At Start</td><td>Image At End</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		final String srcName = "screenshots/"+deviceName+"/"+deviceName+"_"+guid+"_initial.png";
		final String dstName = "screenshots/"+deviceName+"/"+deviceName+"_"+guid+"_final.png";
		buffer.append("<td><img src=\""+srcName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\""+dstName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append(
				"</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;
		return buffer.toString();
	}
	
	/**
	 * Same panel as the two-argument overload, but both inputs come from a String array in the
	 * response: element 0 is the device name and element 1 is the identifier. An array shorter
	 * than two elements throws ArrayIndexOutOfBoundsException, and a result of any other type
	 * throws ClassCastException.
	 */
	public static String getHTMLAsString(ResponseMessage response){
		String[] packet = (String[])(String[])response.getResult();
		String deviceName = getDeviceAsIP(packet[0]);
		StringBuffer buffer = new StringBuffer();

		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input name='test' type='image' value='Expand' src='screenshots/expand.png' ");
		buffer.append("onclick=\"(function(){if (document.getElementById('"
				+ cucumberDivID + "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';" + "	value = 'Collapse'; src = 'screenshots/collapse.png'; }"
				+ "else{document.getElementById('" + cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image At Start</td><td>Image At End</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		// The identifier is used unnormalised; only element 0 passes through getDeviceAsIP.
		final String srcName = "screenshots/"+deviceName+"/"+deviceName+"_"+packet[1]+"_initial.png";
		final String dstName = "screenshots/"+deviceName+"/"+deviceName+"_"+packet[1]+"_final.png";
		buffer.append("<td><img src=\""+srcName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\""+dstName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append(
				"</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;
		return buffer.toString();
	}

	/**
	 * Fast-forward counterpart of the image-only rewind panel. It shows the _fast_forward_start
	 * and _fast_forward_end screenshots, named from the normalised device and the text form of the
	 * response result.
	 */
	public static String getHTMLAsStringFF(String deviceName, ResponseMessage response) {
		deviceName = getDeviceAsIP(deviceName);
		StringBuffer buffer = new StringBuffer();

		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('"
				+ cucumberDivID + "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';" + "	value = 'Collapse'; src = 'screenshots/collapse.png'; }"
				+ "else{document.getElementById('" + cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image At Start</td><td>Image At End</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		final String srcName = "screenshots/"+deviceName+"/"+deviceName+"_"+response.getResult()+"_fast_forward_start.png";
		final String dstName = "screenshots/"+deviceName+"/"+deviceName+"_"+response.getResult()+"_fast_forward_end.png";
		buffer.append("<td><img src=\""+srcName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\""+dstName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append(
				"</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;
		return buffer.toString();
	}
	
	/**
	 * Fast-forward version of the map-based rewind report. It reads DefaultFFRate instead of
	 * DefaultRWRate; the other keys, the HashMap requirement, the integer parsing and the layout
	 * are the same.
	 */
	public static String getHTMLAsStringFF(ABOTResponse response){
		Map<String, String> results = (HashMap<String, String>)response.getResult();
		String player = results.get("Player");
		String rate = results.get("DefaultFFRate");
		String timeCount = results.get("TimeCount");
		String startTime = results.get("StartTime");
		String endTime = results.get("EndTime");
		String secondsBetween = results.get("SecondsBetween");
		String guid = results.get("GUID");
		String deviceName = getDeviceAsIP(results.get("DeviceID"));
		// Estimated length in seconds: TimeCount 4 at a DefaultFFRate of 15 gives 60, shown as row
		// D.
		int estimatedLength = Integer.parseInt(timeCount)*Integer.parseInt(rate);
		StringBuffer buffer = new StringBuffer();

		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('"
				+ cucumberDivID + "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';" + "	value = 'Collapse'; src = 'screenshots/collapse.png'; }"
				+ "else{document.getElementById('" + cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		buffer.append("<div style=\"float: left; background : rgb(197, 216, 138); display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		buffer.append("<table width=50% border=\"1\">");
		buffer.append("<tr>");
		buffer.append("<th colspan=\"2\" style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=100%>Player Statistics</th>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>A</b>) <b>Player Name</b>" + ": " + player + "</td>");
		buffer.append("</tr>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>B</b>) <b>Default Fast Forward Rate</b>" + ": " + rate + " second(s)" + "</td>");
		buffer.append("</tr>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>C</b>) <b># Requested Fast Forward</b>" + ": " + timeCount + " time(s)" + "</td>");
		buffer.append("</tr>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>D</b>) <b>Estimated Fast Forward Length</b>" + ": " + estimatedLength + " second(s) (B x C)" + "</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>E</b>) <b>Fast forward strated at</b>" + ": " + startTime + "</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>F</b>) <b>Fast forward completed at</b>" + ": " + endTime + "</td>");
		buffer.append("</tr>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>G</b>) <b>Effective Fast Forward Length</b>" + ": " + secondsBetween + " second(s) (F - E)"
				+ "</td>");
		buffer.append("</tr>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		// Row H here is the signed difference, not its absolute value. A measured 55 against an
		// estimate of 60 shows -5, while 65 shows 5.
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "(<b>H</b>) <b>Delta Time Difference</b>" + ": " + (Integer.parseInt(secondsBetween) - estimatedLength) + " second(s) (G - D)"
				+ "</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">"
				+ "<b>Note</b>" + ": " + "Delta time difference of 5-7 seconds is acceptable due to \nframework/network delays" + "</td>");
		buffer.append("</tr>");
		buffer.append("</table>");
		buffer.append("<br>");
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image At Start</td><td>Image At End</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		// File names use the GUID from the map with the _fast_forward_start and _fast_forward_end
		// suffixes, matching the overload that takes a ResponseMessage.
		final String srcName = "screenshots/"+deviceName+"/"+deviceName+"_"+guid+"_fast_forward_start.png";
		final String dstName = "screenshots/"+deviceName+"/"+deviceName+"_"+guid+"_fast_forward_end.png";
		buffer.append("<td><img src=\""+srcName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\""+dstName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append(
				"</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;
		return buffer.toString();
	}

	/**
	 * Image-only rewind panel. It is identical to getHTMLAsStringFF(String, ResponseMessage) apart
	 * from the _rewind_start and _rewind_end file suffixes, and it shares those suffixes with the
	 * map-based getHTMLAsStringRW.
	 */
	public static String getHTMLAsStringRW(String deviceName, ResponseMessage response) {
		deviceName = getDeviceAsIP(deviceName);
		StringBuffer buffer = new StringBuffer();

		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('"
				+ cucumberDivID + "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';" + "	value = 'Collapse'; src = 'screenshots/collapse.png'; }"
				+ "else{document.getElementById('" + cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image At Start</td><td>Image At End</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		final String srcName = "screenshots/"+deviceName+"/"+deviceName+"_"+response.getResult()+"_rewind_start.png";
		final String dstName = "screenshots/"+deviceName+"/"+deviceName+"_"+response.getResult()+"_rewind_end.png";
		buffer.append("<td><img src=\""+srcName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\""+dstName+"\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append(
				"</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;
		return buffer.toString();
	}

	/**
	 * Builds a collapsible table with one row per entry of result, using the key as the event
	 * name. A present value gives a tick image and a hover tooltip labelled ADB that holds the
	 * value; an absent value gives a cross and the text Not Found. The returned string carries its
	 * own style block, so the tableStyle1 and tooltip classes exist wherever the fragment is
	 * inserted.
	 */
	public static String showValidationReport(String deviceName, String messageImageBitPresence, Map result,
			boolean isFail) {
		
		// Panel colour is 216, 138, 138 by default. When isFail is true it switches to 197, 216,
		// 138, the colour the other panels in this class use. The chosen value is repeated in the
		// outer strip, the hidden div, the scroll block and the trailing span.
		String rgbColor = "216, 138, 138";
		StringBuffer buffer = new StringBuffer();
		if (isFail)
			rgbColor = "197, 216, 138";
		    // These style rules define alternating row colours and a hover colour for tableStyle1.
		    buffer.append("<style>"
		    		+ ".tableStyle1{font-family: \"Trebuchet MS\", Arial, Helvetica, sans-serif;border-collapse: collapse;width: auto;}"
		    		+ "/*Style for Table Head - TH*/"
		    		+ ".tableStyle1 th {text-align: left;background-color: #006699;color: #fff;text-align: left;padding: 25px;}"
		    		+ "/*TD and TH Style*/"
		    		+ ".tableStyle1 td, .tableStyle1 th {border: 1px solid #dedede; /*Border color*/padding: 15px;}"
		    		+ "/*Table Even Rows Styles*/"
		    		+ ".tableStyle1 tr:nth-child(even){background-color: #afcfd8;}"
		    		+ "/*Table ODD Rows Styles*/"
		    		+ "	.tableStyle1 tr:nth-child(odd){background-color: #7fc9e0;}"
		    		+ "/*Table Row HOver Style*/"
		    		+ ".tableStyle1 tr:hover{background-color: #e5423f;}"
		    		+ " div.scrollable {"
		    		+ "\r\n    width: 100%;"
		    		+ "height: 100%;"
		    		+ "margin: 0;"
		    		+ "padding: 0;"
		    		+ "overflow: scroll;"
		    		+ "}"
		    		);
		    	// The tooltip text stays hidden and fully transparent until its wrapper is
		    	// hovered, then fades in over 0.3 seconds above the cell; the ::after rule draws
		    	// the small arrow under it.
		    	buffer.append(
		    		    ".tooltip{"
		    		    +	"position: relative;"
		    		    +	"display: inline-block;"
		    		    +	"border-bottom: 1px dotted black;"
		    		    +	"}"
		    		    +	".tooltip .tooltiptext{"
		    		    +	"visibility: hidden;"
		    		    +	"width: 600px;"
		    		    +	"background-color: #555;"
		    		    +	"color: #fff;"
		    		    +	"text-align: center;"
		    		    +	"border-radius: 6px;"
		    		    +	"padding: 5px 0;"
		    		    +	"position: absolute;"
		    		    +	"z-index: 1;"
		    		    +	"bottom: 125%;"
		    		    +	"left: 5%;"
		    		    +	"margin-left: -60px;"
		    		    +	"opacity: 0; "
		    		    +	"transition: opacity 0.3s;"
		    		    +	"}"
		    		    +	".tooltip .tooltiptext::after {"
		    		    +	"content: \"\";"
		    		    +	"position: absolute;"
		    		    +	"top: 100%;"
		    		    +	"left: 50%;"
		    		    +	"margin-left: -5px;"
		    		    +	"border-width: 5px;"
		    		    +	"border-style:solid;"
		    		    +	"border-color: #555 transparent transparent transparent;"
		    		    +	"}"
		    		    +	".tooltip:hover .tooltiptext {"
		    		    +	"visibility: visible;"
		    		    +	"opacity: 1;"
		    		    +	"}"
		    		    +"</style>"
		    		    );
		
		buffer.append("<div style='background-color:rgb(" + rgbColor + ");font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('"
				+ cucumberDivID + "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';" + "	value = 'Collapse'; src = 'screenshots/collapse.png'; }"
				+ "else{document.getElementById('" + cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/><div id='" + cucumberDivID + "' style='background-color:rgb("+ rgbColor +");display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb("+ rgbColor +"); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='tableStyle1'>");
		buffer.append("<tr>");
		buffer.append("<th>Event</th><th>Present</th><th>Log Snippet</th>");
		buffer.append("</tr>");
		// The raw Map is read as String entries. Rows follow the map's own iteration order, so a
		// LinkedHashMap keeps the events in insertion order while a HashMap does not.
		Set<Map.Entry<String, String>> entrySet = result.entrySet();
		for(Map.Entry<String, String> entry : entrySet) {
			buffer.append("<tr>");
			buffer.append("<td>" + entry.getKey() + "</td>");
			
			// A value counts as present only when it is non-null and not blank after trimming. A
			// value made only of spaces therefore gets the cross and Not Found, just like a null
			// value.
			if (null != entry.getValue() && entry.getValue().toString().trim().length() != 0) {
				buffer.append("<td><img src=\""+"screenshots/tick.png"+"\"  height=\"16\" width=\"16\"></td>");
				buffer.append("<td><div class=\"tooltip\">ADB<span class=\"tooltiptext\">" + entry.getValue() + "</span></div></td>");
			}
			else {
				buffer.append("<td><img src=\""+"screenshots/cross.png"+"\"  height=\"16\" width=\"16\"></td>");
				buffer.append("<td style='width:50%;height: 10px;'>" + "Not Found" + "</td>");
			}
			buffer.append("</tr>");
		}
		buffer.append(
				"</table><span style='background-color:rgb("+ rgbColor +");font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;
		return buffer.toString();
	}

	/**
	 * Shows consecutive pairs of PNG screenshots from screenshots/<device>/continuous, searched
	 * recursively relative to the working directory, each with a validation mark taken from
	 * messageImageBitPresence. Character k of that string judges the pair formed by file k and
	 * file k+1. The result of the response is not read.
	 */
	public static String getHTMLStringForContinousImages(String deviceName, String messageImageBitPresence,
			ABOTResponse response) {
		deviceName = getDeviceAsIP(deviceName);
		StringBuffer buffer = new StringBuffer();

		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('"
				+ cucumberDivID + "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';" + "	value = 'Collapse'; src = 'screenshots/collapse.png'; }"
				+ "else{document.getElementById('" + cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image 1</td><td>Image 2</td><td>Validated</td>");
		buffer.append("</tr>");
		// The folder is built from the normalised device name, so images written under any other
		// spelling of the device are not found.
		String destDir = new StringBuilder().append("screenshots/").append(deviceName).append("/").append("continuous").toString();
		File dir = new File(destDir);
		String fileSrcComp = null;
		String fileDstComp = null;
		String[] extensions = new String[] { "png" };
		// Files are used in the order FileUtils.listFiles returns them. Nothing here sorts them,
		// so the pairing follows that order.
		List<File> files = (List<File>) FileUtils.listFiles(dir, extensions, true);
		int listSize = files.size();
		// With no files, only the header row is written. With exactly one file there is no pair,
		// so again no data row appears.
		if (listSize > 0) {
			fileSrcComp = new StringBuilder().append("screenshots/").append(deviceName).append("/").append("continuous")
			.append("/").append(files.get(0).getName()).toString();
			// Row i shows file i-1 and file i and reads character i-1 of the presence string.
			// Unless a 0 stops the loop earlier, the string must therefore have at least
			// listSize-1 characters, or charAt throws StringIndexOutOfBoundsException. Example:
			// four files and 101 give a tick for files 0-1, then a cross for files 1-2, and the
			// loop stops, so files 2-3 are never shown.
			for (int i = 1; i < listSize; i++) {
				buffer.append("<tr>");
				fileDstComp = new StringBuilder().append("screenshots/").append(deviceName).append("/").append("continuous")
						.append("/").append(files.get(i).getName()).toString();
				buffer.append("<td><img src=\""+fileSrcComp+"\"  height=\"150\" width=\"250\"></td>");
				buffer.append("<td><img src=\""+fileDstComp+"\"  height=\"150\" width=\"250\"></td>");
				// A '1' adds a tick and continues. A '0' adds a cross, closes the row and leaves
				// the loop. Any other character leaves the row without a validation cell and
				// continues.
				if (messageImageBitPresence.charAt(i-1) == '1') {
					buffer.append("<td><img src=\""+"screenshots/"+"tick.png"+"\"  height=\"32\" width=\"32\"></td>");
				} else if (messageImageBitPresence.charAt(i-1) == '0') {
					buffer.append("<td><img src=\""+"screenshots/"+"cross.png"+"\"  height=\"32\" width=\"32\"></td>");

					buffer.append("</tr>");
					break;
				}

				// The right-hand image of this row becomes the left-hand image of the next, so
				// each file after the first appears in two adjacent rows.
				fileSrcComp = fileDstComp;
				buffer.append("</tr>");
			}
		}
		buffer.append(
				"</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;
		return buffer.toString();
	}

	/**
	 * Writes a fixed two-column benchmark table straight to the scenario. It bypasses
	 * appendToReport, so this table is never queued into StepOutputs even when ExternalFileOn is
	 * true. The result must be a HashMap.
	 */
	public static void showPlayStatistics(Object result, Scenario scenario) {
		StringBuilder buffer = new StringBuilder();
		Map<String, String> playerStats = (HashMap)result;

		buffer.append("<div style=\"float: left; display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		buffer.append("Play Time Statistics\n");
		buffer.append("</br>");
		buffer.append("<table width=100% border=\"1\">");
		buffer.append("<tr>");
		buffer.append("<th style=\"text-align: left;background-color: #1f6eb3;color: white;font-weight: bold;\" width=50%>Benchmark Data</th>");
		buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=50%></th>");
		buffer.append("</tr>");
		int i = 0;
		buffer.append("<tr>");
			buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"50%\" height=\"20px\">");
			buffer.append("Expected Play Duration (In feature File)");
			buffer.append("</td>");
			buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"50%\" height=\"20px\">");
			// Each label is paired with the map value under a fixed key. The labels do not always
			// match the keys: this row reads Expected Play Time (As in feature file). A missing
			// key appears as the text null.
			buffer.append(playerStats.get("Expected Play Time (As in feature file)"));
			buffer.append("</td>");
		buffer.append("<tr>");
			buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"50%\" height=\"20px\">");
					buffer.append("Player Stable Delay (Configuration)");
					buffer.append("</td>");
					buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"50%\" height=\"20px\">");
					buffer.append(playerStats.get("Player Stable Delay"));
					buffer.append("</td>");
				buffer.append("<tr>");
			buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"50%\" height=\"20px\">");
					buffer.append("Player Stable Delay %");
					buffer.append("</td>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"50%\" height=\"20px\">");
					buffer.append(playerStats.get("Player Stable Delay %"));
					buffer.append("</td>");
				buffer.append("<tr>");
			buffer.append("<tr>");
			buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"50%\" height=\"20px\">");
			buffer.append("Player Stable Time ");
			buffer.append("</td>");
			buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"50%\" height=\"20px\">");
			// This value is read under the key PLAYER_STABLE_TIME, written differently from the
			// other keys, which use spaces and mixed case.
			buffer.append(playerStats.get("PLAYER_STABLE_TIME"));
			buffer.append("</td>");
			buffer.append("<tr>");
			buffer.append("<tr>");
			buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"50%\" height=\"20px\">");
			buffer.append("Maximum Timeout (Player Availability)");
			buffer.append("</td>");
			buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"50%\" height=\"20px\">");
			buffer.append(playerStats.get("Maximum Waiting Time"));
			buffer.append("</td>");
			buffer.append("<tr>");
			buffer.append("<tr>");
			buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"50%\" height=\"20px\">");
			buffer.append("Play Started");
			buffer.append("</td>");
			buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"50%\" height=\"20px\">");
			buffer.append(playerStats.get("Player Start Time"));
			buffer.append("</td>");
			buffer.append("<tr>");
			buffer.append("<tr>");
			buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"50%\" height=\"20px\">");
			buffer.append("Play End");
			buffer.append("</td>");
			buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"50%\" height=\"20px\">");
			buffer.append(playerStats.get("Player End Time"));
			buffer.append("</td>");
			buffer.append("<tr>");
		buffer.append("</table>");
		// Written immediately, so it appears in the scenario output before anything appendToReport
		// may have queued for the same step.
		scenario.write(buffer.toString());
	}

	/**
	 * Renders one row per MessagePacket, with the name on the left and the result on the right,
	 * under a header cell holding title. The table goes through appendToReport, so it is either
	 * written now or queued. The argument must be a List of MessagePacket.
	 */
	public static void showPlayStats(Object result, String title, Scenario scenario) {
		StringBuilder buffer = new StringBuilder();
		List<MessagePacket> messagePackets = (List<MessagePacket>)result;

		buffer.append("<div style=\"float: left; display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		buffer.append("</br>");
		buffer.append("<table width=100% border=\"1\">");
		buffer.append("<tr>");
		buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=50%>"
				+title+"</th>");
		buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=50%></th>");
		buffer.append("</tr>");
		int i = 0;
		// i counts rendered packets. Even indexes get the dark blue style and odd indexes the
		// light style, so packets 0 and 2 are dark and packet 1 is light.
		for (MessagePacket messagePacket : messagePackets) {
			buffer.append("<tr>");
			if (i%2 == 0) {
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"50%\" height=\"20px\">");
				buffer.append(messagePacket.getName());
				buffer.append("</td>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"50%\" height=\"20px\">");
				buffer.append(messagePacket.getResult());
				buffer.append("</td>");
			} else {
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"50%\" height=\"20px\">");
				buffer.append(messagePacket.getName());
				buffer.append("</td>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"50%\" height=\"20px\">");
				buffer.append(messagePacket.getResult());
				buffer.append("</td>");
			}
			buffer.append("</tr>");
			i++;
		}
		buffer.append("</table>");
		appendToReport(scenario, buffer);
	}

	/**
	 * Renders console error log lines one per row with alternating colours, truncated to the
	 * configured maximum when one is set, and routes the table through appendToReport. The
	 * argument must be a List of String.
	 */
	public static void showConsoleLogFromList(Object logs, Scenario scenario) {
		// Runs only while maxSize still holds the -10 marker. It reads MAX.CONSOLE.LOGS.SIZE and
		// keeps the result for later calls. A missing or non-numeric value becomes -1, which
		// disables truncation, and the reason is logged at info level.
		if (maxSize == -10) {
			String maxSizeLines = abotConfigProprtExtractor.getProperty("MAX.CONSOLE.LOGS.SIZE");
			if (null != maxSizeLines) {
				try {
					maxSize = Integer.parseInt(maxSizeLines);
				} catch (NumberFormatException e) {
					LOGGER.info("Invalid log limit lines in config. Showing all logs.");
					maxSize = -1;
				}
			} else {
				LOGGER.info("Missing log limit lines in config. Showing all logs.");
				maxSize = -1;
			}
		}

		StringBuilder buffer = new StringBuilder();
		List<String> logEntries = (List<String>)logs;
		
		// A limit of zero or more keeps that many leading entries: a limit of 50 keeps entries 0
		// to 49 of 120, and a limit of 0 leaves only the header. Any negative limit keeps all
		// entries. limit collects into a new list, so the caller's list is not changed.
		if (maxSize >= 0) {
			logEntries = logEntries.stream().limit(maxSize).collect(Collectors.toList());
		}
		buffer.append("<div style=\"float: left; display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		buffer.append("</br>");
		buffer.append("<table width=100% border=\"1\">");
		buffer.append("<tr>");
		buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Console Error Logs</th>");
		buffer.append("</tr>");
		int i = 0;
		// Entries are inserted as raw text, so any markup inside a log line is interpreted by the
		// browser. The titled overload treats closing tags differently.
		for (String logEntry : logEntries) {
			buffer.append("<tr>");
			if (i%2 == 0) {
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				buffer.append(logEntry);
				buffer.append("</td>");
			} else {
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				buffer.append(logEntry);
				buffer.append("</td>");
			}
			buffer.append("</tr>");
			i++;
		}
		buffer.append("</table>");
		appendToReport(scenario, buffer);
	}

	/**
	 * Titled variant with no size limit: every entry is rendered. The title appears both as text
	 * above the table and in its header cell.
	 */
	public static void showConsoleLogFromList(Object logs, String title, Scenario scenario) {
		StringBuilder buffer = new StringBuilder();
		List<String> logEntries = (List<String>)logs;

		buffer.append("<div style=\"float: left; display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		buffer.append(title);
		buffer.append("</br>");
		buffer.append("<table width=100% border=\"1\">");
		buffer.append("<tr>");
		buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>"+title+"</th>");
		buffer.append("</tr>");
		int i = 0;
		for (String logEntry : logEntries) {
			buffer.append("<tr>");
			if (i%2 == 0) {
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				// Entries containing a closing-tag sequence are wrapped in xmp, so the browser
				// shows their markup literally instead of parsing it. Other entries are inserted
				// unchanged.
				if (logEntry.contains("</")) {
					buffer.append("<xmp>");
					buffer.append(logEntry);
					buffer.append("</xmp>");
				} else {
					buffer.append(logEntry);
				}
				buffer.append("</td>");
			} else {
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				if (logEntry.contains("</")) {
					buffer.append("<xmp>");
					buffer.append(logEntry);
					buffer.append("</xmp>");
				} else {
					buffer.append(logEntry);
				}
				buffer.append("</td>");
			}
			buffer.append("</tr>");
			i++;
		}
		buffer.append("</table>");
		appendToReport(scenario, buffer);
	}


	/**
	 * Compares two image files using ORB keypoints and brute-force Hamming matching, and returns
	 * the text True or False. It counts descriptors of the first image whose best match in the
	 * second image has a distance below 1.0; since Hamming distances are whole numbers, only
	 * identical descriptors count. True is returned only when that count is zero, which includes
	 * the case where the descriptor widths differ and no matching is done.
	 */
	public static String compareImageFeature(String source, String destination) {
		int retVal = 0;
		long startTime = System.currentTimeMillis();
		// Loads the OpenCV native library from a fixed file under <working
		// directory>/abot-resources/abot-appium/opencv on every call. The OpenCV classes below
		// need the library loaded first, and System.load throws UnsatisfiedLinkError if the file
		// cannot be loaded.
		System.load(System.getProperty("user.dir")+"/abot-resources/abot-appium/opencv/opencv_java320.dll");
		// imread returns an empty Mat instead of throwing when a file cannot be read, so a bad
		// path only shows up later as an image with no keypoints.
		Mat img1 = Imgcodecs.imread(source, Imgcodecs.CV_LOAD_IMAGE_COLOR);
		Mat img2 = Imgcodecs.imread(destination, Imgcodecs.CV_LOAD_IMAGE_COLOR);

		MatOfKeyPoint keypoints1 = new MatOfKeyPoint();
		MatOfKeyPoint keypoints2 = new MatOfKeyPoint();
		Mat descriptors1 = new Mat();
		Mat descriptors2 = new Mat();

		// The same ORB detector and extractor are used for both images, so their descriptors have
		// the same type and can be matched with Hamming distance.
		FeatureDetector detector = FeatureDetector.create(FeatureDetector.ORB);
		DescriptorExtractor extractor =  DescriptorExtractor.create(DescriptorExtractor.ORB);

		detector.detect(img1,keypoints1);
		detector.detect(img2,keypoints2);

		extractor.compute(img1, keypoints1, descriptors1);
		extractor.compute(img2, keypoints2, descriptors2);

		// Matching
		DescriptorMatcher matcher = DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE_HAMMING);
		MatOfDMatch matches = new MatOfDMatch();

		// The descriptor type and width are logged because the column check below decides whether
		// matching runs at all.
		LOGGER.debug("Type of Image1= {}  |  Type of Image2= {}", descriptors1.type(), descriptors2.type());
		LOGGER.debug("Cols of Image1= {}  |  Cols of Image2= {} " , descriptors1.cols(), descriptors2.cols());
		// Matching runs only when both descriptor matrices have the same number of columns. If
		// exactly one image produced no descriptors the widths differ, retVal stays 0, and the
		// method returns True.
		if (descriptors2.cols() == descriptors1.cols()) {
			matcher.match(descriptors1, descriptors2, matches);

			DMatch[] match = matches.toArray();
			double max_dist = 0; double min_dist = 100;

			// match returns one DMatch per row of descriptors1, so indexing by those rows covers
			// every match. The minimum and maximum distances found here are only logged and do not
			// affect the result.
			for(int i = 0; i < descriptors1.rows(); i++) {
				double dist = match[i].distance;
				if( dist < min_dist ) min_dist = dist;
				if( dist > max_dist ) max_dist = dist;
			}

			LOGGER.debug("Maximum Distance= {}  |  Minimum Distance= {}", max_dist, min_dist);
			// Counts exact matches: 12 descriptors at distance 0 give retVal 12, and the method
			// then returns False.
			for(int i = 0; i < descriptors1.rows(); i++) {
				if(match[i].distance < 1.0f) 
					retVal++;
			} 
			LOGGER.debug("Matching count= {}", retVal);
		}
		// Elapsed time covers library loading, image reading, detection and matching.
		long estimatedTime = System.currentTimeMillis() - startTime;
		LOGGER.debug("Estimated Time= {} ms ", estimatedTime);
		if (retVal == 0)
			return "True";
		else
			return "False";
	}


	/**
	 * Runs the same ORB and Hamming comparison as compareImageFeature, but loads the native
	 * library from <working directory>/lib and decides using a threshold. More than 20 exact
	 * descriptor matches return false; 20 or fewer return true. With 25 identical descriptors the
	 * result is false, with 20 it is true, and when the descriptor widths differ nothing is
	 * counted and the result is true.
	 */
	public static boolean compareImages(String source, String destination) {
		int retVal = 0;
		long startTime = System.currentTimeMillis();
		String dirPath = System.getProperty("user.dir")+"/lib";
		// The lib folder under the working directory is recorded as java.library.path and reused
		// for the fallback load below.
		System.setProperty("java.library.path",dirPath);
		try {
			// Tries the library by name on the normal search path first. On UnsatisfiedLinkError
			// it falls back to the platform file name mapped from Core.NATIVE_LIBRARY_NAME inside
			// the lib folder; if that also fails, the error propagates.
			System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		} catch (UnsatisfiedLinkError e) {
			System.load(dirPath + File.separator + System.mapLibraryName(Core.NATIVE_LIBRARY_NAME));
		}
		Mat img1 = Imgcodecs.imread(source, Imgcodecs.CV_LOAD_IMAGE_COLOR);
		Mat img2 = Imgcodecs.imread(destination, Imgcodecs.CV_LOAD_IMAGE_COLOR);

		MatOfKeyPoint keypoints1 = new MatOfKeyPoint();
		MatOfKeyPoint keypoints2 = new MatOfKeyPoint();
		Mat descriptors1 = new Mat();
		Mat descriptors2 = new Mat();

		FeatureDetector detector = FeatureDetector.create(FeatureDetector.ORB);
		DescriptorExtractor extractor =  DescriptorExtractor.create(DescriptorExtractor.ORB);

		detector.detect(img1,keypoints1);
		detector.detect(img2,keypoints2);

		extractor.compute(img1, keypoints1, descriptors1);
		extractor.compute(img2, keypoints2, descriptors2);

		// Matching
		DescriptorMatcher matcher = DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE_HAMMING);
		MatOfDMatch matches = new MatOfDMatch();

		LOGGER.debug("Type of Image1= {}  |  Type of Image2= {}", descriptors1.type(), descriptors2.type());
		LOGGER.debug("Cols of Image1= {}  |  Cols of Image2= {} " , descriptors1.cols(), descriptors2.cols());
		// Only a shared descriptor width allows matching. Two unreadable images both give zero
		// columns, pass this check, and produce no matches.
		if (descriptors2.cols() == descriptors1.cols()) {
			matcher.match(descriptors1, descriptors2, matches);

			DMatch[] match = matches.toArray();
			double max_dist = 0; double min_dist = 100;

			for(int i = 0; i < descriptors1.rows(); i++) {
				double dist = match[i].distance;
				if( dist < min_dist ) min_dist = dist;
				if( dist > max_dist ) max_dist = dist;
			}

			LOGGER.debug("Maximum Distance= {}  |  Minimum Distance= {}", max_dist, min_dist);
			for(int i = 0; i < descriptors1.rows(); i++) {
				if(match[i].distance < 1.0f) 
					retVal++;
			} 
			LOGGER.debug("Matching count= {}", retVal);
		}
		long estimatedTime = System.currentTimeMillis() - startTime;
		LOGGER.debug("Estimated Time= {} ms ", estimatedTime);
		// The threshold is strict: exactly 20 matches still count as different images and return
		// true.
		if (retVal > 20) 
			return Boolean.FALSE;
		else
			return Boolean.TRUE;
	}

	/**
	 * Local time formatted as month-day followed by 24-hour time with a single digit of fractional
	 * seconds, which is tenths of a second.
	 */
	public static String getCurrentTimeAsString() {
		LocalDateTime localDateTime = LocalDateTime.now();
		DateTimeFormatter formatter = 
				DateTimeFormatter.ofPattern("MM-dd HH:mm:ss.S");
		return localDateTime.format(formatter);

	}

	/**
	 * Renders a response according to its runtime type and passes the table to appendToReport. A
	 * String becomes a caption over an empty Console Error Logs table. A Map becomes one key =>>
	 * value row per entry, in HashMap iteration order. A List becomes one centred row per element.
	 * Any other type, including null, produces only a closing table tag.
	 */
	public static void showResponseResults(Object result, Scenario scenario) {
		StringBuilder buffer = new StringBuilder();
		if (result instanceof String) {
			buffer.append("<div style=\"float: left; display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
			buffer.append(result.toString());
			buffer.append("</br>");
			buffer.append("<table width=100% border=\"1\">");
			buffer.append("<tr>");
			buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Console Error Logs</th>");
			buffer.append("</tr>");
		} else if (result instanceof Map) {
			// The Map branch requires a HashMap; any other Map implementation throws
			// ClassCastException here.
			HashMap<String, String> logEntries = (HashMap<String, String>)result;
			buffer.append("<div style=\"float: left; display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
			buffer.append("Validation status reports for processing this grammar");
			buffer.append("</br>");
			buffer.append("<table width=100% border=\"1\">");
			buffer.append("<tr>");
			buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Player Statistics</th>");
			buffer.append("</tr>");
			int i = 0;
			Set<String> logKeys = logEntries.keySet();
			for (String log : logKeys) {
				buffer.append("<tr>");
				if (i%2 == 0) {
					buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
					// Each row shows the key and its value joined by =>>, so key a with value 1 is
					// rendered as a =>> 1.
					buffer.append(log + " =>> " + logEntries.get(log));
					buffer.append("</td>");
				} else {
					buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
					buffer.append(log + " =>> " + logEntries.get(log));
					buffer.append("</td>");
				}
				buffer.append("</tr>");
				i++;
			}
		} else if(result instanceof List) {
			// The List branch expects String elements; rows alternate dark and light styles by
			// index, as in the other list renderers.
			List<String> logEntries = (List<String>)result;
			buffer.append("<div style=\"float: left; display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
			buffer.append("Validation status reports for processing this grammar\n");
			buffer.append("</br>");
			buffer.append("<table width=100% border=\"1\">");
			buffer.append("<tr>");
			buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Player Statistics</th>");
			buffer.append("</tr>");
			int i = 0;
			for (String logEntry : logEntries) {
				buffer.append("<tr>");
				if (i%2 == 0) {
					buffer.append("<td style=\"white-space: pre-wrap;text-align: center;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
					buffer.append(logEntry);
					buffer.append("</td>");
				} else {
					buffer.append("<td style=\"white-space: pre-wrap;text-align: center;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
					buffer.append(logEntry);
					buffer.append("</td>");
				}
				buffer.append("</tr>");
				i++;
			}
		}
		// Appended for every type, so it also closes the table opened in the String, Map and List
		// branches.
		buffer.append("</table>");
		appendToReport(scenario, buffer);
	}

	/**
	 * Writes directly to the scenario rather than through appendToReport. A String gives a caption
	 * and an empty Console Error Logs table. A HashMap gives a single row showing its MSG value, a
	 * colon and its PARAMVALUE value, and any other keys are ignored. Any other type, including
	 * null, writes nothing.
	 */
	public static void showResponseInitialResults(Object result, Scenario scenario) {
		StringBuilder buffer = new StringBuilder();
		if (result instanceof String) {
			buffer.append("<div style=\"float: left; display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
			buffer.append(result.toString());
			buffer.append("</br>");
			buffer.append("<table width=100% border=\"1\">");
			buffer.append("<tr>");
			buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Console Error Logs</th>");
			buffer.append("</tr>");
			buffer.append("</table>");
			scenario.write(buffer.toString());
		} else if (result instanceof Map) {
			HashMap<String, String> responseBlock = (HashMap<String, String>)result;
			buffer.append("<div style=\"float: left; display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
			buffer.append("Validation status reports for processing this grammar");
			buffer.append("</br>");
			buffer.append("<table width=100% border=\"1\">");
			buffer.append("<tr>");
			buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Player Statistics</th>");
			buffer.append("</tr>");
			int i = 0;
				buffer.append("<tr>");
					buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
					// Missing keys appear as null in the row: a map holding only MSG set to Ready
					// gives Ready  : null.
					buffer.append(responseBlock.get("MSG")).append("  : ");
					buffer.append(responseBlock.get("PARAMVALUE"));
					buffer.append("</td>");
			buffer.append("</table>");
			scenario.write(buffer.toString());
		}

	}

	/**
	 * Splits a MessageReader into its two outputs. Packets go to showPlayStats under title, and
	 * logs go to the size-limited showConsoleLogFromList, which uses its own fixed header. Each
	 * part is skipped when null or empty, so a reader with neither writes nothing. The argument
	 * must be a MessageReader, otherwise the cast throws ClassCastException.
	 */
	public static void showMessages(Object messages, String title, Scenario scenario) {
		MessageReader messageReader = (MessageReader)messages;
		List<String> logs = (List<String>)messageReader.getLogs();
		// getPackets is called again inside this branch, so it must return the same list each time
		// for the check and the rendered packets to agree.
		if (null != messageReader.getPackets() && messageReader.getPackets().size() > 0) {
			showPlayStats(messageReader.getPackets(), title, scenario);
		}
		if (null != logs && logs.size() > 0) 
			showConsoleLogFromList(logs, scenario);

	}

	/**
	 * Chooses where a finished table goes. When the cache holds ExternalFileOn as true, the
	 * builder is appended to the StepOutputs list in the cache, the list being created on first
	 * use, and nothing is written to the scenario. Otherwise the text is written to the scenario
	 * immediately.
	 */
	private static void appendToReport(Scenario scenario, StringBuilder buffer) {
		boolean isExternalFile = false;
		// An absent flag means false. A present flag must be a Boolean, otherwise the cast throws
		// ClassCastException.
		if (null != abotBaseCache.getValueForKey("ExternalFileOn")) {
			isExternalFile = (Boolean)abotBaseCache.getValueForKey("ExternalFileOn");
		}
		if (isExternalFile) {
			List<StringBuilder> buffers = 
					(List<StringBuilder>)abotBaseCache.getValueForKey("StepOutputs");
			if (null == buffers) {
				
				// The first queued table of a run finds no list, so a new one is started here.
				buffers = new ArrayList<StringBuilder>();
			} 
			// The StringBuilder instance itself is stored, not its text, so any later change to
			// the same builder would show up in the queued output.
			buffers.add(buffer);
			// Putting the list back makes a list created above visible to later calls.
			abotBaseCache.addKeyAndValue("StepOutputs", buffers);
		} else {
			scenario.write(buffer.toString());
		}

	}

}
