/*
 * Binds views of the bind-phone-number change screen to fields of a JFChangeBindPhonenumActivity
 * and routes clicks on four of them to its methods. The constructor looks up each view by id under
 * a root view and stores it in the matching target field. When a clickable view is found, a
 * listener is attached and the view is kept in one of the view2131558623 to view2131558630 fields.
 * A later unbind() nulls the target fields, detaches those listeners and clears the kept views,
 * and it may run only once.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;

public class JFChangeBindPhonenumActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(), which uses it as its already-cleared
     * check.
     */
    private JFChangeBindPhonenumActivity target;

    /**
     * Holds the view that received a listener, so unbind() can detach it; stays null when that
     * lookup found nothing.
     */
    private View view2131558623;

    private View view2131558624;

    private View view2131558628;

    private View view2131558630;

    @UiThread
    public JFChangeBindPhonenumActivity_ViewBinding(JFChangeBindPhonenumActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JFChangeBindPhonenumActivity_ViewBinding(final JFChangeBindPhonenumActivity target, View source) {
        this.target = target;

        View view;
        view = source.findViewById(R.id.back_change);
        target.backChange = Utils.castView(view, R.id.back_change, "field 'backChange'", ImageView.class);
        // Only a view that was actually found gets a listener and is kept for unbind().
        if (view != null) {
            view2131558623 = view;
            // The anonymous listener holds a reference to the target, which is why unbind() must
            // remove it from the view.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.back();
                }
            });
        }
        view = source.findViewById(R.id.contact_kefu_change);
        target.contactKefuChange = Utils.castView(view, R.id.contact_kefu_change, "field 'contactKefuChange'", TextView.class);
        if (view != null) {
            view2131558624 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.contactKefu();
                }
            });
        }
        // Optional lookups get no listener, so these fields are simply left null when their id is
        // not under the root.
        target.edtLoginTelChange = Utils.findOptionalViewAsType(source, R.id.edt_login_tel_change, "field 'edtLoginTelChange'", ClearEditText.class);
        view = source.findViewById(R.id.tv_get_captcha_change);
        target.tvGetCaptchaChange = Utils.castView(view, R.id.tv_get_captcha_change, "field 'tvGetCaptchaChange'", TextView.class);
        if (view != null) {
            view2131558628 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.getCaptchaCode();
                }
            });
        }
        target.llLoginPwdChange = Utils.findOptionalViewAsType(source, R.id.ll_login_pwd_change, "field 'llLoginPwdChange'", LinearLayout.class);
        target.llInoutCaptchaChange = Utils.findOptionalViewAsType(source, R.id.ll_inout_captcha_change, "field 'llInoutCaptchaChange'", ClearEditText.class);
        view = source.findViewById(R.id.btn_confirm_change);
        target.btnConfirmChange = Utils.castView(view, R.id.btn_confirm_change, "field 'btnConfirmChange'", Button.class);
        if (view != null) {
            view2131558630 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.changePhonenum();
                }
            });
        }
        target.rlRealContainer = Utils.findOptionalViewAsType(source, R.id.rl_real_container, "field 'rlRealContainer'", LinearLayout.class);
        target.textViewChange = Utils.findOptionalViewAsType(source, R.id.tx_change, "field 'textViewChange'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JFChangeBindPhonenumActivity target = this.target;
        // A second unbind() fails here because the first one already cleared the target field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so even a partly finished unbind counts as done.
        this.target = null;

        // Dropping the view references stops the activity from holding its views after the
        // bindings are released.
        target.backChange = null;
        target.contactKefuChange = null;
        target.edtLoginTelChange = null;
        target.tvGetCaptchaChange = null;
        target.llLoginPwdChange = null;
        target.llInoutCaptchaChange = null;
        target.btnConfirmChange = null;
        target.rlRealContainer = null;
        target.textViewChange = null;

        // Detaching each listener breaks the path from a still-live view back to the target
        // through the listener it captured.
        if (view2131558623 != null) {
            view2131558623.setOnClickListener(null);
            view2131558623 = null;
        }
        if (view2131558624 != null) {
            view2131558624.setOnClickListener(null);
            view2131558624 = null;
        }
        if (view2131558628 != null) {
            view2131558628.setOnClickListener(null);
            view2131558628 = null;
        }
        if (view2131558630 != null) {
            view2131558630.setOnClickListener(null);
            view2131558630 = null;
        }
    }
}
