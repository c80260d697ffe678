/*
 * Holds one exam's name, date, subjects and result fields. The subjects stay as a raw JSONArray,
 * so callers read its entries with the org.json API. The result fields (total_marks, marks_scored,
 * percentage, grade, rank) are strings that are stored as given, and none of them is computed from
 * the others.
 */
package com.gartaro.model;

import org.json.JSONArray;

public class ExamModel {

    private String exam_name;
    private String exam_date;
    private JSONArray subjects;
    /**
     * An int, unlike the other scalar fields, so it reads back as 0 until setCompleted is called;
     * the other scalar fields read back as null.
     */
    private int completed;
    private String total_marks;
    private String marks_scored;
    private String percentage;
    private String grade;
    private String rank;

    public String getExam_name() {
        return exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public String getExam_date() {
        return exam_date;
    }

    public void setExam_date(String exam_date) {
        this.exam_date = exam_date;
    }

    /**
     * Returns the same JSONArray instance that was passed to setSubjects, not a copy, so a change
     * made through it is seen by every holder of that array.
     */
    public JSONArray getSubjects() {
        return subjects;
    }

    public void setSubjects(JSONArray subjects) {
        this.subjects = subjects;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public String getTotal_marks() {
        return total_marks;
    }

    public void setTotal_marks(String total_marks) {
        this.total_marks = total_marks;
    }

    public String getMarks_scored() {
        return marks_scored;
    }

    public void setMarks_scored(String marks_scored) {
        this.marks_scored = marks_scored;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
