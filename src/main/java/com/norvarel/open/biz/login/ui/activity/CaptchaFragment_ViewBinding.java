/*
 * Binds the captcha fragment's views to its fields and routes six clickable views to its
 * onViewClicked method, using ButterKnife's Unbinder and Utils helpers. The constructor runs on
 * the UI thread against the fragment's inflated root view. unbind later clears the same fields and
 * listeners, and it may run only once per binding. The private View fields let unbind remove
 * listeners from views that the target keeps no field for.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.ListenEditText;

public class CaptchaFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CaptchaFragment target;

  private View lastStepView;

  private View customServiceView;

  private View countDownView;

  private View phoneCaptchaView;

  private View otherWay1View;

  private View otherWay2View;

  @UiThread
  public CaptchaFragment_ViewBinding(final CaptchaFragment target, View source) {
    this.target = target;

    View view;
    // One listener instance serves all six views, and the clicked view is passed through so
    // onViewClicked can tell them apart.
    DebouncingOnClickListener clicked = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    // findRequiredView throws if the id is absent from source, and castView throws if the view is
    // not a TextView, so a mismatched layout fails here at bind time. The description string only
    // feeds those error messages.
    view = Utils.findRequiredView(source, R.id.tv_other_way_1, "field 'tvOtherWay1' and method 'onViewClicked'");
    target.tvOtherWay1 = Utils.castView(view, R.id.tv_other_way_1, "field 'tvOtherWay1'", TextView.class);
    otherWay1View = view;
    view.setOnClickListener(clicked);
    view = Utils.findRequiredView(source, R.id.tv_other_way_2, "field 'tvOtherWay2' and method 'onViewClicked'");
    target.tvOtherWay2 = Utils.castView(view, R.id.tv_other_way_2, "field 'tvOtherWay2'", TextView.class);
    otherWay2View = view;
    view.setOnClickListener(clicked);
    target.llOtherLoginWay = Utils.findRequiredViewAsType(source, R.id.ll_others_login_way, "field 'llOtherLoginWay'", LinearLayout.class);
    target.edtInput1 = Utils.findRequiredViewAsType(source, R.id.edt_input_1, "field 'edtInput1'", ListenEditText.class);
    target.edtInput2 = Utils.findRequiredViewAsType(source, R.id.edt_input_2, "field 'edtInput2'", ListenEditText.class);
    target.edtInput3 = Utils.findRequiredViewAsType(source, R.id.edt_input_3, "field 'edtInput3'", ListenEditText.class);
    target.edtInput4 = Utils.findRequiredViewAsType(source, R.id.edt_input_4, "field 'edtInput4'", ListenEditText.class);
    target.tvHasSendCaptcha = Utils.findRequiredViewAsType(source, R.id.tv_has_send_captcha, "field 'tvHasSendCaptcha'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown' and method 'onViewClicked'");
    target.tvCountDown = Utils.castView(view, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    countDownView = view;
    view.setOnClickListener(clicked);
    // The last-step, customer-service and phone-captcha views get no field on the target, so only
    // the local View references keep them reachable for unbind.
    view = Utils.findRequiredView(source, R.id.tv_last_step, "method 'onViewClicked'");
    lastStepView = view;
    view.setOnClickListener(clicked);
    view = Utils.findRequiredView(source, R.id.tv_custom_service, "method 'onViewClicked'");
    customServiceView = view;
    view.setOnClickListener(clicked);
    view = Utils.findRequiredView(source, R.id.ll_phone_captcha, "method 'onViewClicked'");
    phoneCaptchaView = view;
    view.setOnClickListener(clicked);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptchaFragment target = this.target;
    // target is cleared before anything else, so a repeated unbind fails fast instead of touching
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOtherWay1 = null;
    target.tvOtherWay2 = null;
    target.llOtherLoginWay = null;
    target.edtInput1 = null;
    target.edtInput2 = null;
    target.edtInput3 = null;
    target.edtInput4 = null;
    target.tvHasSendCaptcha = null;
    target.tvCountDown = null;

    // Removing the listeners stops each view from holding the anonymous listener, which references
    // the fragment.
    otherWay1View.setOnClickListener(null);
    otherWay1View = null;
    otherWay2View.setOnClickListener(null);
    otherWay2View = null;
    countDownView.setOnClickListener(null);
    countDownView = null;
    lastStepView.setOnClickListener(null);
    lastStepView = null;
    customServiceView.setOnClickListener(null);
    customServiceView = null;
    phoneCaptchaView.setOnClickListener(null);
    phoneCaptchaView = null;
  }
}
