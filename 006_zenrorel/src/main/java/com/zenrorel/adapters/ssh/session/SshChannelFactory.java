/*
 * Builds, reuses and tears down JSch SSH sessions and channels for endpoints read from
 * configuration, keeping all of its state in static fields shared by every instance.
 * loadAllSSHEndPointDetailsFromConfig must run first, because it fills sshNodesMap and getChannel
 * rejects any endpoint name not found there. getChannel reuses the most recently added session of
 * an endpoint if it is still connected, or connects a new one (directly or through a chain of
 * local port forwards). It then opens a channel on that session, records the channel and its
 * session in channelPool, and raises the session's created count. Releasing a channel disconnects
 * it if it is connected, raises its session's released count and removes it from channelPool.
 * deleteExpiredSession then disconnects each session whose released count has caught up with its
 * created count, and killRequest, set after the whole run and cleared by initializeService, stops
 * getChannel from trying to get a session.
 */
package com.zenrorel.adapters.ssh.session;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.zenrorel.adapters.annotation.ABotAdapterHandler;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.ssh.data.I_ABotSshConstants;
import com.zenrorel.adapters.ssh.exception.ABotSshException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*This implementation has two maps:
 * channelPool: useful to keep track of 'all open channels'.
 * sessionPool: useful to keep track of open sessions. It also keeps count of channels created in every session.
 * Two types of Closing is done by this implementation.
 */
@ABotAdapterHandler
public class SshChannelFactory implements I_SshChannelFactory,I_ABotSshConstants {

    /**
     * One JSch instance serves every endpoint, so each key file passed to addIdentity is added to
     * the same instance and stays there for later sessions.
     */
    private static JSch jschInstance = new JSch();
    /**
     * Used as the key file only when an endpoint has neither a password nor a key file configured.
     */
    private static String DEFAULT_AUTHORIZED_KEYS = "~/.ssh/id_rsa";
    private static final Logger ABOTLOGGER = LogManager.getLogger(SshChannelFactory.class);
    /**
     * Serves two purposes: the number of connect attempts per session in constructAndLinkSession,
     * and, multiplied by SSH_CONNECTION_TIMOUT, the wait deadline in createSshChannel. With the
     * defaults that deadline is 3 × 10000 = 30000 ms.
     */
    private static int MAX_TRY_COUNT_TO_CREATE_CHANNEL = 3;
    /**
     * Milliseconds passed to Session.connect for each attempt.
     */
    private static int SSH_CONNECTION_TIMOUT = 10000;	//10 second
    /**
     * When true, the wait loop in createSshChannel does not run, so no session is obtained and
     * getChannel returns null until initializeService clears the flag.
     */
    private static boolean killRequest = false;
    private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor.getInstance();
    /**
     * Per endpoint name, the sessions in the order they were created. Only the last element is
     * ever reused for new channels; older ones stay until deleteExpiredSession closes them.
     */
    private static Map<String, List<SessionDetail>> sessionPool = new ConcurrentHashMap<String, List<SessionDetail>>();
    /**
     * Keyed by the JSch channel id, which is the id that releaseChannel and releaseSshChannel look
     * up.
     */
    private static Map<Integer, ChannelInSession> channelPool = new ConcurrentHashMap<Integer, ChannelInSession>();
    /**
     * Filled only by loadAllSSHEndPointDetailsFromConfig. Several names may map to the same
     * SSHNodesInfo object when simulators fall back to an earlier endpoint.
     */
    private static Map<String, SSHNodesInfo> sshNodesMap = new HashMap<String, SSHNodesInfo>();

    /**
     * Being private, the constructor cannot be called with new from outside this class.
     */
    private SshChannelFactory(){
    }

