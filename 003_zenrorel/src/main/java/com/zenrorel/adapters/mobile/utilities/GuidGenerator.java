package com.zenrorel.adapters.mobile.utilities;

import com.zenrorel.adapters.mobile.interf.I_GuidGenerator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * GUID Creator class <br>
 * creates the globally unique Id previously considered as UDID (Universal Unique Id)
 * <br>
 * Eg. <code>
 * <p>
 * GuidGenerator guidGenerator = GuidGenerator.getInstance();<br />
 * guidGenerator.setGuidPattern("AAAAAAAA-EEEE-OOOO-RRRR-PPPPPPPPPPPP"); // Optional <br />
 * String guid = guidGenerator.getGUID("IU");
 * </p>
 * </code>
 * <br>
 * <p>
 * guid -> IU-XXXXXXXX-XXXX-XXXX-XXXXXXXXXXXX <br>
 * while the last value is randomly generated
 * </p>
 * 
 */

public class GuidGenerator implements I_GuidGenerator {
	private final Logger LOGGER = LogManager
			.getLogger(( GuidGenerator.class));;
	private final String GUID_PATTERN_DEFAULT = "XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX";
	private final String GUID_BASE_STRING = "ABCDEF0123456789";
	private String guidPattern;
	private static GuidGenerator  INSTANCE ;

	
	public static  GuidGenerator getInstance(){
		if(INSTANCE == null){
			synchronized(GuidGenerator.class){
				if(INSTANCE == null){
					INSTANCE = new GuidGenerator();
				}
			}
		}
		return INSTANCE;
	}
	/**
	 * @return pattern used for generating the GUID
	 */
	public String getGuidPattern() {
		return guidPattern;
	}

	/**
	 * @param guidPattern pattern used for generating the GUID
	 */
	public void setGuidPattern(String guidPattern) {
		this.guidPattern = guidPattern;
	}

	@Override
	public String getGUID() {

		return getGUID(null);
	}

	public String randomAlphaNumeric(int charCount) {
		StringBuilder builder = new StringBuilder();
		while (charCount-- != 0) {
			int character = (int) (Math.random() * GUID_BASE_STRING.length());
			builder.append(GUID_BASE_STRING.charAt(character));
		}

		return builder.toString();
	}

	@Override
	public String getGUID(String prefix) {
		String customGUIDPattern = GUID_PATTERN_DEFAULT;

		StringBuilder guid = new StringBuilder();
		String tempPattern = customGUIDPattern;

		if (null != guidPattern) {
			customGUIDPattern = guidPattern;
		}

		if (null != customGUIDPattern) {
			tempPattern = customGUIDPattern;
		}

		if (null == tempPattern) {
			LOGGER.error("Pattern does no contain \"-\" in between");
			return null;
		}

		String[] subPatterns = tempPattern.split("-");

		for (String subPattern : subPatterns) {
			tempPattern = randomAlphaNumeric(subPattern.length());
			if (null == tempPattern) {
				guid.append("");
			} else {
				guid.append(tempPattern);
				guid.append("-");
			}
		}

		tempPattern = guid.toString();

		if (null != prefix && prefix.trim().length() != 0) {
			tempPattern = prefix
					+ "-"
					+ tempPattern
							.substring(0, tempPattern.lastIndexOf("-"));
		} else {
			tempPattern = tempPattern.substring(0, tempPattern
					.lastIndexOf("-"));
		}

		LOGGER.info("Generated the GUID {}", tempPattern);
		return tempPattern;
	}

}
