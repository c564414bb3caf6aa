/*
 * Wraps the base response type for the SSH channel factory and adds no state of its own; each
 * constructor hands its arguments unchanged to the matching ABOTResponse constructor.
 */
package com.zenrorel.adapters.ssh.session;

import com.zenrorel.adapters.base.exception.ABOTException;
import com.zenrorel.adapters.base.response.ABOTResponse;

public class ABotSshChannelFactoryResponse extends ABOTResponse {

	/**
	 * With no arguments the response starts out unsuccessful, because false is passed up as the
	 * success flag.
	 */
	public ABotSshChannelFactoryResponse()
	{
		super(false);
	}
	
	public ABotSshChannelFactoryResponse(boolean isSuccess)
	{
		super(isSuccess);
	}

	public ABotSshChannelFactoryResponse(boolean isSuccess,String messageToLocalize)
	{
		super(isSuccess,messageToLocalize);
	}
	
	public ABotSshChannelFactoryResponse(String faultCodeMsg,String message)
	{
		super(faultCodeMsg,message);
	}

	public ABotSshChannelFactoryResponse(ABOTException abotEx)
	{
		super(abotEx);
	}
	
	
}
