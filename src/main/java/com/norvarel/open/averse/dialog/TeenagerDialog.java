/*
 * Teenager notice dialog with three clickable views, each of which reports its own click event and
 * then calls back. The acknowledge and close buttons both end in onCancel, and only tv_to_teenager
 * gives onClick(BUTTON_POSITIVE).
 */
package com.norvarel.open.averse.dialog;

import android.content.Context;
import android.view.View;

import com.norvarel.open.averse.R;
import com.norvarel.open.averse.callback.IDialogCallback;
import com.norvarel.open.averse.report.RiskAverseConstants;
import com.norvarel.open.averse.report.RiskAverseReport;

public class TeenagerDialog extends BaseDialog implements View.OnClickListener {

    public TeenagerDialog(Context context) {
        super(context);
        onCreateView();
    }

    private void onCreateView() {
        setContentView(R.layout.teenager_dialog);
        findViewById(R.id.btn_know).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.tv_to_teenager).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Acknowledging and closing reach the callback in the same way, so the reported events are
        // the only way to tell them apart. Dismissing is left to the callback.
        if (v.getId() == R.id.btn_know) {
            RiskAverseReport.onClick(RiskAverseConstants.DIALOG_TEENAGER,RiskAverseConstants.EVENT_KNOW);
            if (mDialogCallback != null) {
                mDialogCallback.onCancel();
            }

        } else if (v.getId() == R.id.btn_close) {
            RiskAverseReport.onClick(RiskAverseConstants.DIALOG_TEENAGER,RiskAverseConstants.EVENT_CLOSE_TEENAGER_DIALOG);
            if (mDialogCallback != null) {
                mDialogCallback.onCancel();
            }

        } else if (v.getId() == R.id.tv_to_teenager) {
            RiskAverseReport.onClick(RiskAverseConstants.DIALOG_TEENAGER,RiskAverseConstants.EVENT_TO_TEENAGER);
            if (mDialogCallback != null) {
                mDialogCallback.onClick(IDialogCallback.BUTTON_POSITIVE);
            }

        }
    }


}