    /**
     * Load all SSH nodes details from ABotConfig.properties file and construct
     * SSH Endpoint details
     *
     */
    public void loadAllSSHEndPointDetailsFromConfig() {
        ABOTLOGGER.debug("Loading all SSH details from Spring bean:");

        SSHNodesInfo abotHandlerEndPoint;
        // A non-numeric value keeps the current timeout and logs a warning, while a missing or
        // empty value leaves it unchanged without any log. Because the field is static, the
        // current value is the one from any earlier load, not necessarily 10000.
        String declaredTimeOutinConfig = abotConfigProprtExtractor.getProperty("SecureShell.ConnectionTimeOut");
        if(null != declaredTimeOutinConfig && ! declaredTimeOutinConfig.isEmpty()){
            try {
                SSH_CONNECTION_TIMOUT = Integer.parseInt(declaredTimeOutinConfig);
            }catch (NumberFormatException nfe) {
                ABOTLOGGER.warn(" SSH.Connection.Timeout is not defined in config file. So, considering the default SSH connection time out : "+ SSH_CONNECTION_TIMOUT);
            }
        }

        // Parsed the same way as the timeout above. Note that this one count sets both the connect
        // attempts and the deadline multiplier.
        String sshRetryCountInCOnfig = abotConfigProprtExtractor.getProperty("SecureShell.ConnectionTryCount");
        if(null != sshRetryCountInCOnfig && ! sshRetryCountInCOnfig.isEmpty()){
            try {
                MAX_TRY_COUNT_TO_CREATE_CHANNEL = Integer.parseInt(sshRetryCountInCOnfig);
            }catch (NumberFormatException nfe) {
                ABOTLOGGER.warn("SSH.ConnectionRetryCount is not defined in config file. So, considering the default SSH max retry count : "+ MAX_TRY_COUNT_TO_CREATE_CHANNEL);
            }
        }

        //Initialize SSH objects
        String sutNames = abotConfigProprtExtractor.getSUTNames();
        ABOTLOGGER.info("Loaded instance names from config file " + sutNames);
        if(null != sutNames && !sutNames.isEmpty()){
            String[] instances = sutNames.split(",");
            ABOTLOGGER.info("Initializing Secure Shell Handlers for SUT : {}", sutNames);
            for (String sutName : instances) {
                sutName = sutName.trim();
                // Looks up the flag under "<sut>.SecureShell.isEnabled" and treats an absent flag
                // as false, so a SUT is skipped unless it is explicitly enabled.
                boolean isSSHEnabled = abotConfigProprtExtractor.getProperty(sutName + "." + "SecureShell.isEnabled", Boolean.FALSE, Boolean.class);
                if(isSSHEnabled){
                    String handlerIp = abotConfigProprtExtractor.getProperty(sutName + "." + "SecureShell.IPAddress");
                    String routeFromConfig = abotConfigProprtExtractor.getProperty(sutName + "." + "SecureShell.Route");
                    String handlerUserName = abotConfigProprtExtractor.getProperty(sutName + "." + "SecureShell.UserName");
                    String handlerPassword = abotConfigProprtExtractor.getProperty(sutName + "." + "SecureShell.Password");
                    String secureShellkeyFile = abotConfigProprtExtractor.getProperty(sutName + "." + "SecureShell.KeyFile");
                    String secureShellPort = abotConfigProprtExtractor.getProperty(sutName + "." + "SecureShell.Port");

                    // The default key applies only when both values are null; an empty string
                    // counts as configured. For example, a password with no key file leaves the
                    // key file null, so no identity is added for that node.
                    secureShellkeyFile =  (null == handlerPassword && null == secureShellkeyFile) ? DEFAULT_AUTHORIZED_KEYS : secureShellkeyFile;
                    int port = 22; // default port
                    // The port stays 22 when the property is absent or empty. A non-numeric value
                    // throws out of the whole load, so SUTs earlier in the list stay in
                    // sshNodesMap and every later entry is never read.
                    if (null != secureShellPort && !secureShellPort.isEmpty()) {
                        try {
                        	port = Integer.parseInt(secureShellPort);
		                } catch (NumberFormatException nfe) {
		                    throw new NumberFormatException("Please enter a valid port number for SUT : "+sutName+" port number must be positive integer.");
		                }
                    }

                    // put replaces any earlier entry with the same trimmed name. This constructor
                    // takes the route, which createSshSessionForEndpoint later splits on ':'.
                    SSHNodesInfo handlerEndPoint = new SSHNodesInfo(sutName, handlerIp, port, handlerUserName, handlerPassword, routeFromConfig, secureShellkeyFile);
                    sshNodesMap.put(sutName, handlerEndPoint);
                }else{
                    ABOTLOGGER.warn("SUT {} is not SSH enabled: ", sutName);
                }
            }
        }
        // From here on, abotHandlerEndPoint holds the most recently built endpoint, which SIP and
        // S1AP simulators without their own IP fall back to. It is reset so that a SUT entry can
        // never be that fallback.
        abotHandlerEndPoint = null;
        String abotIP = abotConfigProprtExtractor.getProperty("ABOT.SecureShell.IPAddress");
        String abotSecureSheellUserName=abotConfigProprtExtractor.getProperty("ABOT.SecureShell.UserName");
        // The ABOT endpoint is registered only when its user name property exists; its IP may
        // still be null. When it is skipped, simulators without an IP have no fallback until one
        // of them builds an endpoint.
        if(abotSecureSheellUserName!=null){
        	abotSecureSheellUserName=abotSecureSheellUserName.trim();
        	 String abotSecureShellPassword = abotConfigProprtExtractor.getProperty("ABOT.SecureShell.Password");
             String keyFile = abotConfigProprtExtractor.getProperty("ABOT.SecureShell.KeyFile");
             keyFile =  (null == abotSecureShellPassword && null == keyFile) ? DEFAULT_AUTHORIZED_KEYS : keyFile;
             String portFromConfig = abotConfigProprtExtractor.getProperty("ABOT.SecureShell.Port");
             int port = 22; // default port
     		if (null != portFromConfig && !portFromConfig.isEmpty()) {
     			try {
     				port = Integer.parseInt(portFromConfig);
		        } catch (NumberFormatException nfe) {
		            throw new NumberFormatException("Please enter positive integer for ABOT Secure Shell port: ABOT.SecureShell.Port");
		        }
		    }
             // No route is given, so sessions to ABOT are always direct.
             abotHandlerEndPoint = new SSHNodesInfo("ABOT", abotIP, port, abotSecureSheellUserName, abotSecureShellPassword,null, keyFile);
         	sshNodesMap.put("ABOT", abotHandlerEndPoint);
        }
        
        String clientSimulatorNames = abotConfigProprtExtractor.fetchSimulatorNamesByType("SIP");
        if(null != clientSimulatorNames && clientSimulatorNames.trim().length() > 0){
            //sip stack is enabled
            List<String> sipSimuList = Arrays.asList( clientSimulatorNames.split(","));
            for (String sipSimulator : sipSimuList) {
                String sipSimulatorIP = abotConfigProprtExtractor.getProperty(sipSimulator + "." + "SecureShell.IPAddress");

                if(null != sipSimulatorIP && sipSimulatorIP.trim().length() > 0){

                    String secureShellPassword = abotConfigProprtExtractor.getProperty(sipSimulator + "." + "SecureShell.Password");
                    String keyFile = abotConfigProprtExtractor.getProperty(sipSimulator + "." + "SecureShell.KeyFile");
                    keyFile = (secureShellPassword == null && keyFile == null) ? DEFAULT_AUTHORIZED_KEYS : keyFile;

                    String portFromConfig = abotConfigProprtExtractor.getProperty(sipSimulator + "." + "SecureShell.Port");
                    int port = 22; // default port
                    if (portFromConfig != null && !portFromConfig.isEmpty()) {
                        try {
                        	port = Integer.parseInt(portFromConfig);
		                } catch (NumberFormatException nfe) {
		                    throw new NumberFormatException("Please enter a valid port number for SIP Simulator "+
		                            "[" + sipSimulator + "] Secure Shell , port should be positive integer for " + "ABOT" + "." + "SecureShell.Port");
		                }
                    }

                    // The user name comes from the ABOT user name property, not from a simulator
                    // property, so it is null when that property is absent. Reassigning
                    // abotHandlerEndPoint makes this simulator the fallback for the ones after it;
                    // for example, with simulators A (has an IP) and B (no IP), B is mapped to A's
                    // object.
                    abotHandlerEndPoint = new SSHNodesInfo(sipSimulator, sipSimulatorIP, port, abotSecureSheellUserName, secureShellPassword, null,keyFile);
                    sshNodesMap.put(sipSimulator, abotHandlerEndPoint);
                }
                // if SSH IP is not provided for the simulator, reuse the most
                // recently built endpoint (ABOT's by default).
                else if(null != abotHandlerEndPoint){
                    // The same SSHNodesInfo object is stored under a second key, so its own name
                    // field still reports the endpoint it was built for.
                    sshNodesMap.put(sipSimulator, abotHandlerEndPoint);
                }
            }
        }

        // S1AP simulators read their settings under "<name>.Server.SecureShell.*" and have their
        // own user name property.
        String s1apClientSimulatorNames = abotConfigProprtExtractor.fetchSimulatorNamesByType("DSTEST_S1AP_CLIENT");
        if(null != s1apClientSimulatorNames && s1apClientSimulatorNames.trim().length() > 0){
            //S1AP client simulators are configured
            List<String> sipSimuList = Arrays.asList( s1apClientSimulatorNames.split(","));
            for (String s1apSimulator : sipSimuList) {
                String sipSimulatorIP = abotConfigProprtExtractor.getProperty(s1apSimulator + ".Server." + "SecureShell.IPAddress");

                if(null != sipSimulatorIP && sipSimulatorIP.trim().length() > 0){

                    String secureShellPassword = abotConfigProprtExtractor.getProperty(s1apSimulator + ".Server." + "SecureShell.Password");
                    String keyFile = abotConfigProprtExtractor.getProperty(s1apSimulator + ".Server." + "SecureShell.KeyFile");
                    String secureShellUsername = abotConfigProprtExtractor.getProperty(s1apSimulator + ".Server." + "SecureShell.UserName");
                    keyFile = (secureShellPassword == null && keyFile == null) ? DEFAULT_AUTHORIZED_KEYS : keyFile;

                    String portNumber = abotConfigProprtExtractor.getProperty(s1apSimulator + ".Server." + "SecureShell.Port");
                    int port = 22;
                    if(portNumber != null && !portNumber.isEmpty()) {
                    	try {
        					port = Integer.parseInt(portNumber);
		                } catch (NumberFormatException e) {
		                	throw new NumberFormatException ("Please enter a valid port number for SIP Simulator "+ "["
		                            + s1apSimulator + "] Secure Shell , port should be positive integer for " + "ABOT" + "."
		                            + "SecureShell.Port");
		                }
        			}
                    
                    // abotHandlerEndPoint is not reset between the SIP and S1AP loops, so an S1AP
                    // simulator without an IP can fall back to the last SIP simulator's endpoint.
                    abotHandlerEndPoint = new SSHNodesInfo(s1apSimulator, sipSimulatorIP, port, secureShellUsername, secureShellPassword, null,keyFile);
                    sshNodesMap.put(s1apSimulator, abotHandlerEndPoint);
                }
                // if SSH IP is not provided for the S1AP Simulator, reuse the most
                // recently built endpoint.
                else if(null != abotHandlerEndPoint){
                    sshNodesMap.put(s1apSimulator, abotHandlerEndPoint);
                }
            }
        }
    }

