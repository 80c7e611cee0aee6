/*
 * STAND-IN for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), not served by Maven Central:
 * only the members the project's refresh headers call.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

/** Called when the second floor opens; true lets it open. */
public interface OnTwoLevelListener {
    boolean onTwoLevel(@NonNull RefreshLayout refreshLayout);
}
