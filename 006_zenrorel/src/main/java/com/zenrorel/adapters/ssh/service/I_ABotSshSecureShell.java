package com.zenrorel.adapters.ssh.service;

/**
 * This interface is scheme of various abstract functionalities
 * to be used for implementing a Remote Service using SSH.
 *
 */
public interface I_ABotSshSecureShell {

     /**
     * Send SSH command to the shell of target server Where SSH connection has been created.<br>
     * It will return the full command execution response and don't work for interactive console command<br>
     * like sudo and other ones. Better use disable COLORS ,To direct the shell output to specific file<br>
     * on Remote Node , Better to use with '>' command the response of the command fired will be<br>
     * stored at local server where Automation is running. And not on Remote Server.<br>
     *
     * @param sshNode is the name of SSH node or SSH node IP address on which<br>
    *                command is to be fired.<br>
     * @param  sshCommand is the que command to be fired against a specific SSH node.<br>
     *
     * @return ABotSshConnectionResponse object cannot be null.
     */
    ABotSshConnectionResponse runCommand(String sshNode,
                                         String sshCommand);

    /**
     * Send SIP load generic command , to be only used to fire SIP load command:<br>
     * in your feature file, provide appropriate context which correspond to the required SIP node<br>
     * and NO NEED TO PROVIDE USERNAME or PASSWORD.<br>
     * CRITICAL NOTE: User can simple execute SSH commands using this method limitation being that<br>
     *                when command is fired against duplicate sshNode please make sure to release<br>
     * previous session before firing command against duplicate sshNode.<br>
     *
     * @param sshNode is the name of SSH node on which command is to be fired<br>
     * @param sshCommand is the que command to be fired against a specifc SSH node.<br>
     *
     * @return ABotSshConnectionResponse object cannot be null.
     */
    ABotSshConnectionResponse runLoadCommand(String sshNode,
                                    		 String sshCommand);

    /**
     * This method is type of runCommand method. It involves handler and channel name<br>
     * against which command would be issued.<br>
     * 
     * Note: Running Tail command using Channels:
     * Note: A separate handler and Channel should be provided for running tail command<br>
     * running tail command multiple times against one handler is not recommended.
     *
     * @param command           command name to be fired.
     * @param handler           name of the handler against which command to be fired.
     * @param nameOfChannel     handle for the command execution.
     * @param applicableForLoad generation or other whether command has to be 
     *                          fired for load generation or not<br>
     * 							in later case (applicableForLoad being false) only response of<br>
     * 							the the command will be returned to main feature file.
     *
     * @return generic response for the command being fired.
     *
     *
     */
     ABotSshConnectionResponse runCommand(String command,
                                          String handler,
                                          String nameOfChannel,
                                          boolean applicableForLoad);


    /**
     * Provide the response of an SSH command based on the handler and channel name.
     *
     * @param handler is the name of the handler against which command has been fired.
     * @param nameOfChannel is the name of the channel created against the handler.
     *
     * @return ABotSshConnectionResponse object which contains (sent command + Last marked, response)<br>
     * error message in case of improper implementation.
     */
     ABotSshConnectionResponse getCommandResponse(String handler,
                                                  String nameOfChannel);

    /**
     * Clean adapter resources in between features.
     */
     void cleanResourceAfterFeatureFileExecution();

    /**
     * Clean/tear down all the resources used by Adapter after the complete test run.
     */
     void cleanResourceAfterCompleteTestRun();


}