    @Override
    public ABOTResponse initializeService() {
        ABOTLOGGER.debug("Initialize Adapter : SECUREDSHELL_SESSION_POOL");
        // Clearing the flag re-enables session creation after an earlier
        // cleanAdapterResourcesAfterCompleteTestRun.
        killRequest = false;
        return new ABotSshChannelFactoryResponse(true);
    }

    @Override
    public ABOTResponse loadTestDataFromFile(String messageBundlePath) {
        // Always reports success with a fixed message; the path is not read.
        return new ABotSshChannelFactoryResponse(true, "Yet to be implemented");
    }

    @Override
    public String getAdapterName() {
        return "SECUREDSHELL_SESSION_POOL";
    }

    @Override
    public ABOTResponse cleanAdapterResourcesAfterFeatureFileExecution() {
        ABOTLOGGER.debug("Resource cleaning called for SECUREDSHELL_SESSION_POOL");
        ABOTLOGGER.trace("Channel map before tear down feature for SECUREDSHELL_SESSION_POOL "+ channelPool.values());
        // The order matters: releasing the channels first raises the released counts that
        // deleteExpiredSession compares. Daemon channels are kept, so their sessions stay open.
        releaseAllSshChannels();
        ABOTLOGGER.trace("Channel map after tear down feature for SECUREDSHELL_SESSION_POOL "+ channelPool.values());
        deleteExpiredSession();
        return new ABotSshChannelFactoryResponse(true);
    }

