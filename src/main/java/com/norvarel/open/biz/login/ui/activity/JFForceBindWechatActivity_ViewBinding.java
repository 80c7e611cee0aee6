/*
 * Binds the force-bind-WeChat screen's close icon, back text and bind button to activity fields,
 * and sends each click to its own handler: closePage, back or bindWechat. The constructors run on
 * the UI thread. unbind nulls the fields and removes the listeners, and it throws if called a
 * second time.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;

public class JFForceBindWechatActivity_ViewBinding implements Unbinder {
  private JFForceBindWechatActivity target;

  private View closeView;

  private View lastStepView;

  private View bindWechatView;

  @UiThread
  public JFForceBindWechatActivity_ViewBinding(JFForceBindWechatActivity target) {
    // The window's decor view is used as the search root, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JFForceBindWechatActivity_ViewBinding(final JFForceBindWechatActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'closePage'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    // Each view gets its own debouncing listener, so the handler is chosen per view rather than by
    // inspecting the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_last_step, "field 'laststep' and method 'back'");
    target.laststep = Utils.castView(view, R.id.tv_last_step, "field 'laststep'", TextView.class);
    lastStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind_wechat, "field 'bindWechat' and method 'bindWechat'");
    target.bindWechat = Utils.castView(view, R.id.btn_bind_wechat, "field 'bindWechat'", Button.class);
    bindWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindWechat(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JFForceBindWechatActivity target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException rather than touch
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.laststep = null;
    target.bindWechat = null;

    // Removing the listeners drops each view's reference, through its anonymous listener, to the
    // activity.
    closeView.setOnClickListener(null);
    closeView = null;
    lastStepView.setOnClickListener(null);
    lastStepView = null;
    bindWechatView.setOnClickListener(null);
    bindWechatView = null;
  }
}
