/*
 * Shows a dialog with the teenager-protection layout that closes only through its button, which
 * dismisses it via GCViewTools.
 */
package com.quaveza.gcenter.sdk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.norvarel.cydarex.dialog.ForceDialog;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.utils.GCViewTools;

public class TeenagerDialog extends ForceDialog {

    /**
     * Holds this dialog so the anonymous click listener can pass it on, since inside that listener
     * this means the listener.
     */
    private TeenagerDialog teenagerDialog;

    public TeenagerDialog(@NonNull Context context) {
        super(context, R.style.AlphaDialog);

        teenagerDialog = TeenagerDialog.this;

        // Outside touches are ignored, so the button handles dismissal.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.gc_dlg_teenager_protect);

        initView();
    }

    private void initView() {
        findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                GCViewTools.cancelDialogSafe(teenagerDialog);
            }
        });
    }

    @Override
    public String sensorsFlowName() {
        // Both overrides report no flow name or target URL.
        return null;
    }

    @Override
    public String sensorsFlowTargetUrl() {
        return null;
    }
}
