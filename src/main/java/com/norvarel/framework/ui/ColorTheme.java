/*
 * Holds nineteen color strings, T1–T7, B1–B7 and L1–L5, set once by the constructor in that order.
 * Nothing is parsed or checked here; FrameWorkUiTheme parses them and reads only T1–T5, L1–L3, B1
 * and B2.
 */
package com.norvarel.framework.ui;

public class ColorTheme {
    //文字
    public String T1;
    public String T2;
    public String T3;
    public String T4;
    public String T5;
    public String T6;
    public String T7;

    //背景色
    public String B1;
    public String B2;
    public String B3;
    public String B4;
    public String B5;
    public String B6;
    public String B7;

    //分割线
    public String L1;
    public String L2;
    public String L3;
    public String L4;
    public String L5;

    /**
     * Arguments map by position only, and all are String, so two swapped arguments still compile.
     */
    public ColorTheme(String t1, String t2, String t3, String t4, String t5,
                      String t6, String t7,
                      String b1, String b2, String b3, String b4,
                      String b5, String b6, String b7,
                      String l1, String l2, String l3, String l4,
                      String l5) {
        T1 = t1;
        T2 = t2;
        T3 = t3;
        T4 = t4;
        T5 = t5;
        T6 = t6;
        T7 = t7;
        B1 = b1;
        B2 = b2;
        B3 = b3;
        B4 = b4;
        B5 = b5;
        B6 = b6;
        B7 = b7;
        L1 = l1;
        L2 = l2;
        L3 = l3;
        L4 = l4;
        L5 = l5;
    }
}
