package com.zenrorel.adapters.mobile.utilities.appium;

import com.zenrorel.adapters.ott.response.ResponseMessage;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessExecutor extends Thread {
	private static final Logger LOGGER = LogManager.getLogger(ProcessExecutor.class);

    public static final int EXIT_SUCCESS = 0;
    private String processIdentifier;
    private String command;
    private int exitCode = -1;
    private boolean live;
    private Boolean processForked = null;
    private Process process;
    private String executionError = null;
    public static String OS = System.getProperty("os.name").toLowerCase();
    private StringBuilder outBuffer = new StringBuilder();
    private StringBuilder errBuffer = new StringBuilder();

    public ProcessExecutor(String processIdentifier, String command) {
        this.processIdentifier = "[" + processIdentifier + "]";
        this.command = command;
        LOGGER.info("Setting command: " + command);
    }

    /**
     * toString of ProcessExecutor.
     * */
    @Override
    public String toString() {
        String executorID = getClass().getSimpleName() + "[" + this.processIdentifier + "]";
        if (LOGGER.isTraceEnabled()) {
            executorID = executorID + " CMD[" + this.command + "]";
        }
        return executorID;
    }

    /**
	 * Initiates execution which spawns a new child process in this thread. If 'background' is true
	 * it returns as soon as the process is started, otherwise it waits until the process finishes
	 * and reports its exit code.
	 */
	public ResponseMessage startExecution(boolean background) 
	{
		LOGGER.info(this.processIdentifier + " Process execution start request received.");
		ResponseMessage response = new ResponseMessage(true);
		
        /** Start in a thread */
        this.start();

        /** Wait until forked state is set */
        while(this.processForked == null) { Thread.yield(); }

        /** In case no error occurs and process starts successfully.. */
        if(this.processForked.booleanValue()) 
        {
        	if(background) 
        	{
        		response.setSuccess(true);
        	} 
        	else 
        	{
        		/** Wait for the thread to join with the main application,
        		 * upon which the process execution is completed and the
        		 * exitCode is finally available */
        		try 
        		{
					LOGGER.info(this.processIdentifier + " Waiting for process to be finished.");
	        		this.join();
        		} 
        		catch (InterruptedException e) 
        		{
        			LOGGER.warn(this.processIdentifier + e.toString());
				}
        		
        		response.setSuccess(true);
        		response.setResult(exitCode);
        	}
        } 
        else 
        {
	        /** In case exception occurs, the possible reason could be invalid
	         * 	file path*/
        	response.setSuccess(false);
        	response.setMessage("Failed to start process");
        }
        
        return response;
    }
    
    /**
     * Execution is initiated from here.
     */
    @Override
    public void run() 
    {
        try 
        {
        	/** Execute command depending upon the name of the OS. Else try 
        	 * with the default method */
        	if(isUnix())
        	{
        		process = Runtime.getRuntime().exec(new String[]{"bash","-c",command});
        	}
        	else if(isWindows())
        	{
        		process = Runtime.getRuntime().exec(new String[]{"cmd.exe","/c",command});
        	}
        	else
        	{	
        		process = Runtime.getRuntime().exec(this.command);
        	}

        	/** Process created successfully so set the forkedState to true */
            processForked = true;
            live = true;

            /** Spawn two threads which should monitor the error and the activity
             * 	stream. */
            new OutStreamReader().start();
            new ErrStreamReader().start();
            
            /** Wait for the process to exit.. */
            exitCode = process.waitFor();
            LOGGER.info(this.processIdentifier + " Exited with exit code " + this.exitCode);
            /** Give the output/error readers some time to consume the remaining data */
            Thread.sleep(200);
        } 
        catch (IOException e) 
        {
            executionError = " Unable to start child process using command <" + this.command + ">, Error: " + e;
            LOGGER.error(executionError);
            this.processForked = false;
        } 
        catch (InterruptedException e) 
        {
            /** The waiting thread was interrupted; treat it as a soft exit */
        	processForked = true;
            LOGGER.error("[" + this.processIdentifier + "] : Process Interrupted Externally! " + e);
        }
        
        live = false;
    }
    
    /**
     * This method can be used to stop the execution of the current process.
     * This terminates the current process and control of execution is exited.
     */
    public void stopExecutionForcefully() 
    {
    	LOGGER.info(this.processIdentifier + " Process execution stop request received.");
    	if(process != null && process.isAlive()) 
    	{	process.destroy();	}
    	
    	try 
    	{
			LOGGER.info(this.processIdentifier + " Waiting for process to be finished.");
    		this.join();
		} 
    	catch (InterruptedException e) 
    	{
    		LOGGER.error(this.processIdentifier + e.toString());
		}
    }
    
    /**
     * Reader thread to monitor STDOUT.
     */
    private class OutStreamReader extends Thread {
        @Override
        public void run() {
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(new BufferedInputStream(process.getInputStream()));
            } catch (Exception e) {
                LOGGER.error("[" + ProcessExecutor.this.processIdentifier + "] : Failed to open InputStream, Error - " + e);
                return;
            }

            byte availableData[];
            int available = 0;

            while (true) {
                try {
                    available = dis.available();
                    if (available > 0) {
                        availableData = new byte[available];
                        dis.readFully(availableData);
                        outBuffer.append(new String(availableData));
                        if (availableData.length <= 100) {
                            LOGGER.info("[" + ProcessExecutor.this.processIdentifier + "-OUT]: " + new String(availableData));
                        }
                    } else {
                        if (live == false) {
                            break;
                        }
                        try {
                            sleep(20);
                        } catch (Exception ignoreEx) { }
                    }
                } catch (Exception e) {
                    LOGGER.info(ProcessExecutor.this.processIdentifier + " Closing OutStreamReader as process is stopped externally." + e);
                    break;
                }
            }
        }
    }

    /**
     * Reader thread to monitor STDERR.
     */
    private class ErrStreamReader extends Thread {
        @Override
        public void run() {
            byte availableData[];
            int available = 0;
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(new BufferedInputStream(process.getErrorStream()));
            } catch (Exception e) {
                LOGGER.error("[" + ProcessExecutor.this.processIdentifier + "] : Failed to open ErrorStream, Error - " + e);
                return;
            }

            while (true) {
                try {
                    available = dis.available();
                    if (available > 0) {
                        availableData = new byte[available];
                        dis.readFully(availableData);
                        errBuffer.append(new String(availableData));
                        LOGGER.info("[" + ProcessExecutor.this.processIdentifier + "-ERR]: " + new String(availableData));
                    } else {
                        if (live == false) {
                            break;
                        }
                        try {
                            sleep(20);
                        } catch (Exception ignoreEx) { }
                    }
                } catch (Exception e) {
                    LOGGER.info(ProcessExecutor.this.processIdentifier + " Closing ErrStreamReader as process is stopped externally." + e);
                    break;
                }
            }
        }
    }

    public boolean isLive() {
        return live;
    }

    public int getExitCode() {
        return exitCode;
    }

    public String getResponseString() {
        return outBuffer.toString() + "\n" + errBuffer.toString();
    }

    public String getOutputString() {
        return outBuffer.toString();
    }

    public String getErrorString() {
        return errBuffer.toString();
    }

    public String getProcessIdentifier() {
        return processIdentifier;
    }
    
    public static boolean isUnix() 
    {
	    return (OS.indexOf("nix") >= 0 || OS.indexOf("nux") >= 0 || OS.indexOf("aix") > 0 );
	}

	public static boolean isWindows() 
	{
		return (OS.indexOf("win") >= 0);
	}
}
