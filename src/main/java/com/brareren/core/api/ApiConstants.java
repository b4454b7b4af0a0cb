/*
 * Holds a debug switch and integer codes for VPS, backup and invoice lists; instantiation throws
 * AssertionError.
 */
package com.brareren.core.api;

public class ApiConstants {

	//Enable/Disable Debugging ----------------------
	public static final boolean DBG = true;
	
	public static final int VPS_LIST = 1;
	public static final int BACKUP_LIST = 2;
	public static final int BILLING_INVOICE_LIST = 3;

	
	//Disallow instantiation
	private ApiConstants() {
		throw new AssertionError();
	}
}
