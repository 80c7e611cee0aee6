/*
 * Wires a FastLoginViewHolder to its layout. The constructor lets the base binding bind shared
 * views first, then looks up six required views by id and stores them in the holder's fields. It
 * also attaches debounced click listeners that call loginByCmcc and toOtherLogin. The two
 * clickable views are kept in fields so that unbind can detach their listeners later. unbind may
 * run only once: it clears the holder's fields and listeners, then hands off to the base unbind.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;

public class FastLoginViewHolder_ViewBinding extends V2BaseLoginViewHolder_ViewBinding {
  private FastLoginViewHolder target;

  private View cmccLoginView;

  private View otherLoginView;

  @UiThread
  public FastLoginViewHolder_ViewBinding(final FastLoginViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.imgAppIcon = Utils.findRequiredViewAsType(source, R.id.img_app_icon, "field 'imgAppIcon'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The view is fetched untyped first because it serves both a field and a click handler;
    // castView then checks that it is a Button and fails with the quoted description if not.
    View view = Utils.findRequiredView(source, R.id.tv_cmcc_login, "field 'tvCmccLogin' and method 'loginByCmcc'");
    target.tvCmccLogin = Utils.castView(view, R.id.tv_cmcc_login, "field 'tvCmccLogin'", Button.class);

    cmccLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByCmcc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_login, "field 'tvOtherLogin' and method 'toOtherLogin'");
    target.tvOtherLogin = Utils.castView(view, R.id.tv_other_login, "field 'tvOtherLogin'", Button.class);

    otherLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOtherLogin();
      }
    });
    target.fastLoginTitle = Utils.findRequiredViewAsType(source, R.id.fast_login_title, "field 'fastLoginTitle'", TextView.class);
    target.fastLoginImg = Utils.findRequiredViewAsType(source, R.id.fast_login_img, "field 'fastLoginImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    FastLoginViewHolder target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAppIcon = null;
    target.tvPhone = null;
    target.tvCmccLogin = null;
    target.tvOtherLogin = null;
    target.fastLoginTitle = null;
    target.fastLoginImg = null;

    cmccLoginView.setOnClickListener(null);
    cmccLoginView = null;
    otherLoginView.setOnClickListener(null);
    otherLoginView = null;

    super.unbind();
  }
}