    @Override
    public ABOTResponse cleanAdapterResourcesAfterCompleteTestRun() {
        ABOTLOGGER.debug("After execution of all feature files resource cleaning called for SECUREDSHELL_SESSION_POOL");
        // Only sets the flag; no channel or session is closed here.
        killRequest = true;
        return new ABotSshChannelFactoryResponse(true);
    }

    @Override
    public Channel getChannel(String endPointName, String sshChannelType, boolean daemon)
            throws ABotSshException {
        // The daemon flag is stored with the channel and decides whether releaseAllSshChannels()
        // without an argument keeps it.
        return createSshChannel(endPointName, sshChannelType, daemon);
    }
    @Override
    public Channel getChannel(String endPointName, String sshChannelType)
            throws ABotSshException {
        // Channels from this overload are non-daemon, so they are released after each feature
        // file.
        return getChannel(endPointName, sshChannelType, false);
    }

    @Override
    public void releaseSshChannel(Channel channel){
    	if(null != channel) {
    		// Looks the channel up by its JSch id in channelPool.
    		releaseChannel(channel.getId());
    	}else {
    		ABOTLOGGER.debug("Channel can't be null for release request");
    	}
    }
    @Override
    public void releaseChannel(int channelId){
        //Closing of channel
        if(channelPool.containsKey(channelId)) {
            ChannelInSession channelSessionPair = channelPool.get(channelId);
            if(null != channelSessionPair.getSshchannel()){
                try {
                    // Disconnect failures are only logged, and the entry is still removed below.
                    if(channelSessionPair.getSshchannel().isConnected()) {
                        channelSessionPair.getSshchannel().disconnect();
                        ABOTLOGGER.debug("SSH channel closed sucessfully : " + channelSessionPair.getSshchannel());
                    } else {
                        ABOTLOGGER.debug("Requested SSH channel has already been closed : " + channelSessionPair.getSshchannel());
                    }
                } catch (Exception e) {
                    ABOTLOGGER.error("Could not close the SSH channel for "+ channelSessionPair + " Detailed exception is : " + e.toString());
                }
            }
            //Update the released channel count of the owning session
            if(null != channelSessionPair.getSshSession()) {
                //increase the count, which is indication to find the availability of channel in the connection
                channelSessionPair.getSshSession().releaseChannelCounter();
            }
            ABOTLOGGER.trace("Removing channel from channel session pair map : " + channelSessionPair.getSshchannel());
            // The entry is removed after the session counter update, so a later release of the
            // same id takes the not-found branch.
            channelPool.remove(channelId);
        } else {
            ABOTLOGGER.debug("Channel did not find for the channle ID : " + channelId);
        }

    }

    @Override
    public boolean releaseAllSshChannels() {
        // Passing false keeps daemon channels open.
        return releaseAllSshChannels(false);
    }

