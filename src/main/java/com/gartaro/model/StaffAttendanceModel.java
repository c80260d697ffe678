/*
 * Holds one attendance row: a title and its present and absent figures. The figures are stored as
 * strings and are not parsed or summed here.
 */
package com.gartaro.model;

public class StaffAttendanceModel {

    private String title;
    private String present;
    private String absent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }
}
