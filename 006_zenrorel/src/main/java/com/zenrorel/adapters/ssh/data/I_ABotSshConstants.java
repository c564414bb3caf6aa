package com.zenrorel.adapters.ssh.data;

/**
 * Constants of the SSH adapter.
 */
public interface I_ABotSshConstants {
}
