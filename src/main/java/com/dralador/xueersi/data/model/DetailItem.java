/*
 * Plain mutable holder; the constructor stores its four arguments as given.
 */
package com.dralador.xueersi.data.model;

/**
 * One button of the detail screen: icons for normal and focused state, its title and its type
 * (1 play, 2 select, 3 collect, 4 pay). The fields are changed in place, e.g. when collecting.
 */
public class DetailItem {
    public int imgNormalResource;
    public int imgPressedResource;
    public String title;
    /**
     * Not checked here: any int is accepted, so values outside 1–4 are for the screen to handle.
     */
    public int type;

    public DetailItem(int imgNormalResource, int imgPressedResource, String title, int type) {
        this.imgNormalResource = imgNormalResource;
        this.imgPressedResource = imgPressedResource;
        this.title = title;
        this.type = type;
    }
}
