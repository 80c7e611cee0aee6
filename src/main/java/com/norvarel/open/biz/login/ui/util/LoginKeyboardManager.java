/*
 * Tracks the soft keyboard by comparing a caller-supplied full height with the window's visible
 * frame on every global layout, and notifies listeners only when the state flips between closed
 * and open. The constructor registers the layout listener at once. Adding the first listener
 * re-registers it, and removing the last one unregisters it.
 */
package com.norvarel.open.biz.login.ui.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 软键盘弹出/收起监听：根据窗口可见区域比 view 原高度少了多少判断
 */
public class LoginKeyboardManager implements ViewTreeObserver.OnGlobalLayoutListener {

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View activityRootView;
    private final int totalHeight;
    /**
     * Starts false, so a keyboard that is already up at the first layout pass is reported as
     * opening.
     */
    private boolean isSoftKeyboardOpened;

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    public LoginKeyboardManager(View activityRootView, int totalHeight) {
        this.activityRootView = activityRootView;
        this.totalHeight = totalHeight;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // With totalHeight 2000 and a visible frame 1100 tall, heightDiff is 900, which is above
        // the 500 threshold, so listeners receive 900.
        int heightDiff = totalHeight - (r.bottom - r.top);
        // 超过原高度的 1/4 视为键盘弹出
        if (!isSoftKeyboardOpened && heightDiff > totalHeight / 4) {
            // The flag is set before the callbacks run, so a layout pass triggered from a callback
            // does not report the same opening again.
            isSoftKeyboardOpened = true;
            // Iterating over a copy lets a listener add or remove listeners inside its callback
            // without a ConcurrentModificationException.
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < totalHeight / 4) {
            // A heightDiff exactly equal to a quarter of totalHeight matches neither branch, so
            // the current state is kept.
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        if (listeners.isEmpty()) {
            ViewTreeObserver observer = activityRootView.getViewTreeObserver();
            // Removing before adding keeps the observer from holding this listener twice, since
            // the constructor already added it.
            observer.removeGlobalOnLayoutListener(this);
            observer.addOnGlobalLayoutListener(this);
        }
        listeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            // The observer is fetched again here rather than kept, because a ViewTreeObserver
            // obtained earlier may no longer be alive.
            activityRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
