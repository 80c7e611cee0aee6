/*
 * Single-method callback that takes an int id when a dialog closes.
 */
package com.norvarel.framework.ui.callback;

/**
 * 对话框关闭的回调
 */
public interface BottomDialogDismissListener {
    void onClickDismiss(int id);
}
