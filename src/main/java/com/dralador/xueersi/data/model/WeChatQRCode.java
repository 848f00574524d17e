/*
 * A setting entry with key value, name, remark, id and type. toString lists every field.
 */
package com.dralador.xueersi.data.model;

public class WeChatQRCode {
    public String keyValue;
    public String keyName;
    public String remark;
    public int id;
    public String keyType;

    /**
     * String fields are wrapped in single quotes while id is printed bare. Null fields print as
     * null.
     */
    @Override
    public String toString() {
        return "WeChatQRCode{" +
                "keyValue='" + keyValue + '\'' +
                ", keyName='" + keyName + '\'' +
                ", remark='" + remark + '\'' +
                ", id=" + id +
                ", keyType='" + keyType + '\'' +
                '}';
    }
}
