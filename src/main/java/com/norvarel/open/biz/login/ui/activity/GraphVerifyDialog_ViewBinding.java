/*
 * Binds a GraphVerifyDialog's view fields to views found under a root view, attaches its click
 * handlers, and later releases both. The constructor looks up each view by id, casts it to the
 * field's declared type, and keeps the three clickable views in its own fields so that unbind can
 * detach their listeners. A click on the close icon calls onViewClicked, and a click on either the
 * code image or the refresh frame calls getImageCode. unbind works once per instance; a second
 * call throws.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.roundPwdView.RoundPwdView;

public class GraphVerifyDialog_ViewBinding implements Unbinder {
  private GraphVerifyDialog target;

  /**
   * Kept only so unbind can remove this view's click listener; the other two view fields below
   * serve the same purpose.
   */
  private View view2131558604;

  private View view2131558607;

  private View view2131558608;

  @UiThread
  public GraphVerifyDialog_ViewBinding(GraphVerifyDialog target) {
    // Uses the dialog window's decor view as the root, so the dialog's content must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GraphVerifyDialog_ViewBinding(final GraphVerifyDialog target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and it appears in the error thrown when
    // the id is not found.
    view = Utils.findRequiredView(source, R.id.iv_verify_close, "field 'ivVerifyClose' and method 'onViewClicked'");
    target.ivVerifyClose = Utils.castView(view, R.id.iv_verify_close, "field 'ivVerifyClose'", ImageView.class);
    view2131558604 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // rapid double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rlViewContainer = Utils.findRequiredViewAsType(source, R.id.rl_view_container, "field 'rlViewContainer'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_code, "field 'ivCode' and method 'getImageCode'");
    target.ivCode = Utils.castView(view, R.id.iv_code, "field 'ivCode'", ImageView.class);
    view2131558607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getImageCode();
      }
    });
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    // Shares getImageCode with the code image, so tapping either view requests a new image code.
    view = Utils.findRequiredView(source, R.id.rl_refresh, "field 'rlRefresh' and method 'getImageCode'");
    target.rlRefresh = Utils.castView(view, R.id.rl_refresh, "field 'rlRefresh'", FrameLayout.class);
    view2131558608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getImageCode();
      }
    });
    target.llGraphVerification = Utils.findRequiredViewAsType(source, R.id.ll_graph_verification, "field 'llGraphVerification'", LinearLayout.class);
    target.rpvNormal = Utils.findRequiredViewAsType(source, R.id.rpv_normal, "field 'rpvNormal'", RoundPwdView.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.svRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'svRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphVerifyDialog target = this.target;
    // Clearing target before nulling the fields makes any repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVerifyClose = null;
    target.rlViewContainer = null;
    target.tvTitle = null;
    target.ivCode = null;
    target.ivRefresh = null;
    target.rlRefresh = null;
    target.llGraphVerification = null;
    target.rpvNormal = null;
    target.tvPrompt = null;
    target.svRoot = null;

    // Removing the listeners drops their captured references to the dialog.
    view2131558604.setOnClickListener(null);
    view2131558604 = null;
    view2131558607.setOnClickListener(null);
    view2131558607 = null;
    view2131558608.setOnClickListener(null);
    view2131558608 = null;
  }
}
