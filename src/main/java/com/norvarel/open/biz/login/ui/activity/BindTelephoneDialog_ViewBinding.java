/*
 * Wires BindTelephoneDialog's views and click handling: the constructor looks up required views by
 * id, stores them in the dialog's fields, and attaches one shared DebouncingOnClickListener that
 * sends every click to target.onViewClicked. unbind reverses this by nulling the fields and
 * removing the listeners, and it may run only once.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.round.RoundRelativeLayout;
import com.norvarel.open.biz.login.ui.widget.round.RoundTextView;

public class BindTelephoneDialog_ViewBinding implements Unbinder {
  private BindTelephoneDialog target;

  private View bindTelephoneView;

  private View knownView;

  private View exitView;

  @UiThread
  public BindTelephoneDialog_ViewBinding(BindTelephoneDialog target) {
    // Without an explicit root, views are searched in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindTelephoneDialog_ViewBinding(final BindTelephoneDialog target, View source) {
    this.target = target;

    View view;
    // One listener serves all three clickable views; onViewClicked tells them apart by the view
    // passed in.
    DebouncingOnClickListener clicked = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    // findRequiredView throws if the id is missing, naming the field and method in the message, so
    // a layout mismatch shows up at bind time.
    view = Utils.findRequiredView(source, R.id.btn_bind_telephone, "field 'btnBindTelephone' and method 'onViewClicked'");
    target.btnBindTelephone = Utils.castView(view, R.id.btn_bind_telephone, "field 'btnBindTelephone'", RoundTextView.class);
    // The raw views are kept here so unbind can detach their listeners after the dialog fields are
    // cleared.
    bindTelephoneView = view;
    view.setOnClickListener(clicked);
    view = Utils.findRequiredView(source, R.id.btn_known, "field 'btnKnown' and method 'onViewClicked'");
    target.btnKnown = Utils.castView(view, R.id.btn_known, "field 'btnKnown'", RoundTextView.class);
    knownView = view;
    view.setOnClickListener(clicked);
    target.imgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'imgTop'", ImageView.class);
    target.llBind = Utils.findRequiredViewAsType(source, R.id.ll_bind, "field 'llBind'", LinearLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RoundRelativeLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    // The exit image gets a click handler but no dialog field.
    view = Utils.findRequiredView(source, R.id.img_exit, "method 'onViewClicked'");
    exitView = view;
    view.setOnClickListener(clicked);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindTelephoneDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBindTelephone = null;
    target.btnKnown = null;
    target.imgTop = null;
    target.llBind = null;
    target.rlContent = null;
    target.tvTips = null;

    bindTelephoneView.setOnClickListener(null);
    bindTelephoneView = null;
    knownView.setOnClickListener(null);
    knownView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
