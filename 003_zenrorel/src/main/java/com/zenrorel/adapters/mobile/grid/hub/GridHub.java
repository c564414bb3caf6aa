/*
 * Wraps a Selenium Grid hub and one node in a shared instance that holds their configurations,
 * registration request and remote driver as mutable fields. The expected call order is
 * initializeHub(host, port) to build the hub configuration, then startHub to launch it and
 * configureNode to build a node configuration pointing at this hub. After that come
 * registerRequest to validate it, registerNStartNode to start and register the node, invokeBrowser
 * to open the node's URL in Chrome, and finally stopHub. Most steps read fields set by earlier
 * ones, so each step depends on the ones before it.
 */
package com.zenrorel.adapters.mobile.grid.hub;

import com.zenrorel.adapters.mobile.grid.node.GridNode;
import com.zenrorel.adapters.mobile.interf.I_Hub;
import com.zenrorel.adapters.mobile.interf.I_HubConstants;
import com.zenrorel.adapters.mobile.response.ResponseMessage;

import java.net.MalformedURLException;
import java.net.URL;

import org.openqa.grid.common.RegistrationRequest;
import org.openqa.grid.internal.utils.SelfRegisteringRemote;
import org.openqa.grid.internal.utils.configuration.GridHubConfiguration;
import org.openqa.grid.internal.utils.configuration.GridNodeConfiguration;
import org.openqa.grid.web.Hub;
import org.openqa.selenium.Platform;
import org.openqa.selenium.UnexpectedAlertBehaviour;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.remote.server.SeleniumServer;

public class GridHub implements I_Hub, I_HubConstants {
    private org.openqa.grid.web.Hub myHub;
    private org.openqa.grid.internal.utils.configuration.GridHubConfiguration gridHubConfig;
    private String name;
    /**
     * These defaults from I_HubConstants apply until initializeHub overwrites them. configureNode
     * also uses them to build the node's register URL.
     */
    private String host = I_HubConstants.DEFAULT_HOST;
    private Integer port = I_HubConstants.DEFAULT_PORT;
    private final String role = DEFAULT_ROLE;
    private org.openqa.grid.internal.utils.SelfRegisteringRemote remote;
    private org.openqa.grid.internal.utils.configuration.GridNodeConfiguration gridNodeConfig;
    private org.openqa.grid.common.RegistrationRequest req;
    /**
     * registerRequest sets this to the same request object as req, and registerNStartNode reads
     * this field.
     */
    private org.openqa.grid.common.RegistrationRequest req1;
    /**
     * Stays null until invokeBrowser creates the remote driver; stopHub calls quit on it.
     */
    private WebDriver driver = null;
    private GridNode node;


    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public GridNode getNode() {
        return node;
    }

    public void setNode(GridNode node) {
        this.node = node;
    }

    private static GridHub INSTANCE = null;


    /**
     * Creates the shared instance lazily; the second null check inside the lock keeps two threads
     * that both passed the first check from each constructing one.
     */
    public static GridHub getInstance() {

        if (INSTANCE == null) {
            synchronized (GridHub.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GridHub();

                }
            }

        }
        return INSTANCE;
    }



    public Hub getMyHub() {
        return myHub;
    }

    public void setMyHub(Hub myHub) {
        this.myHub = myHub;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public SelfRegisteringRemote getRemote() {
        return remote;
    }

    public void setRemote(SelfRegisteringRemote remote) {
        this.remote = remote;
    }

    public GridNodeConfiguration getGridNodeConfig() {
        return gridNodeConfig;
    }

    public void setGridNodeConfig(GridNodeConfiguration gridNodeConfig) {
        this.gridNodeConfig = gridNodeConfig;
    }

    public RegistrationRequest getReq() {
        return req;
    }

    public void setReq(RegistrationRequest req) {
        this.req = req;
    }

    public RegistrationRequest getReq1() {
        return req1;
    }

    public void setReq1(RegistrationRequest req1) {
        this.req1 = req1;
    }

    /**
     * Returns DEFAULT_ROLE, which is also the value of the final role field.
     */
    public String getRole() {
        return DEFAULT_ROLE;
    }

    /**
     * Stores only host and port; the role argument is not read and no hub configuration is built,
     * so startHub still relies on the two-argument overload having run configureHub.
     */
    @Override
    public void initializeHub(String host, String role, Integer port) {
        this.host = host;

        this.port = port;


    }

    @Override
    public void initializeHub(String host, Integer port, GridNode node) {

    }

    /**
     * Host and port are stored before configureHub copies them, so the hub configuration picks up
     * the new values rather than the defaults.
     */
    @Override
    public void initializeHub(String host, Integer port) {
        ResponseMessage response = new ResponseMessage(true);

        this.host = host;
        this.port = port;
        configureHub(response);

    }

    private void configureHub(ResponseMessage response) {
        gridHubConfig = new GridHubConfiguration();
        gridHubConfig.role = getRole();
        gridHubConfig.host = this.getHost();
        gridHubConfig.port = this.getPort();

    }

    /**
     * Needs gridHubConfig from initializeHub(host, port). A failing start is printed and not
     * rethrown, so this call returns normally either way.
     */
    @Override
    public void startHub(ResponseMessage response) {
        myHub = new Hub(gridHubConfig);

        try {
            myHub.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs gridNodeConfig from configureNode; the new request is validated before it is stored as
     * req1 for registerNStartNode.
     */
    @Override
    public void registerRequest() {
        req = new RegistrationRequest(gridNodeConfig);

        req.getConfiguration();
        req.validate();
        this.setReq1(req);
        RegistrationRequest.build(gridNodeConfig);

    }

    @Override
    public void configureNode(GridNode gridNode) {
        gridNodeConfig = new GridNodeConfiguration();
        gridNodeConfig.hub = "http://" + host + ":" + port + "/grid/register";
        gridNodeConfig.host = host;
        gridNodeConfig.port = gridNode.getPort();
        gridNodeConfig.role = gridNode.getName();
        this.setNode(gridNode);
    }

    /**
     * Starts a node server from gridNodeConfig, then registers it with the hub URL set by
     * configureNode. Start errors are printed and registration is still attempted.
     */
    @Override
    public boolean registerNStartNode() {
        remote = new org.openqa.grid.internal.utils.SelfRegisteringRemote(req1);
        new SeleniumServer(remote.getConfiguration());
        remote.setRemoteServer(new SeleniumServer(gridNodeConfig));

        try {
            remote.startRemoteServer();
        } catch (Exception e) {

            e.printStackTrace();
        }
        remote.startRegistrationProcess();
        return false;
    }

    public boolean invokeBrowser() {

        System.setProperty("webdriver.chrome.driver", "D:/driver/chromedriver.exe");

        ChromeOptions options = new ChromeOptions();

        options.setCapability("platformName", Platform.WINDOWS);
        options.setCapability("unexpectedAlertBehaviour", UnexpectedAlertBehaviour.ACCEPT);
        options.setCapability("acceptSslCerts", true);
        options.addArguments("-start-maximized");
        options.addArguments("-disable-infobars");
        String node_URL = "http://" + this.getNode().getHost() + ":" + this.getNode().getPort() + "/wd/hub";

        try {
            driver = new RemoteWebDriver(new URL(node_URL), options);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        driver.get(this.getNode().getUrl());

        return Boolean.TRUE;


    }

    /**
     * Quits the browser, stops the hub, then ends the JVM with status 0, so nothing after this
     * call runs. Needs invokeBrowser and startHub to have run first.
     */
    public void stopHub() {
        driver.quit();
        myHub.stop();
        System.exit(0);
    }

}
