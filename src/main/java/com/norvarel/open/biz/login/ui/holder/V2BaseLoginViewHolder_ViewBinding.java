/*
 * Connects V2BaseLoginViewHolder's view fields to views found by id in a source view, and routes
 * the WeChat text view's click to LoginByWechat. unbind undoes both. The constructor throws if a
 * required id is missing from the layout or its view has the wrong type; the quoted field and
 * method names go into that message. The binding keeps the target and the clicked view so unbind
 * can null the fields and detach the listener exactly once.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;

public class V2BaseLoginViewHolder_ViewBinding implements Unbinder {
    private V2BaseLoginViewHolder target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View tvOtherWayWechatView;

    @UiThread
    public V2BaseLoginViewHolder_ViewBinding(final V2BaseLoginViewHolder target,
                                             View source) {
        this.target = target;

        View view;
        // The view is found and then cast in two steps because the same view serves both the field
        // and the click listener.
        view = Utils.findRequiredView(source, R.id.tv_other_way_wechat, "field 'tvOtherWayWechat' and method 'LoginByWechat'");
        target.tvOtherWayWechat = Utils.castView(view, R.id.tv_other_way_wechat, "field 'tvOtherWayWechat'", TextView.class);
        tvOtherWayWechatView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until a reset posted to
        // the main thread runs. LoginByWechat adds its own ClickUtil check on top of this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.LoginByWechat(p0);
            }
        });
        target.tvOtherWayAlipay = Utils.findRequiredViewAsType(source, R.id.tv_other_way_alipay, "field 'tvOtherWayAlipay'", TextView.class);
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
        target.rlAlipay = Utils.findRequiredViewAsType(source, R.id.rl_other_way_alipay, "field 'rlAlipay'", RelativeLayout.class);
        target.rlWechat = Utils.findRequiredViewAsType(source, R.id.rl_other_way_wechat, "field 'rlWechat'", RelativeLayout.class);
        target.tvLastLoginWechat = Utils.findRequiredViewAsType(source, R.id.tv_lastlogin_wechat, "field 'tvLastLoginWechat'", TextView.class);
        target.tvLastLoginAlipay = Utils.findRequiredViewAsType(source, R.id.tv_lastlogin_alipay, "field 'tvLastLoginAlipay'", TextView.class);
        target.llOtherWay = Utils.findRequiredViewAsType(source, R.id.ll_other_way, "field 'llOtherWay'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled first, so a second unbind throws instead of clearing twice. Subclasses
        // must reach this through super, as @CallSuper marks.
        V2BaseLoginViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvOtherWayWechat = null;
        target.tvOtherWayAlipay = null;
        target.tvProtocol = null;
        target.rlAlipay = null;
        target.rlWechat = null;
        target.tvLastLoginWechat = null;
        target.tvLastLoginAlipay = null;
        target.llOtherWay = null;

        // Removing the listener drops the anonymous class's reference to the holder.
        tvOtherWayWechatView.setOnClickListener(null);
        tvOtherWayWechatView = null;
    }
}
