package com.zenrorel.adapters.web.grid.node;

/**
 * A Selenium grid node the hub registers: its host, port, role name and the URL the
 * browser opened on it loads.
 */
public class GridNode {

	private String host;
	private Integer port;
	private String name;
	private String url;

	public GridNode(String host, Integer port, String name, String url) {
		this.host = host;
		this.port = port;
		this.name = name;
		this.url = url;
	}

	public String getHost() {
		return host;
	}

	public Integer getPort() {
		return port;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
