/*
 * Builds HTML fragments for a test report, compares two screenshots with OpenCV ORB features,
 * crops an element's screenshot from a WebDriver session, and zips a folder. Every HTML builder
 * shares the static counter cucumberDivID. Each builder writes the counter into an onclick script
 * and into a hidden div's id, then increments it, so each fragment's expand button toggles its own
 * div. Device names go through getDeviceAsIP first so they can be used as folder and file-name
 * parts under screenshots/. Archiving runs createProjectArchive, which calls listFilesToZip to
 * gather entries and then createCompressedFile, which calls addToArchive for each plain file.
 */
package com.zenrorel.adapters.mobile.utilities.appium;

import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.mobile.response.ResponseMessage;
import com.zenrorel.adapters.mobile.service.client.ClientServiceImpl;
import com.zenrorel.adapters.utilities.ABOTDataProcessorUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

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
import org.openqa.selenium.By;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Point;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class WebUtil {
	// Loading all Property
	static private ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor
			.getInstance();
	// Initialize Log4j instance
	private static final Logger LOGGER = LogManager.getLogger(WebUtil.class);
	/**
	 * Shared id source for the collapsible report blocks; each HTML builder uses the current value
	 * as the hidden div's id and increments it once at the end, so the next block gets the next
	 * number.
	 */
	private static int cucumberDivID = 0;
	
	/**
	 * Method for converting the device IP as root directory
	 * 
	 * @param deviceName
	 * @return
	 */
	public static String getDeviceAsIP(String deviceName) {
		/* Checking for '.' in device name */
		if (deviceName.contains(".")) {
			deviceName = deviceName.replace(".", "_");
			// Checking for ':' in device name
			if (deviceName.contains(":")) {
				// Colons are replaced only inside the dot branch, so a name such as
				// "emulator:5554" with no dot is returned unchanged.
				deviceName = deviceName.replace(":", "_");
			}
		}
		return deviceName;
	}
	
	/**
	 * A value containing "{" is treated as a placeholder and resolved against the loaded ABot
	 * configuration before being sanitised; any other value is sanitised as given, so both paths
	 * yield a name with dots replaced.
	 */
	public static String _getPropertyValue(String property)
	{
		 if (property.contains("{"))
	    	{
	    		return getDeviceAsIP(ABOTDataProcessorUtils.getConfigProperty(property, abotConfigProprtExtractor));
	    	}
		 else
		 {
			 return getDeviceAsIP(property);
		 }
	}
	
	/**
	 * Returns a collapsible block with two side-by-side screenshots taken at pause and two seconds
	 * later. The expand button toggles the inner div whose id is the current cucumberDivID, and
	 * the image file names are built from the sanitised device name and response.getResult().
	 */
	public static  String getHTMLAsStringForPauseResult(String deviceName, ResponseMessage response) {
		deviceName=getDeviceAsIP(deviceName);
		StringBuffer buffer = new StringBuffer();
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append(
				"<input type='image' value='Expand' src='screenshots/expand.png'");

		// The inline script looks up the div by the numeric id and flips display between none and
		// block; it returns false so the button click does not submit or navigate.
		buffer.append("onclick=\"(function(){if (document.getElementById('" + cucumberDivID
				+ "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';\tvalue = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"
				+ cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");

		// This id must match the one used in the onclick script above, which holds because both
		// read cucumberDivID before it is incremented.
		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");

		buffer.append(
				"<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		// create table
		buffer.append("<table class='data-table'>");
		//Image Name
		buffer.append("<tr>");
		buffer.append("<td>Image when Paused</td><td>Image after 2s of Paused</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		
		/*Embedding image to report*/
		String srcName= "screenshots" + "/" + deviceName + "/" + deviceName + "_" + response.getResult()+"_paused.png";

		// Paths are relative URLs resolved against the report page, for example device "10_0_0_2"
		// and result "42" give screenshots/10_0_0_2/10_0_0_2_42_paused_2.png.
		String dstName = "screenshots" + "/" + deviceName + "/" + deviceName + "_" + response.getResult()+"_paused_2.png";
		
		// Both images are forced to 400x200 regardless of their real size.
		buffer.append("<td><img src=\"" +  srcName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
		
		buffer.append("</tr>");
		buffer.append("</table>");
		buffer.append("<span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		// Incrementing last keeps the id used in this fragment and gives the next fragment a new
		// one.
		cucumberDivID++;
		return buffer.toString();
	}
	
	/**
	 * Same collapsible layout as the pause block but with one 350x450 image. Its file name is the
	 * result alone, with no device-name prefix, and the cast requires getResult() to return a
	 * String or a ClassCastException is thrown.
	 */
	public static  String getHTMLForResult(String deviceName, ResponseMessage response) {
		deviceName=getDeviceAsIP(deviceName);
		StringBuffer buffer = new StringBuffer();
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append(
				"<input type='image' value='(+)' src='screenshots/expand.png'");

		buffer.append("onclick=\"(function(){if (document.getElementById('" + cucumberDivID
				+ "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';\tvalue = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"
				+ cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");

		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");

		buffer.append(
				"<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		// create table
		buffer.append("<table class='data-table'>");
		//Image Name
		buffer.append("<tr>");
		buffer.append("<td>Results Available</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		
		/*Embedding image to report*/
		String screenshotFileName= "screenshots" + "/" + deviceName + "/" + (String) response.getResult()+".png";

		buffer.append("<td><img src=\"" +  screenshotFileName + "\"  height=\"450\" width=\"350\"></td>");
		
		buffer.append("</tr>");
		buffer.append("</table>");
		buffer.append("<span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;
		return buffer.toString();
	}


	/*Embedding image to report*/
	public static  String getHTMLAsString(String deviceName,ResponseMessage response) {
		// Builds the start/end comparison block; the structure matches the pause block and differs
		// only in the header and the _initial/_final file suffixes.
		deviceName=getDeviceAsIP(deviceName);
		StringBuffer buffer = new StringBuffer();
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append(
				"<input name='test' type='image' value='Expand' src='screenshots/expand.png' ");

		buffer.append("onclick=\"(function(){if (document.getElementById('" + cucumberDivID
				+ "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';\tvalue = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"
				+ cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");

		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");

		buffer.append(
				"<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		// create table
		buffer.append("<table class='data-table'>");
		//Image Name
		buffer.append("<tr>");
		buffer.append("<td>Image At Start</td><td>Image At End</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");

		// For device "dev" and result "7" this gives screenshots/dev/dev_7_initial.png and
		// screenshots/dev/dev_7_final.png.
		String srcName="screenshots" + "/" + deviceName +"/" + deviceName + "_" +  response.getResult()+"_initial.png";

		String dstName = "screenshots" + "/" + deviceName + "/" + deviceName + "_" +   response.getResult()+"_final.png";

		buffer.append("<td><img src=\"" +  srcName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
		
		buffer.append("</tr>");
		buffer.append("</table>");
		buffer.append("<span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;
		return buffer.toString();
	}

	/**
	 * Same two-image block as getHTMLAsString, but it points at the fast-forward start and end
	 * screenshots.
	 */
	public static  String getHTMLAsStringFF(String deviceName,ResponseMessage response) {
		deviceName=getDeviceAsIP(deviceName);
		StringBuffer buffer = new StringBuffer();


		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append(
				"<input type='image' value='Expand' src='screenshots/expand.png'");

		buffer.append("onclick=\"(function(){if (document.getElementById('" + cucumberDivID
				+ "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';\tvalue = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"
				+ cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");

		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");

		buffer.append(
				"<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		// create table
		buffer.append("<table class='data-table'>");
		//Image Name
		buffer.append("<tr>");
		buffer.append("<td>Image At Start</td><td>Image At End</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");

		// The suffixes _fast_forward_start and _fast_forward_end must match the names under which
		// the capture step saved the files.
		String srcName="screenshots" + "/" + deviceName +  "/" + deviceName + "_" +  response.getResult()+"_fast_forward_start.png";
		String dstName = "screenshots" + "/" + deviceName + "/" + deviceName + "_" +   response.getResult()+"_fast_forward_end.png";
		
		buffer.append("<td><img src=\"" +  srcName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
		
		buffer.append("</tr>");
		buffer.append("</table>");
		buffer.append("<span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;
		return buffer.toString();
	}

	/**
	 * Same two-image block again, used for rewind captures.
	 */
	public static  String getHTMLAsStringRW(String deviceName,ResponseMessage response) {
		
		deviceName=getDeviceAsIP(deviceName);

		StringBuffer buffer = new StringBuffer();
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append(
				"<input type='image' value='Expand' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('" + cucumberDivID
				+ "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';\tvalue = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"
				+ cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");

		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");

		buffer.append(
				"<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		// create table
		buffer.append("<table class='data-table'>");
		//Image Name
		buffer.append("<tr>");
		buffer.append("<td>Image At Start</td><td>Image At End</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");

		// Uses the _rewind_start and _rewind_end suffixes under the device folder.
		String srcName="screenshots" + "/" + deviceName+  "/" + deviceName + "_" +  response.getResult()+"_rewind_start.png";
		String dstName = "screenshots" + "/" + deviceName+ "/" + deviceName +  "_" + response.getResult()+"_rewind_end.png";
		
		buffer.append("<td><img src=\"" +  srcName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
		
		buffer.append("</tr>");
		buffer.append("</table>");
		buffer.append("<span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;
		return buffer.toString();
	}


	/**
	 * Renders a table with one row per map entry showing whether each event was found and a hover
	 * tooltip with its log text. It wraps the table in the shared collapsible div and colours it
	 * by isFail. The deviceName and messageImageBitPresence arguments are not read here.
	 */
	public static String showValidationReport(String deviceName, String messageImageBitPresence,Map result,boolean isFail) {

		// The default colour is used when isFail is false; a true isFail switches the block
		// background to the other colour set below.
		String rgbColor="216, 138, 138";
		StringBuffer buffer = new StringBuffer();
		
		if (isFail) {		
			rgbColor = "197, 216, 138";
		}
	
		// The stylesheet is emitted inline with every call, so a report with several validation
		// blocks carries repeated copies of these rules.
		buffer.append("<style>"
				+ ".tableStyle1{"+ 
			    "font-family: \"Trebuchet MS\", Arial, Helvetica, sans-serif;"+
			    "border-collapse: collapse;"+
			    "width: auto;"+
			"}"
			+ "/*Style for Table Head - TH*/"
			+ ".tableStyle1 th {"
			+ "text-align: left;"
			+ "background-color: #006699;"
			+ "color: #fff;"
			+ "text-align: left;"
			+ "padding: 25px;"
			+ "}"
			+ "/*TD and TH Style*/"
			+ ".tableStyle1 td, .tableStyle1 th {"
			+ "border: 1px solid #dedede; /*Border color*/"
			+ "padding: 15px;" + "}" + "/*Table Even Rows Styles*/"
			+ ".tableStyle1 tr:nth-child(even){"
			+ "background-color: #afcfd8;"
			+ "}" + "/*Table ODD Rows Styles*/" +
			"\t.tableStyle1 tr:nth-child(odd){"
			+ "background-color: #7fc9e0;"
			+ "}" + "/*Table Row HOver Style*/"
			
			+ ".tableStyle1 tr:hover{"
			+ "background-color: #e5423f;"
			+ "}" + " " + "div.scrollable {\r\n" + 
			
			"    width: 100%;"+
			"height: 100%;"+
			"margin: 0;" + 
			"padding: 0;"+ 
			"overflow: scroll;"
			+ "}" +

			".tooltip{" + "position: relative;" + "display: inline-block;"
			+ "border-bottom: 1px dotted black;" + "}"
			+ ".tooltip .tooltiptext{" + "visibility: hidden;" + "width: 600px;"
			+ "background-color: #555;" + "color: #fff;"
			+ "text-align: center;" + "border-radius: 6px;"
			+ "padding: 5px 0;" + "position: absolute;" + "z-index: 1;"
			+ "bottom: 125%;" + "left: 5%;" + "margin-left: -60px;"
			+ "opacity: 0; transition: opacity 0.3s;" + "}"
			+ ".tooltip .tooltiptext::after {" + "content: \"\";"
			+ "position: absolute;" + "top: 100%;" + "left: 50%;"
			+ "margin-left: -5px;" + "border-width: 5px;"
			+ "border-style:solid;"
			+ "border-color: #555 transparent transparent transparent;"
			+ "}" + ".tooltip:hover .tooltiptext {"
			+ "visibility: visible;" + "opacity: 1;" + "}" + "</style>");

		buffer.append("<div style='background-color:rgb(" + rgbColor
				+ ");font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append(
				"<input type='image' value='Expand' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('" + cucumberDivID
				+ "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';\tvalue = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"
				+ cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");

		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(" + rgbColor
				+ ");display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");

		buffer.append(
				"<div style=\"border : solid 0px #ff0000; background : rgb(" + rgbColor
				+ "); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");

		// create table
		buffer.append("<table class='tableStyle1'>");
		// Header row
		buffer.append("<tr>");
		buffer.append("<th>Event</th><th>Present</th><th>Log Snippet</th>");
		buffer.append("</tr>");

		
		// The map is raw, so each entry is treated as String to String; a non-String key or value
		// would fail at the loop's implicit cast.
		Set<Map.Entry<String, String>> response=result.entrySet();
		for (Map.Entry<String, String> entry : response) {
			buffer.append("<tr>");
			buffer.append("<td>" + entry.getKey() + "</td>");
		
			// A value counts as present only when it is non-null and not blank after trimming, for
			// example "  " gives a cross and "Not Found".
			if (null!=entry.getValue() && entry.getValue().toString().trim().length()!=0) {

				buffer.append(
						"<td><img src=\"screenshots/tick.png\"  height=\"16\" width=\"16\"></td>");
				
				// The value is placed inside the tooltip span as is, so any markup it contains
				// becomes part of the page.
				buffer.append("<td><div class=\"tooltip\">ADB<span class=\"tooltiptext\">"
						+ entry.getValue() + "</span></div></td>");
			} else {
				buffer.append(
						"<td><img src=\"screenshots/cross.png\"  height=\"16\" width=\"16\"></td>");				
				// Missing events get a cross icon and fixed text instead of a tooltip.
				buffer.append("<td style='width:50%;height: 10px;'>Not Found</td>");
				
			}

			buffer.append("</tr>");
		}

		buffer.append(
				"</table><span style='background-color:rgb(" + rgbColor + ");font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;

		return buffer.toString();
	}
	/**
	 * Lays out consecutive pairs of PNG frames from the device's continuous folder with a tick or
	 * cross taken from a string of '1'/'0' flags. Flag i-1 describes the pair of file i-1 and file
	 * i, and the first '0' ends the table.
	 */
	public static  String getHTMLStringForContinousImages(String deviceName,String messageImageBitPresence, ResponseMessage response)
	{
		
		deviceName=getDeviceAsIP(deviceName);

		StringBuffer buffer = new StringBuffer();
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('" + cucumberDivID
				+ "').style.display === 'none'){document.getElementById('" + cucumberDivID
				+ "').style.display = 'block';\tvalue = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"
				+ cucumberDivID
				+ "').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/><div id='" + cucumberDivID
				+ "' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		buffer.append(
				"<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		
		// create table
		buffer.append("<table class='data-table'>");
		//Image Name
		buffer.append("<tr>");
		buffer.append("<td>Image 1</td><td>Image 2</td><td>Validated</td>");
		buffer.append("</tr>");
		
		// The folder is relative to the working directory, and the same relative form is reused in
		// the img src values.
		String destDir = "screenshots" + "/" + deviceName + "/" + "continuous";
		
		File dir = new File(destDir);
		String fileSrcComp = null, fileDstComp = null;
		
		String[] extensions = new String[] {"png"};
		// Lists PNGs recursively in the order FileUtils returns them, and that order decides which
		// frames are paired.
		List<File> files = (List<File>) FileUtils.listFiles(dir, extensions, true);
	    
	    int listSize = files.size();
	    
	    // With zero or one file no data rows are produced, leaving only the header row.
	    if (listSize> 0)
	    {
	    	// Only the file name is kept, so a PNG found in a subfolder is linked as if it were
	    	// directly in continuous.
	    	fileSrcComp="screenshots" + "/" + deviceName +  "/" + "continuous" + "/" + files.get(0).getName();
	    	for(int i=1;i<listSize;i++)
	    	{
	    	buffer.append("<tr>");
			fileDstComp= "screenshots" + "/" + deviceName +  "/" + "continuous" + "/" + files.get(i).getName();
		
			
			buffer.append("<td><img src=\"" +  fileSrcComp + "\"  height=\"150\" width=\"250\"></td>");
			buffer.append("<td><img src=\"" + fileDstComp + "\"  height=\"150\" width=\"250\"></td>");
					
			// The flag string needs at least listSize-1 characters, or charAt throws
			// StringIndexOutOfBoundsException. For 3 files and flags "10", row one (file 0, file
			// 1) gets a tick and row two (file 1, file 2) gets a cross.
			if(messageImageBitPresence.charAt(i-1)=='1')
			{
				// Image Found
				buffer.append("<td><img src=\"screenshots/tick.png\"  height=\"32\" width=\"32\"></td>");
							
			}
			else if(messageImageBitPresence.charAt(i-1)=='0')
			{
				buffer.append("<td><img src=\"screenshots/cross.png\"  height=\"32\" width=\"32\"></td>");
				buffer.append("</tr>");
				// Stops at the first failed pair, so later frames are not shown. A character other
				// than '1' or '0' adds no status cell and the loop continues.
				break;
				
			}
			// The current right-hand frame becomes the next row's left-hand frame, which is what
			// makes the rows a chain of consecutive comparisons.
			fileSrcComp=fileDstComp;
			buffer.append("</tr>");
			
	    	}
	    }
	
		buffer.append("</table>");
		buffer.append("<span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
		cucumberDivID++;
		return buffer.toString();
	}
	
	/* Image comparison using Feature Descriptors (ORB)
	 *  Param: With Input Image Path(Source), Target Image Path(Destination)
	 *  Return: "True" if no descriptor matches exactly, else "False"
	 */
	public static String compareImageFeature(String source, String destination) {

		//Initialize the matching count to 0
		int retVal = 0;
		
		//Estimate the time of image compare
		long startTime = System.currentTimeMillis();
			
		//Load the native OpenCV library
		System.load(System.getProperty("user.dir")+ "/abot-resources/abot-appium/opencv/opencv_java320.dll" );
		
		//Read the source and destination files in color mode
	    Mat img1 = Imgcodecs.imread(source, 1);
	    // Flag 1 reads both images in colour. The native library must already have been loaded
	    // from the fixed path under user.dir, or the OpenCV calls fail with an
	    // UnsatisfiedLinkError.
	    Mat img2 = Imgcodecs.imread(destination, 1);
	    
	    //Initialize keypoints & descriptors
	    MatOfKeyPoint keypoints1 =new MatOfKeyPoint(),
	    		keypoints2 =new MatOfKeyPoint();
	    Mat descriptors1 =new Mat(),
	    		descriptors2 =new Mat();
	    
	    //Initialize detections and extractor 
	    FeatureDetector detector = FeatureDetector.create(FeatureDetector.ORB);
		// Detection must run before compute because the extractor builds descriptors for the
		// keypoints just found.
		DescriptorExtractor extractor = DescriptorExtractor.create(DescriptorExtractor.ORB);				
		 
		 detector.detect(img1, keypoints1);
		 detector.detect(img2, keypoints2);
		 extractor.compute(img1, keypoints1, descriptors1);
		 extractor.compute(img2, keypoints2, descriptors2);
		 
		//Matcher will match distance values of descriptors
		DescriptorMatcher matcher = DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE_HAMMING);
		MatOfDMatch matches = new MatOfDMatch();
		
		
		LOGGER.debug("Type of Image1= {}  |  Type of Image2= {}",descriptors1.type(), descriptors2.type());
		LOGGER.debug("Cols of Image1= {}  |  Cols of Image2= {} ",descriptors1.cols() , descriptors2.cols());
		 
		// Matching runs only when both descriptor matrices have the same column count. Otherwise
		// retVal stays 0 and the method returns "True" without comparing anything.
		if( descriptors2.cols() == descriptors1.cols()){
			//using BF Match
			matcher.match(descriptors1, descriptors2, matches);
			
			// Brute-force match yields the best descriptor2 match for each descriptor1 row, and
			// the loops below index this array by row.
			DMatch[] match = matches.toArray();
		
		/* -- Quick calculation of max and min distances between keypoints --*/
		double max_dist = 0.0;
		// The starting values 100 and 0 are seeds for the running min and max, which are only
		// logged and do not affect the result.
		double min_dist = 100.0;
		for(int i = 0; i < descriptors1.rows(); i++) {
			double dist = (double) match[i].distance;
			if(dist < min_dist){
				min_dist = dist;
			}
			if(dist > max_dist){
				max_dist = dist;
			}
		}
		LOGGER.debug("Maximum Distance= {}  |  Minimum Distance= {}",max_dist, min_dist);
		
		// Count the descriptors matching exactly
			for( int i = 0; i < descriptors1.rows(); i++ )
		{ 
			// Hamming distances are whole numbers, so distance below 1 means the two ORB
			// descriptors have identical bits.
			if(match[i].distance < 1)
				retVal++;
		}
		
		LOGGER.debug("Matching count= {}",retVal);
		}
		
		long estimatedTime = System.currentTimeMillis() - startTime;
		LOGGER.debug("Estimated Time= {} ms ",estimatedTime);
		
		// Returns "True" only when no exact match was counted, for example a count of 0 gives
		// "True" and a count of 3 gives "False".
		if (retVal==0)
			return "True";
		else 
			return "False";
	} //END compareImageFeature
	
	/* Image comparison using Feature Descriptors (ORB)
	 *  Param: With Input Image Path(Source), Target Image Path(Destination)
	 *  Return: false if more than 20 descriptors match exactly, else true
	 */
	public static boolean compareImages(String source, String destination) {

		//Initialize the matching count to 0
		int retVal = 0;
		
		//Estimate the time of image compare
		long startTime = System.currentTimeMillis();
			
		//Load the native OpenCV library
		String dirPath = System.getProperty("user.dir") + "/lib";
		// The property is set to user.dir/lib before the load; the load itself tries an explicit
		// file in that folder first.
		System.setProperty("java.library.path", dirPath);
		// mapLibraryName produces the platform's file name for Core.NATIVE_LIBRARY_NAME, so the
		// same code looks for the right extension on each operating system.
		File libFile = new File(dirPath, System.mapLibraryName(Core.NATIVE_LIBRARY_NAME));
		// If the file is not in user.dir/lib, loadLibrary searches the JVM's library path instead
		// and throws UnsatisfiedLinkError when nothing is found.
		if (libFile.exists())
			System.load(libFile.getAbsolutePath());
		else
			System.loadLibrary( Core.NATIVE_LIBRARY_NAME );
		
		//Read the source and destination files in color mode
	    Mat img1 = Imgcodecs.imread(source, 1);
	    Mat img2 = Imgcodecs.imread(destination, 1);
	    
	    //Initialize keypoints & descriptors
	    MatOfKeyPoint keypoints1 =new MatOfKeyPoint(),
	    		keypoints2 =new MatOfKeyPoint();
	    Mat descriptors1 =new Mat(),
	    		descriptors2 =new Mat();
	    
	    //Initialize detections and extractor 
	    FeatureDetector detector = FeatureDetector.create(FeatureDetector.ORB);
		DescriptorExtractor extractor = DescriptorExtractor.create(DescriptorExtractor.ORB);				
		 
		 detector.detect(img1, keypoints1);
		 detector.detect(img2, keypoints2);
		 extractor.compute(img1, keypoints1, descriptors1);
		 extractor.compute(img2, keypoints2, descriptors2);
		 
		//Matcher will match distance values of descriptors
		DescriptorMatcher matcher = DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE_HAMMING);
		MatOfDMatch matches = new MatOfDMatch();
		
		
		LOGGER.debug("Type of Image1= {}  |  Type of Image2= {}",descriptors1.type(), descriptors2.type());
		LOGGER.debug("Cols of Image1= {}  |  Cols of Image2= {} ",descriptors1.cols() , descriptors2.cols());
		 
		// As in compareImageFeature, a column mismatch skips matching and leaves the count at 0,
		// which makes this method return true.
		if( descriptors2.cols() == descriptors1.cols()){
			//using BF Match
			matcher.match(descriptors1, descriptors2, matches);
			
			DMatch[] match = matches.toArray();
	
		//-----------Quick calculation of max and min distances between keypoints --------------------
		double max_dist = 0.0;
		double min_dist = 100.0;
		for(int i = 0; i < descriptors1.rows(); i++) {
			double dist = (double) match[i].distance;
			if(dist < min_dist){
				min_dist = dist;
			}
			if(dist > max_dist){
				max_dist = dist;
			}
		}
		LOGGER.debug("Maximum Distance= {}  |  Minimum Distance= {}",max_dist, min_dist);
		
		// Count the descriptors matching exactly
			for( int i = 0; i < descriptors1.rows(); i++ )
		{ 
				// Counts descriptors whose best match has Hamming distance 0, meaning they are
				// identical.
				if(match[i].distance < 1)
					retVal++;
		}
		
		LOGGER.debug("Matching count= {}",retVal);
		}
		
		long estimatedTime = System.currentTimeMillis() - startTime;
		LOGGER.debug("Estimated Time= {} ms ",estimatedTime);
		
		// Up to 20 identical descriptors still count as different images: 20 gives true, while 21
		// gives false.
		if (retVal>20)
			return false;
		else 
			return true;
	} //END compareImages
	
	//Take Minimized Screenshot of the given element by Classname / ID / XPath from given screen
	public static void takeMinmizedScreenShot(WebDriver driver, String folderName,String imageName, String viewName, String type)
	{
		// Log the information
	    LOGGER.info("Taking the screen shot {} after playing ",imageName);
	    //Get the directory for saving the images
	    String destDir = folderName;
	    // Stays null only when type is not one of the three handled lookups, because
	    // WebDriver.findElement throws NoSuchElementException rather than returning null.
	    WebElement ele = null;
	    // Check whether the element is looked up by className, id or xpath
	    if(type.equalsIgnoreCase("classname"))
	    {
	    	// "classname" is matched case-insensitively, while "id" and "xpath" must be lower case
	    	// exactly.
	    	ele = driver.findElement(By.className(viewName));
	    }
	    else if(type.equals("id"))
	    {
	    	ele=driver.findElement(By.id(viewName));
	    }
	    else if(type.equals("xpath"))
	    {
	    	ele=driver.findElement(By.xpath(viewName));
	    }
	    
	    // Null check for WebElement
	    if(null == ele)
		{
			// Reached for an unrecognised type; nothing is captured or stored in that case.
			LOGGER.error("Element not found when trying to video screen");
			return;
		}
	    
	    // Take full screen shot of the device
		File screenshot = ((TakesScreenshot)driver).getScreenshotAs(OutputType.FILE);
		// The byte copy stored in imageMap is the full screen, not the cropped element, and it is
		// keyed by imageName so a repeated name replaces the earlier entry.
		byte[] screenshots = ((TakesScreenshot)driver).getScreenshotAs(OutputType.BYTES);
		// Storing all screenshots to the imageMap for attaching JSON Report
	    ClientServiceImpl.imageMap.put(imageName, screenshots);
		
	    BufferedImage  fullImg = null;
		// Read the full image using BufferedImage class 
		try {
			// The temporary screenshot file is decoded so that a region can be cut out of it.
			fullImg = ImageIO.read(screenshot);
		} catch (IOException e) {
			// Print the error on console
			e.printStackTrace();
		}
		    
        //Check whether the location exists or not
		if (!new File(destDir).exists()) {
			// Problem in destination folder, create destination folder
			LOGGER.debug("Desitnation folder {} does not exists - creating the same",destDir);
			// mkdirs also creates any missing parent folders of destDir.
			new File(destDir).mkdirs();    			
		}
		else
		{
			LOGGER.debug("Desitnation folder {} already exists",destDir);
		}
         
		// Find the point from where you should consider crop and store it into one object
        Point point = ele.getLocation();
        /* Identify the height and width of an element on screen to take the screen shot of it */
		int eleWidth = ele.getSize().getWidth();
		// The element's top-left location and size define the crop rectangle, and getSubimage
		// throws RasterFormatException if that rectangle extends past the screenshot's edges.
		int eleHeight = ele.getSize().getHeight();
		
		// Crop the screen shot to the element's area
		BufferedImage eleScreenshot= fullImg.getSubimage(point.getX(), point.getY(),
		                     eleWidth, eleHeight);
		try {
			// The cropped image is written back over the temporary screenshot file, so the copy
			// below saves the crop rather than the full screen.
			ImageIO.write(eleScreenshot, "png", screenshot);
		} catch (IOException e) {
			e.printStackTrace();
		}
		 
		//Copy the minimized file (screen shot) into disk
		File screenshotLocation = new File(destDir +"/"+imageName+ ".png");
			    
		try {
		    // The saved file is named imageName.png in destDir; an existing file with that name is
		    // overwritten.
		    FileUtils.copyFile(screenshot, screenshotLocation);
		} catch (IOException e) {
		    // print the error on console
			e.printStackTrace();
		}
		// Log the output
		LOGGER.info("Screen shot taken successfully");
	   } //END takeMinmizedScreenShot
	
	public static String getCurrentTimeAsString()
	{
		LocalDateTime localDateTime = LocalDateTime.now();
   	    // Month-day then 24-hour time with a single fraction digit, so the last field shows tenths
   	    // of a second and there is no year.
   	    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM-dd HH:mm:ss.S");
   	    return (localDateTime.format(formatter));
	}
	
	public static void createProjectArchive(String sourceFolder, String destinationFolder)
	{
		// Archives the whole source folder into destinationFolder/<folder name>.zip.
		File directoryToZip = new File(sourceFolder);

		// A missing source only logs and returns, so callers get no error signal.
		if (!directoryToZip.exists())
		{
		  LOGGER.info("Folder does no exists");
		  return;
		}
		
		List<File> fileList = new ArrayList<File>();
		try {
			// getCanonicalPath is resolved here first so that a path failure stops the archive
			// before any files are listed.
			LOGGER.info("Getting references to all files in: {} ", directoryToZip.getCanonicalPath());
		} catch (IOException e) {
			// Problem in obtaining path
			LOGGER.error("Failed to obtain references to all files in ");
			return;
		}
		
		//Getting list of all files into fileList
		listFilesToZip(directoryToZip, fileList);
		
		//creating compressed file with all the files available into fileList
		LOGGER.info("Creating zip file");
		// The list holds directories too; createCompressedFile filters them out.
		createCompressedFile(directoryToZip, destinationFolder, fileList);
	}
	
	public static void listFilesToZip(File dir, List<File> fileList)
	{
	  try {
	    // listFiles returns null when dir is not a readable directory, and iterating it would then
	    // throw NullPointerException, which the IOException handler below does not catch.
	    File[] files = dir.listFiles();
	    for (File file : files) {
	      // if the file is directory, call the function recursively
	        fileList.add(file);
	        
	        // Each directory is added before its contents and then walked recursively, so the list
	        // is a depth-first, pre-order traversal.
	        if (file.isDirectory()) 
	        {
	          LOGGER.info("Directory : {} ", file.getCanonicalPath());
	          listFilesToZip(file, fileList);
	        } 
	        else 
	        {
	          LOGGER.info("     file:" + file.getCanonicalPath());
	        }
	    }
	  } catch (IOException e) {
	    e.printStackTrace();
	  }
	}
	
	public static void createCompressedFile(File directoryToZip, String destinationFolder, List<File> fileList)
	{
		try {
		      // The zip takes the source folder's own name, for example source /work/run1 and
		      // destination /out give /out/run1.zip.
		      String destinationFilePath = destinationFolder +"/"+ directoryToZip.getName() + ".zip";
		      
		      FileOutputStream fos = new FileOutputStream(destinationFilePath);
		      ZipOutputStream zos = new ZipOutputStream(fos);
		 
		      for (File file : fileList) 
		      {
		        // Only plain files get entries, so empty directories do not appear in the archive.
		        if (!file.isDirectory()) 
		        { // we only zip files, not directories
		            addToArchive(directoryToZip, file, zos);
		        }
		      }
		 
		      // Closing the ZipOutputStream writes the zip's central directory; without it the
		      // file would not be a valid archive.
		      zos.close();
		      fos.close();
		    } catch (FileNotFoundException e) {
		      e.printStackTrace();
		    } catch (IOException e) {
		      e.printStackTrace();
		    }
	}
	
	public static void addToArchive(File directoryToZip, File file, ZipOutputStream zos) throws FileNotFoundException, IOException
	{

	    FileInputStream fis = new FileInputStream(file);

	    // we want the zipEntry's path to be a relative path that is relative
	    // to the directory being zipped, so chop off the rest of the path
	    String zipFilePath =file.getCanonicalPath().substring(directoryToZip.getCanonicalPath().length() + 1, file.getCanonicalPath().length());
	    LOGGER.info("Writing \"{}\" to zip file", zipFilePath);
	    // Entry names are relative to the zipped folder, for example /work/run1/shots/a.png under
	    // /work/run1 becomes shots/a.png. The canonical paths keep both prefixes consistent when
	    // links or relative parts are involved.
	    ZipEntry zipEntry = new ZipEntry(zipFilePath);
	    zos.putNextEntry(zipEntry);

	    // Copies in 1 KB chunks until read returns -1 at end of file.
	    byte[] bytes = new byte[1024];
	    int length;
	    // A zero-length read is written as an empty chunk and the loop continues.
	    while ((length = fis.read(bytes)) >= 0) {
	        zos.write(bytes, 0, length);
	    }

	    zos.closeEntry();
	    fis.close();
	}
} //END class
