/*
 * Binds a HistoryLoginViewHolder to its layout after the base binding has run. Three required
 * views go into the holder's fields, and the other-login button gets a debounced click listener
 * that calls toOtherLogin. unbind, allowed only once, nulls those fields, detaches the listener
 * through the saved view, then calls the base unbind.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;

public class HistoryLoginViewHolder_ViewBinding extends V2BaseLoginViewHolder_ViewBinding {
  private HistoryLoginViewHolder target;

  private View otherLoginView;

  @UiThread
  public HistoryLoginViewHolder_ViewBinding(final HistoryLoginViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Looked up untyped because the same view feeds both the field and the click listener;
    // castView then checks that it is a Button.
    View view = Utils.findRequiredView(source, R.id.tv_other_login, "field 'tvOtherLogin' and method 'toOtherLogin'");
    target.tvOtherLogin = Utils.castView(view, R.id.tv_other_login, "field 'tvOtherLogin'", Button.class);

    otherLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOtherLogin();
      }
    });
    target.ll_history_login_container = Utils.findRequiredViewAsType(source, R.id.ll_history_login_container, "field 'll_history_login_container'", LinearLayout.class);
    target.tv_history_login_warning = Utils.findRequiredViewAsType(source, R.id.tv_history_login_warning, "field 'tv_history_login_warning'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryLoginViewHolder target = this.target;
    // Throws on a second call, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOtherLogin = null;
    target.ll_history_login_container = null;
    target.tv_history_login_warning = null;

    otherLoginView.setOnClickListener(null);
    otherLoginView = null;

    super.unbind();
  }
}
