/*
 * Shows the permission descriptions it is given as a vertical recycler list and reports the user's
 * choice. The agree button maps to onClick(BUTTON_POSITIVE) and the close icon to onCancel. Both
 * dismiss the dialog first, then send a click report, then call back.
 */
package com.norvarel.open.averse.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norvarel.open.averse.R;
import com.norvarel.open.averse.callback.IDialogCallback;
import com.norvarel.open.averse.data.PermissionModel;
import com.norvarel.open.averse.report.RiskAverseConstants;
import com.norvarel.open.averse.report.RiskAverseReport;
import com.norvarel.open.averse.widget.PermissionAdapter;
import com.norvarel.open.averse.widget.PermissionRecyclerView;

import java.util.ArrayList;

public class PermissionsDialog extends BaseDialog implements View.OnClickListener {

    private ImageView mIcon;
    private PermissionRecyclerView mRecyclerView;
    private Button mAgreeBtn;
    private ImageView mCloseBtn;

    private PermissionAdapter mPermissionAdapter;

    private ArrayList<PermissionModel> mDataList;

    /**
     * The layout must be set before initView looks up its views. The callback is stored directly
     * rather than through setDialogCallback, and onClick tolerates a null callback.
     */
    public PermissionsDialog(Context context, ArrayList<PermissionModel> dataList, IDialogCallback callback) {
        super(context);
        setContentView(R.layout.permissions_dialog);
        mDataList = dataList;
        mDialogCallback = callback;
        initView(context);
    }

    private void initView(Context context) {
        mIcon = (ImageView) findViewById(R.id.permission_icon_image);
        mRecyclerView = (PermissionRecyclerView) findViewById(R.id.permission_content_list);
        mAgreeBtn = (Button) findViewById(R.id.permission_agree_btn);
        mAgreeBtn.setOnClickListener(this);
        mCloseBtn = (ImageView) findViewById(R.id.permission_close_image);
        mCloseBtn.setOnClickListener(this);

        // A LinearLayoutManager lays the adapter's rows out as a vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mPermissionAdapter = new PermissionAdapter(context);
        mPermissionAdapter.setData(mDataList);
        mRecyclerView.setAdapter(mPermissionAdapter);

    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.permission_agree_btn) {
            // Dismissed before the callback runs, so a callback that issues the system permission
            // request never needs to close this dialog itself.
            dismiss();
            RiskAverseReport.onClick(RiskAverseConstants.DIALOG_PERMISSIONS,RiskAverseConstants.EVENT_TO_REQUEST_PERMISSION);
            if (mDialogCallback != null) {
                mDialogCallback.onClick(IDialogCallback.BUTTON_POSITIVE);
            }

        } else if (v.getId() == R.id.permission_close_image) {
            // Closing is reported as onCancel; the permission request callbacks in RiskAverseKit
            // ignore it, so no system prompt follows.
            dismiss();
            RiskAverseReport.onClick(RiskAverseConstants.DIALOG_PERMISSIONS,RiskAverseConstants.EVENT_CLOSE_PERMISSION_DIALOG);
            if (mDialogCallback != null) {
                mDialogCallback.onCancel();
            }

        }

    }

}
