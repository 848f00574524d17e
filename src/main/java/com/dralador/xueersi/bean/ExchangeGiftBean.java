/*
 * Holds an int code and message, plus a Data record with its own int state and message.
 */
package com.dralador.xueersi.bean;

public class ExchangeGiftBean {
    public int code;
    public String msg;
    public Data data;

    public class Data {
        public int state;
        public String msg;
    }
}
