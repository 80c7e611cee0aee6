/*
 * Dialog shown after privacy is declined. Each of its two buttons reports a click and then calls
 * back: returning to privacy as onClick(BUTTON_POSITIVE), and disagreeing as onCancel.
 */
package com.norvarel.open.averse.dialog;

import android.content.Context;
import android.view.View;

import com.norvarel.open.averse.R;
import com.norvarel.open.averse.callback.IDialogCallback;
import com.norvarel.open.averse.report.RiskAverseConstants;
import com.norvarel.open.averse.report.RiskAverseReport;

public class DisAgreeDialog extends BaseDialog implements View.OnClickListener {


    public DisAgreeDialog(Context context) {
        // Uses the TranDialog style, unlike PermissionsDialog and TeenagerDialog, which use the
        // default BaseDialog constructor.
        super(context, R.style.TranDialog);
        onCreateView();
    }

    private void onCreateView() {
        setContentView(R.layout.disagree_dialog);
        findViewById(R.id.btn_to_privacy).setOnClickListener(this);
        findViewById(R.id.btn_disagree).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // This dialog never dismisses itself; closing is left to the callback, which RiskAverseKit
        // uses to swap between the privacy and disagree dialogs.
        if (v.getId() == R.id.btn_disagree) {
            RiskAverseReport.onClick(RiskAverseConstants.DIALOG_DISAGREE,RiskAverseConstants.EVENT_DISAGREE_AGAIN);
            if (mDialogCallback != null) {
                mDialogCallback.onCancel();
            }

        } else if (v.getId() == R.id.btn_to_privacy) {
            RiskAverseReport.onClick(RiskAverseConstants.DIALOG_DISAGREE,RiskAverseConstants.EVENT_TO_PRIVACY);
            if (mDialogCallback != null) {
                mDialogCallback.onClick(IDialogCallback.BUTTON_POSITIVE);
            }

        }
    }
}
