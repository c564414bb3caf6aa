package com.zenrorel.adapters.utilities;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;
import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ABOTBaseUtilities implements I_ABOTCommonConstants {

	private final static Logger abotLogger = LogManager.getLogger(ABOTBaseUtilities.class);
	
	private static  ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor.getInstance();
	private static  I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
	
	/**
	 * Method to extract configuration or cached stored Values when called with dynamic attributes used in Feature Files <br>
	 * For example: If the test step value is like this: <b><i>{abotProp.element.locator.mobile}.{var.some_key_stored}</i></b>, then the <b><i>{abotProp.element.locator.mobile}</i></b> part of the value will be evaluated and coverted to corresponding 
	 * configuration property value like, got <i>//div[@name='someMobileDivLocator']</i> from ABotConfig.properties. <br>
	 * and also the key part <b><i>{var.some_key_stored}</i></b> will be evaluated and coverted into the value stored for that key.
	 * So, after processing will become like this, <b><i>//div[@name='someMobileDivLocator'].SAVEDVALUE_CORRESPONDINGTO_KEY</i></b>
	 */
	public static ABOTBaseResponse extractConfigOrCachedValue(String proptyOrCacheAttrb){
		
		// Starts as a failure, so every early return reports failure; success is set only after
		// all keys resolve.
		ABOTBaseResponse extractedValue = new ABOTBaseResponse(false);
		if(StringUtils.isBlank(proptyOrCacheAttrb)){
			extractedValue.setFaultDetails("WRONG_PARAMETER", "Provide valid value in feature file instead keeping it blank");
			abotLogger.error("Provide valid value in feature file instead keeping it blank");
		return extractedValue;
	}
	
		abotLogger.debug("Value passed to be retrieved from config is: "+proptyOrCacheAttrb);
		// Text before the first brace is kept as is; each later piece is "key}trailing text".
		// Substituted values are never re-scanned for braces.
		String[] attributes = proptyOrCacheAttrb.split("\\{");
		String attributeToSearch = null;
		String finalParsedValue = attributes[0];
		for(int counter=1;counter<attributes.length;counter++){
			// One unclosed brace fails the whole value, even if earlier keys resolved.
			if(attributes[counter].indexOf('}')<0){
				extractedValue.setFaultDetails("WRONG_PARAMETER", "Closing brace missing in value provided in feature file ["+proptyOrCacheAttrb+"]");
				abotLogger.error("Closing brace missing in value provided in feature file ["+proptyOrCacheAttrb+"]");
				return extractedValue;
			}
			// Only the first closing brace ends the key; later ones stay in the trailing text.
			// Keys are trimmed before lookup.
			attributeToSearch = attributes[counter].substring(0, attributes[counter].indexOf('}')).trim();
			String individualValues = attributes[counter].substring(attributes[counter].indexOf('}')+1);

		// The prefix match ignores case, and only the part after the first dot is looked up as the
		// property key.
		if(attributeToSearch.toUpperCase().startsWith("ABOTPROP.")){

				attributeToSearch = attributeToSearch.substring(attributeToSearch.indexOf(".")+1);
				attributes[counter] = abotConfigProprtExtractor.getProperty(attributeToSearch);
				if(attributes[counter]==null){
					extractedValue.setFaultDetails("WRONG_CONFIG_REFERENCE", "Empty/Null Configuration found for key in ABotConfig.properties file ,key [ "+attributeToSearch+" ]" );
					abotLogger.error("Empty/Null Configuration found for key in ABotConfig.properties file  ,key [ "+attributeToSearch+" ]");
				return extractedValue;
			}
		}
			else if(abotBaseCache.isKeyPresent(attributeToSearch)){
				// Cached values must be Strings or this cast throws.
				attributes[counter]=(String) abotBaseCache.getValueForKey(attributeToSearch);
				if(null==attributes[counter]){
						extractedValue.setFaultDetails("WRONG_PARAMETER", "Empty/Null found for key in ABot memory ,key ::"+attributeToSearch);
						abotLogger.error("Empty/Null found for key in ABot memory ,key ::"+attributeToSearch);
					return extractedValue;
				}
			}
			else{
				// unknown attribute: keep the original text including its opening brace
				finalParsedValue = finalParsedValue+"{";
				// The unresolved piece still holds "key}rest", so prepending the brace and
				// clearing the trailing text rebuilds the input unchanged: "a{x}b" with x unknown
				// stays "a{x}b".
				individualValues ="";
			}
			finalParsedValue = finalParsedValue+attributes[counter]+individualValues;
		}
		
		extractedValue.setSuccess(true);
		extractedValue.setResult(finalParsedValue);
		extractedValue.setMessage("Appropriate value has been replaced for "+proptyOrCacheAttrb);
		abotLogger.debug("Appropriate value has been replaced for "+proptyOrCacheAttrb);
	return extractedValue;	
}
}
