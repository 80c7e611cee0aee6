/*
 * Base for support-library dialogs that reports visibility changes to ExitRateReport: show reports
 * a show event, while dismiss, hide and cancel each report a dismiss event, all keyed by the
 * runtime subclass's simple name.
 */
package com.norvarel.cydarex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;

import com.norvarel.cydarex.report.exit.ExitRateReport;

public class AbsReportCompatDialog extends AppCompatDialog{

    public AbsReportCompatDialog(Context context) {
        super(context);
    }

    public AbsReportCompatDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AbsReportCompatDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    public void show() {
        super.show();
        // Reported only after super.show() returns, so a show that throws is not counted.
        ExitRateReport.onTargetShow(getClass().getSimpleName());
    }

    @Override
    public void dismiss() {
        super.dismiss();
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
