/*
 * Stateless string helpers for the adapters. They spot {expr}-prefixed values, compile regexes
 * with or without case folding, stamp artifact names with UTC time and Java-escape text. They also
 * resolve {ABOTPROP.key} references through the configuration extractor, build VAR. keys, and
 * render a map as an HTML table for the report.
 */
package com.zenrorel.adapters.utilities;

import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ABOTDataProcessorUtils {
	
	private final static Logger abotLogger = LogManager.getLogger(ABOTDataProcessorUtils.class);

	/**
	 * Checks whether the value starts with the {expr} marker (case insensitive).
	 */
	public boolean isValueInRegexPattern(String inputValue) {
		Pattern patrn=null;  
		Matcher match=null;  
		// matches() must cover the whole input and "." does not match line breaks here. So
		// "{EXPR}a+b" gives true, "x{expr}a" gives false, and "{expr}a" followed by a newline and
		// more text also gives false.
		patrn=Pattern.compile("\\{expr\\}(.*)", Pattern.CASE_INSENSITIVE);
		match=patrn.matcher(inputValue);  
		if(match.matches())  
		{
			return true;
		}
return false;
}

	public final static Pattern getCaseCheckedRegexPattern(String regexValue,boolean isCaseSensitive) { 
		
		Pattern regexPattern=null;
		// Invalid regex syntax surfaces as a PatternSyntaxException from compile in either branch.
		if(isCaseSensitive){
			regexPattern = Pattern.compile(regexValue);
		}
		else{
			regexPattern = Pattern.compile(regexValue,Pattern.CASE_INSENSITIVE);
		}
	return regexPattern;
}
	
	
	/**
	 * Current UTC time formatted for naming artifacts.
	 */
	public final static String getArtifactsTimestamp(){
		TimeZone timeZone = TimeZone.getTimeZone("UTC");
		Calendar calendar = Calendar.getInstance(timeZone);
		// Locale.US keeps the month abbreviation and the AM/PM marker in English; the pattern
		// joins day, month abbreviation and year, then 24-hour time, the AM/PM marker and the zone
		// name.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMMyyyy-HHmmssaa-z", Locale.US);
		// The Calendar's zone does not carry into its Date, so the formatter needs the zone itself
		// to print UTC rather than the JVM default.
		simpleDateFormat.setTimeZone(timeZone);
			return simpleDateFormat.format(calendar.getTime());
}
	
	public static String addEscapeCharToString(String value){
		String result= "";
		if(StringUtils.isNotEmpty(value)){
			// escapeJava turns quotes, backslashes and control characters into escape sequences,
			// e.g. a"b becomes a\"b and a tab becomes \t; null or empty input returns "".
			result = StringUtils.trim(StringEscapeUtils.escapeJava(value));
	}
	return result;
}
	
	/**
	 * Resolves a {ABOTPROP.key} reference from the configuration; returns an empty string otherwise.
	 */
	public static String getConfigProperty(String configAttribute,ABotConfigurationPropertiesExtractor abotConfigProprtExtractor){
		
		if(configAttribute.startsWith("{") && configAttribute.toUpperCase().contains("ABOTPROP.")){
			// Removes every "{" in the text, not only the first; for example "{ABOTPROP.db.url}"
			// becomes "ABOTPROP.db.url}".
			configAttribute = StringUtils.trim(configAttribute.replace("{",""));
	}
		
		String fieldValue ="";
		
		// The prefix check ignores case but a closing "}" is required, so "ABOTPROP.db.url" with
		// no brace returns "". The key runs from after the first "." to the last "}", giving
		// "db.url". configAttribute must not be null, since it is dereferenced first.
		if(configAttribute.toUpperCase().startsWith("ABOTPROP.") && configAttribute.endsWith("}")){
			configAttribute = StringUtils.trim(configAttribute.substring(configAttribute.indexOf(".")+1,configAttribute.lastIndexOf("}")));
			fieldValue = abotConfigProprtExtractor.getProperty(configAttribute);			
			abotLogger.debug("Value extracted from ABotConfig.proerpties for attribute '{}' is '{}'" ,configAttribute,fieldValue);
}
return fieldValue;
}
	
	
	public static String getSavedKeyAndVariable(String userDefinedVariable){
	// StringUtils.trim leaves null as null, so a null name yields "VAR.null", while " id " yields
	// "VAR.id".
	return "VAR."+ StringUtils.trim(userDefinedVariable);	
	}
	
	/**
	 * Create HTML content from Map, this used to display result in extend report.
	 */
	public static String createResultForDisplayInReport(Map<String,?> resultMap, String messageToDisplay, String firstColumnName, String secondColumnName){
		// 3000 is only the starting capacity. Rows follow the map's iteration order and use the
		// toString of each key and value.
		StringBuilder sb = new StringBuilder(3000);
		sb.append(
				"<div class='data passed' style='margin-left: -50px; font-weight:bold;'>"+messageToDisplay+
				"</div>");
		sb.append("<div class='data passed' style='margin-left: -50px;'><table class='data-table'><tbody><tr><td style='font-weight:bold;'>"+firstColumnName+"</td>"
				+ "<td style='font-weight:bold;'>"+secondColumnName+"</td></tr>");

		if(null!=resultMap && resultMap.size()>0){
			resultMap.forEach((attrKey, attrValue) -> sb.append("<tr><td>" +attrKey+"</td>"
					+ "<td>" +attrValue+"</td></tr>"));
		}
		else{
			// A null or empty map still gets one "No Data" row, so the table body is never empty.
			sb.append("<tr><td>No Data</td><td>No Data</td></tr>");
		}
		sb.append("</tbody></table></div>");
		
		return sb.toString();
	}
}