    @Override
    public synchronized boolean releaseAllSshChannels(boolean daemon) {
        boolean success = true;
        // channelPool is a ConcurrentHashMap, so removing through the map while this iterator is
        // running does not throw ConcurrentModificationException.
        Iterator<Map.Entry<Integer, ChannelInSession>> channelWithSessionItr = channelPool.entrySet().iterator();
        while(channelWithSessionItr.hasNext()) {
            Map.Entry<Integer, ChannelInSession> channelSessionEntry = channelWithSessionItr.next();
            ChannelInSession channelSessionPair = channelSessionEntry.getValue();
            // With daemon true every channel is released; with false only the non-daemon ones are.
            if(daemon || !channelSessionPair.isDaemon()) {
                if(null != channelSessionPair.getSshchannel()){
                    if (channelSessionPair.getSshchannel().isConnected()) {
                        try {
                            channelSessionPair.getSshchannel().disconnect();
                            ABOTLOGGER.debug("SSH channel successfully closed : " + channelSessionPair.getSshchannel());
                        } catch (Exception e) {
                            ABOTLOGGER.debug("Could not close channel : " + channelSessionPair.getSshchannel());
                        }
                    } else {
                        ABOTLOGGER.debug("Requested SSH channel has already been closed : "+ channelSessionPair.getSshchannel());
                    }
                } else {
                    ABOTLOGGER.debug("Channel not found for channel key : "+ channelSessionEntry.getKey());
                }

                // The released count rises even when the channel was null or already closed, so
                // the session can still become eligible for deleteExpiredSession.
                if(null != channelSessionPair.getSshSession()) {
                    channelSessionPair.getSshSession().releaseChannelCounter();
                }
                ABOTLOGGER.debug("Going to remove the channel from channelSession map for the key : "+ channelSessionEntry.getKey());
                channelPool.remove(channelSessionEntry.getKey());
            } else {
                ABOTLOGGER.debug("Since it is a daemon channel " + channelSessionPair.getSshchannel() + " will be kept alive.");
            }
        }
        // success is never set to false, so the result is always true; close failures appear only
        // in the log.
        return success;
    }

