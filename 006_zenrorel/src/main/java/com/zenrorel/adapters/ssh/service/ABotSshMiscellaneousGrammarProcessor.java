/*
 * Uploads and downloads files over SFTP for a named system under test by handing the work to the
 * shared SSH adapter. Either public method first rejects blank arguments. It then resolves any
 * argument written as a brace-wrapped reference through the configuration or cache lookup and
 * strips quotes and whitespace from the resolved text. The adapter's response is returned as-is,
 * and any failing lookup response is returned before the adapter is called. The processor is a
 * lazily created singleton, and it takes its adapter from the SSH connection singleton once, at
 * construction.
 */
package com.zenrorel.adapters.ssh.service;

import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.utilities.ABOTBaseUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * @name : ABotSshMiscellaneousGrammarProcessor.java 
 *
 * @description : This class act as adapter for all SSH related file transfer 
 *                protocol
 */
public class ABotSshMiscellaneousGrammarProcessor {

    /** The Constant logger. */
    private static final Logger ABOTLOGGER = LogManager.getLogger(ABotSshMiscellaneousGrammarProcessor.class);

    /**
     * Lazily created shared instance; it stays null until the first getInstance call.
     */
    private static ABotSshMiscellaneousGrammarProcessor sshCommonGrammarObj = null;

    /**
     * Adapter taken from the SSH connection singleton; every transfer from this processor goes
     * through it.
     */
    private I_ABotSshAdapter sshAdapter;


    /**
     * Instantiates a new SSH Miscellaneous GrammarProcessor
     */
    private ABotSshMiscellaneousGrammarProcessor(){
        // The adapter is fixed when the processor is built, so a later change to the connection
        // singleton is not seen here.
        this.sshAdapter = ABotSshConnection.getInstance();
    }

    /**
     * @MethodName :getInstance
     * @Description : get the singleton instance of ABotSshMiscellaneousGrammarProcessor Object
     * @return : ABotSshMiscellaneousGrammarProcessor
     */
    public static ABotSshMiscellaneousGrammarProcessor getInstance() {
        // The first null test skips locking once the instance exists, and the second test inside
        // the lock stops two threads that both saw null from each creating an instance.
        if( sshCommonGrammarObj == null ) {
            synchronized ( ABotSshMiscellaneousGrammarProcessor.class ) {
                if( sshCommonGrammarObj == null ) {
                    sshCommonGrammarObj = new ABotSshMiscellaneousGrammarProcessor();
                }
            }
        }
        return sshCommonGrammarObj;
    }

    // ---------------------------------
    // --- SSH File Transfer Section ---
    // ---------------------------------

    /**
     * @MethodName :sendSecureFileTransfer
     * @Description : This routine will SFTP the specified file to
     *                the specified remote SUT path
     *
     * @param localFile
     *            - Configuration Key (reference to access file from secure
     *            FTP source)
     * @param remoteFile
     *            - Configuration Key (reference to store file to secure FTP
     *            destination)
     * @param sutName
     *            - Test SUT or configuration Key
     * @return ABOTResponse
     */
    public ABOTResponse sendSecureFileTransfer (String localFile,
            String remoteFile, String sutName)
    {
        // Fault details for blank arguments and exceptions are recorded on this response and
        // returned to the caller.
        ABOTResponse abotResponse = new ABOTBaseResponse(true);
        ABOTBaseResponse baseResponse = null;

        // The blank checks run in the order local, remote, SUT, so only the first blank argument
        // is reported.
        if( StringUtils.isBlank(localFile) )
        {
            ABOTLOGGER.error("Local file reference was NULL or EMPTY");
            abotResponse.setFaultDetails("INVALID_FILE_PATH_OR_REFERENCE",
                    "Local file reference was NULL or EMPTY");
            return abotResponse;
        }

        if( StringUtils.isBlank(remoteFile) )
        {
            ABOTLOGGER.error("Remote file reference was NULL or EMPTY");
            abotResponse.setFaultDetails("INVALID_FILE_PATH_OR_REFERENCE",
                    "Remote file reference was NULL or EMPTY");
            return abotResponse;
        }

        if( StringUtils.isBlank(sutName) )
        {
            ABOTLOGGER.error("SUT name was NULL or EMPTY");
            abotResponse.setFaultDetails("INVALID_SUT_REFERENCE",
                    "SUT name was NULL or EMPTY");
            return abotResponse;
        }

        try
        {
            // Only a value that both starts with an opening brace and ends with a closing brace is
            // treated as a reference, so "{key" is passed through as a literal path.
            if( localFile.startsWith("{") && localFile.endsWith("}") )
            {
                baseResponse = ABOTBaseUtilities.extractConfigOrCachedValue(
                        localFile);

                // A failed lookup response is returned unchanged, so the caller sees the lookup's
                // own fault rather than a transfer fault.
                if( ! baseResponse.isSuccess() )
                {
                    return baseResponse;
                }

                if( baseResponse.isSuccess() )
                {
                    // A quote becomes a space and every whitespace run is then removed, so a
                    // resolved value of "\"/tmp/my file.txt\"" becomes /tmp/myfile.txt, with inner
                    // spaces dropped too.
                    localFile = ( (String) baseResponse.getResult() )
                            .replace('"', ' ').replaceAll("\\s+", "").trim();
                    ABOTLOGGER.debug(
                            "Source local path for SFTP is : " + localFile);
                }
            }

            // The remote path is resolved and cleaned the same way as the local path; a literal
            // remote path is used exactly as passed.
            if( remoteFile.startsWith("{") && remoteFile.endsWith("}") )
            {
                baseResponse = ABOTBaseUtilities.extractConfigOrCachedValue(
                        remoteFile);

                if( ! baseResponse.isSuccess() )
                {
                    return baseResponse;
                }

                if( baseResponse.isSuccess() )
                {
                    remoteFile = ( (String) baseResponse.getResult() )
                            .replace('"', ' ').replaceAll("\\s+", "").trim();
                    ABOTLOGGER.debug(
                            "Destination file path for SFTP is : " + remoteFile);
                }
            }

            // A braced SUT name is resolved to the target system's name before the adapter is
            // called.
            if( sutName.startsWith("{") && sutName.endsWith("}") )
            {
                baseResponse = ABOTBaseUtilities
                        .extractConfigOrCachedValue(sutName);

                if( ! baseResponse.isSuccess() )
                {
                    return baseResponse;
                }

                if( baseResponse.isSuccess() )
                {
                    sutName = ( (String) baseResponse.getResult() )
                            .replace('"', ' ').replaceAll("\\s+", "").trim();
                    ABOTLOGGER
                            .debug("Destination SUT for SFTP is : " + sutName);
                }
            }

            // Invoke the adapter
            abotResponse =  sshAdapter.sendFile(sutName, localFile,
                    remoteFile);
            if( abotResponse.isSuccess() )
            {
                return abotResponse;
            }

            return abotResponse;
        } catch (Exception e) {
            // Any exception raised during lookup or transfer is logged and turned into the
            // UNABLE_TO_TRANSFER_SFTP_FILE fault instead of being thrown.
            ABOTLOGGER.error(
                    "\nCould not transfer the file over SFTP. Exception: {}",
                    e.getMessage());
            abotResponse.setFaultDetails("UNABLE_TO_TRANSFER_SFTP_FILE",
                    "Could not transfer the file over SFTP");
            return abotResponse;
        }
    }
    
