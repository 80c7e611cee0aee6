/*
 * Matches exactly 11 digits starting with 1 then a digit 3 to 9, so a string beginning "13" can
 * pass and one beginning "12" cannot; null gives false.
 */
package com.norvarel.framework.core.utils;

import java.util.regex.Pattern;

public class RegexUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为11位大陆手机号
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
