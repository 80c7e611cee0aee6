/*
 * Shows a download-error dialog with no title, a retry button and a cancel text, and it cannot be
 * dismissed by touching outside it. Retry hands control to the caller's Callback, and cancel
 * closes the dialog. setForce hides the cancel text and makes onBackPressed ignore the back key,
 * so a forced dialog offers no built-in way out except retrying.
 */
package com.norvarel.open.qbase.upgrade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norvarel.qu.open.lite.R;
import com.norvarel.cydarex.dialog.ForceDialog;

public class UpgradeErrorDialog extends ForceDialog {

    interface Callback {
        void onRetry();
    }

    private final TextView tvDownloadCancel;
    private final Button btnReDownload;

    private final Callback callback;
    private boolean force;

    public UpgradeErrorDialog(@NonNull Context context, Callback callback){
        super(context, R.style.UpgradeDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_upgrade_download_err);
        setCanceledOnTouchOutside(false);

        this.callback = callback;
        btnReDownload = (Button) findViewById(R.id.btn_retry);
        tvDownloadCancel = (TextView)findViewById(R.id.tv_download_cancel);
        bindAction(btnReDownload, tvDownloadCancel);
    }

    /**
     * Force starts out false, so the cancel text is visible and back dismisses the dialog until
     * this is called with true; GONE also frees the cancel text's layout space.
     */
    public void setForce(boolean force) {
        this.force = force;
        tvDownloadCancel.setVisibility(force ? View.GONE : View.VISIBLE);
    }

    private void bindAction(Button btnReDownload, TextView tvDownloadCancel) {
        btnReDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does not close the dialog here, so it stays on screen unless the
                // callback's owner dismisses it.
                callback.onRetry();
            }
        });
        tvDownloadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While forced, the back key is swallowed instead of reaching the default cancel
        // behaviour.
        if (!force){
            super.onBackPressed();
        }
    }

    @Override
    public String sensorsFlowName() {
        return null;
    }

    @Override
    public String sensorsFlowTargetUrl() {
        return null;
    }
}
