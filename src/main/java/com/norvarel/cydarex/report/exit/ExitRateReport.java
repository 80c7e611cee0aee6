/*
 * Keeps an ordered list of the targets now shown, so the last entry is the most recently shown one
 * still open.
 */
package com.norvarel.cydarex.report.exit;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出率统计：记录当前正在显示的目标（弹窗等），退出时即可知道停留在哪个目标上
 */
public class ExitRateReport {

    private static final List<String> SHOWING_TARGETS = new ArrayList<>();

    public static synchronized void onTargetShow(String target) {
        // Removing first keeps each target in the list once and moves a re-shown one to the end.
        SHOWING_TARGETS.remove(target);
        SHOWING_TARGETS.add(target);
    }

    public static synchronized void onTargetDismiss(String target) {
        SHOWING_TARGETS.remove(target);
    }
}
