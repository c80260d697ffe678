/*
 * Holds one sibling's student name, class name and relationship, each a string stored as given; a
 * field that is never set reads back as null.
 */
package com.gartaro.model;

public class SiblingsModel {

    private String student_name;
    private String class_name;
    private String relationship;

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
