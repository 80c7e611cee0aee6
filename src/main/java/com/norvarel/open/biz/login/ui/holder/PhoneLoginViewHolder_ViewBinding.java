/*
 * Wires a phone-login holder to its layout. The constructor lets the parent bind its part first.
 * It then finds each required view by id, stores it in a holder field and attaches focus, text or
 * click callbacks that forward to holder methods. Each view that gets a listener is also kept in a
 * private field so unbind can detach exactly those listeners later. unbind reverses the work once:
 * it clears the holder fields and listeners, then hands off to the parent, and a second call
 * throws.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;

public class PhoneLoginViewHolder_ViewBinding extends V2BaseLoginViewHolder_ViewBinding {
  /**
   * Holder being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private PhoneLoginViewHolder target;

  /**
   * Views that received listeners are held here separately from the holder's fields, because
   * unbind nulls those fields before it detaches the listeners.
   */
  private View phoneView;
  private TextWatcher phoneTextWatcher;
  private View captchaView;
  private TextWatcher captchaTextWatcher;
  private View getCaptchaView;
  private View toPwdLoginView;
  private View notGetCaptchaView;
  private View confirmView;
  private View otherLoginView;

  @UiThread
  public PhoneLoginViewHolder_ViewBinding(final PhoneLoginViewHolder target, View source) {
    // The parent binds its share of the layout before this subclass binds the phone-specific
    // views.
    super(target, source);

    this.target = target;

    // The lookup fails at bind time if the layout lacks this id; the string only names the field
    // and methods for that failure message.
    View  view = Utils.findRequiredView(source, R.id.edt_login_phone, "field 'edtLoginPhone', method 'focusChange', and method 'afterTextChanged'");
    target.edtLoginPhone = Utils.castView(view, R.id.edt_login_phone, "field 'edtLoginPhone'", ClearEditText.class);
    phoneView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.focusChange(p0, p1);
      }
    });
    // Only afterTextChanged forwards anything. Edits from the phone and captcha fields reach the
    // same holder method with just the Editable, and no view argument to tell them apart.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_login_captcha, "field 'edtLoginCaptcha', method 'focusChange', and method 'afterTextChanged'");
    target.edtLoginCaptcha = Utils.castView(view, R.id.edt_login_captcha, "field 'edtLoginCaptcha'", ClearEditText.class);
    captchaView = view;
    // Both inputs share one focus handler on the holder; here the view argument does identify
    // which input changed focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.focusChange(p0, p1);
      }
    });
    captchaTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(captchaTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'getCaptcha'");
    target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
    getCaptchaView = view;
    // The debouncing listener drops taps that arrive before it re-enables itself, so a rapid
    // double tap triggers a single captcha request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_pwd_login, "field 'tvToPwdLogin' and method 'toPwdLogin'");
    target.tvToPwdLogin = Utils.castView(view, R.id.tv_to_pwd_login, "field 'tvToPwdLogin'", TextView.class);
    toPwdLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPwdLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_get_captcha, "field 'tvNotGetCaptcha' and method 'showDialog'");
    target.tvNotGetCaptcha = Utils.castView(view, R.id.tv_not_get_captcha, "field 'tvNotGetCaptcha'", TextView.class);
    notGetCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog();
      }
    });
    // The confirm button starts the phone login through the same debounced path as the other
    // buttons.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'LoginByPhone'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LoginByPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_other_login, "field 'btnOtherLogin' and method 'showOtherLogin'");
    target.btnOtherLogin = Utils.castView(view, R.id.btn_other_login, "field 'btnOtherLogin'", Button.class);
    otherLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOtherLogin();
      }
    });
    // These three views get no listeners, so unbind only has to null their holder fields.
    target.loginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'loginTitle'", TextView.class);
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line_2, "field 'viewLine2'");
  }

  @Override
  public void unbind() {
    PhoneLoginViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtLoginPhone = null;
    target.edtLoginCaptcha = null;
    target.tvGetCaptcha = null;
    target.tvToPwdLogin = null;
    target.tvNotGetCaptcha = null;
    target.btnConfirm = null;
    target.btnOtherLogin = null;
    target.loginTitle = null;
    target.viewLine1 = null;
    target.viewLine2 = null;

    // Removing the focus and text listeners stops the inputs from calling back into a holder whose
    // fields are now null.
    phoneView.setOnFocusChangeListener(null);
    ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneView = null;
    captchaView.setOnFocusChangeListener(null);
    ((TextView) captchaView).removeTextChangedListener(captchaTextWatcher);
    captchaTextWatcher = null;
    captchaView = null;
    // The four text links and the two buttons each drop their click listener, and then the stored
    // reference.
    getCaptchaView.setOnClickListener(null);
    getCaptchaView = null;
    toPwdLoginView.setOnClickListener(null);
    toPwdLoginView = null;
    notGetCaptchaView.setOnClickListener(null);
    notGetCaptchaView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    otherLoginView.setOnClickListener(null);
    otherLoginView = null;

    // The parent is unbound last, after this class has released everything it added.
    super.unbind();
  }
}
