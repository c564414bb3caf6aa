/*
 * Copies files between the local disk and a named SSH node over SFTP, on channels borrowed from an
 * SshChannelFactory. Each transfer validates and trims its arguments, asks the factory for an
 * "sftp" channel, connects it if needed, moves the data and hands the channel back in a finally
 * block. Failures come back as an ABotSshConnectionResponse carrying a fault code and message
 * rather than as exceptions. The factory must be set through setSshChannelFactory before either
 * transfer method is called.
 */
package com.zenrorel.adapters.ssh.sftp;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.zenrorel.adapters.ssh.exception.ABotSshException;
import com.zenrorel.adapters.ssh.service.ABotSshConnectionResponse;
import com.zenrorel.adapters.ssh.session.SshChannelFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ABotSftpProcessorImpl  implements I_ABotSftpProcessor {

	private static final Logger ABOTLOGGER = LogManager.getLogger(ABotSftpProcessorImpl.class);

	/*SSH Session information is getting from SshChannelFactory*/
	private SshChannelFactory sshChannelFactory;
	
	public void setSshChannelFactory(SshChannelFactory sshChannelFactory) {
		this.sshChannelFactory = sshChannelFactory;
	}

	/**
	 * It sends the file to SFTP channel .The destination directory should have write permission for the ssh server user . 
	 * if necessary execute change directory command over same ABot channel 
	 */
	@Override
	public ABotSshConnectionResponse sendFile(String sshNode, String localFileNameAndPath,String remoteFile)
	{
		ABotSshConnectionResponse abotResponse = new ABotSshConnectionResponse();

		Channel channel = null;
		
		// The node is checked first, then the local path, then the remote path, so the first blank
		// one decides the fault; StringUtils.isBlank also rejects strings made only of whitespace.
		if(StringUtils.isBlank(sshNode))
		{
			ABOTLOGGER.error("Mentioned SSH node name was NULL or EMPTY");
			abotResponse.setFaultDetails("INVALID_SSH_ENDPOINT","Mentioned SSH node name was NULL or EMPTY");	
			return abotResponse;
		}
		
		if(StringUtils.isBlank(localFileNameAndPath))
		{
			ABOTLOGGER.error("Local file reference was NULL or EMPTY");
			abotResponse.setFaultDetails("INVALID_FILE_PATH_OR_REFERENCE","Local file reference was NULL or EMPTY");	
			return abotResponse;
		}
		
		if(StringUtils.isBlank(remoteFile))
		{
			ABOTLOGGER.error("Remote file reference was NULL or EMPTY");
			abotResponse.setFaultDetails("INVALID_FILE_PATH_OR_REFERENCE","Remote file reference was NULL or EMPTY");	
			return abotResponse;
		}

		// Trimming happens only after the blank checks, so none of these values can turn empty
		// here.
		sshNode=sshNode.trim();
		remoteFile=remoteFile.trim();
		localFileNameAndPath=localFileNameAndPath.trim();
		
		/*openChannel="sftp"*/
		try
		{
			// If the factory throws, its exception becomes the response; nothing was borrowed, so
			// the method returns before the release in finally.
			channel = sshChannelFactory.getChannel(sshNode,"sftp");
		}
		catch(ABotSshException ase)
		{
			return new ABotSshConnectionResponse(ase);
		}
		
		if(null==channel)
		{
			abotResponse.setFaultDetails("FAILED_TO_CREATE_SFTP_CHANNEL","Error occured during creation of sftp channel");	
			return abotResponse;
		}

		ChannelSftp channelSftp = (ChannelSftp)channel;
		try{
			// A channel from the pool may already be connected, so connect is skipped then, and
			// the check below confirms the state either way.
			if(!channelSftp.isConnected())
			{
				channelSftp.connect(); 
			}

			if (channelSftp.isConnected())   {

				ABOTLOGGER.debug("source directory :{}",channelSftp.pwd());

				/* Changes into the remote directory and puts the file there.
				 * If the remote directory doesn't exist , an exception will occur which is handled below.  
				 * */
				channelSftp.cd(remoteFile);
				ABOTLOGGER.debug("remote directory :{}",channelSftp.pwd());
				
				// The remote path is used as a directory and the file keeps its local name: local
				// "/tmp/a/report.csv" with remote "/upload" is stored as "/upload/report.csv".
				File localFile = new File(localFileNameAndPath);
				// A missing local file throws FileNotFoundException, which the catch below
				// reports; the stream is closed before success is set.
				try (FileInputStream fis = new FileInputStream(localFile)) {
				
					String nameOfLocFile = localFile.getName();
				
					channelSftp.put(fis, nameOfLocFile);
				}
				abotResponse.setSuccess(true);
				return abotResponse;
			}
			else
			{
				ABOTLOGGER.error(" Not able to send file over SFTP because SFTP connection is not available: ");
				abotResponse.setFaultDetails("UNABLE_TO_TRANSFER_SFTP_FILE"," Not able to send file over SFTP because SFTP connection is not available");
				return abotResponse;
			}
		}
		catch(Exception ex)
		{
			// Any failure, including one from cd when the remote directory is absent, is reported
			// as UNABLE_TO_TRANSFER_SFTP_FILE with the exception text appended.
			ABOTLOGGER.error(" Error occured during file transfer over SFTP due to: " + ex);
			abotResponse.setFaultDetails("UNABLE_TO_TRANSFER_SFTP_FILE"," Error occured during file transfer over SFTP due to: " + ex);
			return abotResponse;			
		}
		finally
		{
			// This runs on every path once a channel was obtained, including the returns inside
			// try, so the channel always goes back to the factory.
			ABOTLOGGER.debug("Releasing SFTP channel...");
			/*Release channel back to Pool*/
			sshChannelFactory.releaseSshChannel(channelSftp);
		}
	}


	/**
	 * 
	 * @param sshNode : SSH node reference name
	 * @param remoteFile : NOT NULL 
	 * @param localFileNameAndPath : local file or directory to store the fetched file in
	 */
	@Override
	public ABotSshConnectionResponse getFile(String sshNode ,String remoteFile , String localFileNameAndPath)
	{
		ABotSshConnectionResponse abotResponse = new ABotSshConnectionResponse();

		Channel channel = null;

		// Same checks, in the same order and with the same fault codes, as in sendFile.
		if(StringUtils.isBlank(sshNode))
		{
			ABOTLOGGER.error("Mentioned SSH node name was NULL or EMPTY");
			abotResponse.setFaultDetails("INVALID_SSH_ENDPOINT","Mentioned SSH node name was NULL or EMPTY");	
			return abotResponse;
		}

		if(StringUtils.isBlank(localFileNameAndPath))
		{
			ABOTLOGGER.error("Local file reference was NULL or EMPTY");
			abotResponse.setFaultDetails("INVALID_FILE_PATH_OR_REFERENCE","Local file reference was NULL or EMPTY");	
			return abotResponse;
		}

		if(StringUtils.isBlank(remoteFile))
		{
			ABOTLOGGER.error("Remote file reference was NULL or EMPTY");
			abotResponse.setFaultDetails("INVALID_FILE_PATH_OR_REFERENCE","Remote file reference was NULL or EMPTY");	
			return abotResponse;
		}

		sshNode=sshNode.trim();
		remoteFile=remoteFile.trim();
		localFileNameAndPath=localFileNameAndPath.trim();
		
		try
		{
			channel = sshChannelFactory.getChannel(sshNode,"sftp");
		}
		catch(ABotSshException ase)
		{
			return new ABotSshConnectionResponse(ase);
		}
		
		// A null channel is reported without a release, since nothing was borrowed.
		if(null==channel)
		{
			abotResponse.setFaultDetails("FAILED_TO_CREATE_SFTP_CHANNEL","Error occured during creation of sftp channel");	
			return abotResponse;
		}

		ChannelSftp channelSftp = (ChannelSftp)channel;

		try {
			if (!channelSftp.isConnected())   {
				ABOTLOGGER.trace("SFTP channel is going to connect");
				channelSftp.connect();
			}
			
			if (channelSftp.isConnected())
			{
				File localFile = new File(localFileNameAndPath);
		
				// isFile is false both for an existing directory and for a path that does not
				// exist yet, so both get the remote file name appended: local "/data/in" with
				// remote "/var/log/app.log" becomes "/data/in/app.log".
				if(!localFile.isFile())
				{// localFileNameAndPath IS A DIRECTORY 
					String baseRemoteFilename = FilenameUtils.getName(remoteFile);
					localFile  =  new File(localFileNameAndPath + File.separator + baseRemoteFilename ); 
				}
				
				String absoluteFilePath = localFile.getAbsolutePath();
				// getFullPath keeps only the directory part of the absolute path, so mkdirs
				// creates whatever parent folders are missing.
				String fullPathOfLocFile = FilenameUtils.getFullPath(absoluteFilePath);
				/*Since directory and files may not be present , do make them */
				File newFileDirectory = new File (fullPathOfLocFile);
				newFileDirectory.mkdirs();
				// An existing local file is not recreated here; it is truncated when the output
				// stream opens below.
				if(!localFile.exists()) {
					localFile.createNewFile();
				}

				try (FileOutputStream fos = new FileOutputStream(localFile,false)) { // If set to true , then new data will be appended into the returned file
					// The remote file is streamed into the local file, and try-with-resources
					// closes the stream even if get throws.
					channelSftp.get(remoteFile,fos);
				}
				abotResponse.setSuccess(true);
				return abotResponse;
			}
			else
			{
				ABOTLOGGER.error(" Not able to get the file over SFTP because SFTP connection is not available: ");
				abotResponse.setFaultDetails("UNABLE_TO_TRANSFER_SFTP_FILE","  Not able to get the file over SFTP because SFTP connection is not available");
				return abotResponse;
			}
		}
		catch(Exception ex)
		{
			// Failures to create directories or the local file also land here, under the same
			// fault code as a failed download.
			ABOTLOGGER.error(" Error occured during file transfer over SFTP due to: " + ex);
			abotResponse.setFaultDetails("UNABLE_TO_TRANSFER_SFTP_FILE"," Error occured during file transfer over SFTP due to: " + ex);
			return abotResponse;
		}
		finally
		{
			ABOTLOGGER.debug("Releasing SFTP channel...");
			/*Release channel back to Pool*/
			sshChannelFactory.releaseSshChannel(channelSftp);
		}

	}

}