    /**
     * @MethodName :getSecureFileTransfer
     * @Description : This routine will download the remote file to local
     *              file system
     * 
     * 
     * @param sutName
     *            - Test SUT or configuration Key
     * @param remoteFile
     *            - Path of the file on the remote SUT
     * @param localFile
     *            - Local destination path or configuration Key
     * 
     * @return ABOTResponse
     */
    public ABOTResponse getSecureFileTransfer (String sutName, String remoteFile,
            String localFile){
        String absoluteFileName = null;
        String absoluteSutName = null;

       
        // This response is replaced by each lookup result and then by the adapter result, so a
        // later fault is set on whichever response was assigned last.
        ABOTResponse abotResponse = new ABOTBaseResponse();

        // The blank checks run in the same local, remote, SUT order as the upload, even though the
        // parameters arrive in a different order.
        if( StringUtils.isBlank(localFile) )
        {
            ABOTLOGGER.error("Local file reference was NULL or EMPTY");
            abotResponse.setFaultDetails("INVALID_FILE_PATH_OR_REFERENCE",
                    "Local file reference was NULL or EMPTY");
            return abotResponse;
        }

        if( StringUtils.isBlank(remoteFile) )
        {
            ABOTLOGGER.error("Remote file reference was NULL or EMPTY");
            abotResponse.setFaultDetails("INVALID_FILE_PATH_OR_REFERENCE",
                    "Remote file reference was NULL or EMPTY");
            return abotResponse;
        }

        if( StringUtils.isBlank(sutName) )
        {
            ABOTLOGGER.error("SUT name was NULL or EMPTY");
            abotResponse.setFaultDetails("INVALID_SUT_REFERENCE",
                    "SUT name was NULL or EMPTY");
            return abotResponse;
        }

        try
        {
            // Only the local destination and the SUT name may be references; the remote path is
            // always passed to the adapter literally.
            if( localFile.startsWith("{") && localFile.endsWith("}") )
            {
                abotResponse = ABOTBaseUtilities
                        .extractConfigOrCachedValue(localFile);

                if( ! abotResponse.isSuccess() )
                {
                    return abotResponse;
                }

                if( abotResponse.isSuccess() )
                {
                    absoluteFileName = (String) abotResponse.getResult();

                    // A successful lookup that yields null keeps the original braced text as the
                    // local path.
                    if( null != absoluteFileName )
                    {
                        localFile = absoluteFileName;
                    }
                }
            }

            // The quote and whitespace cleanup runs on the local path whether or not it was a
            // reference, so a literal path with spaces loses them too.
            localFile = localFile.replace('"', ' ').replaceAll("\\s+", "")
                    .trim();
            ABOTLOGGER.debug(
                    "Source file path for SFTP pull is : " + localFile);

            if( sutName.startsWith("{") && sutName.endsWith("}") )
            {
                abotResponse = ABOTBaseUtilities
                        .extractConfigOrCachedValue(sutName);

                if( ! abotResponse.isSuccess() )
                {
                    return abotResponse;
                }

                if( abotResponse.isSuccess() )
                {
                    // The SUT name is cleaned only when it was resolved from a reference; a
                    // literal name keeps its spacing.
                    sutName = ( (String) abotResponse.getResult() )
                            .replace('"', ' ').replaceAll("\\s+", "").trim();
                }
            }

            // Invoke the adapter
            abotResponse = sshAdapter.getFile(sutName, remoteFile,
                    localFile);

            if( abotResponse.isSuccess() )
            {
                return abotResponse;
            }

            return abotResponse;
        } catch (Exception e) {
            ABOTLOGGER.error(
                    "\nCould not transfer file over SFTP Exception is : {}",
                    e.getMessage());
            // Because abotResponse may by now hold a lookup result, the fault details are written
            // onto that object.
            abotResponse.setFaultDetails("UNABLE_TO_TRANSFER_SFTP_FILE",
                    "Could not transfer file over SFTP");
            return abotResponse;
        }

    }

}
