/*
 * Builds HTML fragments for a Cucumber test report: collapsible panels with before/after device
 * screenshots, tables of rewind or fast-forward timing statistics, and striped tables of log lines
 * or response results. The panel builders return a string and share the static counter
 * cucumberDivID. Each uses the counter's current value as the id that its toggle button's script
 * looks up, then increments it, so each panel on one page gets its own id. Device names pass
 * through getDeviceAsIP before they become part of screenshot paths. The table writers escape text
 * through escapeHtml and pass the finished buffer to appendToReport, which either writes it to the
 * scenario or queues it in the shared cache.
 */
package com.zenrorel.adapters.jmeter.utilities;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.jmeter.response.ResponseMessage;
import com.zenrorel.adapters.utilities.ABOTDataProcessorUtils;

import cucumber.api.Scenario;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Has only static members, so every caller in one JVM shares the panel counter, the configuration
 * extractor and the cache.
 */
public class WebUtil {
	
	/**
	 * Singleton that _getPropertyValue passes to ABOTDataProcessorUtils.getConfigProperty when a
	 * value contains a brace.
	 */
	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor.getInstance(); 
	private static final Logger LOGGER = LogManager.getLogger(WebUtil.class);
	/**
	 * Id of the next collapsible panel. Each panel builder writes it into both the toggle script
	 * and the hidden div, then adds one, so the first panel gets id 0, the next id 1, and so on.
	 */
	private static int cucumberDivID=0;
	private static int maxSize=-10;
	/**
	 * Shared cache that appendToReport reads for the ExternalFileOn flag and the StepOutputs list.
	 */
	private static I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
	
	/**
	 * Turns a host address into a token for folder and file names by replacing dots and colons
	 * with underscores. A null name throws NullPointerException at the first contains call.
	 */
	public static String getDeviceAsIP(String deviceName)
	{
		// Colons are replaced only when a dot was found: "a.b.c:7" becomes "a_b_c_7", while
		// "emulator:5554" and a plain name such as "tv01" come back unchanged.
		if(deviceName.contains(".")){
			deviceName = deviceName.replace(".", "_");
			if(deviceName.contains(":")){
				deviceName = deviceName.replace(":", "_");
			}
		}		
		return deviceName;
	}
	
	/**
	 * Values containing "{" are first resolved through ABOTDataProcessorUtils.getConfigProperty
	 * with the configuration extractor; any other value is taken literally. Either way the result
	 * goes through getDeviceAsIP, so its dots and colons come out as underscores.
	 */
	public static String _getPropertyValue(String property)
	{   
		if(property.contains("{")){
			return getDeviceAsIP(ABOTDataProcessorUtils.getConfigProperty(property, abotConfigProprtExtractor));
		}else {
			return getDeviceAsIP(property);
		}
	}
	
	/**
	 * Builds the rewind panel from an ABOTResponse whose result is a map of strings: a statistics
	 * table that compares expected and measured rewind length, followed by the start and end
	 * screenshots. The result must be a HashMap, or the cast fails with ClassCastException.
	 */
	public static String getHTMLAsStringRW(ABOTResponse response)
	{      
		// A missing key yields null. A null prints as "null" in the table, but it makes the
		// parseInt calls below throw NumberFormatException, and a null DeviceID throws
		// NullPointerException inside getDeviceAsIP.
		Map<String, String> results = (HashMap)response.getResult();
		String player = results.get("Player");
		String rate = results.get("DefaultRWRate");   
		String timeCount= results.get("TimeCount");  
		String startTime=results.get("StartTime");
		String endTime=results.get("EndTime");  
		String secondsBetween= results.get("SecondsBetween");
		String guid=results.get("GUID");
		String deviceName=getDeviceAsIP(results.get("DeviceID"));
		
		// Expected rewind length is the number of requests times the rate: with TimeCount "3" and
		// DefaultRWRate "10" it is 30 seconds. Both values must parse as integers.
		int estimatedLength=Integer.parseInt(timeCount)*Integer.parseInt(rate);
		StringBuffer buffer = new StringBuffer();
		
		//Header Text....		
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		// The image button and the div opened below are linked only through the current
		// cucumberDivID, so both must be written before the counter is incremented at the end.
		buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
		// A click shows the div when its display is none and hides it otherwise; returning false
		// stops the image input from doing its default submit.
		buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/>");		
		
		// The div starts hidden with display:none, so the statistics and screenshots appear only
		// after the button is clicked. Its closing tags are written in the footer.
		buffer.append("<div id='"+cucumberDivID+"' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		
	//Displaying content in table format
		    buffer.append("<div style=\"float: left; background : rgb(197, 216, 138); display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		    // Rows are labelled A to H so that the derived rows can name their inputs, as in D = B
		    // x C and H = G - D.
		    buffer.append("<table width=50% border=\"1\">");
			buffer.append("<tr>");
			buffer.append("<th colspan=\"2\" style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=100%>Player Statistics</th>");
			buffer.append("</tr>");
				
				buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>A</b>) <b>Player Name</b>: "+player+"</td>");
				buffer.append("</tr>");
				
				buffer.append("</tr>");
				buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>B</b>) <b>Default Rewind Rate</b>: "+rate+" second(s)</td>");
				buffer.append("</tr>");
				
				buffer.append("</tr>");
				buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>C</b>) <b># Requested Rewind</b>: "+timeCount+" time(s)</td>");
				buffer.append("</tr>");
				
