package com.zenrorel.adapters.ott.interf;

import com.zenrorel.adapters.ott.session.log.LogInstance;

import java.util.List;

/**
 * Common instance which handles all the log instances
 *
 */
public interface I_CommonLogManager {

    /**
     * Adds a new client log instance to the list of log instances
     *
     * @param logInstance the log_instance entity
     */
    void addLogInstance(LogInstance logInstance);

    /**
     * Obtains the list of logs associated with a log_type from a given log file
     *
     * @param fileName the name of the log file containing the keyword for search
     * @param logType  the log_type i.e, type of instance for an operation
     *
     * @return the list of logs
     */
    List<String> getLogs(String fileName, String logType);

    /**
     * Gets the total number of logs from all the log files
     *
     * @return the total count of logs
     */
    int getLogsSize();
}
