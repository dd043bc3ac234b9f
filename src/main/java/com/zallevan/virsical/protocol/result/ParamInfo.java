/*
 * Plain holder for a server name, an int port and a key string, filled through setters; the port
 * reads 0 and the strings null until set.
 */
package com.zallevan.virsical.protocol.result;

public class ParamInfo {

	private String minaServer;
	private int minaPort;
	private String aesKey;

	public ParamInfo() {
		super();
	}

	public String getMinaServer() {
		return minaServer;
	}

	public void setMinaServer(String minaServer) {
		this.minaServer = minaServer;
	}

	public int getMinaPort() {
		return minaPort;
	}

	public void setMinaPort(int minaPort) {
		this.minaPort = minaPort;
	}

	public String getAesKey() {
		return aesKey;
	}

	public void setAesKey(String aesKey) {
		this.aesKey = aesKey;
	}

}
