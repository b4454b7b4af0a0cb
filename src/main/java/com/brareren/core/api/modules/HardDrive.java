package com.brareren.core.api.modules;

/**
 * Represents and container only for VPS hard drive various hard drive usage
 * types and their sizes.
 *
 */
public class HardDrive {

	private String type;
	/**
	 * Kept as the raw string from the response, not parsed.
	 */
	private String size;
	
	public String getType() {
		return type;
	}
	
	public String getSize() {
		return size;
	}
	
}