    /**
     * This method will create SSH channel based on sshEndPointName.
     *
     * @param sshEndPointName
     * @param sshChannelType
     * @param daemon
     * @return the opened channel, or null if no session could be obtained
     * @throws ABotSshException
     */
    private synchronized Channel createSshChannel(String sshEndPointName, String sshChannelType, boolean daemon) throws ABotSshException {
        // Stays null, and null is returned, when no session is obtained before the deadline or
        // when killRequest is set.
        Channel channel = null;
        long startingTimeForChannel = System.currentTimeMillis();

        //Validations and checks
        if (StringUtils.isBlank(sshEndPointName)) {
            ABOTLOGGER.error("Endpoint is null/empty");
            throw new ABotSshException("WRONG_ENDPOINT_DETIALS_IN_CONFIG","Endpoint is null/empty");
        }
        // Trimmed before lookup because sshNodesMap keys for SUTs are stored trimmed.
        sshEndPointName=sshEndPointName.trim();
        if (!sshNodesMap.containsKey(sshEndPointName)) {
            ABOTLOGGER.error("Ssh Endpoint : " + sshEndPointName+ "Details are not available in ABotConfig.properties file. " );
            throw new ABotSshException("WRONG_ENDPOINT_DETIALS_IN_CONFIG","Ssh Endpoint : " + sshEndPointName+ " Details are not available in ABotConfig.properties file.  ");
        }

        SessionDetail obtainableSession = null;
        // The loop checks this deadline only between iterations, and one connect attempt can
        // itself try MAX_TRY_COUNT_TO_CREATE_CHANNEL times at SSH_CONNECTION_TIMOUT each. With the
        // defaults, a single failing iteration can use up to about 30 s, which is the whole
        // budget.
        long maxWaitTime = System.currentTimeMillis() + MAX_TRY_COUNT_TO_CREATE_CHANNEL * SSH_CONNECTION_TIMOUT;
        while(!killRequest && System.currentTimeMillis() < maxWaitTime) {
            //Check and get the available connection
            int noOfMoreChannelCanCreate = getRemainingChannelCapacityOnSession(sshEndPointName);
            // Non-null only when the endpoint's last session is connected, which is the same case
            // in which the capacity above is computed from it.
            obtainableSession = obtainableSshSession(sshEndPointName);
            SessionDetail tempSession;
            if(obtainableSession != null) {
                ABOTLOGGER.debug("available session is not null : " + sshEndPointName);
                //checking for connection availability else, create a new connection
                if(SessionDetail.MAX_CHANNEL_CAN_OPEN - noOfMoreChannelCanCreate == SessionDetail.CHANNEL_THRESHOLD) {
                    tempSession = createSshSessionForEndpoint(sshNodesMap.get(sshEndPointName));
                    if(tempSession != null && tempSession.isSuccess() && tempSession.getSshSession() != null) {
                        obtainableSession = tempSession;
                        ABOTLOGGER.debug("ssh session has been successfully created for endpoint : " + sshNodesMap.get(sshEndPointName));
                        //add the session in the cache
                        if(sessionPool.containsKey(sshEndPointName)) {
                            // Appending makes the new session the last element, so later calls
                            // reuse it; the previous session stays in the list with its open
                            // channels.
                            sessionPool.get(sshEndPointName).add(obtainableSession);
                        } else {
                            List<SessionDetail> sessionList = new ArrayList<>();
                            sessionList.add(obtainableSession);
                            sessionPool.put(sshEndPointName, sessionList);
                        }
                        break;
                    } else {
                        ABOTLOGGER.error("No SSH Session available for " + sshEndPointName+", Trying after 50 milliseconds");
                    }
                } else {
                    ABOTLOGGER.debug("not reached at CHANNEL_THRESOLD value: " + sshEndPointName);
                    break;
                }
            }else {
                // No session is recorded for the endpoint yet, or the last one has disconnected,
                // so a new one is built.
                ABOTLOGGER.debug("create new session for endpoint : " + sshEndPointName);
                tempSession = createSshSessionForEndpoint(sshNodesMap.get(sshEndPointName));
                if(tempSession != null && tempSession.isSuccess() && tempSession.getSshSession() != null){
                    obtainableSession = tempSession;
                    ABOTLOGGER.debug("Ssh session is created for the endpoint : " + sshNodesMap.get(sshEndPointName));
                    //add the session in the cache
                    if(sessionPool.containsKey(sshEndPointName)) {
                        sessionPool.get(sshEndPointName).add(obtainableSession);
                    } else {
                        List<SessionDetail> sessionList = new ArrayList<SessionDetail>();
                        sessionList.add(obtainableSession);
                        sessionPool.put(sshEndPointName, sessionList);
                    }
                    break;
                }
                else {
                    ABOTLOGGER.trace("No SSH Session available for " + sshEndPointName + ", Trying after 50 MS");
                    //wait briefly before retrying
                    try {
                        // A 50 ms pause between failed attempts. An interrupt only cuts the pause
                        // short; the loop still runs until the deadline, success or killRequest.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        ABOTLOGGER.error("Error occured during channel creation: " + e);
                    }
                }
            }
        }

        //Create the channel now
        if(obtainableSession!= null && obtainableSession.getSshSession() != null) {
            try {
                // The type string is passed straight to JSch's openChannel, for example "exec",
                // "shell" or "sftp".
                channel = obtainableSession.getSshSession().openChannel(sshChannelType);

                if(null == channel) {
                    ABOTLOGGER.debug("Not able to create channel for : " + sshEndPointName);
                    throw new ABotSshException("FAILED_TO_CREATE_SSH_CHANNEL","Could not create the Ssh channel for the endpoint : " + sshEndPointName);
                } else {
                    // The count rises before the pair is pooled, and ChannelInSession links the
                    // channel to this SessionDetail so that a later release can update the same
                    // session's counters.
                    obtainableSession.increaseChannelCounter();
                    ChannelInSession channelSessionPair = new ChannelInSession(channel, obtainableSession, daemon);
                    ABOTLOGGER.trace("Putting the channel information into channelPool for channel ID : "+ channel.getId());

                    //ChannelMap
                    channelPool.put(channel.getId(), channelSessionPair);

                    // These casts only check the runtime type, since the declared return type
                    // stays Channel; callers must still cast the result themselves.
                    if (sshChannelType.equalsIgnoreCase("exec")) {
                        channel = (ChannelExec) channel;
                    } else if (sshChannelType.equalsIgnoreCase("shell")) {
                        channel = (ChannelShell) channel;
                    } else if(sshChannelType.equalsIgnoreCase("sftp")){
                        channel = (ChannelSftp) channel;
                    }
                    ABOTLOGGER.debug("Time taken to create channel : " + (System.currentTimeMillis() - startingTimeForChannel) + " for " + sshEndPointName);
                    ABOTLOGGER.debug("Successfully : " + sshChannelType + " type channel is created for : " + sshEndPointName);
                }
            } catch (JSchException e) {
                // Only openChannel throws JSchException here, so a channel that fails this way is
                // never added to channelPool or counted.
                throw new ABotSshException("FAILED_TO_CREATE_SSH_CHANNEL","Could not create the Ssh channel for the endpoint : " + sshEndPointName);
            }
        }
        
        return channel;
    }

