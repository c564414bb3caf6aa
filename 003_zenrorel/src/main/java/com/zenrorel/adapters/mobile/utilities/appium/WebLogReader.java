/*
 * Runs a command given as an argument array, reads its standard output line by line on a
 * background thread, and keeps the lines in two in-memory buffers: one with every line read, and
 * one with only the lines read while a capture window is open, split into chunks by a separator
 * string. Callers call setLogger first, then startLogger. resetBuffer opens a window, getBuffer
 * returns the window's chunks and empties it, and flush or stopLogger write buffers to files named
 * after the device under a fixed directory. The reader thread shares the exit and reset flags
 * through volatile fields, and run, flush, getBuffer and getCurrentBuffer lock the instance while
 * touching the buffers.
 */
package com.zenrorel.adapters.mobile.utilities.appium;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("unchecked")
public class WebLogReader implements Runnable {
    private static final Logger                LOGGER       = LogManager.getLogger(WebLogReader.class);

    /**
     * Created lazily; getInstance checks it again inside the class lock so that only one thread
     * builds it.
     */
    private static WebLogReader        INSTANCE     = null;
    private Thread                     adbLogger;
    private String                     deviceName;
    private String[]                   commandToExecute;
    private InputStream                inputStream;
    private InputStreamReader          buInputStreamReader;
    private BufferedReader             bufferedReader;

    /**
     * Holds every line read, each ended by a newline; none of the shown methods clear it.
     */
    private StringBuilder              buf          = new StringBuilder();
    /**
     * Holds only lines read while isReset is true, with MARKER inserted between chunks.
     */
    private StringBuilder              buf1         = new StringBuilder();
    private Process                    exec         = null;
    private volatile boolean           exit         = false;
    volatile boolean                   isReset      = false;

    private static String              MARKER       = "MARKER_SEPARATOR";

    private int                        lineCount    = 0;

    /**
     * Records the length of buf at the moment resetBuffer opens a window.
     */
    int                                startlength  = 0;
    long                               end_length   = 0;

