/*
 * Connects AccountLoginViewHolder to its layout: the constructor looks up each required view by
 * id, stores it in the holder's field, and attaches listeners that forward focus, text and click
 * events to the holder's methods. References to each listened view and text watcher are kept so
 * unbind can detach exactly those listeners and clear the holder's fields. A missing view fails at
 * construction with the description string naming the field and methods that needed it. unbind may
 * run only once.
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

public class AccountLoginViewHolder_ViewBinding extends V2BaseLoginViewHolder_ViewBinding {
  /**
   * Set in the constructor and cleared first in unbind; null marks the bindings as released.
   */
  private AccountLoginViewHolder target;

  private View boundPhoneView;
  /**
   * Kept so unbind can remove this exact watcher, since removeTextChangedListener needs the same
   * instance.
   */
  private TextWatcher phoneTextWatcher;

  private View boundPwdView1;
  private TextWatcher pwdTextWatcher1;

  private View boundPhoneTxtView;
  private View boundLoginView;
  private View boundShowPwdView;
  private View boundFindPwdView;

  @UiThread
  public AccountLoginViewHolder_ViewBinding(final AccountLoginViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;

    view = Utils.findRequiredView(source, R.id.edt_login_phone, "field 'edtLoginPhone', method " +
            "'focusChange', and method 'afterTextChanged'");
    target.edtLoginPhone = Utils.castView(view, R.id.edt_login_phone, "field 'edtLoginPhone'", ClearEditText.class);

    boundPhoneView = view;
    // Both edit fields share focusChange and afterTextChanged; focusChange tells them apart by
    // view id, while afterTextChanged treats them alike.
    boundPhoneView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.focusChange(p0, p1);
      }
    });

    // Only afterTextChanged forwards; the other two callbacks are empty.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
              int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);

    view = Utils.findRequiredView(source, R.id.edt_login_pwd, "field 'edtLoginPwd', method " +
            "'focusChange', and method 'afterTextChanged'");
    target.edtLoginPwd = Utils.castView(view, R.id.edt_login_pwd, "field 'edtLoginPwd'", ClearEditText.class);

    boundPwdView1 = view;
    boundPwdView1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.focusChange(p0, p1);
      }
    });

    pwdTextWatcher1 = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
              int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(pwdTextWatcher1);

    view = Utils.findRequiredView(source, R.id.tv_to_phone_login, "field 'tvToPhoneLogin' and " +
            "method 'toPhoneLogin'");
    target.tvToPhoneLogin = Utils.castView(view, R.id.tv_to_phone_login, "field 'tvToPhoneLogin'", TextView.class);

    boundPhoneTxtView = view;
    boundPhoneTxtView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPhoneLogin();
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method " +
            "'loginByAccount'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);

    boundLoginView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // burst of taps gives one call; this sits on top of the ClickUtil check inside loginByAccount.
    boundLoginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByAccount(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_show_pwd, "field 'tvShowPwd' and method " +
            "'trigger'");
    target.tvShowPwd = Utils.castView(view, R.id.tv_show_pwd, "field 'tvShowPwd'", TextView.class);

    boundShowPwdView = view;
    boundShowPwdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trigger();
      }
    });

    // These three views are only stored as fields with no listeners, so unbind just nulls them.
    target.loginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'loginTitle'", TextView.class);
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line_2, "field 'viewLine2'");

    // find_pwd has a click handler but no field in the holder.
    view = Utils.findRequiredView(source, R.id.find_pwd, "method 'toFindPwd'");

    boundFindPwdView = view;
    boundFindPwdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFindPwd();
      }
    });
  }

  @Override
  public void unbind() {
    AccountLoginViewHolder target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtLoginPhone = null;
    target.edtLoginPwd = null;
    target.tvToPhoneLogin = null;
    target.btnConfirm = null;
    target.tvShowPwd = null;
    target.loginTitle = null;
    target.viewLine1 = null;
    target.viewLine2 = null;

    // Listeners are detached through the saved view references, which stay valid after the
    // holder's fields were nulled above.
    boundPhoneView.setOnFocusChangeListener(null);
    ((TextView) boundPhoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    boundPhoneView = null;

    boundPwdView1.setOnFocusChangeListener(null);
    ((TextView) boundPwdView1).removeTextChangedListener(pwdTextWatcher1);
    pwdTextWatcher1 = null;
    boundPwdView1 = null;

    boundPhoneTxtView.setOnClickListener(null);
    boundPhoneTxtView = null;
    boundLoginView.setOnClickListener(null);
    boundLoginView = null;
    boundShowPwdView.setOnClickListener(null);
    boundShowPwdView = null;
    boundFindPwdView.setOnClickListener(null);
    boundFindPwdView = null;

    // The base class unbinds last, after this class has released its own views.
    super.unbind();
  }
}
