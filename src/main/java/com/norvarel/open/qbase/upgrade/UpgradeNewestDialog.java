/*
 * Shows an untitled "already newest" dialog that cannot be dismissed by touching outside it, with
 * a single confirm button that cancels it.
 */
package com.norvarel.open.qbase.upgrade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.norvarel.qu.open.lite.R;
import com.norvarel.cydarex.dialog.ForceDialog;

public class UpgradeNewestDialog extends ForceDialog implements View.OnClickListener {

    private final Button btnConfirm;

    public UpgradeNewestDialog(@NonNull Context context){
        super(context, R.style.UpgradeDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_upgrade_newest);
        setCanceledOnTouchOutside(false);

        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        bindAction(btnConfirm);
    }

    private void bindAction(Button btnConfirm) {
        btnConfirm.setOnClickListener(this);
    }

    /**
     * The dialog is the listener for its own confirm button, so any click that reaches it cancels
     * the dialog.
     */
    @Override
    public void onClick(View v) {
        cancel();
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
