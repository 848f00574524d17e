/*
 * JSON-mapped payment check for one order; data.state is compared with the constants below.
 */
package com.dralador.xueersi.bean;

/**
 * Payment state of one order, answer of video/wxPayQuery:
 * {"code":0,"msg":"","data":{"orderNo":"O123","state":0}}. state is STATE_UNPAID (also when
 * absent), STATE_PAID or STATE_FAILED.
 */
public class OrderListStateBean {
    public static final int STATE_UNPAID = 0;
    public static final int STATE_PAID = 1;
    public static final int STATE_FAILED = 2;

    private int code;
    /**
     * Null when the answer has no data, so check it before reading state.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderNo;
        /**
         * A value outside 0–2 matches none of the constants.
         */
        private int state;

        public String getOrderNo() {
            return orderNo;
        }

        public int getState() {
            return state;
        }
    }
}
