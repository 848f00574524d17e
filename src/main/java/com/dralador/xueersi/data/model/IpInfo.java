/*
 * Gson-filled answer of the IP lookup; read success first, then result.
 */
package com.dralador.xueersi.data.model;

/**
 * Answer of the ip store's getRichInfo, filled by Gson:
 * {"success":true,"result":{"ip":"1.2.3.4","areaId":110000,"ispId":1}}. Other fields are ignored.
 */
public class IpInfo {
    private boolean success;
    /**
     * Null when its key is absent, whatever success says.
     */
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String ip;
        /**
         * areaId and ispId are 0 when their keys are absent.
         */
        private int areaId;
        private int ispId;

        public String getIp() {
            return ip;
        }

        public int getAreaId() {
            return areaId;
        }

        public int getIspId() {
            return ispId;
        }
    }
}
