/*
 * Reads a one-line hex signature from the file named by the SIGNATURE.PATH property and takes it
 * apart into fields at fixed offsets. These are a start date, an expiry date, a last-login
 * timestamp, a usage flag, an expired flag and day counts, interleaved with filler segments.
 * verifyingSignature checks these against the system clock and returns 0, 1, 2 or -1. When the
 * check reaches the end, it rebuilds the string with updated fields in the same layout and
 * overwrites the file, so the next run reads the new state. On first use, marked by a usage flag
 * of "0000", it also stamps the start date and recomputes the expiry.
 */
package com.zenrorel.adapters.utilities;

import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import javax.xml.bind.DatatypeConverter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SignatureVerification {
	private final static Logger abotLogger = LogManager.getLogger(SignatureVerification.class);
	/**
	 * Fetched once when the class loads, and shared by every call.
	 */
	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor.getInstance();
	
	private static BufferedReader br;
	
	/**
	 * Returns only the first line of the file. It returns null when the argument is null, when the
	 * file cannot be opened or read, or when the file is empty, since readLine returns null at end
	 * of file. The reader is closed in the finally block.
	 */
	public static String readSignature(Object pathArg){
		if(null == pathArg){
			abotLogger.error("Path was NULL");
			return null;
		}
		
		String path = getString(pathArg);
        String key = null;
        try {
            br = new BufferedReader( new FileReader(path) );
        } catch (FileNotFoundException eFNF) {
        	abotLogger.error("Failed to read file {} ", path);
            return key;
        }

        try {
			key = br.readLine();
		} catch (IOException eIO) {
			abotLogger.error("Failed while processing file {}", path);
		}finally{
			try {
				br.close();
			} catch (IOException e) {
				abotLogger.error("Failed to close file handle ");
			}
		}
        
        return key;
	}
	
	/**
	 * Anything that is not a String, such as an Integer, yields null rather than its toString
	 * text.
	 */
	static String getString(Object objectArg) {
		String string;
		if (objectArg instanceof String) {
			string = (String) objectArg;
		} else {
			string = null;
		}
		return string;
	}
	

	/**
	 * Result codes: 0 valid, 1 expired, 2 unparsable signature or failed write, and -1 for missing
	 * configuration or inconsistent dates.
	 */
	@SuppressWarnings("unused")
	public static int verifyingSignature() {
		final int INVALID_SIGNATURE = 1;
		final int PROBLEM_READING_SIGNATURE = 2;
		final int FORGED_SIGNATURE_FILE = -1;
				
		String resign =null;
		String[] permit = new String[2];
		
		// Only the presence of this property is checked. A null or whitespace-only value returns
		// -1 before the file is read.
		String signatureMethod =  abotConfigProprtExtractor.getProperty("SIGNATURE.VALIDATE.METHOD");		
		if(null == signatureMethod){
			abotLogger.error("Signature method was NULL; Please specify value for {} in config.properties ");
			return FORGED_SIGNATURE_FILE;
		}else if(signatureMethod.trim().length() == 0 ){
			abotLogger.error("Signature method was EMPTY; Please specify value for {} in config.properties ");
			return FORGED_SIGNATURE_FILE;
		}

		Object pathArg =  abotConfigProprtExtractor.getProperty("SIGNATURE.PATH");
		String key = readSignature(pathArg);
		
		if(null == key){
			abotLogger.error("No signature specified or EMPTY signature;Please specify value for {} in config.properties",
					"SIGNATURE.PATH");
			return FORGED_SIGNATURE_FILE;
		}
		
		String systemDate = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())); 
		String systemDateTime = new SimpleDateFormat("yyyyMMddHHmmssSSSZ").format(new Date(System.currentTimeMillis())); 
		
		// A 10-character block sits centred in the key. For a key of length 210, it starts at
		// (210-10)/2 = 100, and its first 8 hex digits decode to 4 characters that must parse as
		// an int.
		int keyLengthMinusTen = key.length() - 10;
		int originalKeyLength = 0;
		try {
			originalKeyLength = Integer.parseInt(
					toString(key.substring((keyLengthMinusTen) / 2, (keyLengthMinusTen) / 2 + 8))
					);
		} catch (NumberFormatException | UnsupportedEncodingException eNF) {
			abotLogger.error("Invalid signature encountered; Please update signature file");
			return PROBLEM_READING_SIGNATURE;
		}
		
		// Removes the centred block, so a 210-character key leaves 200 characters.
		String intermediatekey = key.substring(0, (keyLengthMinusTen) / 2) +
				key.substring(((keyLengthMinusTen) / 2) + 10);
		// Strips originalKeyLength/2+4 characters from the front and originalKeyLength/2 from the
		// back. For example, 40 removes 24 and 20, and padLessKey must then be at least 160
		// characters long for the offsets below.
		String padLessKey = intermediatekey.substring(
				(originalKeyLength / 2) + 4, intermediatekey.length() - (originalKeyLength / 2));		
		// Each date is 16 hex characters spread over four 4-character slots every 20 positions,
		// and decodes to 8 characters in yyyyMMdd form.
		String startDate = padLessKey.substring(0, 4) 		//ValidFrom 1st 4 charactes
			+ padLessKey.substring(20, 24) 	//ValidFrom 2nd 4 characters
			+ padLessKey.substring(40, 44) 	//ValidFrom 3rd 4 characters
			+ padLessKey.substring(60, 64); 	//ValidFrom 4th 4 characters

		// These 44 hex characters decode to the 22 characters produced by the yyyyMMddHHmmssSSSZ
		// pattern.
		String lastLoginDateTime = padLessKey.substring(8, 12) 	//LastLogin 1st 4 characters
			+ padLessKey.substring(28, 32) 	//LastLogin 2nd 4 characters
			+ padLessKey.substring(48, 52) 	//LastLogin 3rd 4 characters
			+ padLessKey.substring(68, 72) 	//LastLogin 4th 4 characters
			+ padLessKey.substring(84, 92) 	//LastLogin 5th 8 characters
			+ padLessKey.substring(108, 124) 	//LastLogin 6th 16 characters
			+ padLessKey.substring(136, 140); 	//LastLogin 7th 4 characters

		String expiryDate = padLessKey.substring(16, 20) 	//ValidTill 1st 4 characters
			+ padLessKey.substring(36, 40) 	//ValidTill 2nd 4 characters
			+ padLessKey.substring(56, 60) 	//ValidTill 3rd 4 characters
			+ padLessKey.substring(76, 80); 	//ValidTill 4th 4 characters
		
		// "0000" triggers the first-use branch below, which replaces it with "0001".
		String used = padLessKey.substring(100, 104);
		
		// Keeps every segment that is not a field so that resign can rebuild the exact layout.
		// Index 16 holds the centred block removed from the raw key.
		String[] padding = 
				{ 
				intermediatekey.substring(0,originalKeyLength / 2 + 4), 
				intermediatekey.substring(intermediatekey.length() - originalKeyLength / 2),	
				padLessKey.substring(4,8), 
				padLessKey.substring(12,16), 
				padLessKey.substring(24,28), 
				padLessKey.substring(32,36), 
				padLessKey.substring(44, 48), 
				padLessKey.substring(52,56), 
				padLessKey.substring(64, 68), 
				padLessKey.substring(72, 76), 
				padLessKey.substring(80, 84), 
				padLessKey.substring(96, 100), 
				padLessKey.substring(104, 108), 
				padLessKey.substring(132, 135), 
				padLessKey.substring(144, 148), 
				padLessKey.substring(152, 160),
				key.substring(((keyLengthMinusTen) / 2), ((keyLengthMinusTen) / 2) + 10)
				};
		
		// A single character that is compared with "E" further down.
		String hasExpired = padLessKey.substring(135, 136);
		
		try {
			if (used.equals("0000")) {

				// The millisecond difference is divided as a long before being stored, so it
				// counts whole days. A start date 3 days after today gives 3, which exceeds 2 and
				// returns -1.
				double timeZonePad = (new SimpleDateFormat("yyyyMMdd").parse(toString(startDate)).getTime() 
						- new SimpleDateFormat("yyyyMMdd").parse(systemDate).getTime()) / (24 * 60 * 60 * 1000); 
				
				if (timeZonePad > 2) {
					abotLogger.error("Timezone issues Your sysem is running +/- 2 days behind the current date");
					return FORGED_SIGNATURE_FILE;
				}

				double delayToInstall = 0;
				// Days elapsed since the start date must not exceed the decimal value decoded from
				// positions 124 to 132, or the result is -1.
				delayToInstall = (new SimpleDateFormat("yyyyMMdd").parse(systemDate).getTime() - new SimpleDateFormat(
						"yyyyMMdd").parse(toString(startDate)).getTime())
						/ (24 * 60 * 60 * 1000); 
				if (delayToInstall > Integer.parseInt(toString(padLessKey.substring(124, 132)))) {
					abotLogger.error("Cannot run -- Signature footprint error; Please update signature file");
					return FORGED_SIGNATURE_FILE;
				}

				// First use replaces the start date with today and the last login with now. The
				// expiry becomes today plus the plain 4-digit decimal at 92 to 96, e.g. "0030"
				// gives 30 days, unless the centred block ends in 'y'.
				startDate = toHexadecimal(systemDate);
				used = "0001";
				lastLoginDateTime = toHexadecimal(systemDateTime);
				if (!padding[16].substring(padding[16].length() - 1).equals("y")) {
					LocalDate expiryDate_unformatted = LocalDate.now().plusDays( 
							Integer.parseInt(padLessKey.substring(92, 96))); 
					expiryDate = toHexadecimal(expiryDate_unformatted.format(DateTimeFormatter.BASIC_ISO_DATE)); 
				}
			}

		} catch (ParseException | UnsupportedEncodingException | NumberFormatException eP) {
			abotLogger.error("Invalid signature encountered; Please update signature file");
			return PROBLEM_READING_SIGNATURE;
		}

		Date start,expiry,lastLogin;
		
		try {
			start = new SimpleDateFormat("yyyyMMdd").parse(toString(startDate));
			expiry = new SimpleDateFormat("yyyyMMdd").parse(toString(expiryDate));
			lastLogin = new SimpleDateFormat("yyyyMMddHHmmssSSSZ"	).parse(toString(lastLoginDateTime));
		} catch (UnsupportedEncodingException | ParseException e) {
			abotLogger.error("Invalid signature encountered; Please update signature file");
			return PROBLEM_READING_SIGNATURE;
		}

		try {

			// Checks run in order: past expiry (unless the block's second-to-last character is
			// '1') returns 1; today before start returns -1; a '1' there returns 0 without
			// rewriting the file; an "E" flag returns 1; and a last login later than now returns
			// -1.
			if (new SimpleDateFormat("yyyyMMdd").parse(systemDate).after(expiry) && 
					!padding[16].substring(
							padding[16].length() - 2, padding[16].length() - 1).equals("1")) {
				hasExpired = "E";
				abotLogger.error("Invalid signature encountered; Please update signature file");
				
				return INVALID_SIGNATURE;
			} else if (new SimpleDateFormat("yyyyMMdd").parse(systemDate).before(start)) {
				if (hasExpired.equals("E") && !padding[16].substring(padding[16].length() - 2, padding[16].length() - 1).equals("1")) {
					abotLogger.error("Invalid signature encountered; Please update signature file");
					return FORGED_SIGNATURE_FILE;
				} else {
					abotLogger.error("Invalid signature encountered; Please update signature file");
					return FORGED_SIGNATURE_FILE;
				}
			} else if (padding[16].substring(padding[16].length() - 2, padding[16].length() - 1).equals("1")) {
				abotLogger.info("You have valid ABot signature.");
				return 0;
			} else if (hasExpired.equals("E")) {
				abotLogger.error("Invalid signature encountered; Please update signature file");
				return INVALID_SIGNATURE;
			} else if (lastLogin.after(new SimpleDateFormat("yyyyMMddHHmmssSSSZ").parse(systemDateTime))) {
				if (hasExpired.equals("E")) {
					abotLogger.error("Invalid signature encountered; Please update signature file");
					return INVALID_SIGNATURE;
				} else {
					abotLogger.error("Invalid signature encountered; Please update signature file");
					return FORGED_SIGNATURE_FILE;
				}
			}else{
				// Only this path refreshes the last login and goes on to rewrite the file.
				lastLoginDateTime = toHexadecimal(systemDateTime);
				abotLogger.info("You have valid ABot signature.");
			}
		} catch (ParseException | UnsupportedEncodingException eP) {
			abotLogger.error("Invalid signature encountered; Please update signature file");
			return PROBLEM_READING_SIGNATURE;
		}
		
		try {
			// Puts the fields back into the same slots they were read from. The day count is
			// reformatted with %04d, so "30" stays "0030"; non-digit text there returns 2.
			resign = padding[0]
					+ startDate.substring(0, 4)
					+ padding[2]
					+ lastLoginDateTime.substring(0, 4)
					+ padding[3]
					+ expiryDate.substring(0, 4)
					+ startDate.substring(4, 8)
					+ padding[4]
					+ lastLoginDateTime.substring(4, 8)
					+ padding[5]
					+ expiryDate.substring(4, 8)
					+ startDate.substring(8, 12)
					+ padding[6]
					+ lastLoginDateTime.substring(8, 12)
					+ padding[7]
					+ expiryDate.substring(8, 12)
					+ startDate.substring(12, 16)
					+ padding[8]
					+ lastLoginDateTime.substring(12, 16)
					+ padding[9]
					+ expiryDate.substring(12, 16)
					+ padding[10]
					+ lastLoginDateTime.substring(16, 24)
					+ String.format("%04d", Integer.parseInt(padLessKey.substring(92, 96)))
					+ padding[11]
					+ used
					+ padding[12]
					+ lastLoginDateTime.substring(24, 40)
					+ padLessKey.substring(124, 132)
					+ padding[13]
					+ hasExpired
					+ lastLoginDateTime.substring(40)
					+ padLessKey.substring(140, 144)
					+ padding[14]
					+ padLessKey.substring(148, 152)
					+ padding[15]
					+ padLessKey.substring(160) 
					+ padding[1];		
		} catch (NumberFormatException eNF) {
			abotLogger.error("Invalid signature encountered; Please update signature file");
			return PROBLEM_READING_SIGNATURE;
		}

		// Reinserts the centred block at half the length, which matches how it was found. A
		// 200-character rebuild becomes 210 characters with the block at 100 = (210-10)/2.
		resign = resign.substring(0, resign.length() / 2) + padding[16]
				+ resign.substring(resign.length() / 2);

		try {
			// Overwrites the file the signature was read from, so the next run sees the usage flag
			// "0001" and the updated last login.
			FileWriter signed = new FileWriter(getString(pathArg));
			signed.write(resign);
			signed.close();
		} catch (Exception e) {
			abotLogger.error("Could not verify signature");
			return PROBLEM_READING_SIGNATURE;
		}

		return 0;

	}
	

    /**
     * Turns each pair of hex digits into one byte and reads the bytes as UTF-8. An odd length or a
     * non-hex character makes parseHexBinary throw IllegalArgumentException.
     */
    public static String toString(String text) throws UnsupportedEncodingException {
        byte[] bytes = DatatypeConverter.parseHexBinary(text);
        return new String(bytes, "UTF-8");
    }
    
    /**
     * Writes two uppercase hex digits per UTF-8 byte, so an 8-character ASCII date becomes the 16
     * hex characters that fill four 4-character slots.
     */
    public static String toHexadecimal(String text) throws UnsupportedEncodingException {
        byte[] myBytes = null;
        myBytes = text.getBytes("UTF-8");
        return DatatypeConverter.printHexBinary(myBytes);
    }
}
