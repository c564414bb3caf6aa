package com.zenrorel.adapters.ssh.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class represents the standard shell commands used in  Shell commands.
 *
 */
public final class ABotSshShellCommands {
    
    /**
     * Signal commands used in Abot Shell commands.
     *
     */
    public enum ShellSigCommands {
    	
       /**
        * standard constants for Shell commands for quiting the current command.
        */	
       SIGQUIT(3, "control+c", "ctrl+c", "Control+c"),
       /**
        * standard constants for Shell commands killing the current command.
        */
       SIGKILL(15, "kill", "Kill"),
       
       /**
        * standard constants for Shell commands for terminating the current command.
        */
       SIGTRAP(5, "control+d", "ctrl+d");
        
       /**
        * unique code associated to specific command.
        */
       int sigCode;
       
       /**
        * commands associated with the specific Signal.
        */
       List<String> commands = new ArrayList<>();
        
       /**
        * Standard constructor for ShellSigCommands enum.<br>
        *          ShellSigCommands being associated with the respective commands<br>
        * 		   from user.<br>
        * 
        * @param signal standard signal code
        * @param values accepted values from user side e.g: control+c, ctrl+c.
        */

       ShellSigCommands(int signal, String... values) {
           sigCode = signal;
           commands = Arrays.asList(values);
       }


       /**
        * find the right 'Signal' for the 'shell' command from the option provided
        * by Consumer of this API.
        *
        * @param cmd command option provided by the user
        * @return signal code of the matching command, or 0 if none matches
        */
       public static int findSpecificShellCmd(String cmd) {
    	   
           for (ShellSigCommands command : values()) {
		        if (command.commands.contains(cmd)) {
		             return command.sigCode;
		        }
	       }
               return 0;
         }

      }

   }
