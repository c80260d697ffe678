/*
 * Holds a date and the text of one calendar event, both as plain strings that are stored without
 * parsing or checks.
 */
package com.gartaro.model;

public class CalendarEventModel {

    private String date;
    private String event_description;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEvent_description() {
        return event_description;
    }

    public void setEvent_description(String event_description) {
        this.event_description = event_description;
    }
}
