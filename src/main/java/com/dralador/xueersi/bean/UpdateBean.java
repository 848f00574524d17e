/*
 * Wraps one Version record: int id, versionCode and type, plus string name, download URL,
 * description, size and creation time.
 */
package com.dralador.xueersi.bean;

public class UpdateBean {

    public Version version;
    public class Version {
        public int id;
        public int versionCode;
        public String versionName;
        public String apkUrl;
        public String updateDescription;
        public int type;
        public String totalSize;
        public String create_time;
    }
}
