/*
 * Shows a dialog with an optional title image, a title, a description and confirm and cancel
 * buttons. setData fills the views and hides the cancel button when its text is empty, and a click
 * reports an analytics event, runs the shared callback and then dismisses the dialog.
 */
package com.norvarel.cydarex.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.cydarex.common.R;

import butterknife.ButterKnife;

/**
 * 结果确认弹窗：标题图、标题、描述，确认和取消按钮（取消文案为空时只显示确认按钮）
 */
public class ConfirmResultDialog extends ForceDialog {

    /**
     * setData reads these views directly, so they must be set before it is called.
     */
    ImageView mDcrImgTitle;
    ImageView mDcrImgClose;
    TextView mDcrTextTitle;
    TextView mDcrTextDesc;
    Button mDuBtnConfirm;
    Button mDuBtnCancel;
    View mDuViewBtnDiving;
    View mDuViewBtnTopDiving;

    public ConfirmResultDialog(@NonNull Context context) {
        // setContentView must run before ButterKnife.bind so that the layout's views exist when
        // binding happens.
        super(context, R.style.AlphaDialog);
        setContentView(R.layout.dialog_confirm_result);
        ButterKnife.bind(this);
    }

    public ConfirmResultDialog setData(int titleImgRes, CharSequence title, CharSequence desc,
                                       CharSequence confirm, CharSequence cancel) {
        // A resource id of 0 means no image, so the view is hidden and no resource is loaded.
        mDcrImgTitle.setVisibility(titleImgRes == 0 ? View.GONE : View.VISIBLE);
        if (titleImgRes != 0) {
            mDcrImgTitle.setImageResource(titleImgRes);
        }
        mDcrTextTitle.setText(title);
        mDcrTextDesc.setText(desc);
        mDuBtnConfirm.setText(confirm);
        // 没有取消文案时只保留确认按钮
        boolean hasCancel = !TextUtils.isEmpty(cancel);
        mDuBtnCancel.setText(cancel);
        mDuBtnCancel.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        mDuViewBtnDiving.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Any view id other than the confirm button counts as cancel.
     */
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.du_btn_confirm) {
            sensorsConfirmClick();
            if (baseDialogCallBack != null) {
                baseDialogCallBack.confirm();
            }
        } else {
            // The cancel path logs its own event and then calls cancel on the callback, if one is
            // set.
            sensorsCancelClick();
            if (baseDialogCallBack != null) {
                baseDialogCallBack.cancel();
            }
        }
        // The dialog is dismissed only after the callback returns, so the callback runs while it
        // is still showing.
        dismiss();
    }

    @Override
    public String sensorsFlowName() {
        // Both flow fields are empty strings.
        return "";
    }

    @Override
    public String sensorsFlowTargetUrl() {
        return "";
    }
}
