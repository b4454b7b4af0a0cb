package com.brareren.core.api.modules;

/**
 * DNS model for gson deserialization.
 *
 */
public class DNS {

	/**
	 * Filled by Gson; a field stays null when its key is absent.
	 */
	private String ip, dns;
	
	public String getIP() {
		return ip;
	}
	
	public String getDNS() {
		return dns;
	}
	
}
