/*
 * Carries one int type, set in the constructor but public and mutable.
 */
package com.dralador.xueersi.bean;

public class MessageEvent {
    public int type;

    public MessageEvent(int type) {
        this.type = type;
    }
}
