/*
 * Holds one notice's date and description as plain strings, with no parsing or checks.
 */
package com.gartaro.model;

public class NoticeBoardModel {

    private String date;
    private String description;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
