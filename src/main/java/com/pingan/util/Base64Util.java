/*
 * Converts strings to Base64 bytes and back with the Android codec, using NO_WRAP so no line
 * breaks are added; both directions use the platform default charset, and empty input gives null.
 */
package com.pingan.util;

import android.text.TextUtils;
import android.util.Base64;

public class Base64Util {

    /**
     * Base64编码
     * 
     * @param source ： 需编码的原字符串
     * @return 编码结果Bytes，原字符串为空时返回null
     */
    public static byte[] encode(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        } else {
            return Base64.encode(source.getBytes(), Base64.NO_WRAP);
        }
    }

    /**
     * Base64解码
     * 
     * @param encode 需解码的Bytes
     * @return 解码结果，输入为空时返回null
     */
    public static String decode(byte[] encode) {
        String result = null;

        if (encode != null && encode.length > 0) {
            // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
            byte[] bytes = Base64.decode(encode, Base64.NO_WRAP);
            result = new String(bytes, 0, bytes.length);
        }

        return result;
    }

}
