/*
 * Connects a JFModifyPwdActivity to its layout. The constructor finds seven required views by
 * resource id and casts each into an activity field. It also gives three of them debounced click
 * listeners that forward taps on the captcha text, confirm button and show-password text to
 * getSmSCaptcha, clickLogin and togglePwdVisibility. Those three views are also kept in fields so
 * that unbind can detach their listeners. unbind clears both the fields and the listeners, and it
 * may run only once.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;

public class JFModifyPwdActivity_ViewBinding implements Unbinder {
  private JFModifyPwdActivity target;

  private View view2131558556;

  private View view2131558568;

  private View view2131558566;

  @UiThread
  public JFModifyPwdActivity_ViewBinding(JFModifyPwdActivity target) {
    // The window's decor view is used as the lookup root, so the activity's layout must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JFModifyPwdActivity_ViewBinding(final JFModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.edtModifySmsCaptcha = Utils.findRequiredViewAsType(source, R.id.edt_modify_sms_captcha, "field 'edtModifySmsCaptcha'", ClearEditText.class);
    // The description names both the field and the method, so an error for a missing view reports
    // both of its uses.
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'getSmSCaptcha'");
    target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
    view2131558556 = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one is
    // released, so a quick double tap requests one captcha.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getSmSCaptcha(p0);
      }
    });
    target.flContainerTelephone = Utils.findRequiredViewAsType(source, R.id.fl_container_telephone, "field 'flContainerTelephone'", LinearLayout.class);
    target.edtModifyNewPwd = Utils.findRequiredViewAsType(source, R.id.edt_modify_sms_new_pwd, "field 'edtModifyNewPwd'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'clickLogin'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view2131558568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_pwd, "field 'tvShowPwd' and method 'togglePwdVisibility'");
    target.tvShowPwd = Utils.castView(view, R.id.tv_show_pwd, "field 'tvShowPwd'", TextView.class);
    view2131558566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePwdVisibility(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JFModifyPwdActivity target = this.target;
    // A second unbind fails here with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first sends any later call into the guard above.
    this.target = null;

    target.tvTel = null;
    target.edtModifySmsCaptcha = null;
    target.tvGetCaptcha = null;
    target.flContainerTelephone = null;
    target.edtModifyNewPwd = null;
    target.btnConfirm = null;
    target.tvShowPwd = null;

    // Removing the listener drops the anonymous listener's captured reference to the activity, so
    // a view that outlives the binding does not keep the activity reachable.
    view2131558556.setOnClickListener(null);
    view2131558556 = null;
    view2131558568.setOnClickListener(null);
    view2131558568 = null;
    view2131558566.setOnClickListener(null);
    view2131558566 = null;
  }
}
