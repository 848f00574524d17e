/*
 * JSON-mapped answer of the order creation call; nothing here sets the fields, so they keep what
 * the mapping puts there, or 0 and null when a key is absent.
 */
package com.dralador.xueersi.bean;

/**
 * Answer of video/createOrder: {"code":0,"msg":"","data":{"code_url":"..","orderPrice":"199.00",
 * "productName":"..","orderNo":"O123"}}. code_url is what the pay screen shows as its QR.
 */
public class CreatOrderBean {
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
         * The underscore keeps the JSON key's spelling.
         */
        private String code_url;
        /**
         * The price is text, e.g. "199.00"; turning it into a number is left to the caller.
         */
        private String orderPrice;
        private String productName;
        private String orderNo;

        public String getCode_url() {
            return code_url;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public String getProductName() {
            return productName;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
