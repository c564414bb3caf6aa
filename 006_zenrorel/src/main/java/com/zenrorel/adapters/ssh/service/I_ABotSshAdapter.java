package com.zenrorel.adapters.ssh.service;

import com.zenrorel.adapters.base.response.ABOTBaseResponseResultExistAttr;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.lifecycle.I_ABOTAdapter;

import java.util.List;

/**
 * This interface is scheme of various abstract functionalities to be
 * used for implementing a Remote Service, supported in any way.
 *
 */
public interface I_ABotSshAdapter extends I_ABOTAdapter {


    /**
     * The name of the adapter
     */
	String ADAPTER_NAME = "SSH";
	
	 /**
     * Method to run an SSH command.
     *
     * @param<br>
     * sshNode      sshNode is reference string which decides SSH config that need to be used for firing an specific 
     * SSH command
     * @param<br>
     * sshCommand   It is the SSH command to be executed
     * @return <b>ABotSshConnectionResponse</b>
     */
    ABotSshConnectionResponse runSshCommand(String sshNode, String sshCommand);
	
	/**
     * Send SIP load generic command , to be only used to fire SIP load command:<br>
     * in your feature file, provide appropriate context which correspond to the required SIP node   
     * and NO NEED TO PROVIDE USERNAME or PASSWORD<br>
     * CRITICAL NOTE:User can simple execute SSH commands using this method limitation being that<br>
     * when command is fired against duplicate sshNode please make sure to release previous session before<br>
     * firing command against duplicate sshNode.<br>            
     *
     * @param<br>
     * sshNode      sshNode is reference string which decides SSH config that need to be used for firing an specific 
     * SSH command
     * @param<br>
     * sshCommand   SSH command to be executed, That must correspond to specific sshNode<br>
     * please provide correct command only,Automation is expecting right command.<br>
     * @return <b>ABotSshConnectionResponse</b>
     */
     ABotSshConnectionResponse runLoadCommand(String sshNode, String sshCommand);

    
     /**
      * <b>!!! GENERIC COMMAND TO BE USED TO FIRE ANY KIND OF SSH COMMAND INCLUDING<br>
      *        LOAD GENERATION COMMANDS <br>
      * NOTE:  It is expected that user that user will not open more than one session against<br>
      *        single sshNode.<br>
      *        In case if more than one session needed against Single sshNode, please make sure<br>
      *        to provide duplicateNameOfChannel parameter
      *        <br>
      * @param logicalNameReference<br>
      * logicalNameReference      reference string which decides SSH config that needs to be used for firing an specific 
      * SSH command
      * @param<br>
      * sshCommand   It is the SSH command to be executed
      * @param<br>
      * applicableForLoadTesting  If user is fireing command for load generation, optional if SSH command being<br>
      *                           fired is not load generator command which runs in loop and user wants result of that command.<br>
      * @param<br>
      * duplicateNameOfChannel    optional parameter if user want more than one session against single sshNode.<br>
      *                          e.g: user can provide name SECONDARY against same sshNode as PRIMARY<br>
      *                          being once created will be got reused next time if user is firing command against SSH NODE as PRIMARY
      * @return <b>ABotSshConnectionResponse</b>
      */
     ABotSshConnectionResponse runSshCommand(String logicalNameReference, String sshCommand,
    		 										boolean applicableForLoadTesting, 
                                                    String duplicateNameOfChannel);
     
   	 /**
      * To verify response from API,based on Rule Type and Rule Value<br>
      * 
      * @param<br>
      * logicalName                           SSH node name to run the command<br>
      * @param<br>
      * sshCommand                            SSH Command to be executed<br>
      * @param<br>
      * validationExpr                        values applicable for validation of attributes<br>
      * 
      * @return <b>ABOTResponse</b><br>
      */
      ABOTResponse verifySshResponse(String logicalName, String sshCommand, 
    		  List<ABOTBaseResponseResultExistAttr> validationExpr);
      
      /**
       * To send file to Ssh node.<br>
       * 
       * @param<br>
       * logicalName  SSH node name to place the file at.<br>
       * @param<br>
       * srcPath      Source/Local path where file to be put exist.<br>
       * @param<br>
       * destPath     Destination Path where file to be placed.<br>
       * 
       * @return <b>ABotSshConnectionResponse</b>
       */
      ABotSshConnectionResponse sendFile(String logicalName, String srcPath, String destPath);
      
      /**
       * To get file from Ssh server.<br>
       * 
       * @param<br>
       * logicalName         SSH node name to get the file from.<br>
       * @param<br>
       * destPath            Destination path or Location of the file.<br>
       * @param<br>
       * targetPath          Local path where file to be downloaded/stored.<br>
       * 
       * @return <b>ABotSshConnectionResponse</b>
       */ 
      ABotSshConnectionResponse getFile(String logicalName, String destPath, String targetPath);
      
}
