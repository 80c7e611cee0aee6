/*
 * Extends the base binding for WechatLoginViewHolder. The super constructor binds the base fields
 * first; this class then finds the two buttons, stores them on the holder, and routes their clicks
 * to loginByWechat and toOtherLogin. unbind clears this class's fields and listeners, then calls
 * the base unbind, which clears the inherited fields.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;

public class WechatLoginViewHolder_ViewBinding extends V2BaseLoginViewHolder_ViewBinding {
    /**
     * Shadows the base class's private target with the subclass type so the buttons can be
     * assigned without a cast. Each class nulls its own copy.
     */
    private WechatLoginViewHolder target;

    private View tvWechatLoginView;
    private View tvOtherLoginView;

    @UiThread
    public WechatLoginViewHolder_ViewBinding(final WechatLoginViewHolder target,
                                             View source) {
        // Base views are bound first. If any is missing, the constructor throws before these
        // buttons are looked up.
        super(target, source);
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_wechat_login, "field 'tvWechatLogin' and method 'loginByWechat'");
        target.tvWechatLogin = Utils.castView(view, R.id.tv_wechat_login, "field 'tvWechatLogin'", Button.class);
        tvWechatLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginByWechat(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_other_login, "field 'tvOtherLogin' and method 'toOtherLogin'");
        target.tvOtherLogin = Utils.castView(view, R.id.tv_other_login, "field 'tvOtherLogin'", Button.class);
        tvOtherLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on, because toOtherLogin takes no argument.
                target.toOtherLogin();
            }
        });
    }

    @Override
    public void unbind() {
        WechatLoginViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvWechatLogin = null;
        target.tvOtherLogin = null;

        tvWechatLoginView.setOnClickListener(null);
        tvWechatLoginView = null;
        tvOtherLoginView.setOnClickListener(null);
        tvOtherLoginView = null;

        // Runs last, after this class's own target check, so a repeated unbind throws above before
        // it reaches the base.
        super.unbind();
    }
}
