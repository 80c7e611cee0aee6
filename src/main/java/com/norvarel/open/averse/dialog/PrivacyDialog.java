/*
 * Shows the privacy policy page in a WebView inside a non-cancelable dialog and reports which of
 * its two buttons is pressed. Each click is first logged through RiskAverseReport and then
 * forwarded to the callback set on BaseDialog: agree as BUTTON_POSITIVE, disagree as onCancel.
 */
package com.norvarel.open.averse.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.norvarel.open.averse.R;
import com.norvarel.open.averse.RiskAverseKit;
import com.norvarel.open.averse.callback.IDialogCallback;
import com.norvarel.open.averse.report.RiskAverseConstants;
import com.norvarel.open.averse.report.RiskAverseReport;

public class PrivacyDialog extends BaseDialog implements View.OnClickListener {

    public PrivacyDialog(Context context) {
        super(context, R.style.TranDialog);
        // Content is set up in the constructor, so views and listeners are ready before show() is
        // called.
        onCreateView();
    }

    private void onCreateView() {
        setContentView(R.layout.privacy_dialog);
        // 必须选择同意或不同意
        setCancelable(false);
        ((WebView) findViewById(R.id.privacy_web_view)).loadUrl(RiskAverseKit.getInstance().getPrivacyUrl());
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_privacy_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The report is sent even when no callback is set, because the callback is optional.
        if (v.getId() == R.id.btn_agree) {
            RiskAverseReport.onClick(RiskAverseConstants.DIALOG_PRIVACY,RiskAverseConstants.EVENT_AGREE);
            if (mDialogCallback != null) {
                mDialogCallback.onClick(IDialogCallback.BUTTON_POSITIVE);
            }

        } else if (v.getId() == R.id.btn_privacy_disagree) {
            RiskAverseReport.onClick(RiskAverseConstants.DIALOG_PRIVACY,RiskAverseConstants.EVENT_DISAGREE);
            if (mDialogCallback != null) {
                mDialogCallback.onCancel();
            }

        }
    }
}
