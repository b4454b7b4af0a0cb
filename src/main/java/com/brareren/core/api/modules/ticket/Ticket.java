/*
 * Models one support ticket: its cuid, subject, department, status, timestamps and message
 * threads. The two timestamps are stored as text and parsed into a Calendar on each read.
 */
package com.brareren.core.api.modules.ticket;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Ticket {

    private String cuid;
    private String subject;

    private Department department;

    private String status;

    private String createdAt;
    private String lastReplyAt;

    /**
     * The element type is this package's Thread class, not java.lang.Thread.
     */
    private List<Thread> thread;

    public String getCUID() {
        return cuid;
    }

    public String getSubject() {
        return subject;
    }

    public Department getDepartment() {
        return department;
    }

    public String getStatus() {
        return status;
    }

    public Calendar getCreatedAt() {
        // A new SimpleDateFormat is built on each call, so nothing is shared between reads. Text
        // that does not match year-month-day hour:minute:second zone makes this return null
        // instead of a Calendar, and getLastReplyAt behaves the same.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-d H:m:s z", Locale.ENGLISH);

        try {
            cal.setTime(dateFormat.parse(createdAt));
        } catch (ParseException e) {
            cal = null;
        }
        return cal;
    }

    public Calendar getLastReplyAt() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-d H:m:s z", Locale.ENGLISH);

        try {
            cal.setTime(dateFormat.parse(lastReplyAt));
        } catch (ParseException e) {
            cal = null;
        }
        return cal;
    }

    public List<Thread> getThreads() {
        return thread;
    }

}
