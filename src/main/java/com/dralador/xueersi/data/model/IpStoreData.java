/*
 * Holds a success flag and an IpStore result of IP, carrier and region strings.
 */
package com.dralador.xueersi.data.model;

public class IpStoreData {

    public boolean success;
    public IpStore result;

    public class IpStore {

        public String ip;
        public String isp;
        public String ispId;
        public String areaId;
        public String nationality;
        public String province;

    }

}
