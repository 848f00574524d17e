/*
 * Wraps one WeChatQRCode. toString nests that object's own toString output.
 */
package com.dralador.xueersi.data.model;

public class WeChatQRCodeData {
    public WeChatQRCode weChatQRCode;

    @Override
    public String toString() {
        return "WeChatQRCodeData{" +
                "WeChatQRCode=" + weChatQRCode +
                '}';
    }
}
