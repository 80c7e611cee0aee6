/*
 * Builds a dialog that asks the user to bind a telephone number and reports the choice through the
 * inherited baseDialogCallBack. The constructor sets the layout and binds the annotated views and
 * click handler with ButterKnife. Optional chained setters can then change the text, sizes,
 * spacing and top image. The popup hooks give it a fixed priority, always allow showing, and
 * return no constraint object.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.heitu.na.rqwmhs.R;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.biz.login.ui.base.LoginForceDialog;
import com.norvarel.open.biz.login.ui.widget.round.RoundRelativeLayout;
import com.norvarel.open.biz.login.ui.widget.round.RoundTextView;
import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.QKPageConfig;

public class BindTelephoneDialog extends LoginForceDialog {

    @BindView(R.id.to_teenager)
    RoundTextView btnBindTelephone;
    @BindView(R.id.to_privacy)
    RoundTextView btnKnown;
    @BindView(R.id.unbind_wx_success)
    ImageView     imgTop;
    @BindView(R.id.tips_bind_tel)
    LinearLayout  llBind;
    @BindView(R.id.text_qtt)
    RoundRelativeLayout rlContent;
    @BindView(R.id.text_release_jump)
    TextView tvTips;
    

    @Override
    public DialogConstraintImp buildReal(Context context) {
        return null;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        // No target-view condition is checked, so any page passes.
        return true;
    }

    @Override
    public int getPriority() {
        return 1048577;
    }

    public BindTelephoneDialog(@NonNull Context context) {
        super(context, com.norvarel.open.biz.login.ui.R.style.AlphaDialog);
        initView();
    }

    /**
     * Views are bound in the constructor, so this works right after construction, and returning
     * this allows chaining with setImageResourceId. Both buttons share cancelSize, and every size
     * is in sp.
     */
    public BindTelephoneDialog setOtherSetting(@NonNull String contents, @NonNull float contentsSize,
                                               @NonNull String leftString, @NonNull String rightString, @NonNull float cancelSize) {
        tvTips.setText(contents);
        tvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentsSize);
        btnKnown.setText(leftString);
        btnKnown.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelSize);
        btnBindTelephone.setText(rightString);
        btnBindTelephone.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelSize);

        // The cast requires llBind to sit inside a RelativeLayout. The margins are 15dp at the
        // sides, 30dp at the top and 0 at the bottom, each converted to pixels for the current
        // screen density.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBind.getLayoutParams();
        layoutParams.setMargins(ScreenUtil.dip2px(getContext(), 15), ScreenUtil.dip2px(getContext(), 30), ScreenUtil.dip2px(getContext(), 15), 0);
        rlContent.setPadding(0, 0, 0, ScreenUtil.dip2px(getContext(), 20));
        return this;
    }

    private void initView() {
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setContentView(com.norvarel.open.biz.login.ui.R.layout.account_dialog_bind_telephone);
        // Binding has to follow setContentView so the annotated ids resolve to inflated views, and
        // it also wires the @OnClick handler.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.btn_known, R.id.btn_bind_telephone, R.id.img_exit})
    public void onViewClicked(View view) {
        // "Known" reports cancel and the bind button reports confirm, and each then dismisses the
        // dialog.
        if (view.getId() == com.norvarel.open.biz.login.ui.R.id.btn_known) {
            if (null != baseDialogCallBack) {
                baseDialogCallBack.cancel();
            }
            dismiss();
        } else if (view.getId() == com.norvarel.open.biz.login.ui.R.id.btn_bind_telephone) {
            if (null != baseDialogCallBack) {
                baseDialogCallBack.confirm();
            }
            dismiss();
        } else if (view.getId() == com.norvarel.open.biz.login.ui.R.id.img_exit) {
            // The exit image closes the dialog without notifying the callback.
            dismiss();
        }
    }

    public BindTelephoneDialog setImageResourceId(int resourceId) {
        imgTop.setImageResource(resourceId);
        return this;
    }

}
