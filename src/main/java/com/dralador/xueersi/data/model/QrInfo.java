/*
 * Pairs an int qrRe with a name, both set by the constructor.
 */
package com.dralador.xueersi.data.model;

public class QrInfo {
    public int qrRe;
    public String name;

    public QrInfo(int qrRe, String name) {
        this.qrRe = qrRe;
        this.name = name;
    }
}
