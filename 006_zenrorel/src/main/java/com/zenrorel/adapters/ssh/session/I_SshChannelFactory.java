package com.zenrorel.adapters.ssh.session;

import com.jcraft.jsch.Channel;
import com.zenrorel.adapters.lifecycle.AdapterAutoBootUp;
import com.zenrorel.adapters.lifecycle.I_ABOTAdapter;
import com.zenrorel.adapters.ssh.exception.ABotSshException;

public interface I_SshChannelFactory  extends I_ABOTAdapter,AdapterAutoBootUp 
{
	public static final String ADAPTER_NAME = "SECUREDSHELL_SESSION_POOL" ;
	
	/**
	 * Returns an SSH Channel .
	 * @param sshNodeName → This can be "NODE-1","NODE-2"... etc which in turn is defined
	 * in property file of the adapter . That means this sshNodeName should be same as is defined in property file . 
	 * @param typeOfChannel→ The type of SSH channel you want . Most popular channel type is "shell" and "exec" . See related item 
	 * @throws ABotSshException
	 * @see ChannelType
	 * 
	 */
	Channel getChannel (String sshNodeName,String typeOfChannel) throws ABotSshException;
	
	/**
	 * Returns an SSH Channel .
	 * @param sshNodeName → This can be "NODE-1","NODE-2"... etc which in turn is defined
	 * in property file of the adapter . That means this sshNodeName should be same as is defined in property file . 
	 * @param typeOfChannel→ The type of SSH channel you want . Most popular channel type is "shell" and "exec" . See related item 
	 * @param isDaemon → somehow if the adapter server crashed or down , then channels related to the session and
	 * for which the daemon flag is true , can be closed automatically .
	 * @throws ABotSshException
	 * @see ChannelType
	 * 
	 */
	Channel getChannel (String sshNodeName,String typeOfChannel,boolean isDaemon) throws ABotSshException;
	
	void releaseChannel(int channelRefCode);
	
	void releaseSshChannel(Channel channel);
	
	boolean releaseAllSshChannels();
	
	boolean releaseAllSshChannels(boolean isAsynch);
	
	

}
