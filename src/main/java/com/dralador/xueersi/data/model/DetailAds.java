/*
 * Minimal ad entry: an integer id and an image string.
 */
package com.dralador.xueersi.data.model;

public class DetailAds {

    public int id;
    public String image;

}
