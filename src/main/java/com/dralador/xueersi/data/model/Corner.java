/*
 * Describes a corner overlay by name, image path, double coordinates and integer size.
 */
package com.dralador.xueersi.data.model;

public class Corner {
    public String name;
    public double cornerX;
    public double cornerY;
    public int cornerWidth;
    public int cornerHeight;
    public String imgPath;
}
