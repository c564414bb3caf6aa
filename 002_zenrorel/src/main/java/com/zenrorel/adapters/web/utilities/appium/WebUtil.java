package com.zenrorel.adapters.web.utilities.appium;

import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.utilities.ABOTDataProcessorUtils;
import com.zenrorel.adapters.web.response.ResponseMessage;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

public class WebUtil {
	
    
    /**
     * Singleton configuration reader, fetched once when the class loads and handed to
     * ABOTDataProcessorUtils only when _getPropertyValue sees a "{" in its input.
     */
    private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor.getInstance();
    /**
     * Carries only debug output from the image comparison methods: descriptor types and widths,
     * distances, match count and elapsed time.
     */
    private static final Logger LOGGER = LogManager.getLogger(WebUtil.class);
    /**
     * Next HTML element id for a collapsible section. It starts at 0 and rises by one per built
     * fragment for as long as the class is loaded, so fragments appended to one report get
     * distinct ids. Each builder reads it for both the onclick target and the div id before
     * incrementing, which keeps a button paired with its own div.
     */
    private static int cucumberDivID = 0;

      
    public static String getDeviceAsIP(String deviceName){
        if(deviceName.contains(".")) {
            deviceName = deviceName.replace(".", "_");
            if(deviceName.contains(":")){
                deviceName = deviceName.replace(":", "_");
            }
        }
        return deviceName;
    }
    
    public static String _getPropertyValue(String property) {

		if (property.contains("{")) {
			return getDeviceAsIP(ABOTDataProcessorUtils.getConfigProperty(property, abotConfigProprtExtractor));
		} else {
			return getDeviceAsIP(property);
		}
	}
     
