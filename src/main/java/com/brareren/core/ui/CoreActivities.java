/*
 * Lists the drawer's top-level sections, each with an int code that is also its group position in
 * the drawer, plus the Billing subsections keyed by child position. valueOf(int) looks codes up in
 * a SparseArray that is filled once when the enum loads.
 */
package com.brareren.core.ui;

import android.util.SparseArray;

public enum CoreActivities {
	HOME (0),
	VPS (1),
	SERVERS (2),
	DOMAINS (3),
	TICKETS (4),
	BILLING (5),
	HOSTING (6),
    LICENSE (7),
    BACKUPS (8),
    ABOUT (9);

	private int mValue;
	private static SparseArray<CoreActivities> mActivities = new SparseArray<CoreActivities>();

	static { 
		for (CoreActivities c : values())  mActivities.put(c.mValue, c);
	}

	private CoreActivities(int value){mValue = value;}

	/**
	 * Returns null for a code with no entry, for example 10.
	 */
	public static CoreActivities valueOf(int value){ return mActivities.get(value); }

	public enum BillingSubActivities {
		INVOICES (0),
		CARDS (1),
		CREDITS (2);

		private int mValue;
		private static SparseArray<BillingSubActivities> mActivities = new SparseArray<BillingSubActivities>();

		static { 
			for (BillingSubActivities c : values())  mActivities.put(c.mValue, c);
		}

		private BillingSubActivities(int value){mValue = value;}

		public static BillingSubActivities valueOf(int value){ return mActivities.get(value); }
	}

	/**
	 * Turns the constant name into a display label, so BILLING becomes Billing, while VPS stays in
	 * capitals.
	 */
	public String properCase(){
		String name = this.toString();
		if(!name.equals("VPS")){
			String mLower = name.toLowerCase();
			name = String.valueOf(mLower.charAt(0)).toUpperCase() + mLower.substring(1);
		}
		return name;
	}
}
