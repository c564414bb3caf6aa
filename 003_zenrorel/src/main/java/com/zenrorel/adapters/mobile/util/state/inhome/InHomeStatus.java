package com.zenrorel.adapters.mobile.util.state.inhome;

/**
 * InHomeStatus interface will set the current status
 */
public interface InHomeStatus {
	/** Used to set the current status of applications
	 * @param ctx current user status context
	 */
	public void setInHomeStatus(StatusContext ctx);
}