    public static String getHTMLAsStringForPauseResult(String deviceName, ResponseMessage response) {
        deviceName = getDeviceAsIP(deviceName);
        StringBuffer buffer = new StringBuffer();
        buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
        buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
        // The same counter value goes into this toggle script and into the div id below. Both must
        // be read before the increment at the end, or the button would toggle a different section.
        buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
        buffer.append("&nbsp;<br/><div id='"+cucumberDivID+"' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
        buffer.append("padding-left: 50px;'><br/>");
        buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
        buffer.append("<table class='data-table'>");
        buffer.append("<tr>");
        buffer.append("<td>Image when Paused</td><td>Image after 2s of Paused</td>");
        buffer.append("</tr>");
        buffer.append("<tr>");
        // Plain string concatenation turns a null result into the text "null" in the path rather
        // than failing.
        String srcName= "screenshots/"+deviceName+"/"+deviceName+"_"+response.getResult()+"_paused.png";
        String dstName= "screenshots/"+deviceName+"/"+deviceName+"_"+response.getResult()+"_paused_2.png";
        buffer.append("<td><img src=\"" + srcName + "\"  height=\"200\" width=\"400\"></td>");
        buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
        buffer.append("</tr>");
        buffer.append("</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
        // The id is advanced only after both uses above, so the next fragment does not reuse it.
        cucumberDivID++;
    	return buffer.toString();
    }

    /**
     * Shows a single screenshot, screenshots/<device>/<result>.png, in a collapsed section at 450
     * high by 350 wide. Unlike the paired builders, this file name does not repeat the device
     * name.
     */
    public static String getHTMLForResult(String deviceName, ResponseMessage response) {
        deviceName = getDeviceAsIP(deviceName);
        StringBuffer buffer = new StringBuffer();
        buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
        buffer.append("<input type='image' value='(+)' src='screenshots/expand.png'");
        buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
        buffer.append("&nbsp;<br/><div id='"+cucumberDivID+"' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
        buffer.append("padding-left: 50px;'><br/>");
        buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
        buffer.append("<table class='data-table'>");
        buffer.append("<tr>");
        buffer.append("<td>Results Available</td>");
        buffer.append("</tr>");
        buffer.append("<tr>");
        // The cast requires the result to be a String or null; any other object type throws
        // ClassCastException here.
        String screenshotFileName = "screenshots/"+deviceName+"/"+(String) response.getResult()+".png";
        buffer.append("<td><img src=\"" + screenshotFileName + "\"  height=\"450\" width=\"350\"></td>");
        buffer.append("</tr>");
        buffer.append("</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
        cucumberDivID++;
    	return buffer.toString();
    }

    public static String getHTMLAsString(String deviceName, ResponseMessage response) {
        deviceName = getDeviceAsIP(deviceName);
        StringBuffer buffer = new StringBuffer();
        buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
        buffer.append("<input name='test' type='image' value='Expand' src='screenshots/expand.png' ");
        buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
        buffer.append("&nbsp;<br/><div id='"+cucumberDivID+"' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
        buffer.append("padding-left: 50px;'><br/>");
        buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
        buffer.append("<table class='data-table'>");
        buffer.append("<tr>");
        buffer.append("<td>Image At Start</td><td>Image At End</td>");
        buffer.append("</tr>");
        buffer.append("<tr>");
        String srcName= "screenshots/"+deviceName+"/"+deviceName+"_"+response.getResult()+"_initial.png";
        String dstName= "screenshots/"+deviceName+"/"+deviceName+"_"+response.getResult()+"_final.png";

        buffer.append("<td><img src=\"" + srcName + "\"  height=\"200\" width=\"400\"></td>");
        buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
        buffer.append("</tr>");
        buffer.append("</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
        cucumberDivID++;
    	return buffer.toString();
    }
    
    /**
     * Same layout as getHTMLAsString, but it points at the
     * <device>_<result>_fast_forward_start.png and _fast_forward_end.png pair.
     */
    public static String getHTMLAsStringFF(String deviceName, ResponseMessage response) {
        deviceName = getDeviceAsIP(deviceName);
        StringBuffer buffer = new StringBuffer();
        buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
        buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
        buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
        buffer.append("&nbsp;<br/><div id='"+cucumberDivID+"' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
        buffer.append("padding-left: 50px;'><br/>");
        buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
        buffer.append("<table class='data-table'>");
        buffer.append("<tr>");
        buffer.append("<td>Image At Start</td><td>Image At End</td>");
        buffer.append("</tr>");
        buffer.append("<tr>");
        String srcName= "screenshots/"+deviceName+"/"+deviceName+"_"+response.getResult()+"_fast_forward_start.png";
        String dstName= "screenshots/"+deviceName+"/"+deviceName+"_"+response.getResult()+"_fast_forward_end.png";

        buffer.append("<td><img src=\"" + srcName + "\"  height=\"200\" width=\"400\"></td>");
        buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
        buffer.append("</tr>");
        buffer.append("</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
        cucumberDivID++;
    	return buffer.toString();
    }
    
    /**
     * Same layout as getHTMLAsString, but it points at the <device>_<result>_rewind_start.png and
     * _rewind_end.png pair.
     */
    public static String getHTMLAsStringRW(String deviceName, ResponseMessage response) {
        deviceName = getDeviceAsIP(deviceName);
        StringBuffer buffer = new StringBuffer();
        buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
        buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
        buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
        buffer.append("&nbsp;<br/><div id='"+cucumberDivID+"' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
        buffer.append("padding-left: 50px;'><br/>");
        buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
        buffer.append("<table class='data-table'>");
        buffer.append("<tr>");
        buffer.append("<td>Image At Start</td><td>Image At End</td>");
        buffer.append("</tr>");
        buffer.append("<tr>");
        String srcName= "screenshots/"+deviceName+"/"+deviceName+"_"+response.getResult()+"_rewind_start.png";
        String dstName= "screenshots/"+deviceName+"/"+deviceName+"_"+response.getResult()+"_rewind_end.png";

        buffer.append("<td><img src=\"" + srcName + "\"  height=\"200\" width=\"400\"></td>");
        buffer.append("<td><img src=\"" + dstName + "\"  height=\"200\" width=\"400\"></td>");
        buffer.append("</tr>");
        buffer.append("</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
        cucumberDivID++;
    	return buffer.toString();
    }
    
    /**
     * Renders one table row per map entry. A non-blank value gets a tick and a hover tooltip
     * holding the value; a null or blank value gets a cross and "Not Found". Rows follow the map's
     * own entry order, and the whole style block is emitted again inside every fragment.
     */
    public static String showValidationReport(String deviceName, String messageImageBitPresence, Map result, boolean isFail) {
    	// This colour fills the outer div, the hidden div, the inner panel and the trailing span.
    	// When isFail is true it is replaced by 197, 216, 138.
    	String rgbColor= "216, 138, 138";
        StringBuffer buffer = new StringBuffer();
        if(isFail) {
        	rgbColor= "197, 216, 138";
        }
        // The tableStyle1 rules give the header its own background, alternate colours for even and
        // odd rows, and a hover highlight on every row.
        buffer.append("<style>.tableStyle1{"
         		+ "font-family: \"Trebuchet MS\", Arial, Helvetica, sans-serif;"
         		+ "border-collapse: collapse;"
         		+ "width: auto;"
         		+ "}"
         		+ "/*Style for Table Head - TH*/"
         		+ ".tableStyle1"
         		+ " th {"
         		+ "text-align: left;"
         		+ "background-color: #006699;"
         		+ "color: #fff;"
         		+ "text-align: left;"
         		+ "padding: 25px;"
         		+ "}"
         		+ "/*TD and TH Style*/"
         		+ ".tableStyle1"
         		+ " td, .tableStyle1"
         		+ " th {"
         		+ "border: 1px solid #dedede; /*Border color*/"
         		+ "padding: 15px;"
         		+ "}"
         		+ "/*Table Even Rows Styles*/"
         		+ ".tableStyle1"
         		+ " tr:nth-child(even){"
         		+ "background-color: #afcfd8;"
         		+ "}"
         		+ "/*Table ODD Rows Styles*/"
         		+ "	.tableStyle1"
         		+ " tr:nth-child(odd){"
         		+ "background-color: #7fc9e0;"
         		+ "}"
         		+ "/*Table Row HOver Style*/"
         		+ ".tableStyle1"
         		+ " tr:hover{background-color: #e5423f;} "
         		+ "div.scrollable {\r\n"
         		+ "    width: 100%;"
         		+ "height: 100%;"
         		+ "margin: 0;"
        		+ "padding: 0;"
        		+ "overflow: scroll;"
        		+ "}");
        // The tooltip rules keep .tooltiptext hidden until its .tooltip parent is hovered, then
        // fade it in over 0.3s above the cell, with an arrow drawn by the ::after border.
        buffer.append(".tooltip{"
        		+ "position: relative;"
        		+ "display: inline-block;"
        		+ "border-bottom: 1px dotted black;"
        		+ "}"
        		+ ".tooltip .tooltiptext{"
        		+ "visibility: hidden;"
        		+ "width: 600px;"
        		+ "background-color: #555;"
        		+ "color: #fff;"
        		+ "text-align: center;"
        		+ "border-radius: 6px;"
        		+ "padding: 5px 0;"
        		+ "position: absolute;"
        		+ "z-index: 1;"
        		+ "bottom: 125%;"
        		+ "left: 5%;"
        		+ "margin-left: -60px;"
        		+ "opacity: 0; transition: opacity 0.3s;"
        		+ "}"
        		+ ".tooltip .tooltiptext::after {"
        		+ "content: \"\";"
        		+ "position: absolute;"
        		+ "top: 100%;"
        		+ "left: 50%;"
        		+ "margin-left: -5px;"
        		+ "border-width: 5px;"
        		+ "border-style:solid;"
        		+ "border-color: #555 transparent transparent transparent;"
        		+ "}"
        		+ ".tooltip:hover .tooltiptext {"
        		+ "visibility: visible;"
        		+ "opacity: 1;" 
        		+ "}");
        buffer.append("</style>");
        buffer.append("<div style='background-color:rgb("+rgbColor+");font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
        buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
        buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
        buffer.append("&nbsp;<br/><div id='"+cucumberDivID+"' style='background-color:rgb("+rgbColor+");display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
        buffer.append("padding-left: 50px;'><br/>");
        buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb("+rgbColor+"); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
        buffer.append("<table class='tableStyle1'>");
        buffer.append("<tr>");
        buffer.append("<th>Event</th><th>Present</th><th>Log Snippet</th>");
        buffer.append("</tr>");
        // The raw Map is viewed as String-to-String entries through an unchecked conversion. Keys
        // and values are then written into the HTML as given.
        Set<Map.Entry<String, String>> response= result.entrySet();
        for (Map.Entry<String, String> entry : response) {
        	buffer.append("<tr>");
        	buffer.append("<td>"+entry.getKey()+"</td>");
        	// A value counts as present only when it is non-null and non-empty after trimming, so
        	// "  " is reported as Not Found.
        	if(null != entry.getValue() && entry.getValue().toString().trim().length() != 0) {
        		buffer.append("<td><img src=\"screenshots/tick.png\"  height=\"16\" width=\"16\"></td>");
        		buffer.append("<td><div class=\"tooltip\">ADB<span class=\"tooltiptext\">"+entry.getValue()+"</span></div></td>");
        	}else {
        		buffer.append("<td><img src=\"screenshots/cross.png\"  height=\"16\" width=\"16\"></td>");
        		buffer.append("<td style='width:50%;height: 10px;'>Not Found</td>");
        	}
        	buffer.append("</tr>");
        }
        // Closes the table, the inner panel, the hidden div and the outer div, in that order.
        buffer.append("</table><span style='background-color:rgb("+rgbColor+");font-weight:normal;'>  </span><br/></div></div></div>");
        cucumberDivID++;
    	return buffer.toString();
    }

    /**
     * Shows consecutive screenshots from screenshots/<device>/continuous as compared pairs, using
     * one character of messageImageBitPresence per pair. Row i pairs file i-1 with file i and
     * reads character i-1: '1' adds a tick and continues, '0' adds a cross and stops, and any
     * other character leaves the validated cell empty and continues. For example, files a, b, c, d
     * with "101" give rows (a,b) with a tick and (b,c) with a cross, and (c,d) is never shown.
     * Fewer than two files give a header-only table.
     */
    public static String getHTMLStringForContinousImages(String deviceName, String messageImageBitPresence, ResponseMessage response) {
        deviceName = getDeviceAsIP(deviceName);
        StringBuffer buffer = new StringBuffer();
        buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; padding-left: 50px;'>");
        buffer.append("<input type='image' value='Expand' src='screenshots/expand.png'");
        buffer.append("onclick=\"(function(){if (document.getElementById('"+cucumberDivID+"').style.display === 'none'){document.getElementById('"+cucumberDivID+"').style.display = 'block';	value = 'Collapse'; src = 'screenshots/collapse.png'; }else{document.getElementById('"+cucumberDivID+"').style.display = 'none';value = 'Expand'; src = 'screenshots/expand.png';return false;}})();return false;\">");
        buffer.append("&nbsp;<br/><div id='"+cucumberDivID+"' style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;margin-left: -50px; ");
        buffer.append("padding-left: 50px;'><br/>");
        buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
        buffer.append("<table class='data-table'>");
        buffer.append("<tr>");
        buffer.append("<td>Image 1</td><td>Image 2</td><td>Validated</td>");
        buffer.append("</tr>");
        // The same relative path serves the file listing, which resolves against the working
        // directory, and the img src, which resolves against the report page's location.
        String destDir = "screenshots/"+deviceName+"/"+"continuous";
        File dir = new File(destDir);
        String fileSrcComp = null;
        String fileDstComp = null;
        String[] extensions = { "png" };
        // Lists .png files recursively. The order is whatever listFiles returns, with no sorting
        // here. Files found in subfolders are linked by bare file name, as if they sat directly in
        // continuous.
        List<File> files = (List<File>) FileUtils.listFiles(dir, extensions, true);
        int listSize = files.size();
        if(listSize > 0){
            fileSrcComp = "screenshots/"+deviceName+"/"+"continuous"+"/"+files.get(0).getName();
            for (int i = 1; i < listSize; i++) {
                buffer.append("<tr>");
                fileDstComp = "screenshots/"+deviceName+"/"+"continuous"+"/"+files.get(i).getName();
                buffer.append("<td><img src=\"" + fileSrcComp + "\"  height=\"150\" width=\"250\"></td>");
                buffer.append("<td><img src=\"" + fileDstComp + "\"  height=\"150\" width=\"250\"></td>");
                // The bit string needs at least listSize-1 characters unless a '0' stops the loop
                // earlier; otherwise charAt throws StringIndexOutOfBoundsException.
                if(messageImageBitPresence.charAt(i-1) == '1'){
                    buffer.append("<td><img src=\"screenshots/tick.png\"  height=\"32\" width=\"32\"></td>");
                }else if(messageImageBitPresence.charAt(i-1) == '0'){
                    buffer.append("<td><img src=\"screenshots/cross.png\"  height=\"32\" width=\"32\"></td>");
                    buffer.append("</tr>");
                    // The cross row closes itself before leaving, because the closing tag at the
                    // end of the loop body is skipped by the break.
                    break;
                }
                // The current destination becomes the next row's source, which chains the pairs.
                fileSrcComp = fileDstComp;
                buffer.append("</tr>");
            }
        }
        buffer.append("</table><span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/></div></div></div>");
        cucumberDivID++;
    	return buffer.toString();
    }

    /**
     * Returns "True" when no descriptor of the first image has an exact counterpart (zero Hamming
     * distance) in the second, and "False" otherwise. System.load of a fixed .dll path under the
     * working directory runs on every call. If the descriptor matrices differ in width, for
     * example when one image yields no keypoints, matching is skipped and the result is "True".
     */
    public static String compareImageFeature(String source, String destination) {
    	int retVal = 0;
		long startTime = System.currentTimeMillis();
		System.load(System.getProperty("user.dir") + "/abot-resources/abot-appium/opencv/opencv_java320.dll");
		// Flag 1 reads both images as 3-channel colour; a path that cannot be read gives an empty
		// matrix rather than an exception.
		Mat img1 = Imgcodecs.imread(source, 1);
		Mat img2 = Imgcodecs.imread(destination, 1);

		// 1 for keypoint detection, 2 for choosing the method, 3 for Descriptor
		// extractor, 4 for matching
		MatOfKeyPoint keypoints1 = new MatOfKeyPoint();
		MatOfKeyPoint keypoints2 = new MatOfKeyPoint();
		Mat descriptors1 = new Mat();
		Mat descriptors2 = new Mat();

		// ORB is used for both detection and description, which gives the binary descriptors the
		// Hamming matcher below expects.
		FeatureDetector detector = FeatureDetector.create(FeatureDetector.ORB);
		DescriptorExtractor extractor = DescriptorExtractor.create(DescriptorExtractor.ORB);

		detector.detect(img1, keypoints1);
		detector.detect(img2, keypoints2);

		extractor.compute(img1, keypoints1, descriptors1);
		extractor.compute(img2, keypoints2, descriptors2);

		DescriptorMatcher matcher = DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE_HAMMING);
		MatOfDMatch matches = new MatOfDMatch();

		LOGGER.debug("Type of Image1= {}  |  Type of Image2= {}", descriptors1.type(), descriptors2.type());
		LOGGER.debug("Cols of Image1= {}  |  Cols of Image2= {} ", descriptors1.cols(), descriptors2.cols());

		// Descriptors of different widths cannot be matched, so this block is skipped and the
		// match count stays 0.
		if (descriptors2.cols() == descriptors1.cols()) {
			// match keeps one best counterpart per row of descriptors1, so the array has
			// descriptors1.rows() entries, which both loops below rely on.
			matcher.match(descriptors1, descriptors2, matches);
			DMatch[] match = matches.toArray();
			// The minimum and maximum distances only feed the debug log and have no effect on the
			// result.
			double max_dist = 0;
			double min_dist = 100;

			for (int i = 0; i < descriptors1.rows(); i++) {
				double dist = (double) match[i].distance;
				if (dist < min_dist)
					min_dist = dist;
				if (dist > max_dist)
					max_dist = dist;
			}

			LOGGER.debug("Maximum Distance= {}  |  Minimum Distance= {}", max_dist, min_dist);

			for (int i = 0; i < descriptors1.rows(); i++) {
				// Hamming distances are whole bit counts, so distance < 1 means the two
				// descriptors are identical.
				if (match[i].distance < 1) {
					retVal++;
				}
			}
			LOGGER.debug("Matching count= {}", retVal);

		}
		long estimatedTime = System.currentTimeMillis() - startTime;
		LOGGER.debug("Estimated Time= {} ms ", estimatedTime);
		// Zero exact matches, including the skipped-matching case, maps to "True"; a single
		// identical descriptor is enough for "False".
		if(retVal == 0) {
			return "True";
		}else {
			return "False";
		}
		
    }
    
    /**
     * Runs the same pipeline as compareImageFeature. The native library is first looked up in
     * <working dir>/lib under the platform file name for Core.NATIVE_LIBRARY_NAME; when that file
     * is absent it is loaded by name from the library path. Returns false only when more than 20
     * descriptors match exactly, so 21 exact matches give false and 20 give true.
     */
    public static boolean compareImages(String source, String destination) {
    	int retVal = 0;
		long startTime = System.currentTimeMillis();
		String dirPath = System.getProperty("user.dir")+"/lib";
		System.setProperty("java.library.path", dirPath);
		// mapLibraryName adds the platform's prefix and suffix, for example .dll on Windows or
		// lib….so on Linux.
		File libFile = new File(dirPath, System.mapLibraryName(Core.NATIVE_LIBRARY_NAME));
		if (libFile.isFile()) {
			System.load(libFile.getAbsolutePath());
		} else {
			System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		}
		Mat img1 = Imgcodecs.imread(source, 1);
		Mat img2 = Imgcodecs.imread(destination, 1);

		// 1 for keypoint detection, 2 for choosing the method, 3 for Descriptor
		// extractor, 4 for matching
		MatOfKeyPoint keypoints1 = new MatOfKeyPoint();
		MatOfKeyPoint keypoints2 = new MatOfKeyPoint();
		Mat descriptors1 = new Mat();
		Mat descriptors2 = new Mat();

		FeatureDetector detector = FeatureDetector.create(FeatureDetector.ORB);
		DescriptorExtractor extractor = DescriptorExtractor.create(DescriptorExtractor.ORB);

		detector.detect(img1, keypoints1);
		detector.detect(img2, keypoints2);

		extractor.compute(img1, keypoints1, descriptors1);
		extractor.compute(img2, keypoints2, descriptors2);

		DescriptorMatcher matcher = DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE_HAMMING);
		MatOfDMatch matches = new MatOfDMatch();

		LOGGER.debug("Type of Image1= {}  |  Type of Image2= {}", descriptors1.type(), descriptors2.type());
		LOGGER.debug("Cols of Image1= {}  |  Cols of Image2= {} ", descriptors1.cols(), descriptors2.cols());

		if (descriptors2.cols() == descriptors1.cols()) {
			matcher.match(descriptors1, descriptors2, matches);
			DMatch[] match = matches.toArray();
			double max_dist = 0;
			double min_dist = 100;

			for (int i = 0; i < descriptors1.rows(); i++) {
				double dist = (double) match[i].distance;
				if (dist < min_dist)
					min_dist = dist;
				if (dist > max_dist)
					max_dist = dist;
			}

			LOGGER.debug("Maximum Distance= {}  |  Minimum Distance= {}", max_dist, min_dist);

			for (int i = 0; i < descriptors1.rows(); i++) {
				if (match[i].distance < 1) {
					retVal++;
				}
			}
			LOGGER.debug("Matching count= {}", retVal);

		}
		long estimatedTime = System.currentTimeMillis() - startTime;
		LOGGER.debug("Estimated Time= {} ms ", estimatedTime);
		// Unequal descriptor widths or images without keypoints leave the count at 0, which falls
		// on the true side of this threshold.
		if(retVal > 20) {
			return false;
		}else {
			return true;
		}
		
    }
    
    /**
     * Formats the current local time as month-day and time with one fraction digit. For example, 7
     * March at 14:05:09.734 gives "03-07 14:05:09.7". No year is included.
     */
    public static String getCurrentTimeAsString(){
        LocalDateTime localDateTime = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM-dd HH:mm:ss.S");
        String timestamp = localDateTime.format(formatter);
        return timestamp;
    }


}
