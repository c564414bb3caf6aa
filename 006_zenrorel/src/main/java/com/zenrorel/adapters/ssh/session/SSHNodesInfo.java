/*
 * Holds the connection settings for one named SSH node: host, port, user name, password, key file,
 * an optional tunneling route and the node's instance name.
 */
package com.zenrorel.adapters.ssh.session;

class SSHNodesInfo {
	
	private String host;
	/**
	 * Both constructors assign the port, so this 22 only stands until a constructor runs and is
	 * replaced by whatever value is passed.
	 */
	private int port =22;
	private String authUname;
	private String authPwd;
	private String routeForSshTunneling;
	private String authKeyFile ; 
	private String instanceName;

	public SSHNodesInfo(String nodename,String host, int port, String authUname, String authPwd, String routeForTunneling,String authKeyFile) {
		super();
		this.host = host;
		this.port = port;
		this.authUname = authUname;
		this.authPwd = authPwd;
		this.routeForSshTunneling=routeForTunneling;
		this.instanceName=nodename;
		this.authKeyFile=authKeyFile;
	}
	
	/**
	 * This form sets no tunneling route, so getRouteForSshTunneling returns null until
	 * setRouteForSshTunneling is called.
	 */
	public SSHNodesInfo(String nodename,String host, int port, String authUname, String authPwd,String authKeyFile) {
		super();
		this.host = host;
		this.port = port;
		this.authUname = authUname;
		this.authPwd = authPwd;
		this.instanceName=nodename;
		this.authKeyFile=authKeyFile;
	}

	public String getRouteForSshTunneling() {
		return routeForSshTunneling;
	}
	
	public void setRouteForSshTunneling(String routeForSshTunneling) {
		this.routeForSshTunneling = routeForSshTunneling;
	}

	public String getAuthKeyFile() {
		return authKeyFile;
	}
	
	public void setAuthKeyFile(String authKeyFile) {
		this.authKeyFile = authKeyFile;
	}
	
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getAuthUname() {
		return authUname;
	}

	public void setAuthUname(String authUname) {
		this.authUname = authUname;
	}

	public String getAuthPwd() {
		return authPwd;
	}

	public void setAuthPwd(String authPwd) {
		this.authPwd = authPwd;
	}

	@Override
	public String toString() {
		// A non-null password prints as "****" and a null one as null; the key file path and every
		// other field print unmasked.
		return "SSHNodesInfo [host=" + host + ", port=" + port + ", authUname=" + authUname + ", authPwd=" + (authPwd == null ? null : "****")
				+ ", routeForSshTunneling=" + routeForSshTunneling + ", authKeyFile=" + authKeyFile + ", instanceName="
				+ instanceName + "]";
	}
	
	

}
