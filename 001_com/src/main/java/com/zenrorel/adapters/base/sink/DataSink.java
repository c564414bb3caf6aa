/*
 * Keeps one shared map of named string values that test steps save and later reference, held by
 * the instance that getInstance creates once. processParamaterValueList walks a list of step
 * attribute objects through reflection: it picks the key and value field names from the first
 * element's class, resolves their getters, then for each element either parses a save(name,value)
 * form into the map, strips a novalidate{...} wrapper, or swaps a prefix$name reference for the
 * stored value and writes it back into the object. The saveToSink and saveAs*IP methods put
 * entries into the same map, and both matchFromSink methods read them. keyField and valueField are
 * static and are overwritten on every list call.
 */
package com.zenrorel.adapters.base.sink;

import com.zenrorel.adapters.base.exception.ABotBaseException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataSink {
	private static final Logger abotLogger = LogManager.getLogger(DataSink.class);
	
	/**
	 * Saved names mapped to their values, filled by the save methods and read by the match methods
	 * and $ references; setDataSink can replace it wholesale.
	 */
	private Map<String, String> dataSink;
	
	private static DataSink dataSinkModule = null;
	
	/**
	 * Static, so every instance sees the names chosen by the most recent processParamaterValueList
	 * call.
	 */
	private static String keyField = null;
	private static String valueField = null;
	
	/**
	 * Creates the single instance on first use and synchronizes on the class only while it is
	 * still null; the check inside the lock stops two racing threads from each creating one.
	 */
	public static DataSink getInstance(){
		abotLogger.info("inside getInstance of ops processor");
		if(dataSinkModule==null){
			synchronized (DataSink.class) {
				if (dataSinkModule == null) {
					dataSinkModule = new DataSink();
				}
			}
		}
		abotLogger.info("returned ops processor obj is {}", dataSinkModule);
		return dataSinkModule;
	}
	{
		dataSink = new HashMap<>();
	}
	/**
	 * Utility to save and replace parameter/value from a defined key called as saveName, which are to be
	 * used in subsequent steps
	 * Format of saved string <prefix>$saveName
	 *
	 * 
	 * @param attributes
	 * @return String
	 * @throws ABotBaseException 
	 */
	public String processParamaterValueList(List<?> attributes) throws ABotBaseException {
		String message = "PASS";

		String key;
		String value=null;
		String prefixValue;
		// The first element's class decides the field names and getters used for every element, so
		// an empty list fails here with IndexOutOfBoundsException.
		Class<?> typeClass = attributes.get(0).getClass();
		typeClass.getDeclaredFields();
		typeClass.getDeclaredMethods();
		
		Method methodOne=null,methodTwo=null, methodSetVal = null;
		try {
			// getKeyField tries parameter, then property, then responseResult, and getValueField
			// tries value, then existence; when no candidate is declared, NoSuchFieldException is
			// mapped to INVALID_METHOD.
			keyField = getKeyField(typeClass);
			valueField = getValueField(typeClass);
			methodOne = null;
			methodTwo = null;
			methodSetVal = null;
			
		
		} catch (NoSuchFieldException e1) {
			abotLogger.error("The allowable names for the parameter field can be 'parameter' or 'property' or 'responseResult'");
			throw new ABotBaseException("INVALID_METHOD",
					"The allowable names for the parameter field can be 'parameter' or 'property' or 'responseResult'");
		} catch (SecurityException e1) {
			abotLogger.error("Failed to access field");
			throw new ABotBaseException("FAILED_TO_ACCESS_FIELD",
					"Failed to access field");
		}

		try {
			// Getters must be public. For example, keyField "parameter" and valueField "value"
			// resolve to getParameter() and getValue(), plus setValue(String).
			methodOne = typeClass.getMethod(generateMethodName("get", keyField));
			methodTwo = typeClass.getMethod(generateMethodName("get", valueField));
			methodSetVal = typeClass.getMethod(generateMethodName("set", valueField), String.class);
		} catch (NoSuchMethodException e) {
			abotLogger.error("The allowable names for the parameter field can be 'parameter' or 'property' or 'responseResult'");
			throw new ABotBaseException("INVALID_METHOD",
					"The allowable names for the parameter field can be 'parameter' or 'property' or 'responseResult'");
		} catch (SecurityException e) {
			abotLogger.error("Failed to access field");
			throw new ABotBaseException("FAILED_TO_ACCESS_FIELD",
					"Failed to access field");
		}


		for (Object attribute : attributes) {

			key=null;
			try {
				// Both getter results are cast to String; a getter returning another type throws
				// ClassCastException, which none of these catches map.
				key = (String) methodOne.invoke(attribute);
				value = (String) methodTwo.invoke(attribute);
			} catch (IllegalAccessException e) {
				abotLogger.error("Failed to access field");
				throw new ABotBaseException("FAILED_TO_ACCESS_FIELD",
						"Failed to access field");
			} catch (IllegalArgumentException e) {
				abotLogger.error("Failed to access field");
				throw new ABotBaseException("FAILED_TO_ACCESS_FIELD",
						"Failed to access field");
			} catch (InvocationTargetException e) {
				abotLogger.error("Failed to access field");
				throw new ABotBaseException("FAILED_TO_ACCESS_FIELD",
						"Failed to access field");
			}
			
			prefixValue=null;
			// The checks run in order: "save" anywhere in the value, ignoring case, comes first,
			// then a case-sensitive "novalidate", then "$". A value holding none of them is left
			// as is.
			if (value.toLowerCase().contains("save")) {
				String saveKey=null;
				String saveValue=null;
				try{
					// For "save(id,42)" this gives saveKey "id" and saveValue "42". A missing ","
					// or ")" makes substring throw, which becomes WRONG_SYNTAX_FOR_SAVE_PARAMETER.
					// The value is not trimmed, so "save(id, 42)" stores " 42".
					saveKey= value.substring(value.indexOf("(")+1, value.indexOf(","));
					saveValue= value.substring(value.indexOf(",")+1, value.indexOf(")"));
				}catch(Exception ex){
					abotLogger.error("Wrong syntax have been provided in feature file for saving parameter");
					throw new ABotBaseException("WRONG_SYNTAX_FOR_SAVE_PARAMETER",
							"Wrong save syntax have been provided for this step in feature file for saving parameter");
				}
				
				if(null!=saveKey && !saveKey.trim().isEmpty()){
					if(null!=saveValue && !saveValue.trim().isEmpty()){
						// The name is checked untrimmed, so "save( id,42)" is rejected because the
						// space fails the pattern.
						if (!saveKey.matches("^[a-zA-Z0-9_]*$")) {
							abotLogger.error("Special characters are not allowed for parameter name except Underscore('_') ");
							throw new ABotBaseException("SPECIAL_CHARACTERS_NOT_ALLOWED",
							"Special characters are not allowed for parameter name except Underscore('_') ");
						}
						// Writing the plain value back means later reads of this attribute see
						// "42" rather than the save expression.
						dataSink.put(saveKey.trim(), saveValue);
						set(attribute, valueField, saveValue);
						value = saveValue;
					}else{
						abotLogger.error("Empty value name is not allowed for saving");
						
						throw new ABotBaseException("WRONG_PARAMETER",
								"Empty value name is not allowed for saving");
					}
				}else{
					abotLogger.error("Empty parameter name is not allowed for saving");
					
					throw new ABotBaseException("WRONG_PARAMETER",
							"Empty parameter name is not allowed for saving");
				}
			} else if (value.contains("novalidate")) {
				
				
				// Keeps the text between the first "{" and the last character, for example
				// "novalidate{abc}" gives "abc". Only the local variable changes; the attribute is
				// not updated.
				value=value.substring(value.indexOf("{")+1, value.length()-1);
			}else if (value.toLowerCase().contains("$")) {
				// For "Bearer$token" with token saved as "xyz", the prefix is "Bearer", the name
				// is "token", and the field becomes "Bearer(xyz)". An unsaved name yields null
				// from the map, which is written in as well.
				prefixValue = value.substring(0, value.indexOf("$")).trim();
				value = value.substring(value.indexOf("$")+1);
				value = dataSink.get(value);
				
				if (!isNullOrBlank(prefixValue) && prefixValue.length() > 0) {
					set(attribute, valueField, prefixValue+ "("+value+")");
				} else {
					set(attribute, valueField, value);
				}
			}
			
		}
		// On completion the result is always "PASS"; every failure leaves through an exception
		// instead.
		return message;
	}
	/**
	 * Looks only at fields the class itself declares, not inherited ones. If "value" is absent and
	 * "existence" is also absent, getDeclaredField throws NoSuchFieldException to the caller.
	 */
	public String getValueField(Class<?> typeClass)
			throws NoSuchFieldException, SecurityException {
		if (hasDeclaredField(typeClass, "value")) {
			return "value";
		}
		else if (null != typeClass.getDeclaredField("existence")) {
			return "existence";
		}
		return "value";
	}
	/**
	 * Same lookup as getValueField over parameter, property and responseResult; when all three are
	 * absent, the last getDeclaredField throws.
	 */
	public String getKeyField(Class<?> typeClass)
			throws NoSuchFieldException, SecurityException {
		if (hasDeclaredField(typeClass, "parameter")) {
			return "parameter";
		}
		else if (hasDeclaredField(typeClass, "property")) {
			return "property";
		}
		else if (null!=typeClass.getDeclaredField("responseResult")) {
			return "responseResult";
		}
		return "value";
	}

	/**
	 * Returns the live map, so changes made by the caller change the store itself.
	 */
	public Map<String, String> getDataSink() {
		return dataSink;
	}

	public void setDataSink(Map<String, String> dataSink) {
		this.dataSink = dataSink;
	}
	
	/**
	 * Saves the value under the key; a key of the form (name) is reduced to name.
	 * @param key
	 * @param value
	 * @return boolean
	 * @throws ABotBaseException 
	 */
	public boolean saveToSink(String key, String value) throws ABotBaseException{
		// Accepts "(token)" or "token" and stores both under "token". A "(" with no ")" makes
		// substring throw, which becomes INVALID_SAVE_GRAMMAR_SYNTAX. The pattern allows an empty
		// name, so "()" stores under "". A null or blank value is still stored, with only a
		// warning.
		String saveKey=null;
		
		if(null!=key && !key.trim().isEmpty()){
			try{
			if (key.contains("(")) {
				saveKey = key.substring(key.indexOf("(") + 1, key.indexOf(")"));
			} else {
				saveKey = key;
			}
			} catch(RuntimeException re) {
				abotLogger.error("Incorrect SAVE grammar syntax [{}]", key);
				throw new ABotBaseException("INVALID_SAVE_GRAMMAR_SYNTAX",
						"Incorrect SAVE grammar syntax "+key);
			}
			if (!saveKey.matches("^[a-zA-Z0-9_]*$")) {
				abotLogger.error("Special characters are not allowed for parameter name except Underscore('_') ");
				throw new ABotBaseException("SPECIAL_CHARACTERS_NOT_ALLOWED",
				"Special characters are not allowed for parameter name except Underscore('_') ");
			}
			if(isNullOrBlank(value)){
				abotLogger.warn("Value for key [{}] was NULL or EMPTY ",saveKey);
			}
			dataSink.put(saveKey.trim(), value);
			return Boolean.TRUE;
		}else{
			abotLogger.error("Parameter was NULL or EMPTY");
			throw new ABotBaseException("WRONG_PARAMETER",
					"Parameter was NULL or EMPTY");
		}
	}
	
	/**
	 * Saves a key and value given together in the form (key,value).
	 * @param keyValue
	 * @return boolean
	 * @throws ABotBaseException 
	 */
	public boolean saveToSink(String keyValue) throws ABotBaseException{
		// Expects "(key,value)", so "(id,42)" stores "42" under "id". Malformed input, such as a
		// missing ",", throws StringIndexOutOfBoundsException directly, and the value is neither
		// trimmed nor checked for emptiness.
		String saveKey=null;
		String value=null;
		if(null!=keyValue && !keyValue.trim().isEmpty()){
			saveKey=keyValue.substring(keyValue.indexOf("(")+1, keyValue.indexOf(","));
			value=keyValue.substring(keyValue.indexOf(",")+1, keyValue.indexOf(")"));
			if(null!=saveKey && !saveKey.trim().isEmpty()){
				if (!saveKey.matches("^[a-zA-Z0-9_]*$")) {
					abotLogger.error("Special characters are not allowed for parameter name except Underscore('_') ");
					throw new ABotBaseException("SPECIAL_CHARACTERS_NOT_ALLOWED",
					"Special characters are not allowed for parameter name except Underscore('_') ");
				}
				dataSink.put(saveKey.trim(), value);
				return Boolean.TRUE;
			}else{
				abotLogger.error("Empty parameter name is not allowed for saving");
				throw new ABotBaseException("WRONG_PARAMETER",
						"Empty parameter name is not allowed for saving");
			}
			
		}else{
			abotLogger.error("Parameter was NULL or EMPTY");
			throw new ABotBaseException("WRONG_PARAMETER",
					"Parameter was NULL or EMPTY");
		}
	}
	
	/**
	 * Looks up a saved value by a reference of the form $name.
	 * @param value
	 * @return String
	 * @throws ABotBaseException 
	 */
	public String matchFromSink(String value) throws ABotBaseException{
		// Kept for the error message, because value is reassigned to the looked-up result below.
		String keyForSavedVal = value;
		if(isNullOrBlank(value)){
			abotLogger.error("Key or value was NULL or Empty");
			throw new ABotBaseException("WRONG_PARAMETER",
					"Key or value was NULL or Empty");
		}

		if (!value.startsWith("$")) {
			abotLogger.error("Match key must start with $. Supplied key was [{}]", value);
			throw new ABotBaseException("WRONG_PARAMETER",
					"Match key must start with $. Supplied key was [" + value + "]");			
		}
		if (value.length() == 1 && value.equalsIgnoreCase("$")) {
			abotLogger.error("Reference($) should have a variable name qualifier");
			throw new ABotBaseException("WRONG_PARAMETER",
					"Reference($) should have a variable name qualifier");			
		}
		// The reference must start with "$", so the prefix here is empty and "$token" returns the
		// stored value unwrapped, for example "xyz".
		String prefixValue = value.substring(0, value.indexOf("$"));
		value=value.substring(value.indexOf("$")+1);
		
		value=dataSink.get(value);
		// Both a name that was never saved and a name saved with an empty value end in
		// WRONG_PARAMETER.
		if(null!=value && !value.isEmpty()){
			if (!isNullOrBlank(prefixValue)) {
				value = prefixValue + "(" + value + ")";
			}
		}else{
			abotLogger.error("Invalid parameter name has been provided for saved parameter :{}" , keyForSavedVal );
			throw new ABotBaseException("WRONG_PARAMETER",
					"Invalid parameter name has been provided for saved parameter :" +keyForSavedVal );
		}
			
			return value;
	}

	/**
	 * Looks up a saved value by a reference of the form <prefix>$name.
	 * @param key
	 * @param value
	 * @return String
	 * @throws ABotBaseException 
	 */
	public String matchFromSink(String key, String value) throws ABotBaseException{
		// Unlike the one-argument form, a prefix is allowed: "Bearer$token" returns "Bearer(xyz)".
		// A value with no "$" makes substring(0, -1) throw StringIndexOutOfBoundsException.
		String keyForSavedVal = value;
		if(isNullOrBlank(value)){
			abotLogger.error("Key or value was NULL or Empty");
			throw new ABotBaseException("WRONG_PARAMETER",
					"Key or value was NULL or Empty");
		}
		if (value.length() == 1 && value.equalsIgnoreCase("$")) {
			abotLogger.error("Reference($) should have a variable name qualifier");
			throw new ABotBaseException("WRONG_PARAMETER",
					"Reference($) should have a variable name qualifier");			
		}
		String prefixValue = value.substring(0, value.indexOf("$"));
		value=value.substring(value.indexOf("$")+1);
		
		value=dataSink.get(value);
		if(null!=value && !value.isEmpty()){
			if (!isNullOrBlank(prefixValue)) {
				value = prefixValue + "(" + value + ")";
			}
		}else{
				abotLogger.error("Invalid parameter name has been provided for saved parameter :{}" , keyForSavedVal );
				throw new ABotBaseException("WRONG_PARAMETER",
						"Invalid parameter name has been provided for saved parameter :" +keyForSavedVal );
			}
			
			return value;
	}
	
	
	public boolean saveAsInternalIP(String key, String value) {
		String saveKey=null;
		
		try {
			saveKey=key.substring(key.indexOf("(")+1, key.indexOf(")"));
			int index = value.indexOf(",");

			if (index < 0) {
				value = value.substring(value.indexOf("=") + 1);
			} else {
				value = value.substring(value.indexOf("=") + 1, index);
			}
		} catch(RuntimeException rte) {
			abotLogger.warn("Failed to save value for key {}", key);
			return Boolean.FALSE;
		}
		dataSink.put(saveKey, value);
		return Boolean.TRUE;
	}
	
	public boolean saveAsFloatingIP(String key, String value) {
		String[] values;
		String saveKey=null;
		int indexOfIP = 0;
		try {
			int index = key.indexOf(",");
			
			saveKey = key.substring(key.indexOf("(") + 1, index);
			// Key "(fip,2)" gives saveKey "fip" and index 2; a non-numeric index throws
			// NumberFormatException, which is caught below.
			indexOfIP = Integer.parseInt(key.substring(index + 1, key.indexOf(")")));
			
			index = value.indexOf(",");

			if (index < 0) {
				// With no comma, index is -1, so substring(0) keeps the whole value.
				value = value.substring(index + 1);
			} else {
				
				value = value.substring(index + 1);

				// The element before the first comma is dropped. For "a,b,c" the candidates are
				// [b,c]; index 2 picks "c", while index 1 and index 0 both pick "b".
				values = value.split(",");
				int length = values.length;
				
				// An index beyond the list falls back to the first candidate. A negative index
				// throws ArrayIndexOutOfBoundsException, which the catch turns into false.
				if (indexOfIP > length) {
					abotLogger.info("IP index {} specified exceeds the number of IP's available {} for floating IP; setting the first one {} as floating IP"
									, indexOfIP,length,values[0]);
					value = values[0];
				} else if (indexOfIP != 0) {
					value = values[indexOfIP -1];
				} else {
					value = values[indexOfIP];
				}
			}
		} catch(RuntimeException rte) {
			abotLogger.warn("Failed to save value for key {}", key);
			return Boolean.FALSE;
		}
		dataSink.put(saveKey, value);
		return Boolean.TRUE;
	}

	public boolean saveAsIP(String key, String value) {
		String[] values;
		String saveKey=null;
		if (key.contains("internal")) {
			saveKey = key.substring(key.indexOf("(") + 1, key.indexOf(","));
			value = value.substring(value.indexOf("=") + 1);

			values = value.split(",");
			if (values.length != 0) {
				value = values[0];
			}
		} else {
			// Otherwise key "(ip)" stores the first item after the first comma, so "a,b,c" gives
			// "b", and a value with no comma stores "". A malformed key throws here, because this
			// method has no catch.
			saveKey = key.substring(key.indexOf("(") + 1, key.indexOf(")"));

			int index = value.indexOf(",");

			if (index < 0) {
				value = "";
			} else {
				value = value.substring(index + 1);

				values = value.split(",");
				if (values.length != 0) {
					value = values[0];
				}
			}
		}

		dataSink.put(saveKey, value);
		return Boolean.TRUE;
	}
	
	private static boolean isNullOrBlank(String s) {
		return (s == null || s.trim().equals(""));
	}
	
	/**
	 * Checks only the class's own declared fields; inherited ones count as absent.
	 */
	private static boolean hasDeclaredField(Class<?> typeClass, String name) {
		try {
			typeClass.getDeclaredField(name);
			return true;
		} catch (NoSuchFieldException e) {
			return false;
		}
	}
	
	/**
	 * Capitalizes the first letter, so "value" becomes "getValue" or "setValue". Any other prefix
	 * gives null, and an empty field name throws.
	 */
	private static String generateMethodName(String prefix, String fieldName) {
		if (prefix.equals("get")) {
			return (prefix + (fieldName.substring(0, 1)).toUpperCase() + fieldName.substring(1));

		} else if (prefix.equals("set")) {
			return (prefix + (fieldName.substring(0, 1)).toUpperCase() + fieldName.substring(1));

		}
		return null;

	}

	/**
	 * Searches from the object's class up through its superclasses and sets the first matching
	 * field, even a private one. It returns false when no class declares the field. Any other
	 * reflection failure, such as a value of the wrong type, is rethrown as IllegalStateException.
	 */
	public static boolean set(Object object, String fieldName, Object fieldValue) {
		Class<?> clazz = object.getClass();
		while (clazz != null) {
			try {
				Field field = clazz.getDeclaredField(fieldName);
				field.setAccessible( true);
				field.set(object, fieldValue);
				return true;
			} catch (NoSuchFieldException e) {
				clazz = clazz.getSuperclass();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return false;
	}
	
	
	public static String getKeyField() {
		return keyField;
	}
	/**
	 * Changes only the static value; the next processParamaterValueList call overwrites it.
	 */
	public static void setKeyField(String keyField) {
		DataSink.keyField = keyField;
	}
	public static String getValueField() {
		return valueField;
	}
	/**
	 * Like setKeyField, this is overwritten by the next list call.
	 */
	public static void setValueField(String valueField) {
		DataSink.valueField = valueField;
	}
	
}
