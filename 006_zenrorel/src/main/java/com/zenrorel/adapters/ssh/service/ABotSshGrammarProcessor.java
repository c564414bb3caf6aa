package com.zenrorel.adapters.ssh.service;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.data.ABOTBaseParameterValues;
import com.zenrorel.adapters.base.exception.ABotAssertExceptionHandler;
import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTBaseResponseResultExistAttr;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.ssh.exception.ABotSshException;
import com.zenrorel.adapters.ssh.utilities.ABotSshDataProcessorUtility;
import com.zenrorel.adapters.utilities.ABOTBaseUtilities;
import com.zenrorel.adapters.utilities.ABOTDataProcessorUtils;
import com.zenrorel.adapters.utilities.ABotResultValidationTypes;

import cucumber.api.Scenario;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ABotSshGrammarProcessor {

	private static final Logger ABOTLOGGER = LogManager.getLogger(ABotSshGrammarProcessor.class);
	private I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
	private I_ABotSshAdapter abotAdapterConnection = ABotSshConnection.getInstance();
	private String sshResponse = null;
	private static ABotSshGrammarProcessor sshGrammarProcessorObj = null;
	private String os_name = System.getProperty("os.name").toLowerCase();
	String TRUE="TRUE";
	private static int cucumberDivID = 0;

	private ABotSshGrammarProcessor() {
		// Singleton; use getInstance()
	}

	public static ABotSshGrammarProcessor getInstance() {
		if (sshGrammarProcessorObj == null) {
			synchronized (ABotSshGrammarProcessor.class) {
				if (sshGrammarProcessorObj == null) {
					sshGrammarProcessorObj = new ABotSshGrammarProcessor();
				}
			}
		}
		return sshGrammarProcessorObj;
	}

	/**
	 * Function runs a command on the local (Unix) machine and stores its output
	 * as the current response.
	 *
	 * @param localCommand - command to run on local machine
	 * @return ABOTResponse - failure message or success
	 */
	public ABOTResponse runLocalCommand(String localCommand) {
		ABOTResponse abotResponse = new ABOTBaseResponse(true);
		String finalResult = null;
		try {
			if ((ABotSshDataProcessorUtility.isOsUnix(os_name))) {
				if (localCommand == null) {
					abotResponse.setFaultDetails("LOCAL_COMMAND_EXECUTION_FAILED",
							"Please provide the command to execute. SSH command can not be null or empty");
					return abotResponse;
				} else {
					ABOTLOGGER.debug("Local command received for execution is: {} ", localCommand);
					Process pcapProcess = Runtime.getRuntime().exec(localCommand);
					InputStream inputStream = pcapProcess.getInputStream();
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					String line;
					int index = 0;
					StringBuffer response = new StringBuffer();
					while ((line = bufferedReader.readLine()) != null) {
						ABOTLOGGER.trace("{} : {}", ++index, line);
						response.append(line);
					}
					finalResult = response.toString().trim();
					sshResponse = finalResult;
					ABOTLOGGER.trace("\nResult received after running command [ " + localCommand + " ] is as follows.\n"
							+ sshResponse);
					return abotResponse;
				}
			} else {
				abotResponse.setFaultDetails("LOCAL_COMMAND_EXECUTION_FAILED",
						"Linux/Unix is required to execute local Unix commands. But you are executing it in : "
								+ os_name);
				return abotResponse;
			}
		} catch (Exception e) {
			abotResponse.setFaultDetails("LOCAL_COMMAND_EXECUTION_FAILED",
					"Could not execute the command due to :" + e.getMessage());
			return abotResponse;
		}
	}

	/**
	 * Function verifies if a Local response matches validation details.Parameters
	 * such as ResponseResult, Exists are received as input
	 *
	 * @param localCommand       - command to run on local machine
	 * @param validationDetails  - Parameters to check like ResponseResult, exist...
	 * @return ABOTResponse - failure message or success
	 */
	public ABOTResponse runLocalCommandWithValidation(String localCommand,
			List<ABOTBaseResponseResultExistAttr> validationDetails) {
		ABOTResponse abotResponse = new ABOTBaseResponse(true);
		String finalResult = null;
		try {
			if ((ABotSshDataProcessorUtility.isOsUnix(os_name))) {
				if (localCommand == null) {
					abotResponse.setFaultDetails("LOCAL_COMMAND_EXECUTION_FAILED",
							"Please provide the command to execute. SSH command can not be null or empty");
					return abotResponse;
				} else {
					ABOTLOGGER.debug("Local command (with response checking) received for execution is: {} ",
							localCommand);
					Process pcapProcess = Runtime.getRuntime().exec(localCommand);
					InputStream inputStream = pcapProcess.getInputStream();
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					String line;
					int index = 0;
					StringBuffer response = new StringBuffer();
					while ((line = bufferedReader.readLine()) != null) {
						ABOTLOGGER.trace("{} : {}", ++index, line);
						response.append(line);
					}
					finalResult = response.toString();
					ABOTLOGGER.trace("\nResult got after running command [ " + localCommand + " ] is as follows.\n"
							+ finalResult);
					if (StringUtils.isBlank(finalResult)) {
						abotResponse.setFaultDetails("LOCAL_COMMAND_EXECUTION_FAILED",
								"No output found after running the local command "+localCommand);
						return abotResponse;
					} else if (null == validationDetails || ((validationDetails.size() <= 0) && validationDetails.isEmpty())) {
						abotResponse.setFaultDetails("LOCAL_COMMAND_EXECUTION_FAILED",
								"Mentioned parameter are empty. Could not validate the command: " + localCommand);
						return abotResponse;
					}
					for (ABOTBaseResponseResultExistAttr parameter : validationDetails) {
						try {
							abotResponse = ABotResultValidationTypes.evaluate(parameter.getResponseResult(),
									parameter.getExistence(), finalResult);
							if (!abotResponse.isSuccess()) {
								return abotResponse;
							}
						} catch (Exception ex) {
							abotResponse.setFaultDetails("FAULT",
									"Error occurred during validation and exception is: " + ex.getMessage());
							ABOTLOGGER.error("Error occurred during validation exception is {} ", ex.getMessage());
							return abotResponse;
						}
					}
				}
			} else {
				abotResponse.setFaultDetails("LOCAL_COMMAND_EXECUTION_FAILED",
						"Linux/Unix is required to execute local Unix commands. But you are executing it in: " + os_name);
				return abotResponse;
			}
		} catch (Exception e) {
			ABOTLOGGER.error("Error occured during running local commands due to :" + e.getMessage());
			abotResponse.setFaultDetails("LOCAL_COMMAND_EXECUTION_FAILED", e.getMessage());
		}
		return abotResponse;
	}

	/**
	 * Method to run SSH commands like sudo. Input values may contain grammar like
	 * qcs.target1.password
	 *
	 * @param sshCommand the SSH command
	 * @param nodeName   the GSSH identifier
	 */
	public ABOTResponse runSshBasicCommands(String sshCommand, String nodeName) {
		String substitutedSshCommand = null;
		ABOTResponse abotResponse = new ABOTBaseResponse(true);
		try {
			if (sshCommand.startsWith("{") && sshCommand.endsWith("}")) {
				abotResponse = ABOTBaseUtilities.extractConfigOrCachedValue(sshCommand);
				if (!abotResponse.isSuccess()) {
					return abotResponse;
				} else {
					substitutedSshCommand = (String) abotResponse.getResult();
					substitutedSshCommand = sshCommand.replace(sshCommand, substitutedSshCommand);
					if (null != substitutedSshCommand) {
						sshCommand = substitutedSshCommand;
					}
				}
			}
			processSshCommand(nodeName, sshCommand);
			return abotResponse;
		} catch (Exception e) {
			ABOTLOGGER.error("\n Could not execute the command due to ", e.getMessage());
			abotResponse.setFaultDetails("SSH_COMPLETION_FAILED",
					"Could not execute the command due to [" + sshCommand + "]. Exception: ");
			return abotResponse;
		}
	}

	/**
	 * Method to store parts of the last response in cache, extracted by the
	 * given patterns.
	 *
	 * @param parameterList the parameter list
	 */
	public void storeAboveSshResponse(List<ABOTBaseParameterValues> parameterList) {
		if (StringUtils.isNoneEmpty(sshResponse)) {
			Iterator<ABOTBaseParameterValues> baseParamItr = parameterList.iterator();
			while (baseParamItr.hasNext()) {
				ABOTBaseParameterValues easchBaseParam = baseParamItr.next();
				String eachParamPattern = easchBaseParam.getParameter();
				String val = easchBaseParam.getValue();
				String response = extractResponse(StringUtils.trim(eachParamPattern), sshResponse);
				ABOTLOGGER.trace("in save response received = " + response);
				if (response != null) {
					abotBaseCache.addKeyAndValue(ABOTDataProcessorUtils.getSavedKeyAndVariable(StringUtils.trim(val)),
							response);
				}
			}
		} else {
			ABOTLOGGER.info("Did not receive any response for above mentioned ssh command");
		}
	}

	/**
	 * This method executes ssh command.
	 *
	 * @param sshCommand the ssh command
	 * @param handler    the handler
	 * @return ABOTResponse - failure message or success
	 */
	public ABOTResponse runSshCommand(String sshCommand, String handler) {
		ABOTResponse abotResponse = new ABOTBaseResponse(true);
		ABotSshDataProcessorUtility dataProcessor = new ABotSshDataProcessorUtility();
		String command = "";
		try {
			if (sshCommand.startsWith("{") && sshCommand.endsWith("}")) {
				abotResponse = ABOTBaseUtilities.extractConfigOrCachedValue(sshCommand);
				if (!abotResponse.isSuccess()) {
					return abotResponse;
				} else {
					String substitutedSshCommand = (String) abotResponse.getResult();
					if (null != substitutedSshCommand) {
						sshCommand = substitutedSshCommand;
					}
				}
			}

			ABOTLOGGER.debug("Executing SSH command {} on handler {}.", sshCommand, handler);
			command = dataProcessor.concatenateCommandWithResponse(sshCommand, sshResponse);
			ABOTLOGGER.trace("The command that need to be executed " + command);
			processSshCommand(handler, command);
			return abotResponse;

		} catch (Throwable e) {
			ABOTLOGGER.error("Could not execute the command due to :", e);
			abotResponse.setFaultDetails("SSH_COMPLETION_FAILED",
					"Could not execute the SSH command " + command + " using handler" + handler + "");
			return abotResponse;
		}
	}

	/**
	 * Method to run SSH commands on a Channel
	 *
	 * @param sshCommand    the SSH command
	 * @param handler       the GSSH identifier
	 * @param nameOfChannel the name of the channel
	 * @param parameterList the parameter list
	 * @return ABOTResponse - failure message or success
	 */
	public ABOTResponse runSshCommand(String sshCommand, String handler, String nameOfChannel,
			List<ABOTBaseParameterValues> parameterList) {
		ABOTResponse abotResponse = new ABOTBaseResponse(true);
		String command;
		
		try {
			command = dataProcessing(sshCommand, parameterList);
		} catch (ABotSshException ase) {
			return new ABOTBaseResponse(ase);
		}
		
		try {
			ABOTLOGGER.debug("Executing SSH command {} on handler {} on channel {}.", sshCommand, handler,
					nameOfChannel);
			processSshCommandHandler(handler, nameOfChannel, false, command);
			return abotResponse;

		} catch (Throwable e) {
			ABOTLOGGER.error("Could not execute the command due to :" + sshCommand, e);
			abotResponse.setFaultDetails("SSH_COMPLETION_FAILED", "Could not execute the command due to :" + command
					+ " using handler" + handler + " on channel" + nameOfChannel + ".");
			return abotResponse;
		}
	}

	/**
	 * Method to run parameterized command. Parameters are appended with command.
	 *
	 * @param parameterizedSshCommand the parameterized ssh command
	 * @param handlerName             the GSSH identifier
	 * @param parameterList           the parameter list
	 */
	public ABOTResponse runParameterizedSshCommand(String parameterizedSshCommand, String handlerName,
			List<ABOTBaseParameterValues> parameterList) {
		ABOTResponse abotResponse = new ABOTBaseResponse(true);
		String command;
		
		try {
			command = dataProcessing(parameterizedSshCommand, parameterList);
		} catch (ABotSshException ase) {
			return new ABOTBaseResponse(ase);
		}
		
		try {
			ABOTLOGGER.debug("Executing SSH command {} on handler {} .", command, handlerName);
			processSshCommand(handlerName, command);
			return abotResponse;

		} catch (Throwable e) {
			ABOTLOGGER.error("Could not execute the command due to :", e);
			abotResponse.setFaultDetails("SSH_COMPLETION_FAILED",
					"Could not execute the command due to :" + command + " using handler" + handlerName + ".");
			return abotResponse;
		}
	}

	/**
	 * Method to run SSH commands on a Shell
	 *
	 * @param handler       the handler
	 * @param nameOfShell   the name of shell
	 * @param sshCommand    the ssh command
	 * @param parameterList the parameter list
	 * @return ABOTResponse - failure message or success
	 */
	public ABOTResponse runSshShellCommand(String handler, String nameOfShell, String sshCommand,
			List<ABOTBaseParameterValues> parameterList) {
		String command;
		
		try {
			command = dataProcessing(sshCommand, parameterList);
		} catch (ABotSshException ase) {
			return new ABOTBaseResponse(ase);
		}
		
		ABOTResponse abotResponse = new ABOTBaseResponse(true);
		try {
			ABOTLOGGER.debug("Executing SSH command :{} on handler :{} on shell :{}.", command, handler, nameOfShell);
			processSshCommandHandler(handler, nameOfShell, true, command);
			return abotResponse;
			
		} catch (Throwable e) {
			ABOTLOGGER.error("Could not execute the command due to :", e);
			abotResponse.setFaultDetails("SSH_COMPLETION_FAILED", "Could not execute the command due to :" + command
					+ " using handler" + handler + " on shell" + nameOfShell + "");
			return abotResponse;
		}
	}

	/**
	 * Method to run SSH commands on a Shell
	 *
	 * @param sshCommand  the ssh command
	 * @param handler     the handler
	 * @param nameOfShell name of the shell
	 * @return ABOTResponse - failure message or success
	 */
	public ABOTResponse runSshShellCommand(String sshCommand, String handler, String nameOfShell) {
		ABotSshDataProcessorUtility dataProcessor = new ABotSshDataProcessorUtility();
		ABOTResponse abotResponse = new ABOTBaseResponse(true);
		String replacedCommand = null;
		if ((null != sshCommand) && sshCommand.contains("ctrl+")) {
			replacedCommand = sshCommand.replace("ctrl", "control");
		} else {
			replacedCommand = sshCommand;
		}
		try {
			replacedCommand = dataProcessor.concatenateCommandWithResponse(replacedCommand, sshResponse);
			StringBuilder stringBuilder = new StringBuilder(replacedCommand);
			ABOTLOGGER.debug("Executing SSH command {} on handler {} on shell {}.", replacedCommand, handler, nameOfShell);
			processSshCommandHandler(handler, nameOfShell, true, stringBuilder.toString());
			return abotResponse;
		} catch (ABotSshException ase) {
			return new ABOTBaseResponse(ase);
		} catch (Exception e) {
			ABOTLOGGER.error("Could not execute the command due to :", e);
			abotResponse.setFaultDetails("SSH_COMPLETION_FAILED", "Could not execute the command due to :"
					+ replacedCommand + " using handler" + handler + " on shell" + nameOfShell + "");
			return abotResponse;
		}
	}

	/**
	 * Method to validate SSH ResponseResult.
	 *
	 * @param sshParameterList the parameter list
	 * @return ABOTResponse - failure message or success
	 */
	public ABOTResponse validateSshResponse(List<ABOTBaseResponseResultExistAttr> sshParameterList) {
		ABOTResponse abotResponse = new ABotSshConnectionResponse(true);
		Iterator<ABOTBaseResponseResultExistAttr> baseRespItr = sshParameterList.iterator();
		while (baseRespItr.hasNext()) {
			ABOTBaseResponseResultExistAttr eachParam = baseRespItr.next();
			try {
				abotResponse = ABotResultValidationTypes.evaluate(eachParam.getResponseResult(), eachParam.getExistence(),
						sshResponse);
				if (!abotResponse.isSuccess()) {
					return abotResponse;
				}
			} catch (Exception ex) {
				abotResponse.setFaultDetails("FAULT", "Error occurred during executing " + eachParam.getExistence()
				+ "and exception is :" + ex.getMessage());
				ABOTLOGGER.error("Error occurred during executing {} and exception is {} ", eachParam.getExistence(),
						ex.getMessage());
				return abotResponse;
			}

		}
		ABOTLOGGER.trace("Response verification Message is: " + abotResponse.getFaultResponseForReport());
		return abotResponse;
	}

	/**
	 * Method to validate response on given shell.
	 *
	 * @param handler            the GSSH identifier
	 * @param shellChannelVariable  channel or shell
	 * @param channelNameForShell the name of the shell
	 * @param sshParameterList   the parameter/value list
	 * @return ABOTResponse - failure message or success
	 */
	public ABOTResponse validateSshRespOnShell(String handler, String shellChannelVariable, String channelNameForShell,
			List<ABOTBaseResponseResultExistAttr> sshParameterList) {
		ABOTResponse abotResponse = new ABotSshConnectionResponse();

		if ("shell".equalsIgnoreCase(shellChannelVariable)) {
			ABOTLOGGER.debug("Checking for response on shell {}", channelNameForShell);
		} else if ("channel".equalsIgnoreCase(shellChannelVariable)) {
			ABOTLOGGER.debug("Checking for response on channel {}", channelNameForShell);
		} else {
			ABOTLOGGER.error("Invalid grammar is mentioned. Please either use 'channel' or 'shell' instead of {}.",
					shellChannelVariable);
			abotResponse.setFaultDetails("WRONG_GRAMMAR",
					"Invalid grammar is mentioned. Please either use 'channel' or 'shell' instead of "
							+ shellChannelVariable + ".");
			return abotResponse;
		}
		try {
			abotResponse = abotAdapterConnection.verifySshResponse(handler, channelNameForShell, sshParameterList);
			return abotResponse;
		} catch (Exception ex) {
			abotResponse.setFaultDetails("FAULT", ex.getMessage());
			return abotResponse;
		}
	}

	/**
	 * Method to execute TCL/shell command given by user - the command string is
	 * received from user and passed as one single argument
	 *
	 * @param sshTclCommand the tcl command
	 * @param handlerName   the GSSH identifier
	 * @param parameterList the parameter list
	 */
	public ABOTResponse executeSshTclCommand(String sshTclCommand, String handlerName,
			List<ABOTBaseParameterValues> parameterList) {
		ABOTResponse abotResponse = new ABOTBaseResponse(true);
		StringBuilder stringBuilder;
		
		try {
			stringBuilder = dataParser(sshTclCommand, parameterList);
		} catch (ABotSshException ase) {
			return new ABOTBaseResponse(ase);
		}
		
		stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		stringBuilder.append("\"");
		try {
			ABOTLOGGER.debug("Executing SSH command :{} on handler :{}.", stringBuilder.toString(), handlerName);
			processSshCommand(handlerName, stringBuilder.toString());
			return abotResponse;
		} catch (Exception e) {
			ABOTLOGGER.error("Could not execute the command due to :", e);
			abotResponse.setFaultDetails("SSH_COMPLETION_FAILED",
					"Could not execute the SSH command " + stringBuilder.toString() + " using handler" + handlerName + ".");
			return abotResponse;
		}
	}

	/**
	 * Method to execute TCL/shell command given by user - the command string is
	 * received from user and passed as one single argument
	 *
	 * @param sshTclCommand the ssh tcl command
	 * @param handlerName   the GSSH identifier
	 * @param nameOfChannel the name of the channel
	 * @param parameterList the parameter list
	 */
	public ABOTResponse executeSshTclCommand(String sshTclCommand, String handlerName, String nameOfChannel,
			List<ABOTBaseParameterValues> parameterList) {
		ABOTResponse abotResponse = new ABOTBaseResponse(true);
		StringBuilder stringBuilder;
		
		try {
			stringBuilder = dataParser(sshTclCommand, parameterList);
		} catch (ABotSshException ase) {
			return new ABOTBaseResponse(ase);
		}
		
		String command = org.apache.commons.lang3.StringUtils.removeEnd(stringBuilder.toString(), ",");
		command = command + "\"";
		
		try {
			ABOTLOGGER.debug("Executing SSH command :{} on handler :{} on channel :{}.", command, handlerName,
					nameOfChannel);
			processSshCommandHandler(handlerName, nameOfChannel, false, command);
			return abotResponse;
		} catch (Exception e) {
			ABOTLOGGER.error("Could not execute the command due to :", e);
			abotResponse.setFaultDetails("SSH_COMPLETION_FAILED", "Could not execute the command due to :" + command
					+ " using handler" + handlerName + " on channel " + nameOfChannel + ".");
			return abotResponse;
		}
	}

	/*-------------------------------------------------------------------------------------------------------
	 * 	Private utilities
	 -------------------------------------------------------------------------------------------------------*/

	/**
	 * This function process ssh command by using adaptor connection class function
	 * to run command. It stores the ssh command response in sshResponse, which is
	 * later used by the other methods.
	 *
	 * @param handler    the handler
	 * @param nameOfChannel    the name of the channel or shell
	 * @param isShell    true/false
	 * @param sshCommand the ssh command
	 */
	private void processSshCommandHandler(String handler, String nameOfChannel, boolean isShell, String sshCommand) {
		ABotSshConnectionResponse abotResponse = abotAdapterConnection.runSshCommand(handler, nameOfChannel, isShell,
				sshCommand);
		if (abotResponse.isSuccess()) {
			sshResponse = abotResponse.getSshConnectionResponse().trim();
			displaySshCommandOutput();
		} else {
			throw new ABotAssertExceptionHandler(abotResponse.getMessage());
		}
	}

	/**
	 * This function process ssh command by using adaptor connection class function
	 * to run command. It stores the ssh command response in sshResponse, which is
	 * later used by the other methods.
	 *
	 * @param sshNode    the GSSH identifier
	 * @param sshCommand the ssh command
	 */
	private void processSshCommand(String sshNode, String sshCommand) {
		ABotSshConnectionResponse abotResponse = abotAdapterConnection.runSshCommand(sshNode, sshCommand);

		if (abotResponse.isSuccess()) {
			sshResponse = abotResponse.getSshConnectionResponse().trim();
			displaySshCommandOutput();
		} else {
			throw new ABotAssertExceptionHandler(abotResponse.getMessage());
		}
	}

	/**
	 * This function extracts the first capture group of the pattern from the
	 * command response.
	 *
	 * @param pattern  regular expression with a capture group
	 * @param commandResp the command response
	 * @return the first group, or null if there is no match
	 */
	private String extractResponse(String pattern, String commandResp) {
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(commandResp);

		if (m.find() && m.groupCount() > 0) {
			return m.group(1);
		} else {
			ABOTLOGGER.info("Could not extract from response  " + commandResp + " and pattern " + pattern);
			return null;
		}
	}

	/**
	 * This function processes and parse command before sending to server.
	 *
	 * @param sshCommand    the ssh command
	 * @param parameterList the parameter list
	 * @return parsed string data
	 */
	private String dataProcessing(String sshCommand, List<ABOTBaseParameterValues> parameterList) throws ABotSshException {
		ABotSshDataProcessorUtility dataProcessor = new ABotSshDataProcessorUtility();
		sshCommand = dataProcessor.concatenateCommandWithResponse(sshCommand, sshResponse);
		StringBuilder stringBuilder = new StringBuilder(sshCommand);
		Iterator<ABOTBaseParameterValues> baseParamItr = parameterList.iterator();
		while (baseParamItr.hasNext()) {
			ABOTBaseParameterValues eachParam = baseParamItr.next();
			String command = dataProcessor.parseConfig(eachParam.getParameter().trim());
			String result = dataProcessor.parseConfig(eachParam.getValue().trim());
			stringBuilder.append(" -").append(command).append(" ").append(result);
		}
		return stringBuilder.toString();
	}

	/**
	 * This function processes and parse command before sending to server.
	 *
	 * @param sshCommand    the ssh command
	 * @param parameterList the parameter list
	 * @return parsed string data
	 */
	private StringBuilder dataParser(String sshCommand, List<ABOTBaseParameterValues> parameterList)
			throws ABotSshException {
		ABotSshDataProcessorUtility dataProcessor = new ABotSshDataProcessorUtility();
		sshCommand = dataProcessor.concatenateCommandWithResponse(sshCommand, sshResponse);
		StringBuilder stringBuilder = new StringBuilder(sshCommand);
		stringBuilder.append(" \"");
		String cmdDivider = ",";
		Iterator<ABOTBaseParameterValues> baseParamItr = parameterList.iterator();
		while (baseParamItr.hasNext()) {
			ABOTBaseParameterValues eachParam = baseParamItr.next();
			String command = dataProcessor.parseConfig(eachParam.getParameter().trim());
			String result = dataProcessor.parseConfig(eachParam.getValue().trim());
			stringBuilder.append(ABOTDataProcessorUtils.addEscapeCharToString(command.replaceAll(",", "/,"))).append("~")
					.append(ABOTDataProcessorUtils.addEscapeCharToString(result.replaceAll(",", "/,")))
					.append(cmdDivider);
		}
		return stringBuilder;
	}

	/**
	 * Display SSH command output on cucumber report
	 */
	private void displaySshCommandOutput() {
		Scenario scenario = (Scenario) ABOTBaseCache.getInstance().getValueForKey("SCENARIO_OF_THE_FEATURE");
		if (StringUtils.isNoneEmpty(sshResponse)) {
			String[] outputLines = sshResponse.split("\n");
			if(outputLines.length == 0) {
				scenario.write(this.getNoOutputString());
			} else {
				scenario.write(this.getHTMLAsString(outputLines));
			}
		} else {
			scenario.write(this.getNoOutputString());
			ABOTLOGGER.info("There is no terminal response for the command above");
		}
	}

	private String getNoOutputString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<div style='background-color:rgb(197, 216, 138);"+
                "font-weight:normal; font-family: Arial; font-size: 13px;"+
                "margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='button' value='Show/Hide command output'");
		buffer.append("onclick=\"document.getElementById('"+cucumberDivID+"').style.display === 'none'?"+
                "document.getElementById('"+cucumberDivID+"').style.display = 'block':document.getElementById('"+cucumberDivID+"').style.display = 'none'\">");
		buffer.append("<div id='"+cucumberDivID+"' "+"style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;"+
                "margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		buffer.append("<div style='background-color:rgb(197, 216, 138);font-weight:normal; font-family: Arial; font-size: 15px;"+
                "margin-left: -50px; padding-left: 50px;'><i>There is no terminal response for the command above</i><br/></div>");
		buffer.append("<span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/>");
		buffer.append("</div></div>");
		cucumberDivID++;
		return buffer.toString();
	}

	private String getHTMLAsString(String[] outputLines) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<div style='background-color:rgb(197, 216, 138);"+
                "font-weight:normal; font-family: Arial; font-size: 13px;"+
                "margin-left: -50px; padding-left: 50px;'>");
		buffer.append("<input type='button' value='Show/Hide command output'");
		buffer.append("onclick=\"document.getElementById('"+cucumberDivID+"').style.display === 'none'?"+
                "document.getElementById('"+cucumberDivID+"').style.display = 'block':document.getElementById('"+cucumberDivID+"').style.display = 'none'\">");
		buffer.append("<div id='"+cucumberDivID+"' "+"style='background-color:rgb(197, 216, 138);display:none;font-weight:normal; font-family: Arial; font-size: 13px;"+
                "margin-left: -50px; ");
		buffer.append("padding-left: 50px;'><br/>");
		buffer.append("<div style=\"border : solid 0px #ff0000; background : rgb(197, 216, 138); color : rgb(197, 216, 138); padding : 4px; width : 90%; height : 40%; overflow : auto; \">");
		buffer.append("<table class='data-table'>");
		for(String line: outputLines) {
			buffer.append("<tr>");
			buffer.append("<td align=\"left\">"+StringEscapeUtils.escapeHtml4(line)+"</td>");
			buffer.append("</tr>");
		}
		buffer.append("</table>");
		buffer.append("<span style='background-color:rgb(197, 216, 138);font-weight:normal;'>  </span><br/>");
		buffer.append("</div></div>");
		buffer.append("</div>");
		cucumberDivID++;
		return buffer.toString();
	}
}
