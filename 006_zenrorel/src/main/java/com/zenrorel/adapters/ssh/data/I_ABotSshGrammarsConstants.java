package com.zenrorel.adapters.ssh.data;

/**
 * Constants of the SSH grammars.
 */
public interface I_ABotSshGrammarsConstants {
}
