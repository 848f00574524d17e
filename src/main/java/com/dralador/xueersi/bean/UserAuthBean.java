/*
 * JSON-mapped answer of the paid-status check.
 */
package com.dralador.xueersi.bean;

/**
 * Answer of video/userAuth: {"code":0,"data":{"isture":1}}. isture 1 means the user has paid;
 * any other number means not paid. data is null when the answer has none.
 */
public class UserAuthBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Defaults to 0 when the key is absent, which counts as not paid.
         */
        private int isture;

        public int getIsture() {
            return isture;
        }
    }
}
