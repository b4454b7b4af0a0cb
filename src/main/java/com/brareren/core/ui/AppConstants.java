/*
 * Holds string keys and a debug flag shared across the UI, in a holder that cannot be
 * instantiated. The nested Fragments class groups the tags under which drawer screens and dialogs
 * are added, so the same string finds a screen again.
 */
package com.brareren.core.ui;

/**
 * Constants for application wide use
 */
public final class AppConstants {

	private AppConstants() {
		// Throwing here also blocks instantiation through reflection; the private constructor
		// alone only stops ordinary callers.
		throw new AssertionError();
	}

	// Debug constants
	public static final boolean DBG = true;

	// App specific constants
	public static final String AUTH_USER = "AUTH_USER";

	// App constants

	public static final String SERVER_SELECTED_POSITION = "SERVER_SELECTED_POSITION";

	/**
	 * Constants with fragment tags used internally by the application
	 */
	public static final class Fragments {

		/**
		 * Same guard as the outer class, since the tags are only reached statically.
		 */
		private Fragments() { throw new AssertionError(); } 

		// Fragment names
		public static final String CARD_CREATE_DIALOG = "CARD_CREATE_DIALOG";
		public static final String CREDIT_CREATE_DIALOG = "CREDIT_CREATE_DIALOG";
		public static final String LICENSE_CANCEL_DIALOG = "LICENSE_CANCEL_DIALOG";
		public static final String LICENSE_UPDATE_DIALOG = "LICENSE_UPDATE_DIALOG";
		public static final String CONFIRMATION_DIALOG = "CONFIRMATION_DIALOG";
		public static final String RDNS_DIALOG_FRAGMENT = "RDNS_DIALOG_FRAGMENT";
		public static final String FORWARDER_DIALOG_FRAGMENT = "FORWARDER_DIALOG_FRAGMENT";

		/**
		 * Tags for the top-level screens that the drawer swaps into the main container. Each must
		 * stay unique, because the fragment manager looks fragments up by tag.
		 */
		public static final String HOME_DETAILS = "HOME_DETAILS";
		public static final String VPS_LIST = "VPS_LIST";
		public static final String SERVER_LIST = "SERVER_LIST";
		public static final String BILLING_LIST = "BILLING_LIST";
		public static final String INVOICE_LIST = "INVOICE_LIST";
		public static final String CARD_LIST = "CARD_LIST";
		public static final String CREDIT_LIST = "CREDIT_LIST";
		public static final String TICKETS_LIST = "TICKETS_LIST";
		public static final String DOMAINS_LIST = "DOMAINS_LIST";
		public static final String BACKUP_LIST = "BACKUP_LIST";
		public static final String HOSTING_LIST = "HOSTING_LIST";
        public static final String LICENSE_LIST = "LICENSE_LIST";
	}
}
