/*
 * Holds the title, image and color of one dashboard tile.
 */
package com.gartaro.model;

/**
 * One dashboard tile. DashboardAdapter reads the fields directly.
 */
public class DashboardModel {

    /**
     * image and color are public and have setters but no getters, so their values are read
     * straight from the fields.
     */
    public int image;
    public String title;
    public int color;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
