/*
 * Strips every character other than the ASCII digits 0-9, so "a1-b2 3" becomes "123"; null input
 * throws.
 */
package com.pingan.daijia4customer.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExpUtil {

    private RegExpUtil() {
    }

    public static String getNumber(String params) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(params);
        return matcher.replaceAll("");
    }
}
