/*
 * Runs a Selenium Grid hub with one node and a remote Chrome session, all held in one lazily
 * created shared instance. initializeHub(host, port) stores the address and builds the hub
 * configuration, and startHub starts a Hub from it. configureNode builds a node configuration
 * aimed at the hub's register URL, registerRequest turns it into a RegistrationRequest, and
 * registerNStartNode starts the node server with that request. invokeBrowser opens Chrome on the
 * node and loads the node's URL; stopHub quits the browser, stops the hub and ends the JVM. Each
 * step reads fields set by the step before it.
 */
package com.zenrorel.adapters.web.grid.hub;

import com.zenrorel.adapters.web.grid.node.GridNode;
import com.zenrorel.adapters.web.interf.I_Hub;
import com.zenrorel.adapters.web.interf.I_HubConstants;
import com.zenrorel.adapters.web.response.ResponseMessage;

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

public class GridHub implements I_Hub,I_HubConstants {
	
	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	/**
	 * @return the node
	 */
	public GridNode getNode() {
		return node;
	}

	/**
	 * @param node the node to set
	 */
	public void setNode(GridNode node) {
		this.node = node;
	}

	private static GridHub INSTANCE = null;
	
	/**
	 * Checks for null, then locks the class and checks again, so a thread that waited for the lock
	 * reuses the instance another thread created.
	 */
	public static GridHub getInstance() {
		if(INSTANCE == null) {
			synchronized(GridHub.class) {
				if(INSTANCE == null) {
					INSTANCE = new GridHub();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * @return the myHub
	 */
	public Hub getMyHub() {
		return myHub;
	}

	/**
	 * @param myHub
	 *            the myHub to set
	 */
	public void setMyHub(Hub myHub) {
		this.myHub = myHub;
	}

	private Hub myHub;
	private String name;
	/**
	 * Defaults to loopback; it goes into the hub configuration and also into the node's
	 * registration URL and node host.
	 */
	private String host = "127.0.0.1";
	private Integer port = DEFAULT_PORT;
	private final String role = "hub";
	private SelfRegisteringRemote remote;
	private WebDriver driver = null;
	private GridNodeConfiguration gridNodeConfig;
	private RegistrationRequest req;
	private GridNode node;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @param host
	 *            the host to set
	 */
	public void setHost(String host) {
		this.host = host;
	}

	

	/**
	 * @return the remote
	 */
	public SelfRegisteringRemote getRemote() {
		return remote;
	}

	/**
	 * @param remote
	 *            the remote to set
	 */
	public void setRemote(SelfRegisteringRemote remote) {
		this.remote = remote;
	}

	
	/**
	 * @return the gridNodeConfig
	 */
	public GridNodeConfiguration getGridNodeConfig() {
		return gridNodeConfig;
	}

	/**
	 * @param gridNodeConfig
	 *            the gridNodeConfig to set
	 */
	public void setGridNodeConfig(GridNodeConfiguration gridNodeConfig) {
		this.gridNodeConfig = gridNodeConfig;
	}

	/**
	 * @return the req
	 */
	public RegistrationRequest getReq() {
		return req;
	}

	/**
	 * @param req
	 *            the req to set
	 */
	public void setReq(RegistrationRequest req) {
		this.req = req;
	}

	/**
	 * @return the req1
	 */
	
	public RegistrationRequest getReq1() {
		return req1;
	}

	/**
	 * @param req1
	 *            the req1 to set
	 */
	public void setReq1(RegistrationRequest req1) {
		this.req1 = req1;
	}

	/**
	 * registerRequest sets req and req1 to the same request, and registerNStartNode reads req1.
	 */
	private RegistrationRequest req1;

	public String getRole() {
		return role;
	}
	
	@Override
	public void initializeHub(String host, Integer port) {
		ResponseMessage response = new ResponseMessage(Boolean.TRUE);
		this.host = host;
		this.port = port;
		configureHub(response);		
	}
	
	/**
	 * Builds a fresh configuration on each call. startHub passes gridHubConfig to Hub and it is
	 * set only here, so initializeHub(host, port) has to run first.
	 */
	private void configureHub(ResponseMessage response) {
		gridHubConfig = new GridHubConfiguration();
		gridHubConfig.role = getRole();
		gridHubConfig.host = getHost();
		gridHubConfig.port = getPort();
	}

	private GridHubConfiguration gridHubConfig;
	
	@Override
	public void startHub(ResponseMessage response) {
		// Each call replaces myHub with a new Hub. A start failure is printed, not thrown.
		myHub = new Hub(gridHubConfig);
		try {
			myHub.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	/*
	 * Configuring Node for registration with hub with the given parameters
	 * */
	public void configureNode(GridNode gridNode) {
		gridNodeConfig = new GridNodeConfiguration();
		gridNodeConfig.hub = "http://" + host + ":" + port + "/grid/register";
		gridNodeConfig.host = host;
		gridNodeConfig.port = gridNode.getPort();
		gridNodeConfig.role = gridNode.getName();
		setNode(gridNode);
	}

	@Override
	public boolean registerNStartNode() {
		// Needs req1 from registerRequest. startRegistrationProcess runs even if starting the
		// server threw, since that exception is caught.
		remote = new SelfRegisteringRemote(req1);
		SeleniumServer seleniumServer = new SeleniumServer(remote.getConfiguration());  
		remote.setRemoteServer(new SeleniumServer(gridNodeConfig));
		try {
			remote.startRemoteServer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		remote.startRegistrationProcess();
		return false;
	}

	@Override
	public boolean invokeBrowser() {
		System.setProperty("webdriver.chrome.driver", "D:/driver/chromedriver.exe");
		ChromeOptions options = new ChromeOptions();
		// Sets the Windows platform, accepts unexpected alerts and SSL certificates, and starts
		// maximized without infobars.
		options.setCapability("platformName", Platform.WINDOWS);
		options.setCapability("unexpectedAlertBehaviour", UnexpectedAlertBehaviour.ACCEPT);
		options.setCapability("acceptSslCerts", true);
		options.addArguments("-start-maximized");
		options.addArguments("-disable-infobars");
		String node_URL = "http://"+getNode().getHost()+":"+getNode().getPort()+"/wd/hub";
		try {
			driver = new RemoteWebDriver(new URL(node_URL), options);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		driver.get(getNode().getUrl());	
		return Boolean.TRUE;
	}

	@Override
	public void initializeHub(String host, String name, Integer port) {
		// Stores host and port only. Unlike the two-argument overload, it builds no hub
		// configuration.
		this.host = host;
		this.port = port;		
	}

	@Override
	public void registerRequest() {
		// Built from gridNodeConfig, so configureNode must run first. validate checks the request
		// before it is stored for registerNStartNode.
		req = new RegistrationRequest(gridNodeConfig);
		req.getConfiguration();
		req.validate();
		setReq1(req);
		RegistrationRequest.build(gridNodeConfig);
	}

	@Override
	public void stopHub() {
		// Quits the browser from invokeBrowser, then stops the hub from startHub. System.exit(0)
		// ends the JVM, so nothing after this call runs.
		driver.quit();
		myHub.stop();
		System.exit(0);		
	}

	@Override
	public void initializeHub(String host, Integer port, GridNode node) {		
	}
}
