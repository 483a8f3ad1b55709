/*
 * Holds one device's FTP and CAS endpoint settings; reset returns every field to its unset
 * default, and setServerInfo copies all seven fields from another instance.
 */
package com.oblatix.fileupdate.util;

public class ServerInfo {
	public String deviceID = "";
	public String ftpIp = "";
	public int ftpPort = -1;
	public String PROTOCOL = "";
	public String DESCRIPTION = "";
	public String casIp = "";
	public int casPort = -1;
	
	/**
	 * Empty strings and -1 ports mark values that have not been set.
	 */
	public void reset()
	{
		deviceID = "";
		ftpIp = "";
		ftpPort = -1;
		PROTOCOL = "";
		DESCRIPTION = "";
		casIp = "";
		casPort = -1;
	}
	
	/**
	 * A null source leaves this object unchanged rather than clearing it.
	 */
	public void setServerInfo(ServerInfo serverInfo)
	{
		if(serverInfo == null)
			return;
		
		deviceID = serverInfo.deviceID;
		ftpIp = serverInfo.ftpIp;
		ftpPort = serverInfo.ftpPort;
		PROTOCOL = serverInfo.PROTOCOL;
		DESCRIPTION = serverInfo.DESCRIPTION;
		casIp = serverInfo.casIp;
		casPort = serverInfo.casPort;
	}
	
	public boolean checkServerInfo()
	{
		return false;
	}
	
	public void debugInfo()
	{
	}
}