    /**
     * This method will create SSH connection for given endPoint, it will
     * create SSH connection till requested end point based on route details
     * provided by end points,
     * @param endPoint
     * @return SessionDetail
     */
    private SessionDetail createSshSessionForEndpoint(SSHNodesInfo endPoint) {
        //If a tunneling route is configured, build the session hop by hop through it.
        if(null != endPoint.getRouteForSshTunneling() && ! endPoint.getRouteForSshTunneling().isEmpty()){
            // The route is a ':'-separated list of node names. For a route "A:B", the code
            // connects to A (honouring A's own route), forwards a local port through A to B's host
            // and port, and then connects to B through that port. The endpoint's own host and port
            // are not used, so the target is reached only if it is the last name in the route.
            String[] tunnelNodes = endPoint.getRouteForSshTunneling().split(":");
            SessionDetail sshSession = new SessionDetail();
            for (int index = 0; index < tunnelNodes.length; index++) {
                String presentNodeName = tunnelNodes[index];
                if(! sshNodesMap.containsKey(presentNodeName)) {
                    // An unknown hop name stops the chain, and the SessionDetail of the last
                    // completed hop, or the fresh one for the first hop, is returned with this
                    // message and success set to false.
                    sshSession.setSessionResponseMessage("SSH tunnel nodes are not found from config file for : " +  presentNodeName);
                    sshSession.setSuccess(false);
                    break;
                } else {
                    SSHNodesInfo presentEndPoint = sshNodesMap.get(presentNodeName);
                    if(index != 0) {
                        try {
                            // Reaches here only when the previous hop left a connected session,
                            // because every failure breaks out of the loop. Local port 0 lets JSch
                            // pick a free port, and the port it chose is returned.
                            int assignedPort = sshSession.getSshSession().setPortForwardingL(0, presentEndPoint.getHost(), presentEndPoint.getPort());
                            //set the local port no
                            SSHNodesInfo nextEndPoint = new SSHNodesInfo(presentNodeName,"127.0.0.1", assignedPort,presentEndPoint.getAuthUname(), presentEndPoint.getAuthPwd(), presentEndPoint.getAuthKeyFile());
                            // The previous hop's session is replaced by this one; only the final
                            // hop is returned and pooled, so deleteExpiredSession never
                            // disconnects the earlier hops.
                            sshSession = constructAndLinkSession(nextEndPoint);
                            if(!sshSession.isSuccess() || null == sshSession.getSshSession()) {
                                break;
                            }
                        } catch (JSchException e) {
                            sshSession.setSessionResponseMessage("Not able to forward the port for : " +  presentNodeName);
                            sshSession.setSuccess(false);
                            break;
                        }
                    } else {
                        // Recursion applies the first node's own route if it has one.
                        sshSession =createSshSessionForEndpoint(presentEndPoint);
                        if(!sshSession.isSuccess() || null == sshSession.getSshSession()) {
                            break;
                        }
                    }
                }
            }
            return sshSession;
        } else {
            return constructAndLinkSession(endPoint);
        }
    }
    /*
     * this method is responsible for constructing and connecting a session from given node information
     *
     * @param endPoint is containing information about the node
     * return SessionDetail
     *
     */
    private SessionDetail constructAndLinkSession(SSHNodesInfo endPoint){
        SessionDetail sshSessionDetail = new SessionDetail();
        Session sshSession = null;
        try {
            if(null != endPoint.getAuthKeyFile() && ! endPoint.getAuthKeyFile().isEmpty()){
                // Adds the key to the shared JSch instance each time a session is built for this
                // node.
                jschInstance.addIdentity(endPoint.getAuthKeyFile());
                ABOTLOGGER.debug("Key file has been added : "+ endPoint.getAuthKeyFile() + " for " + endPoint.getAuthUname());
            }
            // getSession only builds the Session object; no network connection is made until
            // connect below.
            sshSession = jschInstance.getSession(endPoint.getAuthUname(), endPoint.getHost(), endPoint.getPort());
        } catch (JSchException e) {
            sshSessionDetail.setSessionResponseMessage("Not able to create SSH session for : " +  endPoint+"\n error details : " + e.getMessage());
        }
        if(null != sshSession){
            // The password is set even when it is null, so both the key identities and the
            // password are available to JSch during authentication.
            sshSession.setPassword(endPoint.getAuthPwd());
            // Turns off host key checking, so JSch connects without comparing against known hosts.
            sshSession.setConfig("StrictHostKeyChecking", "no");
            int count = 1;
            // Up to MAX_TRY_COUNT_TO_CREATE_CHANNEL attempts, each limited to
            // SSH_CONNECTION_TIMOUT; the loop stops at the first success. The same Session object
            // is used for every attempt.
            while(count <= MAX_TRY_COUNT_TO_CREATE_CHANNEL) {
                try {
                    ABOTLOGGER.debug("SSH connection is going to connect for the endpoint : " + endPoint);
                    sshSession.connect(SSH_CONNECTION_TIMOUT);
                    ABOTLOGGER.debug("SSH connection has been created for endpoint : " + endPoint);
                    sshSessionDetail.setSuccess(true);
                    sshSessionDetail.setSshSession(sshSession);
                    sshSessionDetail.setSessionResponseMessage("SSH connection has been created for : "+ endPoint);
                    break;
                } catch (JSchException e) {
                    sshSessionDetail.setSuccess(false);
                    // Each failure overwrites the message, so after the last attempt only the last
                    // error is kept.
                    sshSessionDetail.setSessionResponseMessage("Not able to Create SSH session for: " +  endPoint+"\n error details : "+ e.getMessage());
                    count ++;
                }
            }
        }
        // When getSession threw, this detail carries only the error message, and no Session is
        // attached to it.
        return sshSessionDetail;
    }

