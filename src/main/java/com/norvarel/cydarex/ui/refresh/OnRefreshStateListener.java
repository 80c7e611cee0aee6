package com.norvarel.cydarex.ui.refresh;

/**
 * 下拉刷新状态回调
 */
public interface OnRefreshStateListener {
    /**
     * @param state 1 下拉刷新，2 释放刷新，3 刷新中，4 释放进入二楼，5 进入二楼
     */
    void onRefreshStateChanged(int state, boolean isRefresh);
}
