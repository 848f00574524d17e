/*
 * Pairs a display name with an int type. The TYPE_ constants give the values 1 to 3, but the
 * constructor accepts any int.
 */
package com.dralador.xueersi.data.model;

public class PlayMode {

    public static final int TYPE_EXIT = 1;
    public static final int TYPE_CONTINUE = 2;
    public static final int TYPE_NEXT = 3;

    public String name;
    public int type;

    public PlayMode(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
