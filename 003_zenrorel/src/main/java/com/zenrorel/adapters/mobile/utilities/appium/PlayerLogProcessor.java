/*
 * Tails a device's player log file over adb and collects the streamed output in an in-memory
 * buffer. executeCmd builds the command, creates a ProcessExecutorObsv, registers this object as
 * its observer and starts it. Each update notification then appends its string to the shared
 * buffer. Callers read the buffer with getCurrentPlayerLog, clear it with resetPlayerLog and end
 * the tail with stopCmdExecution, which relies on executeCmd having set the executor first.
 */
package com.zenrorel.adapters.mobile.utilities.appium;

import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.ott.response.ResponseMessage;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Observable;
import java.util.Observer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PlayerLogProcessor implements Observer
{
	private StringBuilder currentPlayerLog = new StringBuilder();
	private ProcessExecutorObsv processExecutor=null;
	
	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor.getInstance();
	private static final Logger LOGGER = LogManager.getLogger(PlayerLogProcessor.class);
	/** The command used to read player log. */
	private static final String command="adb -s DEVICENAME shell tail -f <PLAYER.LOG.BASE.FOLDER><FOLDER>/AllLog.txt";
	
	public StringBuilder getCurrentPlayerLog() {
    	return currentPlayerLog;
    }

	/**
	 * Appends to the existing buffer instead of replacing it, so each notified chunk lands after
	 * the previous ones.
	 */
	public void setCurrentPlayerLog(String currentPlayerLog) {
    	this.currentPlayerLog.append(currentPlayerLog);
    }

	public ProcessExecutorObsv getProcessExecutor() {
		return processExecutor;
	}

	public void setProcessExecutor(ProcessExecutorObsv processExecutor) {
		this.processExecutor = processExecutor;
	}

	public boolean executeCmd(String device)
	{
		String cmd=getActualCmd(device);
		processExecutor = new ProcessExecutorObsv("1", cmd);
		setProcessExecutor(processExecutor);
		processExecutor.addObserver(this);
		
		ResponseMessage response=processExecutor.startExecution(true);
		// The result is cast to an int exit code: any positive value reports failure, while zero
		// or a negative value returns true.
		int exitCode=(int) response.getResult();
		if(exitCode > 0)
		{	return false;	}
		else
		{	return true;	}
    }
	
	private String getActualCmd(String device)
	{
		LocalDate localDate = LocalDate.now();
		// The folder name is "L", then the current date as six digits in yyMMdd form, then "_000".
		String folder="L"+DateTimeFormatter.ofPattern("yyMMdd").format(localDate)+"_000";
		String playerLogBaseFolder = abotConfigProprtExtractor.getProperty("PLAYER.LOG.BASE.FOLDER");
		// A missing or blank property falls back to the default path. The base folder is joined
		// directly to the dated folder, so it must end with a slash, as the default does.
		if(null == playerLogBaseFolder || playerLogBaseFolder.trim().isEmpty())
		{
			LOGGER.info("Player log base path not mentioned in config. Setting this to default path.");
			playerLogBaseFolder = "/sdcard/Android/data/com.ericsson.umcrefapp/files/";
		}
		
		String cmd=command.replace("<FOLDER>", folder).replace("<PLAYER.LOG.BASE.FOLDER>", playerLogBaseFolder).replace("DEVICENAME", device);
		return cmd;
	}

	@Override
    public void update(Observable o, Object arg) 
	{
		// The notification payload must be a String; any other type fails this cast.
		setCurrentPlayerLog((String) arg);
	}

	public void resetPlayerLog()
	{
		LOGGER.info("Resetting player log");
		// Swaps in a new builder rather than clearing the old one, so a reference taken earlier
		// from getCurrentPlayerLog keeps the old text and no longer receives new output.
		currentPlayerLog = new StringBuilder();
	}
	
	public void stopCmdExecution()
	{
		// Throws a NullPointerException if executeCmd has not run, because the executor is still
		// null.
		getProcessExecutor().stopExecutionForcefully();
	}
}
