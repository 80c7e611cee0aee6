/*
 * The WeChat login panel, with a main login button, a button that switches to another login way,
 * and the protocol text inherited from the base holder. The constructor sets page before binding,
 * so every report from this panel is sent under "/login/wechat". init styles the button, hides the
 * row of other ways, and fills the protocol text for wechat_login.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.open.biz.login.ui.R2;
import com.norvarel.open.biz.login.ui.util.HolderUtil;
import com.norvarel.open.biz.login.ui.util.ReportUtil;
import com.norvarel.open.biz.login.ui.widget.click.ViewClickEffectListener;

public class WechatLoginViewHolder extends V2BaseLoginViewHolder {

    @BindView(R2.id.tv_wechat_login)
    Button tvWechatLogin;
    @BindView(R2.id.tv_other_login)
    Button tvOtherLogin;

    public WechatLoginViewHolder(Context context, View plAll, OnLoginClickListener onLoginClickListener) {
        // The base class leaves page empty, so this is the only place this panel's page path is
        // assigned.
        this.page = "/login/wechat";
        super.CreateViewHolder(context, plAll, onLoginClickListener);
    }

    @Override
    public void init() {
        super.init();
        tvOtherLogin.setOnTouchListener(new ViewClickEffectListener());
        customUI();
        // Hides the whole other-ways row, even when super.init() just made the WeChat or Alipay
        // rows visible.
        hideOtherWay();
        HolderUtil.setProtocol(tvProtocol, "wechat_login");
    }

    private void customUI() {
        // Zero means the provider gave no custom background, so the layout's own background stays.
        if (btnBackground != 0) {
            tvWechatLogin.setBackgroundResource(btnBackground);
        }
    }

    @Override
    public void selected() {
        super.selected();
        // The field is null after release(), because the binding clears it.
        if (tvWechatLogin != null) {
            KeyboardUtil.closeSoftKeyboard(tvWechatLogin);
        }
    }

    @OnClick(R2.id.tv_wechat_login)
    public void loginByWechat(View v) {
        // Double clicks are filtered out. The report is sent before the callback, whereas the base
        // LoginByWechat reports after it.
        if (!ClickUtil.isFastDoubleClick(v.getId())) {
            ReportUtil.report(this.page, "login_click");
            if (onLoginClickListener != null) {
                onLoginClickListener.onWechatLogin();
            }
        }
    }

    /**
     * Unlike loginByWechat, this has no ClickUtil check and relies only on the binding's
     * debouncing listener.
     */
    @OnClick(R2.id.tv_other_login)
    public void toOtherLogin() {
        ReportUtil.report(this.page, "to_other_click");
        if (onLoginClickListener != null) {
            onLoginClickListener.onChangeLoginWay(0);
        }
    }
}
