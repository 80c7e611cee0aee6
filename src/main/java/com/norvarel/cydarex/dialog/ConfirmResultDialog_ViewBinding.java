/*
 * Binds ConfirmResultDialog's layout views into its fields and wires the close, confirm and cancel
 * views to its onClick through debouncing listeners that drop rapid repeated clicks. The
 * constructor fills the fields in layout order and throws if a required view id is missing from
 * source. unbind reverses every assignment and detaches the three click listeners, and may be
 * called only once.
 */
package com.norvarel.cydarex.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.cydarex.common.R;

public class ConfirmResultDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ConfirmResultDialog target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View viewDcrImgClose;
  private View viewDuBtnConfirm;
  private View viewDuBtnCancel;

  @UiThread
  public ConfirmResultDialog_ViewBinding(ConfirmResultDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmResultDialog_ViewBinding(final ConfirmResultDialog target, View source) {
    this.target = target;

    View view;
    target.mDcrImgTitle = Utils.findRequiredViewAsType(source, R.id.dcr_img_title, "field 'mDcrImgTitle'", ImageView.class);
    // Found as a plain View first so the same reference can carry the listener and be cast for the
    // field; the description strings appear only in error messages.
    view = Utils.findRequiredView(source, R.id.dcr_img_close, "field 'mDcrImgClose' and method 'onClick'");
    target.mDcrImgClose = Utils.castView(view, R.id.dcr_img_close, "field 'mDcrImgClose'", ImageView.class);
    viewDcrImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDcrTextTitle = Utils.findRequiredViewAsType(source, R.id.dcr_text_title, "field 'mDcrTextTitle'", TextView.class);
    target.mDcrTextDesc = Utils.findRequiredViewAsType(source, R.id.dcr_text_desc, "field 'mDcrTextDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.du_btn_confirm, "field 'mDuBtnConfirm' and method 'onClick'");
    target.mDuBtnConfirm = Utils.castView(view, R.id.du_btn_confirm, "field 'mDuBtnConfirm'", Button.class);
    viewDuBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.du_btn_cancel, "field 'mDuBtnCancel' and method 'onClick'");
    target.mDuBtnCancel = Utils.castView(view, R.id.du_btn_cancel, "field 'mDuBtnCancel'", Button.class);
    viewDuBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Kept as a plain View, with no cast or listener.
    target.mDuViewBtnDiving = Utils.findRequiredView(source, R.id.du_view_btn_diving, "field 'mDuViewBtnDiving'");
    target.mDuViewBtnTopDiving = Utils.findRequiredView(source, R.id.dcr_view_btn_top_diving, "field 'mDuViewBtnTopDiving'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmResultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDcrImgTitle = null;
    target.mDcrImgClose = null;
    target.mDcrTextTitle = null;
    target.mDcrTextDesc = null;
    target.mDuBtnConfirm = null;
    target.mDuBtnCancel = null;
    target.mDuViewBtnDiving = null;
    target.mDuViewBtnTopDiving = null;

    // Detaching the listeners drops their references to target, so the views no longer keep the
    // dialog reachable.
    viewDcrImgClose.setOnClickListener(null);
    viewDcrImgClose = null;
    viewDuBtnConfirm.setOnClickListener(null);
    viewDuBtnConfirm = null;
    viewDuBtnCancel.setOnClickListener(null);
    viewDuBtnCancel = null;
  }
}
