/*
 * Holds one tutorial's id, subject name, title, YouTube link and posted date, all as strings. The
 * link is stored exactly as given, with no check or reshaping. id has a setter but no getter, so
 * other code cannot read it back through this class.
 */
package com.gartaro.model;

public class TutorialsModel {

    private String id;
    private String subject_name;
    private String title;
    private String youtube_link;
    private String posted_date;

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYoutube_link() {
        return youtube_link;
    }

    public void setYoutube_link(String youtube_link) {
        this.youtube_link = youtube_link;
    }

    public String getPosted_date() {
        return posted_date;
    }

    public void setPosted_date(String posted_date) {
        this.posted_date = posted_date;
    }
}
