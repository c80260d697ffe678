/*
 * Holds one exam subject as two parallel sets of string fields: subject_name, date and total_mark,
 * and a second set whose names begin with completed_. The class does not link the two sets, so a
 * caller may fill either set or both, and any field left unset reads back as null.
 */
package com.gartaro.model;

public class ExamDetailsModel {

    private String subject_name;
    private String date;
    private String total_mark;
    private String completed_subject;
    private String completed_date;
    private String completed_total_mark;
    /**
     * Marks are kept as text, so comparing or adding them means parsing them outside this class.
     */
    private String completed_mark_scored;
    /**
     * Stored as given; the class never derives it from completed_mark_scored and
     * completed_total_mark, for example it does not compute 45 of 50 as 90.
     */
    private String completed_percentage;
    private String completed_grade;

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotal_mark() {
        return total_mark;
    }

    public void setTotal_mark(String total_mark) {
        this.total_mark = total_mark;
    }

    public String getCompleted_subject() {
        return completed_subject;
    }

    public void setCompleted_subject(String completed_subject) {
        this.completed_subject = completed_subject;
    }

    public String getCompleted_date() {
        return completed_date;
    }

    public void setCompleted_date(String completed_date) {
        this.completed_date = completed_date;
    }

    public String getCompleted_total_mark() {
        return completed_total_mark;
    }

    public void setCompleted_total_mark(String completed_total_mark) {
        this.completed_total_mark = completed_total_mark;
    }

    public String getCompleted_mark_scored() {
        return completed_mark_scored;
    }

    public void setCompleted_mark_scored(String completed_mark_scored) {
        this.completed_mark_scored = completed_mark_scored;
    }

    public String getCompleted_percentage() {
        return completed_percentage;
    }

    public void setCompleted_percentage(String completed_percentage) {
        this.completed_percentage = completed_percentage;
    }

    public String getCompleted_grade() {
        return completed_grade;
    }

    public void setCompleted_grade(String completed_grade) {
        this.completed_grade = completed_grade;
    }
}