				buffer.append("</tr>");
				buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>D</b>) <b>Estimated Rewind Length</b>: "+estimatedLength+" second(s) (B x C)</td>");
				buffer.append("</tr>");
				
				buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>E</b>) <b>Rewind strated at</b>: "+startTime+"</td>");
				buffer.append("</tr>");
				
				buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>F</b>) <b>Rewind completed at</b>: "+endTime+"</td>");
				buffer.append("</tr>");
				
				buffer.append("</tr>");
				buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>G</b>) <b>Effective Rewind Length</b>: "+secondsBetween+" second(s) (F - E)</td>");
				buffer.append("</tr>");
				
				buffer.append("</tr>");
				buffer.append("<tr>");
				// Shows the absolute gap between measured and expected length: with SecondsBetween
				// "27" and an expected 30, Math.abs(27 - 30) prints 3. SecondsBetween must be an
				// integer string.
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>H</b>) <b>Delta Time Difference</b>: "+(Math.abs((Integer.parseInt(secondsBetween) - estimatedLength)))+" second(s) (G - D)</td>");
				buffer.append("</tr>");
				
				buffer.append("<tr>");
				// The note is fixed text; this method does not compare the delta with the 5-7
				// second range.
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\"><b>Note</b>: Delta time difference of 5-7 seconds is acceptable due to \nframework/network delays</td>");
				buffer.append("</tr>");
				
				
			buffer.append("</table>");			
			buffer.append("<br>");

		
		//Display start and end set of images
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image At Start</td><td>Image At End</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		// Paths are relative to the report and have the form
		// screenshots/<device>/<device>_<GUID>_rewind_start.png or _rewind_end.png. With DeviceID
		// "a.b:7" and GUID "g1", the start image is screenshots/a_b_7/a_b_7_g1_rewind_start.png.
		// The method does not check that the files exist.
		String srcName="screenshots/" + deviceName +  "/" + deviceName + "_" + guid +"_rewind_start.png";
		String dstName="screenshots/" + deviceName +  "/" + deviceName + "_" + guid +"_rewind_end.png";
		buffer.append("<td><img src=\"" + srcName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append("</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div>");		
		
		//Footer Text
		buffer.append("</div></div>");
        
		// The counter is incremented only after both uses of the id are written, so the next panel
		// gets a fresh id.
		cucumberDivID = cucumberDivID + 1;
		return buffer.toString();
		
	}
	
	//For paused result (2 screenshot comparison)
	public static String getHTMLAsStringForPauseResult(ABOTResponse response)
	{		
		// Pause panel from a map result: only DeviceID and GUID are read, and they name the two
		// screenshots _paused.png and _paused_2.png shown side by side. Unlike the rewind builder,
		// this cast accepts any Map.
		Map<String, String> results = (Map)response.getResult();
		String deviceName=getDeviceAsIP(results.get("DeviceID"));
		String guid=results.get("GUID");
			
		StringBuffer buffer = new StringBuffer();		
		//Header Text
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/>");		
		
		buffer.append("<div id='"+cucumberDivID+"' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		
		//Content Goes here...: comparing 2 images
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image when Paused</td><td>Image after 2s of Paused</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		// For DeviceID "a.b:7" and GUID "g1" this gives screenshots/a_b_7/a_b_7_g1_paused.png; the
		// second image adds "_2" before the extension.
		String srcName="screenshots/" + deviceName +  "/" + deviceName + "_" + guid +"_paused.png";
		String dstName="screenshots/" + deviceName +  "/" + deviceName + "_" + guid +"_paused_2.png";
		buffer.append("<td><img src=\"" + srcName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append("</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div>");
				
		//Footer Text
		buffer.append("</div></div>");
		// Without this step the next panel would reuse the id, and since getElementById returns
		// the first match, its button would toggle this panel's div.
		cucumberDivID = cucumberDivID + 1;
		return buffer.toString();
		
	}
	
/**
 * Same pause panel as the map-based overload, except that the device name is passed in and the
 * string form of response.getResult() stands where the GUID goes in both file names.
 */
public static String getHTMLAsStringForPauseResult(String deviceName,ResponseMessage response){
		
		deviceName=getDeviceAsIP(deviceName);
		StringBuffer buffer = new StringBuffer();		
		//Header Text
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/>");		
		
		buffer.append("<div id='"+cucumberDivID+"' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		
		//Content Goes here...
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image when Paused</td><td>Image after 2s of Paused</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		// String concatenation calls toString on the result, so a null result shows up as "null"
		// in the path instead of throwing.
		String srcName="screenshots/" + deviceName +  "/" + deviceName + "_"+ response.getResult() +"_paused.png";
		String dstName="screenshots/" + deviceName +  "/" + deviceName + "_"+ response.getResult() +"_paused_2.png";
		
		buffer.append("<td><img src=\"" + srcName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append("</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div>");
		
		//Footer Text
		buffer.append("</div></div>");
		cucumberDivID = cucumberDivID + 1;
		return buffer.toString();
	}


	/**
	 * Single-screenshot panel: the result, cast to String, is used as the file name inside the
	 * device folder, without the device prefix the other builders add.
	 */
	public static String getHTMLForResult(String deviceName,ResponseMessage response){
		
		deviceName=getDeviceAsIP(deviceName);
		StringBuffer buffer = new StringBuffer();		
		//Header Text
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='(+)' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/>");		
		
		buffer.append("<div id='"+cucumberDivID+"' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		
		//Content Goes here...
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Results Available</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		
		// With device "a.b:7" and result "home" the image is screenshots/a_b_7/home.png; a result
		// that is not a String throws ClassCastException. The image is drawn 450 high by 350 wide,
		// not 200 by 400 as in the other panels.
		String screenshotFileName="screenshots/" + deviceName +  "/" + (String) response.getResult() +".png";
		
		buffer.append("<td><img src=\"" + screenshotFileName + "\"  height=\"450\" width=\"350\"></td>");
		buffer.append("</tr>");
		buffer.append("</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div>");
		
		//Footer Text
		buffer.append("</div></div>");
		cucumberDivID = cucumberDivID + 1;
		return buffer.toString();
	}

	
	/**
	 * Start/end panel built from an explicit device name and GUID, showing the _initial.png and
	 * _final.png screenshots.
	 */
	public static String getHTMLAsString(String deviceName,String guid)
	{
		deviceName=getDeviceAsIP(deviceName);
		StringBuffer buffer = new StringBuffer();
		
		//Header Text		
		
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input name='test' type='image' value='Expand' src='screenshots/expand.png' ");
		buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/>");		
		
		buffer.append("<div id='"+cucumberDivID+"' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		
		//Content Goes here...
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image At Start</td><td>Image At End</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		 
		// With device "a.b:7" and guid "g1" the pair is screenshots/a_b_7/a_b_7_g1_initial.png and
		// screenshots/a_b_7/a_b_7_g1_final.png.
		String srcName="screenshots/" + deviceName +  "/" + deviceName + "_" + guid +"_initial.png";
		String dstName="screenshots/" + deviceName +  "/" + deviceName + "_" + guid +"_final.png";
		buffer.append("<td><img src=\"" + srcName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append("</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div>");
				
		//Footer Text
		buffer.append("</div></div>");
        
		cucumberDivID = cucumberDivID + 1;
		return buffer.toString();
		
	}
		
	/**
	 * Same initial/final panel as the two-string overload, but both values come from a String
	 * array result: element 0 is the device name and element 1 the GUID.
	 */
	public static String getHTMLAsString(ResponseMessage response)
	{		
		// The result must be a String[] with at least two elements; anything else throws
		// ClassCastException or ArrayIndexOutOfBoundsException.
		String[] packet=(String[])response.getResult();
		String deviceName=getDeviceAsIP(packet[0]);
		
		StringBuffer buffer = new StringBuffer();
		
		//Header Text
		
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input name='test' type='image' value='Expand' src='screenshots/expand.png' ");
		buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/>");		
		
		buffer.append("<div id='"+cucumberDivID+"' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		
		//Content Goes here...
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image At Start</td><td>Image At End</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		
		// packet[1] fills the place that the guid parameter fills in the other overload, so both
		// overloads build the same paths for the same pair.
		String srcName="screenshots/" + deviceName +  "/" + deviceName + "_" + packet[1] +"_initial.png";
		String dstName="screenshots/" + deviceName +  "/" + deviceName + "_" + packet[1] +"_final.png";
		buffer.append("<td><img src=\"" + srcName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append("</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div>");
				
		//Footer Text
		buffer.append("</div></div>");
        
		cucumberDivID = cucumberDivID + 1;
		return buffer.toString();
	}
	
	/**
	 * Fast-forward panel without statistics: it shows only the start and end screenshots, named
	 * from the device and the string form of the result.
	 */
	public static String getHTMLAsStringFF(String deviceName,ResponseMessage response)
	{		
		deviceName=getDeviceAsIP(deviceName);
		
		StringBuffer buffer = new StringBuffer();
		
		//Header Text
		
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/>");		
		
		buffer.append("<div id='"+cucumberDivID+"' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		
		//Content Goes here...
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image At Start</td><td>Image At End</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		
		
		// The suffixes _fast_forward_start.png and _fast_forward_end.png match those of the
		// map-based fast-forward builder, so both show the same images for one device and GUID.
		String srcName="screenshots/" + deviceName +  "/" + deviceName + "_" + response.getResult() +"_fast_forward_start.png";
		String dstName="screenshots/" + deviceName +  "/" + deviceName + "_" + response.getResult() +"_fast_forward_end.png";
		buffer.append("<td><img src=\"" + srcName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append("</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div>");
				
		//Footer Text
		buffer.append("</div></div>");
        
		cucumberDivID = cucumberDivID + 1;
		return buffer.toString();
	}


	/**
	 * Fast-forward counterpart of the map-based rewind builder. It reads the same keys, except
	 * that the rate comes from DefaultFFRate, and it uses the same table layout and screenshot
	 * pair.
	 */
	public static String getHTMLAsStringFF(ABOTResponse response)
	{      
		Map<String, String> results = (HashMap)response.getResult();
		String player = results.get("Player");
		String rate = results.get("DefaultFFRate");   
		String timeCount= results.get("TimeCount");  
		String startTime=results.get("StartTime");
		String endTime=results.get("EndTime");  
		String secondsBetween= results.get("SecondsBetween");
		String guid=results.get("GUID");
		String deviceName=getDeviceAsIP(results.get("DeviceID"));
		
		// With TimeCount "4" and DefaultFFRate "15" the expected length is 60 seconds; both values
		// must parse as integers.
		int estimatedLength=Integer.parseInt(timeCount)*Integer.parseInt(rate);

		StringBuffer buffer = new StringBuffer();
		
		//Header Text
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/>");		
		
		buffer.append("<div id='"+cucumberDivID+"' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		
	//Displaying content in table format
		    buffer.append("<div style=\"float: left; background : rgb(197, 216, 138); display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		    buffer.append("<table width=50% border=\"1\">");
			buffer.append("<tr>");
			buffer.append("<th colspan=\"2\" style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=100%>Player Statistics</th>");
			buffer.append("</tr>");
				
				buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>A</b>) <b>Player Name</b>: "+player+"</td>");
				buffer.append("</tr>");
				
				buffer.append("</tr>");
				buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>B</b>) <b>Default Fast Forward Rate</b>: "+rate+" second(s)</td>");
				buffer.append("</tr>");
				
				buffer.append("</tr>");
				buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>C</b>) <b># Requested Fast Forward</b>: "+timeCount+" time(s)</td>");
				buffer.append("</tr>");
				
				buffer.append("</tr>");
				buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>D</b>) <b>Estimated Fast Forward Length</b>: "+estimatedLength+" second(s) (B x C)</td>");
				buffer.append("</tr>");
				
				buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>E</b>) <b>Fast forward strated at</b>: "+startTime+"</td>");
				buffer.append("</tr>");
				
				buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>F</b>) <b>Fast forward completed at</b>: "+endTime+"</td>");
				buffer.append("</tr>");
				
				buffer.append("</tr>");
				buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>G</b>) <b>Effective Fast Forward Length</b>: "+secondsBetween+" second(s) (F - E)</td>");
				buffer.append("</tr>");
				
				buffer.append("</tr>");
				buffer.append("<tr>");
				// Unlike the rewind table, this difference keeps its sign: SecondsBetween "57"
				// against an expected 60 prints -3, and 63 prints 3.
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: 300%;\" width=\"95%\" height=\"20px\">(<b>H</b>) <b>Delta Time Difference</b>: "+(Integer.parseInt(secondsBetween) - estimatedLength)+" second(s) (G - D)</td>");
				buffer.append("</tr>");
				
				buffer.append("<tr>");
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: 300%;\" width=\"95%\" height=\"20px\"><b>Note</b>: Delta time difference of 5-7 seconds is acceptable due to \nframework/network delays</td>");
				buffer.append("</tr>");
				
				
			buffer.append("</table>");			
			buffer.append("<br>");
			
		
		//Content Goes here...
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image At Start</td><td>Image At End</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		
		// The GUID comes from the map, so these paths match those of the overload that takes a
		// device name and a ResponseMessage whose result is the same GUID.
		String srcName="screenshots/" + deviceName +  "/" + deviceName + "_" + guid +"_fast_forward_start.png";
		String dstName="screenshots/" + deviceName +  "/" + deviceName + "_" + guid +"_fast_forward_end.png";
		buffer.append("<td><img src=\"" + srcName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append("</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div>");		
		
		//Footer Text
		buffer.append("</div></div>");
        
		cucumberDivID = cucumberDivID + 1;
		return buffer.toString();
		
	}
	
	/**
	 * Rewind panel without statistics: the device name is passed in, and the string form of the
	 * result serves as the GUID in the _rewind_start and _rewind_end file names.
	 */
	public static String getHTMLAsStringRW(String deviceName,ResponseMessage response)
	{		
		deviceName=getDeviceAsIP(deviceName);
		
		StringBuffer buffer = new StringBuffer();
		
		//Header Text
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
		buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
		buffer.append("&nbsp;<br/>");		
		
		buffer.append("<div id='"+cucumberDivID+"' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		
		//Content Goes here
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		buffer.append("<tr>");
		buffer.append("<td>Image At Start</td><td>Image At End</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		
	
		// These names have the same shape as in the map-based rewind builder, so both show the
		// same images for a given device and GUID.
		String srcName="screenshots/" + deviceName +  "/" + deviceName + "_"+response.getResult()+"_rewind_start.png";
		String dstName="screenshots/" + deviceName +  "/" + deviceName + "_"+response.getResult()+"_rewind_end.png";
		buffer.append("<td><img src=\"" + srcName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
		buffer.append("</tr>");
		buffer.append("</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div>");
				
		//Footer Text
		buffer.append("</div></div>");
		cucumberDivID = cucumberDivID + 1;
		return buffer.toString();
	}

	/**
	 * Writes each log line as one row of a striped table headed "Console Error Logs" and passes
	 * the table to appendToReport; nothing is returned.
	 */
	public static void showConsoleLogFromList(Object logs,Scenario scenario) 
	{	
		StringBuilder buffer = new StringBuilder();	
		// Unchecked cast: logs must be a List, and each element is treated as a String in the
		// loop, so a non-String element throws ClassCastException there.
		List<String> logEntries = (List<String>) logs;	
		buffer.append("<div style=\"float: left; display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		buffer.append("</br>");
		buffer.append("<table width=100% border=\"1\">");
		buffer.append("<tr>");
		buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Console Error Logs</th>");
		buffer.append("</tr>");
		// The row index only alternates the colours: even rows get the dark blue cell and odd rows
		// the light one.
		int i=0;
		for(String logEntry : logEntries){
		buffer.append("<tr>");
			// Each entry is escaped, so a line such as "<b>x</b>" appears as text instead of being
			// rendered as markup.
			if (i%2 == 0) {
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				buffer.append(escapeHtml(logEntry));
				buffer.append("</td>");
			}
			else {
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				buffer.append(escapeHtml(logEntry));
				buffer.append("</td>");
			}
			buffer.append("</tr>");
			i++;
		
		}
		buffer.append("</table>");
		// An empty list still produces the header row, and that header-only table is reported.
		appendToReport( scenario,  buffer);	
	}
	
/**
 * Titled variant: the header shows the escaped title, an empty list writes nothing, and entries
 * that look like markup are also wrapped in a pre element.
 */
public static void showConsoleLogFromList(Object logs,String title, Scenario scenario) 
{	
		StringBuilder buffer = new StringBuilder();	
		List<String> logEntries = (List<String>) logs;	
		
		// Returning here means no table, not even the header, reaches the scenario or the
		// StepOutputs cache.
		if(logEntries.isEmpty()){
			return;
		}
		
		buffer.append("<div style=\"float: left; display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		buffer.append("<table width=100% border=\"1\">");
		buffer.append("<tr>");
		// The title is escaped like the entries, so a title containing "<" or "&" appears
		// literally.
		buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>"+escapeHtml(title)+"</th>");
		buffer.append("</tr>");
		int i=0;
		for(String logEntry : logEntries){
			buffer.append("<tr>");
			if (i%2 == 0) {
				
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				
				// Markup-like entries are wrapped in <pre> and escaped so they show as text
				if(logEntry.contains("</") || (logEntry.startsWith("<")  && logEntry.endsWith(">") )){
				  // Examples of the test: "a</b" matches through "</", "<x/>" matches because it
				  // starts with "<" and ends with ">", and "a<b" matches neither and is written
				  // without the pre wrapper.
				  buffer.append(
				  		 "<pre style=\"\r\n"
				  		+ "    height: 20px;\r\n"
				  		+ "    margin: 0px 0px;\r\n"
				  		+ "\">");
				  buffer.append(escapeHtml(logEntry));
				  buffer.append("</pre>");
				}else{
				 buffer.append(escapeHtml(logEntry));
				}
				
				buffer.append("</td>");
			}
			else{
				
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");			
				// Odd rows apply the same markup test and pre wrapper as even rows; only the cell
				// colours differ.
				if(logEntry.contains("</") || (logEntry.startsWith("<")  && logEntry.endsWith(">") ) ){
					  buffer.append(
					  		 "<pre style=\"\r\n"
					  		+ "    height: 20px;\r\n"
					  		+ "    margin: 0px 0px;\r\n"
					  		+ "\">");
					  buffer.append(escapeHtml(logEntry));
					  buffer.append("</pre>");
					}else{
					 buffer.append(escapeHtml(logEntry));
					}
				
				buffer.append("</td>");
			}
			buffer.append("</tr>");
			i++;
		
		}
		
		buffer.append("</table>");
		
		
		// The buffer is passed on only after the table is closed.
		appendToReport( scenario,  buffer);	
}

/**
 * Like the titled variant, with three differences: entries containing "API" anywhere get a red
 * cell, only "</" triggers the pre wrapper, and an empty list still writes the header table.
 */
public static void showConsoleLogFromList2(Object logs,String title, Scenario scenario) 
{	
		StringBuilder buffer = new StringBuilder();	
		List<String> logEntries = (List<String>) logs;	
		buffer.append("<div style=\"float: left; display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		buffer.append("<table width=100% border=\"1\">");
		buffer.append("<tr>");
		buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>"+escapeHtml(title)+"</th>");
		buffer.append("</tr>");
		int i=0;
		for(String logEntry : logEntries){
			buffer.append("<tr>");
			// The "API" check takes precedence over parity, yet i still advances for these rows,
			// so they count toward the striping: for entries X, "API call", Y, X is blue (0), the
			// API row is red (1) and Y is blue again (2).
			if(logEntry.contains("API")){
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #e81046;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				// Unlike showConsoleLogFromList, a line such as "<x/>" that lacks "</" is not
				// wrapped in pre here, and the pre used here has no inline height or margin.
				if(logEntry.contains("</")){
				 buffer.append("<pre>");
				 buffer.append(escapeHtml(logEntry));
				 buffer.append("</pre>");
				}else{
				 buffer.append(escapeHtml(logEntry));
				}
				 buffer.append("</td>");
			}
			else if (i%2 == 0) {
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				if(logEntry.contains("</")){
					buffer.append("<pre>");
					buffer.append(escapeHtml(logEntry));
					buffer.append("</pre>");
				}else{
					buffer.append(escapeHtml(logEntry));
				}
				buffer.append("</td>");
			}
			else {
				buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
				if(logEntry.contains("</")){
					 buffer.append("<pre>");
					 buffer.append(escapeHtml(logEntry));
					 buffer.append("</pre>");
				}else{
					buffer.append(escapeHtml(logEntry));
				}
				buffer.append("</td>");
			}
			buffer.append("</tr>");
			i++;
		
		}
		buffer.append("</table>");		
		appendToReport( scenario,  buffer);	
	}


	/**
	 * Formats the current local time as month-day and 24-hour time, followed by a single
	 * fraction-of-second digit.
	 */
	public static String getCurrentTimeAsString() {
			
			String currentTime;
			LocalDateTime localDateTime = LocalDateTime.now();
            // A single "S" prints only the first fraction digit, so 7.45 seconds shows as "07.4":
            // the value is truncated, not rounded.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM-dd HH:mm:ss.S");
            currentTime = localDateTime.format(formatter);

		return currentTime;
	}

	
	/**
	 * Renders a response result according to its type and passes it to appendToReport. A String
	 * becomes escaped text above a header-only table, a HashMap gives one "key =>> value" row per
	 * entry, and a List gives one centred row per element.
	 */
	public static void showResponseResults(Object result,Scenario scenario){
	
		StringBuilder buffer = new StringBuilder();	
		
		     // For a String only the header row is written; no data rows follow, and the table is
		     // closed after the if chain.
		     if(result instanceof String){
		        
		        buffer.append("<div style=\"float: left; display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
		        buffer.append(escapeHtml(result));
		        buffer.append("</br>");
			    buffer.append("<table width=100% border=\"1\">");
			    buffer.append("<tr>");
			    buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Console Error Logs</th>");
			    buffer.append("</tr>");
		        
		     }else if(result instanceof Map){
		        
		        // The instanceof test accepts any Map, but this cast needs a HashMap, so a
		        // TreeMap, for example, throws ClassCastException.
		        HashMap<String,String> logEntries = (HashMap<String,String>) result;	
		        
				buffer.append("<div style=\"float: left; display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
				buffer.append("Validation status reports for processing this grammar");
				buffer.append("</br>");
				buffer.append("<table width=100% border=\"1\">");
				buffer.append("<tr>");
				buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Player Statistics</th>");
				buffer.append("</tr>");
				int i=0;
				// Rows follow the HashMap's iteration order, which is neither sorted nor insertion
				// order.
				Set<String> logKeys = logEntries.keySet();			
				
				for(String log : logKeys){
				buffer.append("<tr>");
					if (i%2 == 0) {
						buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
						// Key and value are escaped separately and joined by "=>>", written as
						// entities; a null value prints "null".
						buffer.append(escapeHtml(log) +" =&gt;&gt; "+ escapeHtml(logEntries.get(log)));
						buffer.append("</td>");
					}
					else {
						buffer.append("<td style=\"white-space: pre-wrap;text-align: left;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
						buffer.append(escapeHtml(log) +" =&gt;&gt; "+ escapeHtml(logEntries.get(log)));
						buffer.append("</td>");
					}
					buffer.append("</tr>");
					i++;
				}	  
		      }else if(result instanceof List){
		        
		        // Elements are treated as Strings; unlike the map rows, these cells are centred.
		        List<String> logEntries = (List<String>) result;
		        
		        buffer.append("<div style=\"float: left; display: contents; width: 100%; word-break: break-all; word-wrap: break-word;\">");
	            buffer.append("Validation status reports for processing this grammar\n");
	            buffer.append("</br>");
	    		buffer.append("<table width=100% border=\"1\">");
	    		buffer.append("<tr>");
	    		buffer.append("<th style=\"text-align: center;background-color: #1f6eb3;color: white;font-weight: bold;\" width=30%>Player Statistics</th>");
	    		buffer.append("</tr>");
	    		int i=0;
	    		for(String logEntry: logEntries){
	    	    buffer.append("<tr>");
	    	    	
	    			if (i%2 == 0) {
	    				buffer.append("<td style=\"white-space: pre-wrap;text-align: center;background-color: #5BA8F5;color: white;font-weight: bold;\" width=\"95%\" height=\"20px\">");
	    				buffer.append(escapeHtml(logEntry));
	    				buffer.append("</td>");
	    			}
	    			else {
	    				buffer.append("<td style=\"white-space: pre-wrap;text-align: center;background-color: #E7F0FA;color: #768089;font-weight: bold;\" width=\"95%\" height=\"20px\">");
	    				buffer.append(escapeHtml(logEntry));
	    				buffer.append("</td>");
	    			}
	    			buffer.append("</tr>");
	    			i++;
	    		}
	    	  }
	          
	
	     // One closing tag serves every branch; for a result that is not a String, Map or List,
	     // the reported buffer holds only this tag.
	     buffer.append("</table>");
	     appendToReport( scenario,  buffer);	
	
  }

	// Encodes text so that it is shown literally inside HTML
	private static String escapeHtml(Object value) {
		// String.valueOf turns null into "null", so the method never returns null, and non-String
		// values are escaped in their toString form.
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			// Each character is handled on its own, so an existing entity is escaped again:
			// "a&lt;b" becomes "a&amp;lt;b", and "<a href='x'>" becomes "&lt;a
			// href=&#39;x&#39;&gt;".
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	// Collects the output in the cache when an external file is used, otherwise writes it to the scenario
	private static void appendToReport(Scenario scenario, StringBuilder buffer) {
		// A missing ExternalFileOn key counts as false, so output goes to the scenario unless the
		// flag has been set.
		boolean isExternalFile = false;
		// The key is read twice; a value that is not a Boolean throws ClassCastException at the
		// cast.
		if(null != abotBaseCache.getValueForKey("ExternalFileOn")) {
			isExternalFile = (Boolean) abotBaseCache.getValueForKey("ExternalFileOn");
		}
		if(isExternalFile) {
			// StepOutputs collects the buffers from every call in call order, stored as
			// StringBuilder objects, so whoever reads the list must call toString on each one.
			List<StringBuilder> buffers = (List<StringBuilder>) abotBaseCache.getValueForKey("StepOutputs");
			if(null == buffers) {
				buffers = new ArrayList<>();
			}
			buffers.add(buffer);
			// Storing the list back is what puts a newly created list into the cache; without this
			// step the first buffer would never be kept.
			abotBaseCache.addKeyAndValue("StepOutputs", buffers);
		} else {
			// When the external-file flag is off, the HTML goes straight into the scenario's
			// report output.
			scenario.write(buffer.toString());
		}
	}
	

}
