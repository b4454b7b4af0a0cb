/*
 * Holds one ticket message and parses its string fields on read into a Calendar, a boolean and an
 * int. In this package the simple name Thread means this class, not java.lang.Thread.
 */
package com.brareren.core.api.modules.ticket;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Thread implements Serializable {

    private String isEmployee;
    private String author;
    private String createdAt;
    private String body;
    private String rating;

    public Thread() {
    }

    public String getAuthor() {
        return author;
    }

    public Calendar getCreatedAt() {
        Calendar cal = Calendar.getInstance();

        // The single-letter day, hour, minute and second fields parse values with or without a
        // leading zero, and text that does not parse makes the method return null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-d H:m:s z", Locale.ENGLISH);
        try {
            cal.setTime(dateFormat.parse(createdAt));
        } catch (ParseException e) {
            cal = null;
        }
        return cal;
    }

    public String getBody() {
        return body;
    }

    public boolean isEmployee() {
        return Boolean.parseBoolean(isEmployee);
    }

    public int getRating() {
        // A null or non-integer rating such as "4.5" raises NumberFormatException, which is
        // caught, leaving 0.
        int res = 0;

        try {
            res = Integer.valueOf(rating);
        } catch (NumberFormatException nfe) {
        }

        return res;
    }
}
