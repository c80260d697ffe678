/*
 * Holds one electronic document's title, subject, description, date, type and link, each as a
 * string. Nothing here checks the link or the type or relates one to the other, and any field that
 * is never set reads back as null.
 */
package com.gartaro.model;

public class EdocumentModel {

    private String title;
    private String subject;
    private String description;
    private String date;
    private String type;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
