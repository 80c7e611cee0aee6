/*
 * Singleton that holds one shared FrameWorkUiTheme. The holder class creates the instance on the
 * first getInstance call. getDialogTheme returns null until init or setDialogTheme has stored a
 * theme.
 */
package com.norvarel.framework.ui;

import android.content.Context;

public class FrameWorkUI {

    private static class InstanceHolder {
        private static FrameWorkUI instance = new FrameWorkUI();
    }

    private FrameWorkUI() {

    }

    private FrameWorkUiTheme dialogTheme;

    public static FrameWorkUI getInstance() {
        return FrameWorkUI.InstanceHolder.instance;
    }

    public void init(Context context, ColorTheme colorTheme) {
        // A null argument returns early and leaves any earlier theme in place.
        if (context == null || colorTheme == null) {
            return;
        }

        dialogTheme = new FrameWorkUiTheme(context, colorTheme);
    }

    public FrameWorkUiTheme getDialogTheme() {
        return dialogTheme;
    }

    public void setDialogTheme(FrameWorkUiTheme dialogTheme) {
        this.dialogTheme = dialogTheme;
    }
}
