/*
 * Upgrade dialog callback, with a single completion hook.
 */
package com.norvarel.open.qbase.upgrade;

/**
 * 升级对话框回调
 */
public interface IUpgradeDialogListener {

    void onFinished();
}
