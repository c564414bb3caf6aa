package com.zenrorel.adapters.ssh.data;

/**
 * Type of an SSH channel held for a handler: "exec" or "shell".
 */
public interface I_ABotSshChannelTypes {

	String getChannelType();
}
