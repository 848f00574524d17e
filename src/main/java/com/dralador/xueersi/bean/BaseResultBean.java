package com.dralador.xueersi.bean;

/**
 * data is null unless set, and code reads 0 until assigned.
 */
public class BaseResultBean {
    public int code;
    public String msg;
    public Data data;
    public class Data {
        public String date;
    }
}
