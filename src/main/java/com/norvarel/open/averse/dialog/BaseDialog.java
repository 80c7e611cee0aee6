/*
 * Dialog base that stores one IDialogCallback for subclasses to notify on button actions; the
 * callback may stay null, so subclasses check it before each call.
 */
package com.norvarel.open.averse.dialog;

import android.app.Dialog;
import android.content.Context;

import com.norvarel.open.averse.callback.IDialogCallback;

public class BaseDialog extends Dialog {

    protected IDialogCallback mDialogCallback;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setDialogCallback(IDialogCallback callback) {
        mDialogCallback = callback;
    }
}
