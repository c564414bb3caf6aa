/*
 * Runs shell commands on remote SSH nodes through channels taken from an injected channel factory.
 * Before running, each command has its `{context.key}` placeholders filled from a shared cache and
 * one pair of enclosing double quotes removed. The two-argument `runCommand` and `runLoadCommand`
 * run synchronously: they open an exec channel, read its output to the end and release the channel
 * in a finally block, and the load variant also collects statistics lines. The four-argument
 * `runCommand` instead starts a background executor for an exec or shell channel and records it in
 * a static map keyed by handler and channel name. `getCommandResponse` reads from that map and
 * `cleanResourceAfterFeatureFileExecution` empties it, so `setSshChannelFactory` must be called
 * before any method that opens or releases a channel.
 */
package com.zenrorel.adapters.ssh.service;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelShell;
import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.ssh.data.I_ABotSshChannelTypes;
import com.zenrorel.adapters.ssh.exception.ABotSshException;
import com.zenrorel.adapters.ssh.session.I_SshChannelFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ABotSshSecuredShellProcessorImpl implements I_ABotSshSecureShell {

    /**
     * Shared cache instance that `parseCommand` reads to resolve `{context.key}` placeholders into
     * their values.
     */
    private I_ABOTBaseCache  abotBaseCache = ABOTBaseCache.getInstance();
    private static final Logger ABOTLOGGER = LogManager
            .getLogger(ABotSshSecuredShellProcessorImpl.class);

    /**
     * Static, so every instance of this class shares it. The key is the raw handler and channel
     * name joined by "_", and the value is the running executor. A value whose channel type is
     * "exec" is an `ABotSshChannelExecutor`; the other values are treated as
     * `ABotSshCommandsExecutor` shells. The map lives until the feature-file cleanup clears it.
     */
    private static Map<String, I_ABotSshChannelTypes> handlerChannelStore = new HashMap<>();
    /**
     * Supplies and releases every channel used here, so it must be set before any method that
     * opens or releases a channel.
     */
    private I_SshChannelFactory sshChannelFactory;


    /**
     * @param sshChannelFactory the sshChannelFactory to set
     */
    public void setSshChannelFactory(I_SshChannelFactory sshChannelFactory) {
		this.sshChannelFactory = sshChannelFactory;
	}


	/**
	 * Substitutes context placeholders, then strips one pair of enclosing quotes. For example,
	 * `"echo {context.host}"` with cache entry host=h1 becomes `echo h1`. `replace` swaps every
	 * copy of a matched placeholder at once. The matcher keeps scanning the unmodified input, so a
	 * later match of the same placeholder changes nothing.
	 */
	private String parseCommand(final String command) {

        String contextKey;
        String contextValue;
        String sshCommand = command;

        // The reluctant group stops at the first closing brace, so `{context.a}-{context.b}`
        // yields the two keys a and b rather than one key spanning both.
        Pattern p = Pattern.compile("\\{context.(.*?)\\}");
        Matcher matcher = p.matcher(sshCommand);
        while (matcher.find()) {
            contextKey = matcher.group(1);
            ABOTLOGGER.debug("in parseCommand contextKey::   " + contextKey);
            contextValue = (String)abotBaseCache.getValueForKey(contextKey);
            sshCommand = sshCommand.replace(matcher.group(0), contextValue);
        }
        
        // Strips quotes only when the text is longer than two characters. For example, `"ls -l"`
        // with its quotes becomes `ls -l`, while a bare pair of quotes is left as it is.
        if(null!=sshCommand && sshCommand.length() > 2 && sshCommand.trim().startsWith("\"") && sshCommand.trim().endsWith("\"")) {
            // Drops the leading quote, then the last character. Callers pass a command that is
            // already trimmed, so that last character is the closing quote.
            sshCommand = sshCommand.replaceFirst("\"", "");
            sshCommand = sshCommand.substring(0, sshCommand.length() -1);
    	}
        
        ABOTLOGGER.info("After parsing the SSH command SSH command is :" + sshCommand);
        return sshCommand;
    }



    /**
     * Runs a SIP load command synchronously. Each output line goes to `processCallDetails`, which
     * gathers statistic values into the call history. All lines are concatenated without
     * separators into the connection response.
     */
    @Override
    public ABotSshConnectionResponse runLoadCommand(final String sshNode,
                                                    final String sshCommand) {

        ABotSshConnectionResponse abotResponse = new ABotSshConnectionResponse();
        Channel channel = null;
        String sipCommand;
        
        if (StringUtils.isBlank(sshNode)) {
            ABOTLOGGER.debug("SSH Node Name Can not be null or empty");
            abotResponse.setFaultDetails("WRONG_SSH_NODE_NAME", "SSH Node Name Can not be null or empty");
            return abotResponse;
        }

        if(StringUtils.isBlank(sshCommand)) {
            ABOTLOGGER.debug("You have not provided any SIP command for execution. Please provide valid SIP command.");
            abotResponse.setFaultDetails("WRONG_SSH_COMMAND", 
            		"You have not provided any SIP command for execution. Please provide valid SIP command."); 
            return abotResponse;
        }
        
        String sshNodeName = sshNode.trim();
        sipCommand  = sshCommand.trim();
        sipCommand = parseCommand(sipCommand);
        
        try {
        	// A factory failure is turned into a response built from the exception. That response
        	// is returned at once, and no channel is released because none was obtained.
        	channel = sshChannelFactory.getChannel(sshNodeName, "exec");
		} catch (ABotSshException ase) {
			return new ABotSshConnectionResponse(ase);
		}
        
        if (null == channel) {
        	ABOTLOGGER.error("Channel is null. Not able to create channel executor ");
        	abotResponse.setFaultDetails("FAILED_TO_CREATE_CHANNEL_EXEC", "Not able to create channel executor");
        	return abotResponse;
        }
        
        ChannelExec channelExecutor = (ChannelExec) channel;
        StringBuilder response = new StringBuilder();
        ABOTLOGGER.debug("SIP load command about to be fired is  "+sipCommand);
        
        try {
            // The stream is requested before `connect` so that output produced as soon as the
            // command starts is not lost.
            InputStream inputStream = channelExecutor.getInputStream();
            channelExecutor.setCommand(sipCommand);
            channelExecutor.connect();
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream));
                String sipResponseLine;
                int index = 0;
                ArrayList<String> sipCallHistory = new ArrayList<>();
                // `readLine` returns null only when the remote command's standard output stream
                // ends.
                while ((sipResponseLine = bufferedReader.readLine()) != null) {
                    ABOTLOGGER.trace("Line by line Response from SIP Load Testing :: {} : {}",
                    		++index,
                    		sipResponseLine);
                    String sipCallDetails = sipResponseLine;
                    processCallDetails(sipCallDetails, sipCallHistory);
                    ABOTLOGGER.trace("After parsing sip load statistics the line value from response getting added is => " + sipResponseLine);
                    // Lines are appended with no newline between them, unlike the plain
                    // `runCommand`.
                    response.append(sipResponseLine);
               }
                abotResponse.setSuccess(true);
                abotResponse.setSshConnectionResponse(response.toString());
                abotResponse.setFinalCallDetails(sipCallHistory);
        } catch (Exception ex) {
        	abotResponse.setFaultDetails("SSH_COMPLETION_FAILED", 
            		"Error occurred during SIP load testing due to: " + ex.getMessage());
        	ABOTLOGGER.error(abotResponse.getMessage());
        	return abotResponse;
        }finally {
    			// Runs on success and after the catch block's early return alike, so the channel
    			// goes back to the factory on both paths.
    			sshChannelFactory.releaseSshChannel(channel);
	    }
        
        ABOTLOGGER.debug("Full Response details from SIP Load testing is : " + abotResponse.getSshConnectionResponse());
        return abotResponse;
    }


    /**
     * Runs one command synchronously. Standard output is returned with a newline after each line,
     * and trailing whitespace is trimmed. Standard error is buffered in memory and used only when
     * the exit status is positive.
     */
    @Override
    public ABotSshConnectionResponse runCommand(final String sshNode,
                                                final String sshCommand) {
        ABotSshConnectionResponse abotResponse = new ABotSshConnectionResponse();
        if (StringUtils.isBlank(sshNode)) {
            ABOTLOGGER.error("SSH Node Name Can not be null or empty");
            abotResponse.setFaultDetails("WRONG_SSH_NODE_NAME", "SSH Node Name Can not be null or empty");
            return abotResponse;
        }
        
        if(StringUtils.isBlank(sshCommand)) {
            ABOTLOGGER.error("SSH Command can not be null or empty");
            abotResponse.setFaultDetails("WRONG_SSH_COMMAND", "SSH Command can not be null or empty");
            return abotResponse;
        }
        
        String sshNodeVal = sshNode.trim();
        String sshCmdVal  = sshCommand.trim();
        sshCmdVal = parseCommand(sshCmdVal);
        Channel channel;

		try {
			channel = sshChannelFactory.getChannel(sshNodeVal, "exec");
		} catch (ABotSshException ase) {
			return new ABotSshConnectionResponse(ase);
		}

        if (null == channel) {
        	ABOTLOGGER.error("Channel is null so SSH channel executor could not create");
        	abotResponse.setFaultDetails("FAILED_TO_CREATE_CHANNEL_EXEC", 
        			"SSH Channel executor could not create");
        	return abotResponse;
        }
                
        ChannelExec channelExec = (ChannelExec) channel;
        StringBuilder response = new StringBuilder();
        ABOTLOGGER.debug("Command about to be fired is  "+sshCmdVal);
        
        try {
        	InputStream inputStream  = channelExec.getInputStream();
        	ByteArrayOutputStream errorOutputStream = new ByteArrayOutputStream();
        	// Standard error must be attached before `connect`, so that all of the command's error
        	// output lands in the buffer.
        	channelExec.setErrStream(errorOutputStream);
            channelExec.setCommand(sshCmdVal);
            channelExec.connect();
            int index = 0;
            String line; 
            BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(inputStream));
            while ((line = bufferedReader.readLine()) != null) {
                ABOTLOGGER.trace("Line by line Response from command execution :: {} : {}",
                		++index,
                		line);
                   response.append(line);
                   response.append("\n");
               }
            // This loop ends only once the channel reports itself closed. Until then, JSch reports
            // an exit status of -1.
            while (!channelExec.isClosed()) {
            	Thread.sleep(10); // the exit status is known once the channel is closed
            }
            ABOTLOGGER.trace("Current value of ChannelExec Exit status is: {} " , 
            		   							channelExec.getExitStatus());
            // A positive exit status counts as failure only when standard error holds non-blank
            // text. For example, exit status 1 with empty standard error still falls through and
            // returns success with the standard output.
            if (channelExec.getExitStatus() > 0) {
	            StringBuilder errResponse = new StringBuilder();
	            BufferedReader errBufferedReader = new BufferedReader(new InputStreamReader(
	            		new ByteArrayInputStream(errorOutputStream.toByteArray())));
	            while ((line = errBufferedReader.readLine()) != null) {
	                // `index` continues from the standard output count, so error lines are
	                // numbered after the output lines in the trace log.
	                ABOTLOGGER.trace("Line by line ERROR Response from command execution :: {} : {}",
	                		++index,
	                		line);
	                   errResponse.append(line);
	                   errResponse.append("\n");	               
	            }	           
	            if (!StringUtils.isBlank(errResponse.toString().trim())) {
	            	ABOTLOGGER.trace("response.toString is: '{}' " , errResponse.toString().trim());
	            	abotResponse.setMessage(errResponse.toString().trim());
	            	abotResponse.setSuccess(false);
	            	return abotResponse;
	            }
            }
            abotResponse.setSuccess(true);
            abotResponse.setSshConnectionResponse(response.toString().trim());
        } catch (Exception ex) {
        	abotResponse.setFaultDetails("SSH_COMPLETION_FAILED", 
            		"Error occured during execution of the SSH command: " + ex.getMessage());
        	ABOTLOGGER.error(abotResponse.getMessage());
        	return abotResponse;
        } finally {
	        sshChannelFactory.releaseSshChannel(channel);
        }
        
        ABOTLOGGER.debug("Response from the command execution : " + abotResponse.getSshConnectionResponse());
        return abotResponse;
    }


    /**
     * Starts or reuses a background executor registered under handler and channel name. The call
     * returns at once; its output is fetched later through `getCommandResponse`.
     */
    @Override
    public ABotSshConnectionResponse runCommand(final String command,
                                                String handler,
                                                String nameOfChannel,
                                                final boolean isShell) {

        ABotSshConnectionResponse abotResponse = new ABotSshConnectionResponse();
        I_ABotSshChannelTypes sessionType = null;
        // The key is built from the untrimmed arguments, as it is in `getCommandResponse`, so both
        // methods find the same entry for the same inputs.
        String keyOfChannel = handler + "_"+nameOfChannel;
        String commandToExecute;
        if(StringUtils.isBlank(command)) {
            ABOTLOGGER.error("SSH Command can not be null or empty");
            abotResponse.setFaultDetails("WRONG_SSH_COMMAND", "SSH Command can not be null or empty");
            return abotResponse;
        }
        commandToExecute = command.trim();
        commandToExecute = parseCommand(commandToExecute);
        // Checked after the command is parsed. A blank handler or channel name returns a fault
        // before the map is touched.
        if(StringUtils.isBlank(handler) || StringUtils.isBlank(nameOfChannel)) {
            ABOTLOGGER.error("Handler :"+handler +"or Channel :"+nameOfChannel +" can not be null or empty");
            abotResponse.setFaultDetails("INVALID_HANDLER_OR_CHANNEL", 
            		"Handler :"+handler +"or Channel :"+nameOfChannel +" can not be null or empty");
            return abotResponse;
        }

        handler = handler.trim();
        nameOfChannel = nameOfChannel.trim();

        // An existing entry decides what happens next. An exec entry is rejected while its thread
        // is alive, and replaced once that thread has finished. An open shell gets the command
        // queued, and a closed shell is replaced.
        sessionType = handlerChannelStore.get(keyOfChannel);
        if (null != sessionType) {
            if (sessionType.getChannelType().equals("exec")) {
                ABotSshChannelExecutor sshChannelExecutor = (ABotSshChannelExecutor)
                                                            handlerChannelStore.get(keyOfChannel);
                if (sshChannelExecutor.isAlive()) {
                    ABOTLOGGER.error("Handler :"+handler +"and Channel :"+nameOfChannel +"already in use.");
                    abotResponse.setFaultDetails("HANDLER_AND_CHANNEL_IN_USE", 
                    		"Handler :"+handler +"and Channel :"+nameOfChannel +"already in use.");
                    return abotResponse;
                }
                // The replacement's kind follows `isShell`, not the type of the stored entry, so a
                // finished exec entry can be replaced by a shell.
                abotResponse = createNewSshChannel(commandToExecute,
                                                   handler,
                                                   keyOfChannel,
                                                   isShell);

                return abotResponse;
            } else if (sessionType.getChannelType().equals("shell")) {
            	ABotSshCommandsExecutor shellCommandExecutor = 
            			(ABotSshCommandsExecutor) handlerChannelStore.get(keyOfChannel);
                // An open shell is reused: the command is queued on the existing executor and no
                // new channel is requested.
                if (shellCommandExecutor.isSshChannelOpen()) {
                    abotResponse.setSuccess(true);
                    ABOTLOGGER.info("channel for Shell {} is open ", handler);
                    shellCommandExecutor.pushToQueue(commandToExecute);
                    return abotResponse;
                }
                ABOTLOGGER.info("Channel for Shell has been closed need to create a new channel it ", handler);
                abotResponse = createNewSshChannel(commandToExecute, 
                							handler, 
                							keyOfChannel,
                							isShell);
               return abotResponse;
            } else {
                abotResponse = createNewSshChannel(commandToExecute,
                                                handler,
                                                keyOfChannel,
                                                isShell);
                return abotResponse;
            }

        }

        // No entry exists for this key, so a new executor is created after this log line.
        if (!isShell) {
           ABOTLOGGER.info("Starting Handler :{} and Channel :{}", handler, nameOfChannel);
        } else {
        	ABOTLOGGER.info("Starting Handler :{} and Shell :{}", handler, nameOfChannel);
        }

        abotResponse = createNewSshChannel(commandToExecute,
                                           handler,
                                           keyOfChannel,
                                           isShell);
        return abotResponse;


    }

    /**
     * Sends a line to `parseSipStatistics` only if it contains one of six statistic labels. Each
     * line is parsed at most once, because the checks are chained with else-if.
     */
    private void processCallDetails(final String sipCallDetails, 
    								ArrayList<String> sipCallHistory) {

                if (sipCallDetails.contains("Call Rate")) {
                     parseSipStatistics(sipCallDetails, sipCallHistory);
                } else if (sipCallDetails.contains("Total Call created")) {
                     parseSipStatistics(sipCallDetails, sipCallHistory);
                } else if (sipCallDetails.contains("Successful call")) {
                     parseSipStatistics(sipCallDetails, sipCallHistory);
                } else if (sipCallDetails.contains("Failed call")) {
                     parseSipStatistics(sipCallDetails, sipCallHistory);
                } else if (sipCallDetails.contains("Response Time register")) {
                     parseSipStatistics(sipCallDetails, sipCallHistory);
                } else if (sipCallDetails.contains("Call Length")) {
                    parseSipStatistics(sipCallDetails, sipCallHistory);
                }
                 if (sipCallHistory.size() > 0) {
                     ABOTLOGGER.debug("After processing SIP load call Records size= " 
                    		 + sipCallHistory.size() + " , and call Statistics value= "
                    		 + sipCallDetails);
                 }
        }

      

       /**
        * Removes all whitespace, then keeps only the text after the last `|`. For example, `" Call
        * Rate | 10.0 cps "` becomes `CallRate|10.0cps` and then `10.0cps`. A line without `|` is
        * kept whole, because `lastIndexOf` returns -1 and `substring(0)` returns the full string.
        */
       private void parseSipStatistics(String sipCallDetails, 
    		   							ArrayList<String> sipCallHistory) {
                    sipCallDetails = sipCallDetails.replaceAll("\\s", "");
                    sipCallDetails = sipCallDetails.substring(
                                        sipCallDetails.lastIndexOf("|")+1);
                    sipCallHistory.add(sipCallDetails);
      }


     /**
      * Asks the factory for a channel using the handler as the node name. It wraps the channel in
      * an executor thread, starts the thread and stores it under the key, replacing any previous
      * entry. A null channel or factory exception returns a fault without touching the map.
      */
     private ABotSshConnectionResponse createNewSshChannel(
                                                final String command,
                                                final String handler,
                                                final String keyOfChannel,
                                                final boolean shellFlag) {
        
    	 ABotSshConnectionResponse abotResponse = new ABotSshConnectionResponse();
         Channel channel = null;
    	  try {                                     
			 if(shellFlag) {
				 try {
					 channel = sshChannelFactory.getChannel(handler, "shell");
				} catch (ABotSshException ase) {
					return new ABotSshConnectionResponse(ase);
				}
	        	 if (null != channel) {
	        		ChannelShell channelForshell = (ChannelShell) channel;
	         		// The pty type is set before the executor starts the shell. The "dumb"
	         		// terminal type asks the remote side for plain output without terminal control
	         		// sequences.
	         		channelForshell.setPtyType("dumb");
	         		ABotSshCommandsExecutor sshShellCmdExecutor = 
	         				new ABotSshCommandsExecutor(command, channelForshell);
	         		sshShellCmdExecutor.start();
		        	handlerChannelStore.put(keyOfChannel, sshShellCmdExecutor);
		        	abotResponse.setSuccess(true);
		        	return abotResponse;	
	        		
	        	 } else {
	        		abotResponse.setFaultDetails("FAILED_TO_CREATE_CHANNEL_SHELL", 
	        				"Failed to create channel shell");
	        		return abotResponse;
	        	 }
			 } else {
				 try {
					channel = sshChannelFactory.getChannel(handler, "exec");
				} catch (ABotSshException ase) {
					return new ABotSshConnectionResponse(ase);
				}
                 if (null != channel) {
                	 ChannelExec channelExec = (ChannelExec) channel;
 		           	 ABotSshChannelExecutor sshChannelExecutor = 
 		           			 new ABotSshChannelExecutor(command, channelExec);
 		             sshChannelExecutor.start();
 		             handlerChannelStore.put(keyOfChannel, sshChannelExecutor);
 		        	 abotResponse.setSuccess(true);
 		        	 return abotResponse;	
                  } else {
                	 abotResponse.setFaultDetails("FAILED_TO_CREATE_CHANNEL_EXEC", 
                			 "Failed to create channel executor.");
                	 return abotResponse;
                  }
			  }

                 } catch (Exception ex) {
                    ABOTLOGGER.error("Not able to execute the SSH command due to :", ex);
                    abotResponse.setFaultDetails("SSH_COMPLETION_FAILED", "Not able to execute the SSH command.");
                    return abotResponse;
                 } 
    }

     /**
      * Looks up the executor registered under the handler and channel name and returns its marked
      * response. It does not start or release anything.
      */
     @Override
     public ABotSshConnectionResponse getCommandResponse(final String handler, 
                                                         final String nameOfChannel) {

         ABotSshConnectionResponse abotResponse = new ABotSshConnectionResponse();
         ABotSshChannelExecutor channelExecutor = null;
         ABotSshCommandsExecutor shellExecutor = null;
         // Both names must be non-blank; otherwise the method falls through to the fault at the
         // end.
         if(!StringUtils.isBlank(handler) && !StringUtils.isBlank(nameOfChannel) ) {
            String channelKey = handler+"_"+nameOfChannel;
            if (handlerChannelStore.containsKey(channelKey)) {
                // Compared case-insensitively here, unlike the case-sensitive checks elsewhere.
                // Any type other than exec is cast to the shell executor.
                if (handlerChannelStore.get(channelKey).getChannelType().equalsIgnoreCase("exec")) {
                      channelExecutor = (ABotSshChannelExecutor) handlerChannelStore.get(channelKey);
                 } else {
                    shellExecutor = (ABotSshCommandsExecutor)handlerChannelStore.get(channelKey);
                 }
             }

            if (null != channelExecutor) {
                abotResponse.setSuccess(true);
                abotResponse.setSshConnectionResponse(channelExecutor.getMarkedResponse());
            } else if (null != shellExecutor) {
                abotResponse.setSuccess(true);
                abotResponse.setSshConnectionResponse(shellExecutor.getMarkedResponse());
           } else {
                ABOTLOGGER.error("Wrong handler {} "
                                + "or Channle {} "
                                + "name has been provided",
                                handler,
                                nameOfChannel);
                abotResponse.setFaultDetails("INVALID_HANDLER_OR_CHANNEL", 
                			"Invalid Ssh handler or channel name has been provided");
               return abotResponse;
            }
            return abotResponse;

        }
          ABOTLOGGER.error("Handler {} "
                    + "or Channel {} "
                    + "can not be null",
                    handler,
                    nameOfChannel);

        abotResponse.setFaultDetails("INVALID_HANDLER_OR_CHANNEL", 
        				"Ssh Handler :"+handler +" or Channel :"+nameOfChannel +" can not be null or empty");
        return abotResponse;


     }

    /**
     * Intentionally has nothing to release after the whole test run; per-feature cleanup does the
     * work.
     */
    @Override
    public void cleanResourceAfterCompleteTestRun() {
    }

    /**
     * Tears down every registered executor in three steps. It releases the executor's channel
     * through the factory, interrupts the thread and waits up to 100 ms for it to end. Each
     * entry's errors are caught and logged separately, so one failure does not stop the others
     * from being released.
     */
    @Override
    public void cleanResourceAfterFeatureFileExecution() {
        ABOTLOGGER.debug("tear down after feature is called for SSH adapter. Handler map is :" 
                           + handlerChannelStore);
        if ((null != handlerChannelStore) && handlerChannelStore.size() > 0) {
            for (Map.Entry<String, I_ABotSshChannelTypes> entry : handlerChannelStore.entrySet()) {
                I_ABotSshChannelTypes sessionType = entry.getValue();
                if (sessionType.getChannelType().equals("exec")) {
                      try {
                          ABotSshChannelExecutor channelExecutor = (ABotSshChannelExecutor)sessionType;
                          sshChannelFactory.releaseSshChannel(channelExecutor.getChannel());
                          channelExecutor.interrupt();
                          channelExecutor.join(100);
                          channelExecutor = null;
                      } catch (Exception ex) {
                          ABOTLOGGER.error("Unexpected error occured due to :"+ex);
                      }

                 } else {
                    try {
                        ABotSshCommandsExecutor shellExecutor = 
                        		(ABotSshCommandsExecutor)sessionType;
                        sshChannelFactory.releaseSshChannel(shellExecutor.getChannel());
                        shellExecutor.interrupt();
                        shellExecutor.join(100);
                        shellExecutor = null;
                    } catch (Exception ex) {
                        ABOTLOGGER.error("Unexpected error occured due to :"+ex);
                    }
                }
            }
               // Cleared only after every entry has been visited, so no removal happens while the
               // map is being iterated.
               handlerChannelStore.clear();
            }
        ABOTLOGGER.debug("Tear down after feature file execution has been completed . Handlers Map is :" 
        		+handlerChannelStore);
        // Called even when the map was empty, so the factory's own per-feature cleanup always
        // runs.
        sshChannelFactory.cleanAdapterResourcesAfterFeatureFileExecution();
    }
}
