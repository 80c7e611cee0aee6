/*
 * Connects the views of a phone, code and new-password form to fields and handler methods on the
 * activity, and later removes those connections. The constructor looks up each required view by id
 * under a root view, stores it in the activity's field, and attaches focus, text and click
 * listeners that forward to the activity's methods. It also keeps its own references to the
 * listened-to views and text watchers, so that unbind can detach those same listener objects.
 * unbind is meant to follow construction once; a second call throws.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;

public class JFFindPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind, so a null value marks a binding
   * that has already been released.
   */
  private JFFindPwdActivity target;

  /**
   * Each view and its watcher are kept because removeTextChangedListener only removes the watcher
   * instance that was added.
   */
  private View edtFindPhoneView;
  private TextWatcher edtFindPhoneTextWatcher;
  private View tvGetCaptchaView;
  private View edtFindCaptchaView;
  private TextWatcher edtFindCaptchaTextWatcher;
  private View edtFindNewPwdView;
  private TextWatcher edtFindNewPwdTextWatcher;
  private View tvShowPwdView;
  private View btnConfirmView;

  @UiThread
  public JFFindPwdActivity_ViewBinding(JFFindPwdActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JFFindPwdActivity_ViewBinding(final JFFindPwdActivity target, View source) {
    this.target = target;

    View view;
    // The description string lists every field and handler tied to this id and appears in the
    // error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.edt_find_phone, "field 'edtFindPhone', method 'onFocusChange', method 'onPhoneTextChanged', and method 'afterTextChanged'");
    target.edtFindPhone = Utils.castView(view, R.id.edt_find_phone, "field 'edtFindPhone'", ClearEditText.class);
    edtFindPhoneView = view;
    // All three edit fields forward to the same onFocusChange, so the activity has to tell them
    // apart by the view argument.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // Only the current text reaches onPhoneTextChanged; the start, before and count values are
    // dropped, and beforeTextChanged does nothing.
    edtFindPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // The three fields share one afterTextChanged that receives only the Editable, so the
        // handler is not told which field changed.
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(edtFindPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'getCaptcha'");
    target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
    tvGetCaptchaView = view;
    // A debouncing listener is used so a quick repeat tap is ignored rather than requesting a code
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCaptcha(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_find_captcha, "field 'edtFindCaptcha', method 'onFocusChange', method 'onCaptchaTextChanged', and method 'afterTextChanged'");
    target.edtFindCaptcha = Utils.castView(view, R.id.edt_find_captcha, "field 'edtFindCaptcha'", ClearEditText.class);
    edtFindCaptchaView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    edtFindCaptchaTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCaptchaTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(edtFindCaptchaTextWatcher);
    // Bound in the same way as the phone field; only the text-change handler differs, here
    // onPwdTextChanged.
    view = Utils.findRequiredView(source, R.id.edt_find_new_pwd, "field 'edtFindNewPwd', method 'onFocusChange', method 'onPwdTextChanged', and method 'afterTextChanged'");
    target.edtFindNewPwd = Utils.castView(view, R.id.edt_find_new_pwd, "field 'edtFindNewPwd'", ClearEditText.class);
    edtFindNewPwdView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    edtFindNewPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPwdTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(edtFindNewPwdTextWatcher);
    // A tap forwards to togglePwdVisibility; the binding itself does not change the password
    // field.
    view = Utils.findRequiredView(source, R.id.tv_show_pwd, "field 'tvShowPwd' and method 'togglePwdVisibility'");
    target.tvShowPwd = Utils.castView(view, R.id.tv_show_pwd, "field 'tvShowPwd'", TextView.class);
    tvShowPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePwdVisibility(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'confirm'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
    // The three divider views are bound without a cast or any listener, so unbind only needs to
    // null their fields.
    target.viewLine0 = Utils.findRequiredView(source, R.id.view_line_0, "field 'viewLine0'");
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line_2, "field 'viewLine2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    JFFindPwdActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the view references already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer points at the activity, even though the local copy is
    // still used below.
    this.target = null;

    target.edtFindPhone = null;
    target.tvGetCaptcha = null;
    target.edtFindCaptcha = null;
    target.edtFindNewPwd = null;
    target.tvShowPwd = null;
    target.btnConfirm = null;
    target.viewLine0 = null;
    target.viewLine1 = null;
    target.viewLine2 = null;

    // Listeners are detached through the binding's own references, since the activity's view
    // fields were nulled just above.
    edtFindPhoneView.setOnFocusChangeListener(null);
    ((TextView) edtFindPhoneView).removeTextChangedListener(edtFindPhoneTextWatcher);
    // Dropping the watcher and view references keeps the released binding from holding on to the
    // views.
    edtFindPhoneTextWatcher = null;
    edtFindPhoneView = null;
    tvGetCaptchaView.setOnClickListener(null);
    tvGetCaptchaView = null;
    edtFindCaptchaView.setOnFocusChangeListener(null);
    ((TextView) edtFindCaptchaView).removeTextChangedListener(edtFindCaptchaTextWatcher);
    edtFindCaptchaTextWatcher = null;
    edtFindCaptchaView = null;
    edtFindNewPwdView.setOnFocusChangeListener(null);
    ((TextView) edtFindNewPwdView).removeTextChangedListener(edtFindNewPwdTextWatcher);
    edtFindNewPwdTextWatcher = null;
    edtFindNewPwdView = null;
    tvShowPwdView.setOnClickListener(null);
    tvShowPwdView = null;
    // The confirm button is the last view cleared; after this the binding holds no views, watchers
    // or target.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
