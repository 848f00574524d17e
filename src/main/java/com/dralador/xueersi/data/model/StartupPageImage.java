/*
 * A key/value setting that also carries an id, a remark and a keyType.
 */
package com.dralador.xueersi.data.model;

public class StartupPageImage {
    public int id;
    public String keyName;
    public String keyValue;
    public String remark;
    public String keyType;
}
