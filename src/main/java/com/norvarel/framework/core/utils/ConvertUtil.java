/*
 * Parses a trimmed decimal int; null, blank, non-numeric or overflowing text all give 0.
 */
package com.norvarel.framework.core.utils;

public class ConvertUtil {

    /**
     * 字符串转 int，失败返回 0
     */
    public static int parseString2Int(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
