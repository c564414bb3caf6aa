/*
 * Runs an external command and reads its standard output line by line on a background thread,
 * keeping one process-wide instance. Every line goes into buf for the whole session, while buf1
 * collects lines only while isReset is set, with MARKER inserted to split that capture into
 * chunks. Callers use setLogger, then startLogger, then resetBuffer with getBuffer or flush for
 * each capture window, and stopLogger last. The reader thread, flush and getBuffer all lock on the
 * instance, and the reader loop checks the volatile exit and isReset flags on each line.
 */
package com.zenrorel.adapters.web.utilities.appium;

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

/*
 * WebLogReader is implemented based on singleton principal, 
 * for reading ADB logs.
 */
public class WebLogReader implements Runnable {

    private static final Logger LOGGER = LogManager.getLogger(WebLogReader.class);
    private static WebLogReader INSTANCE = null;
    private Thread adbLogger;
    private String deviceName;
    private String[] commandToExecute;
    private InputStream inputStream;
    private InputStreamReader buInputStreamReader;
    private BufferedReader bufferedReader;
    /**
     * Full transcript of every line read since the instance was created; stopLogger and flush
     * write it out whole.
     */
    private StringBuilder buf = new StringBuilder();
    /**
     * Capture window that is filled only while isReset is true and is emptied by flush and
     * getBuffer.
     */
    private StringBuilder buf1 = new StringBuilder();
    private Process exec = null;
    private volatile boolean exit = false;
    volatile boolean isReset = false;
    private static String MARKER = "MARKER_SEPARATOR";
    /**
     * This counter is not cleared by resetBuffer, so chunk boundaries carry over from one capture
     * window to the next.
     */
    private int lineCount = 0;
    int startlength = 0;
    long end_length = 0;

    /**
     * Returns the single instance
     * 
     * @return the instance
     */
    public static WebLogReader getInstance() {

	if (INSTANCE == null) {
	    synchronized (WebLogReader.class) {
		// The second check stops a thread that waited on the lock from replacing an instance
		// another thread just built.
		if (INSTANCE == null) {
		    INSTANCE = new WebLogReader();
		}
	    }
	}
	return INSTANCE;
    }

    /**
     * Constructor
     */
    private WebLogReader() {
    }

    /**
     * Method will invoke the logger for reading logs
     * 
     * @param deviceName
     * @param commandToExecute
     */
    public void setLogger(String deviceName, String[] commandToExecute) {

	this.deviceName = deviceName;
	this.commandToExecute = commandToExecute;
	// The process starts here, but its output is only consumed once startLogger starts the thread
	// created below.
	invokeCommand(commandToExecute);
	adbLogger = new Thread(this);
	exit = false;
    }

    /**
     * Executing command for reading logs
     * 
     * @param commandToExecute
     * @return true or false based on the result
     */

    private boolean invokeCommand(String[] commandToExecute) {

	try {
	    this.exec = Runtime.getRuntime().exec(commandToExecute);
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
     * Method to start the Logger
     */

    public void startLogger() {
	buf1.setLength(0);
	// A Thread can be started only once, so each startLogger call needs a fresh setLogger before
	// it.
	adbLogger.start();
    }

    /**
     * Method to check logger status
     * 
     * @return true or false based on emergency stop
     */

    public boolean isLoggerStopped() {
	return exit;
    }

    /**
     * Method to stop the Logger
     */

    public void stopLogger() {
	try (FileWriter writer = new FileWriter("c:\\ADB\\" + this.deviceName + "_log.txt")) {

	    writer.write(buf.toString());

	} catch (IOException e) {
	    e.printStackTrace();
	}

	// The reader loop checks exit only after readLine returns, so destroying the process is what
	// ends a blocked read.
	exit = true;
	this.exec.destroy();
	setIsReset(false);
    }

    /**
     * Method to get the line number at a position.
     * 
     * @param data
     * @param start
     * @return
     */

    static int getLine(String data, int start) {
	int line = 1;
	Pattern pattern = Pattern.compile("\n");
	Matcher matcher = pattern.matcher(data);
	matcher.region(0, start);

	while (matcher.find()) {
	    line += 1;
	}

	return line;
    }

    /**
     * Method to get current buffer value.
     * 
     * @param timeRegex
     * 
     * @return
     */

    public synchronized String getCurrentBuffer(String timeRegex) {
	StringBuilder bufString = buf;
	String data = bufString.toString();
	return data;
    }

    /**
     * An alternate reader loop that takes no lock; with capture off, each line goes into buf1 100
     * times, 10 ms apart.
     */
    public void _run() {
	try {
	    String str = null;

	    while (((str = bufferedReader.readLine()) != null) && !exit) {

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

    @Override
    public void run() {
	try {
	    String str = null;

	    while (((str = bufferedReader.readLine()) != null) && !exit) {
		synchronized (this) {

		if (isReset) {
		    lineCount++;

		    // The increment comes before the check, so the first marker lands after 140 lines and
		    // each later one after 141.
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
	try (FileWriter writer = new FileWriter("c:\\ADB\\" + this.deviceName + "_log.txt")) {

	    writer.write(buf.toString());

	} catch (IOException e) {
	    e.printStackTrace();
	}
	try (FileWriter writer = new FileWriter("c:\\ADB\\" + this.deviceName + "_log111111.txt")) {

	    writer.write(buf1.toString());

	} catch (IOException e) {
	    e.printStackTrace();
	}

	// buf1 is left holding one space, so the next window's text begins with it.
	buf1.setLength(0);
	buf1.append(" ");
	}
	// Called outside the lock, so during its one-second wait the reader thread can still add lines
	// to the cleared buf1.
	this.setIsReset(false);

    }

    public void resetBuffer() {
	// Unlike stopReset, capture turns on at once, with no delay.
	this.isReset = true;
	startlength = buf.length();
    }

    public synchronized ArrayList<String> getBuffer() {
	ArrayList<String> data = stringBuildertoStrings(buf1);

	try (FileWriter writer = new FileWriter("c:\\ADB\\" + this.deviceName + "_log111111.txt")) {

	    writer.write(buf1.toString());

	} catch (IOException e) {
	    e.printStackTrace();
	}
	buf1.setLength(0);
	// The next getBuffer result starts with this text in its first chunk.
	buf1.append("AAAA");
	return data;

    }

    public void stopReset() {
	this.setIsReset(false);
    }

    public void setStart(String string) {
	this.buf.append(string);

    }

    void setIsReset(boolean isReset) {
	for (int i = 0; i < 100; i++) {
	    try {
		Thread.sleep(10);
	    } catch (InterruptedException e) {
		e.printStackTrace();
	    }

	}

	// The 100 sleeps of 10 ms hold the flag change back about a second, so lines arriving in that
	// time still follow the old setting.
	this.isReset = isReset;
    }

    // Splits the buffer into chunks separated by MARKER
    private ArrayList<String> stringBuildertoStrings(StringBuilder sb) {
	ArrayList<String> strs = new ArrayList<String>();
	int length = 0;
	String[] data = null;
	while (length < sb.length()) {
	    String temp = sb.substring(length);
	    data = temp.split(MARKER);
	    // Moves past the chunk and, when another piece follows, past the 16-character marker;
	    // "aMARKER_SEPARATORb" gives "a" at offset 17, then "b".
	    length = length + data[0].length() + ((data.length >= 2) ? MARKER.length() : 0);
	    strs.add(data[0]);
	}

	return strs;
    }
}
