/*
 * Binds views of a JFBindTelActivity layout to its fields and routes clicks on three views to its
 * methods, using ButterKnife. The constructor looks up each view by id under a root view and casts
 * it where a field needs a specific widget type. It also keeps the clickable views so that unbind
 * can detach their listeners. unbind clears both fields and listeners, and works only once.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;

public class JFBindTelActivity_ViewBinding implements Unbinder {
    private JFBindTelActivity target;

    private View view1304;
    private View view1303;
    private View view128b;

    @UiThread
    public JFBindTelActivity_ViewBinding(JFBindTelActivity target) {
        // The one-argument form searches the window's decor view, so the activity's content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JFBindTelActivity_ViewBinding(final JFBindTelActivity target, View source) {
        this.target = target;

        View view;
        target.mLlPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'mLlPhone'", ClearEditText.class);
        // One lookup feeds both the field and the click handler, and the description names both,
        // so an error for a missing view shows which bindings it breaks.
        view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'mTvGetCaptcha' and method 'getSmsCaptcha'");
        target.mTvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'mTvGetCaptcha'", Button.class);
        view1304 = view;
        // The debouncing listener drops repeat clicks posted before the first is handled, so a
        // double tap does not call getSmsCaptcha twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getSmsCaptcha(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_custom_service, "field 'mTvCustomService' and method 'jumpCustomService'");
        target.mTvCustomService = Utils.castView(view, R.id.tv_custom_service, "field 'mTvCustomService'", TextView.class);
        view1303 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpCustomService();
            }
        });
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips_bind_tel, "field 'tvTips'", TextView.class);
        // The close icon has no field and is held only in view128b so that unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'closePage'");
        view128b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closePage(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        JFBindTelActivity target = this.target;
        // Nulling target first makes unbind single-use: a second call throws instead of touching
        // views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlPhone = null;
        target.mTvGetCaptcha = null;
        target.mTvCustomService = null;
        target.tvTips = null;

        // Removing the listeners drops the anonymous classes' references to the activity, which
        // would otherwise stay reachable through these views.
        view1304.setOnClickListener(null);
        view1304 = null;
        view1303.setOnClickListener(null);
        view1303 = null;
        view128b.setOnClickListener(null);
        view128b = null;
    }
}
