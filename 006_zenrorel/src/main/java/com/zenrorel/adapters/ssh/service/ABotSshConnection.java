package com.zenrorel.adapters.ssh.service;

import com.zenrorel.adapters.annotation.ABotAdapterHandler;
import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTBaseResponseResultExistAttr;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.ssh.sftp.I_ABotSftpProcessor;
import com.zenrorel.adapters.utilities.ABotResultValidationTypes;

import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

@ABotAdapterHandler
public class ABotSshConnection implements I_ABotSshAdapter {

	private static final Logger ABOTLOGGER = LogManager.getLogger(ABotSshConnection.class);
	private static ABotSshConnection sshConnectionObj = null;
	private I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
	@Autowired
	private I_ABotSshSecureShell sshAdapter = null;
	@Autowired
	private I_ABotSftpProcessor sftpAdapter = null;

	private ABotSshConnection() {

	};

	/**
	 * Uses thread safe Singleton object creation.
	 * 
	 * @return returns an instance of the {@link ABotSshConnection}
	 */
	public static ABotSshConnection getInstance() {
		if (sshConnectionObj == null) {
			synchronized (ABotSshConnection.class) {
				if (sshConnectionObj == null)
					sshConnectionObj = new ABotSshConnection();
			}
		}
		return sshConnectionObj;
	}

	@Override
	public ABOTResponse verifySshResponse(String handler, String nameOfChannel,
			List<ABOTBaseResponseResultExistAttr> baseResponseList) {
		ABOTResponse abotResponse = new ABotSshConnectionResponse(true);
		ABotSshConnectionResponse sshConnectionResp = sshAdapter.getCommandResponse(handler, nameOfChannel);
		if (!sshConnectionResp.isSuccess())
			return sshConnectionResp;

		ABOTLOGGER.info("SSH response is going to be validated");
		String sshResp = sshConnectionResp.getSshConnectionResponse();
		ABOTLOGGER.trace("SSH response on channel :" + sshResp);
		Iterator<ABOTBaseResponseResultExistAttr> respListItr = baseResponseList.iterator();
		while (respListItr.hasNext()) {
			ABOTBaseResponseResultExistAttr eachParam = respListItr.next();
			try {
				abotResponse = ABotResultValidationTypes.evaluate(eachParam.getResponseResult(),
						eachParam.getExistence(), sshResp);
				if (abotResponse.isSuccess()) {
					continue;
				} else {
					break;
				}
			} catch (Exception ex) {
				abotResponse.setFaultDetails("SSH_COMPLETION_FAILED", "Error occured during processing "
						+ eachParam.getExistence() + " and exception is " + ex.getMessage());
				ABOTLOGGER.error(abotResponse.getMessage());
				return (ABotSshConnectionResponse) abotResponse;
			}
		}
		return abotResponse;
	}

	public ABotSshConnectionResponse saveSshResponsetoCache(String key, String resp) {
		abotBaseCache.addKeyAndValue(key, resp);
		return new ABotSshConnectionResponse(true);
	}

	/*
	 * This method is used for initialize the SSH Connection
	 */
	public ABOTResponse initializeService() throws Exception  {
		long beginningTime = System.currentTimeMillis();
		ABOTLOGGER.debug("SSH adapter is going to get initialized; Time taken {}",
				(System.currentTimeMillis() - beginningTime));
		return new ABotSshConnectionResponse(true);
	}

	/*
	 * This method is used for cleaning up the SSH adapter resources
	 */
	@Override
	public ABOTResponse cleanAdapterResourcesAfterFeatureFileExecution() {
		if (null != sshAdapter) {
			ABOTLOGGER.debug("Cleaning up SSH Adapter after current feature execution.");
			sshAdapter.cleanResourceAfterFeatureFileExecution();
		}
		return new ABotSshConnectionResponse(true);
	}

	/*
	 * This method is used for cleaning up the SSH adapter resources
	 */
	public ABOTResponse cleanAdapterResourcesAfterCompleteTestRun() {
		if (null != sshAdapter) {
			ABOTLOGGER.debug("Cleaning up ABOT SSH Adapter.");
			sshAdapter.cleanResourceAfterCompleteTestRun();
		}
		return new ABotSshConnectionResponse(true);
	}

	public String getAdapterName() {
		return "SSH";
	}

	public ABOTResponse loadTestDataFromFile(String testDataPath) {
		return new ABotSshConnectionResponse(true, "Not implemented yet");
	}

	public Integer getAdapterPriorityOrder() {
		return -1;
	}

	/**
	 * This method is used to send the file to the destination server path
	 * 
	 * @param host,sourceFile,destremoteFile
	 * @return Returns ABotSshConnectionResponse
	 */
	@Override
	public ABotSshConnectionResponse sendFile(String host, String sourceFile, String destremoteFile) {
		return sftpAdapter.sendFile(host, sourceFile, destremoteFile);
	}

	/**
	 * This method is used to get the file from the source server path
	 * 
	 * @param host,destremoteFile,localFile
	 * @return Returns ABotSshConnectionResponse
	 */
	@Override
	public ABotSshConnectionResponse getFile(String host, String destremoteFile, String localFile) {
		return sftpAdapter.getFile(host, destremoteFile, localFile);
	}

	/**
	 * This method is used to run the SSH command
	 * 
	 * @param sshEndpoint,executorCommand
	 * @return Returns ABotSshConnectionResponse
	 */
	@Override
	public ABotSshConnectionResponse runSshCommand(String sshEndpoint, String executorCommand) {
		return sshAdapter.runCommand(sshEndpoint, executorCommand);
	}

	@Override
	public ABotSshConnectionResponse runLoadCommand(String sshEndpoint, String executorCommand) {
		return sshAdapter.runLoadCommand(sshEndpoint, executorCommand);
	}
	
	
	/**
	 * This method is used to run the SSH command on Shell
	 * 
	 */
	@Override
	public ABotSshConnectionResponse runSshCommand(String handlerName,
			String channelName, boolean isShell, String executorCommand){
		return sshAdapter.runCommand(executorCommand,handlerName,channelName,isShell);
	}
	
}
