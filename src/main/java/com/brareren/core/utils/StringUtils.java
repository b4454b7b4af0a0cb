/*
 * Maps OS and department names to drawable resources by case-insensitive substring match, formats
 * a calendar time relative to now, and joins or splits string arrays on a delimiter.
 * serializeArray and deserializeString form a pair for the colon-separated storage format, and
 * deserializeString treats the delimiter as a regular expression.
 */
package com.brareren.core.utils;

import android.app.Activity;

import com.brareren.core.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StringUtils {
    public static final String DELIMITER = ":";
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 ms, held as a double for the comparison in
	 * getPrettyTimeFromCalendar.
	 */
	private static final double DAY_IN_MILLISECONDS = 1000 * 60 * 60 * 24;

	public static int logoIconFromString(String os) {
		int id = R.drawable.ic_freebsd;
		os = os.toLowerCase();
		// Checks run in order, so a name containing both "ubuntu" and "debian" maps to the Ubuntu
		// icon.
		if (os.contains("ubuntu")) {
			id = R.drawable.ic_ubuntu;
		} else if (os.contains("cent")) {
			id = R.drawable.ic_centos;
		} else if (os.contains("fedora")) {
			id = R.drawable.ic_fedora;
		} else if (os.contains("free") || os.contains("open")) {
			id = R.drawable.ic_freebsd;
		} else if (os.contains("windows")) {
			id = R.drawable.ic_windows;
		} else if (os.contains("debian")) {
			id = R.drawable.ic_debian;
		} else
			id = R.drawable.ic_launcher;
		return id;
	}

	public static int departmentIconFromString(String slug) {
		int id;
		slug = slug.toLowerCase();
		if (slug.contains("accounting"))
			id = R.drawable.accounting;
		else if (slug.contains("support"))
			id = R.drawable.support;
		else
			id = R.drawable.ic_ticket_d;
		return id;
	}

	/**
	 * Get's a more user friendly time
	 *
	 * @return properly formatted time
	 */
	public static String getPrettyTimeFromCalendar(Calendar cal) {
		Calendar today = Calendar.getInstance();
		long differenceInMillis = today.getTimeInMillis()
				- cal.getTimeInMillis();
		SimpleDateFormat mSimpleDateFormat;
		// Under 24 hours ago, or any future time (negative difference), shows the time of day;
		// otherwise the same month number, with the year not compared, shows month name and day;
		// anything else shows numeric month/day/year.
		if (differenceInMillis < DAY_IN_MILLISECONDS) {
			mSimpleDateFormat = new SimpleDateFormat("h:mm a");
		} else if (today.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) {
			mSimpleDateFormat = new SimpleDateFormat("MMM dd");
		} else {
			mSimpleDateFormat = new SimpleDateFormat("MM/dd/yy");
		}
		return mSimpleDateFormat.format(cal.getTime());
	}

	public static String[] deserializeString(String data,String delimiter){
		// split drops trailing empty strings, so "a:b:" gives {"a","b"}, and an empty input gives
		// {""} of length 1.
		return data.split(delimiter);
	}

	public static String serializeArray(String[] data,String delimiter){
		String ret = "";

		for(String text: data){
			ret += text + delimiter;
		}

		// Strips the final delimiter, assuming it is one character. Example: {"a","b"} gives
		// "a:b:", which becomes "a:b"; an empty array gives "".
		return ret.length() == 0 ? ret : ret.substring(0,ret.length()-1);
	}

    public static String stringFromResource(Activity activity, int id){
        return activity.getResources().getString(id);
    }

	
}
