/*
 * Maps reported status strings to constants. fromString needs an exact, case-sensitive match:
 * "running" gives RUNNING, but "Running" gives null.
 */
package com.brareren.core.api.modules.vps;

import java.util.HashMap;

public enum VPSStatuses {
	SUSPENDED_RUNNING("suspended-running"), 
	CANCELLED_RUNNING("cancelled-running"), 
	RUNNING("running"), 
	SUSPENDED("suspended"), 
	CANCELLED("cancelled"), 
	STOPPED("stopped"),
	UNKNOWN("unknown"),
	FALSE("false");
	/**
	 * Filled once in the static block, keyed by each constant's string; looking up a key that is
	 * not present returns null.
	 */
	private static HashMap<String, VPSStatuses> mValues = new HashMap<String, VPSStatuses>();
	private String mValue;
	
	static {
		for(VPSStatuses status : values()) {
			mValues.put(status.getValue(), status);
		}
	}
	VPSStatuses(String value) {
		this.mValue = value;
	}
	public String getValue() {
		return this.mValue;
	}
	
	public static VPSStatuses fromString(String value) {
		return mValues.get(value);
	}
}
