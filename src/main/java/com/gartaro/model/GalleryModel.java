package com.gartaro.model;

/**
 * One gallery picture: its title and image URL. GalleryAdapter reads the fields directly.
 */
public class GalleryModel {

    /**
     * Both fields are public and null until the caller assigns them.
     */
    public String title;
    public String image;
}
