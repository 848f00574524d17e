/*
 * JSON-mapped list of the user's past orders; list is null when its key is absent.
 */
package com.dralador.xueersi.bean;

import java.util.List;

/**
 * Answer of video/orderList: {"code":0,"data":{"list":[{"orderNo":"O123","productName":"..",
 * "dealPrice":"199","subscribeTime":1700000000000,"expireTime":1731536000000}]}}. Times are
 * milliseconds since the epoch; the newest order comes first.
 */
public class HistoryOrderBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            public String orderNo;
            public String productName;
            /**
             * dealPrice is text as sent, e.g. "199".
             */
            public String dealPrice;
            public long subscribeTime;
            /**
             * In the sample, 1731536000000 − 1700000000000 = 31536000000 ms, which is 365 days
             * after subscribeTime.
             */
            public long expireTime;
        }
    }
}
