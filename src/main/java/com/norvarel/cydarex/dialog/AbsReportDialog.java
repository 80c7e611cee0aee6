/*
 * Gives the platform android.app.Dialog the same visibility reporting as the support-library
 * variant, and is declared abstract. show reports a show event to ExitRateReport, and dismiss,
 * hide and cancel report a dismiss event, keyed by the runtime class's simple name so each
 * concrete subclass is tracked under its own name.
 */
package com.norvarel.cydarex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norvarel.cydarex.report.exit.ExitRateReport;

public abstract class AbsReportDialog extends Dialog{

    public AbsReportDialog(@NonNull Context context) {
        super(context);
    }

    public AbsReportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AbsReportDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    public void show() {
        super.show();
        ExitRateReport.onTargetShow(getClass().getSimpleName());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss(), so nothing is reported if the framework call throws.
        ExitRateReport.onTargetDismiss(getClass().getSimpleName());
    }

    @Override
    public void hide() {
        super.hide();
        ExitRateReport.onTargetDismiss(getClass().getSimpleName());
    }


    @Override
    public void cancel() {
        super.cancel();
        ExitRateReport.onTargetDismiss(getClass().getSimpleName());
    }
}
