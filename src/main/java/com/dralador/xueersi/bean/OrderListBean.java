/*
 * JSON-mapped product catalogue; each ProductsBean is one product tile whose public fields are
 * read directly.
 */
package com.dralador.xueersi.bean;

import java.util.List;

/**
 * Answer of video/getProducts: {"code":0,"msg":"","data":{"products":[{"id":"p1","name":"..",
 * "feeCode":"19900","salePrice":"29900","productCategory":1}]}}. Prices are in fen; salePrice may
 * be null; productCategory 5 is the gift (redeem-code) tile.
 */
public class OrderListBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProductsBean> products;

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class ProductsBean {
            public String id;
            public String name;
            /**
             * Fen as text: "19900" is 199.00 yuan after dividing by 100.
             */
            public String feeCode;
            public String salePrice;
            /**
             * Defaults to 0 when absent, which is not the gift category 5.
             */
            public int productCategory;
        }
    }
}