    /**
     * This method will return the remaining number of channels can be created in a SSH session for given endpoint
     *
     * @param endpointName
     * @return noOfchannelCanBeCreated
     */
    private int getRemainingChannelCapacityOnSession(String endpointName) {
        // Returns 0 when the endpoint has no pool entry or an empty list, or when its last session
        // has disconnected. Only the last session is examined, never the older ones.
        int noOfMoreChannelCanCreate = 0;
        if(sessionPool.containsKey(endpointName)){
            ABOTLOGGER.trace("SSH EndPoint details already available for the endPoint name : " + endpointName);
            List<SessionDetail> sessionList = sessionPool.get(endpointName);
            if(null != sessionList && sessionList.size() > 0) {
                //get the last created session
                SessionDetail lastGivenSession = sessionList.get(sessionList.size()-1);
                // Sessions are appended to sessionPool only when getSshSession() is non-null, so
                // this call has a session to check.
                if(lastGivenSession.getSshSession().isConnected()) {
                    noOfMoreChannelCanCreate = SessionDetail.MAX_CHANNEL_CAN_OPEN - lastGivenSession.getCreatedChannelCounter();
                }
            }
        }
        return noOfMoreChannelCanCreate;
    }
    /**
     * This method will return the SSH session for given endpoint
     *
     * @param endpointName
     * @return obtainableSessionDetails
     */
    private SessionDetail obtainableSshSession(String endpointName) {
        // Returns the endpoint's last session only while it is connected, and null otherwise;
        // createSshChannel treats null as a request to build a new session.
        SessionDetail currentUsedSession = null;
        if(sessionPool.containsKey(endpointName)){
            List<SessionDetail> sessionList = sessionPool.get(endpointName);
            if ((!(sessionList.isEmpty())) && (sessionList.size() > 0)) {
                SessionDetail lastCreatedSession = sessionList.get(sessionList.size()-1);
                if (lastCreatedSession.getSshSession().isConnected()) {
                    currentUsedSession  = lastCreatedSession;
                    ABOTLOGGER.debug("Current Session is : " + currentUsedSession );
                }
            }
        }
        return currentUsedSession;
    }

    /**
     * Synchronized on the instance, like createSshChannel, so a session cannot be removed while a
     * channel is being opened on it through the same instance.
     */
    public synchronized void deleteExpiredSession() {
        Iterator<Map.Entry<String, List<SessionDetail>>> sessionEntries = sessionPool.entrySet().iterator();

        while(sessionEntries.hasNext()) {
            Map.Entry<String, List<SessionDetail>> entry = sessionEntries.next();
            List<SessionDetail> sessionList = entry.getValue();
            ABOTLOGGER.trace("Session list before teardown called : SECUREDSHELL_SESSION_POOL " + sessionList + " for " + entry.getKey());

            if ((!(sessionList.isEmpty())) && (sessionList.size() > 0)) {
                for (int counter = 0; counter < sessionList.size(); counter++) {
                    //check here for all channels are closed then close the session
                    if (sessionList.get(counter).getReleasedChannelCounter() >= sessionList.get(counter).getCreatedChannelCounter()) {
                        try {
                            ABOTLOGGER.debug("SSH session is going to be closed for the endpoint : " + entry.getKey());
                            sessionList.get(counter).getSshSession().disconnect();
                        } catch (Exception e) {
                            ABOTLOGGER.error("Not able to close the session for : " + sessionList.get(counter).getSshSession());
                        }
                        // Stepping the counter back keeps the index on the element that has just
                        // shifted down. For example, with [s0, s1, s2], removing s0 at index 0
                        // sets the counter to -1, and the loop's increment brings it back to 0,
                        // which now holds s1.
                        sessionList.remove(counter);
                        counter--;
                    }
                }
            } else {
                // An endpoint whose list is empty stays in sessionPool, and the next session for
                // that endpoint is appended to the same list.
                ABOTLOGGER.trace("any SSH session not found for endpoint : " + entry.getKey());
            }
            ABOTLOGGER.trace("Session list after cleaning resource after feature file executio, For the adapter : SECUREDSHELL_SESSION_POOL"
                    + " Session List : " + sessionList
                    + " for Endpoint : " + entry.getKey());
        }
    }

	@Override
	public Integer getAdapterPriorityOrder() {
		// Returns the fixed value 1 to whatever code reads adapter priority order.
		return 1;
	}
}
