/*
 * Holds one entry of a conversation list: id, name, class_section, image, last message, date and a
 * highlight flag. Everything except highlight is a string that is stored as given. highlight is
 * false until setHighlight(true) is called, while a string field that is never set reads back as
 * null.
 */
package com.gartaro.model;

public class CommunicationModel {

    private String id;
    private String name;
    private String class_section;
    private String image;
    private String last_message;
    private String date;
    /**
     * The only boolean here; callers read it through isHighlight.
     */
    private boolean highlight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClass_section() {
        return class_section;
    }

    public void setClass_section(String class_section) {
        this.class_section = class_section;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLast_message() {
        return last_message;
    }

    public void setLast_message(String last_message) {
        this.last_message = last_message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }
}
