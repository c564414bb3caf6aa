package com.zenrorel.adapters.ssh.sftp;

import com.zenrorel.adapters.ssh.service.ABotSshConnectionResponse;

public interface I_ABotSftpProcessor {

	/**
	 * Send file to the remote SFTP server , puts on the destination path
	 * @param sshNodeName
	 * @param localFileNameAndPath
	 * @param destinationPath
	 */
	ABotSshConnectionResponse sendFile(String sshNodeName,String localFileNameAndPath,String destinationPath);

	/**
	 * Gets file from the remote SFTP server 
	 * @param sshNodeName
	 * @param sourceFileNameAndPath
	 * @param localDestinationPath
	 */
	ABotSshConnectionResponse getFile (String sshNodeName,String sourceFileNameAndPath,String localDestinationPath);
}
