package com.brareren.core.api.modules;

import java.util.Date;

/**
 * Represents a date range value pair.
 * 
 */

public class DateRange {
	
	private Date mDateOne;
	private Date mDateTwo;
	
	public DateRange(final Date dateOne, final Date dateTwo) {
		mDateOne = dateOne;
		mDateTwo = dateTwo;
	}
	
	/**
	 * Leaves dateTwo null, so toString prints dateOne alone.
	 */
	public DateRange(final Date dateOne) {
		mDateOne = dateOne;
	}
	
	public Date getDateOne() {
		return mDateOne;
	}
	
	public Date getDateTwo() {
		return mDateTwo;
	}
	
	/**
	 * Returns the Date range as the dates' default strings joined by "-"
	 */
	@Override
	public String toString() {
		// Both dates give "<one>-<two>", only dateTwo gives "-<two>", and neither gives an empty
		// string.
		StringBuilder builder = new StringBuilder();
		
		if (getDateOne() != null) {
			builder.append(getDateOne().toString());
		}
		if (getDateTwo() != null) {
			builder.append("-"+getDateTwo().toString());
		}
		
		return builder.toString();
	}

}
