/*
 * Base callback with empty methods for a single click, a multi-selection result and dismissal, so
 * a subclass overrides only what it needs.
 */
package com.norvarel.framework.ui.callback;

import android.content.DialogInterface;

import com.norvarel.framework.ui.dialog.DialogOperationBean;

import java.util.List;

public class BottomDialogClickCallBack {
    public void onSingleClick(DialogOperationBean item) {
    }

    public void onMultiSelect(List<DialogOperationBean> selects) {
    }

    public void onDismiss(DialogInterface dialog) {
    }
}