    public static WebLogReader getInstance() {
        if (INSTANCE == null) {
            synchronized (WebLogReader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WebLogReader();
                }
            }
        }
        return INSTANCE;
    }

    private WebLogReader() {

    }

    /**
     * This method initializes the Logger running on a particular device
     * 
     * @param deviceName the device name
     * @param commandToExecute the commands for logging
     */
    public void setLogger(String deviceName, String[] commandToExecute) {
        this.deviceName = deviceName;
        this.commandToExecute = commandToExecute;
        // The process starts here, before any reader thread exists; its output waits in the pipe
        // until startLogger starts the thread.
        invokeCommand(this.commandToExecute);
        // The thread is created but not started, and a Thread can only be started once, so each
        // new startLogger call needs a fresh setLogger first.
        adbLogger = new Thread(this);
        exit = false;
    }

    /**
     * This will execute the command specified
     * 
     * @param commandToExecute the commands for logging
     */
    private boolean invokeCommand(String[] commandToExecute) {
        try {

            // The array runs as a program plus its arguments, without shell parsing; only standard
            // output is read below.
            exec = Runtime.getRuntime().exec(commandToExecute);
            inputStream = exec.getInputStream();
            buInputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(buInputStreamReader);

        } catch (IOException e) {
            LOGGER.error("Failed to execute command");
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * This will start the logger Job
     */
    public void startLogger() {
        // Empties the capture buffer before the reader thread begins appending.
        buf1.setLength(0);
        adbLogger.start();
    }

    /**
     * To get the status of logger
     * 
     * @return true if the logger has been told to stop, else false
     */
    public boolean isLoggerStopped() {
        return exit;
    }

    /**
     * This will stop the logger Job
     */
    public void stopLogger() {
        // Overwrites any earlier file. Destroying the process afterwards closes its pipe, so a
        // readLine blocked in run returns or throws and the loop ends.
        try (FileWriter writer = new FileWriter("c:\\ADB\\" + deviceName + "_log.txt")) {
            writer.write(buf.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        exit = true;
        exec.destroy();
        setIsReset(false);
    }

    /**
     * Counts the newlines before offset start: for "a\nb\nc" and start 3, one newline lies in
     * [0,3), so the result is 2.
     */
    static int getLine(String data, int start) {
        int line = 1;
        Pattern pattern = Pattern.compile("\n");
        Matcher matcher = pattern.matcher(data);
        matcher.region(0, start);
        while (matcher.find()) {
            line++;
        }
        return line;
    }

    /**
     * Takes the copy under the lock, so it never includes a half-appended line.
     */
    public synchronized String getCurrentBuffer(String timeRegex) {
        String data = buf.toString();
        return data;
    }

    /**
     * This will store all log into StringBuilder
     * 
     */
    public void _run() {
        String str = null;
        try {
            // Unlike run, this loop appends without holding the instance lock.
            while ((str = bufferedReader.readLine()) != null) {
                if (exit) {
                    break;
                }
                if (isReset) {
                    buf1.append(str + "\n");
                } else {
                    for (int i = 0; i < 100; i++) {
                        Thread.sleep(10);
                        buf1.append(str + "\n");
                    }
                }
                buf.append(str);
                buf.append("\n");
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * This will store all log into StringBuilder
     * 
     */

    public void run() {
        String str = null;
        try {
            // exit is checked only after a line arrives, so a silent process keeps the thread
            // blocked until the process is destroyed.
            while ((str = bufferedReader.readLine()) != null) {
                if (exit) {
                    break;
                }
                synchronized (this) {
                    if (isReset) {
                        lineCount++;
                        // lineCount is incremented before this test and is not reset when a window
                        // opens, so a marker goes before every 141st captured line counted across
                        // windows.
                        if (lineCount > 140) {
                            buf1.append(MARKER);
                            lineCount = 0;
                        }
                        buf1.append(str + "\n");
                    }
                    buf.append(str);
                    buf.append("\n");
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public void flush() {
        synchronized (this) {
            try (FileWriter writer = new FileWriter("c:\\ADB\\" + deviceName + "_log.txt")) {
                writer.write(buf.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try (FileWriter writer = new FileWriter("c:\\ADB\\" + deviceName + "_log111111.txt")) {
                writer.write(buf1.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Leaves a single space, which becomes the start of the next window's first chunk.
            buf1.setLength(0);
            buf1.append(" ");
        }

        // Takes about a second because of the wait in setIsReset, so lines arriving meanwhile
        // still go into buf1.
        setIsReset(false);
    }

    public void resetBuffer() {
        isReset = true;
        startlength = buf.length();
    }

    public ArrayList<String> getBuffer() {
        synchronized (this) {
            // The chunks are split before buf1 is cleared; afterwards buf1 holds "AAAA", which
            // starts the next window's first chunk.
            ArrayList<String> data = stringBuildertoStrings(buf1);
            try (FileWriter writer = new FileWriter("c:\\ADB\\" + deviceName + "_log111111.txt")) {
                writer.write(buf1.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            buf1.setLength(0);
            buf1.append("AAAA");
            return data;
        }
    }

    public void stopReset() {
        setIsReset(false);
    }

    public void setStart(String string) {
        // Appends without taking the lock that run holds while appending.
        buf.append(string);
    }

    void setIsReset(boolean isReset) {
        // Waits 100 × 10 ms before setting the flag; an interrupt is printed and the wait carries
        // on.
        for (int i = 0; i < 100; i++) {
            try {

                Thread.sleep(10);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.isReset = isReset;

    }

    @SuppressWarnings("unused")
    private ArrayList<String> stringBuildertoStrings(StringBuilder sb) {
        ArrayList<String> strs = new ArrayList<String>();
        int length = 0;
        String[] tempData = null;
        while (length < sb.length()) {
            String temp = sb.substring(length);
            tempData = temp.split(MARKER);
            length = length + tempData[0].length() + (((tempData.length >= 2) ? (MARKER.length()) : (0)));
            strs.add(tempData[0]);
        }
        return strs;
    }
}
