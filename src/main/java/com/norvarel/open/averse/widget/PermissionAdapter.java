/*
 * Shows a list of PermissionModel items, each inflated from permission_item and bound by the inner
 * PermissionViewHolder. The holder finds its title and description views in getViews. In bind it
 * shows each text, or hides that view when the text is empty.
 */
package com.norvarel.open.averse.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.open.averse.R;
import com.norvarel.open.averse.data.PermissionModel;

public class PermissionAdapter extends AbsRecyclerAdapter<AbsViewBinder<PermissionModel>, PermissionModel> {
  public PermissionAdapter(Context context) {
    super(context);
  }

  @Override
  protected AbsViewBinder<PermissionModel> createViewHolder(View view, int viewType) {
    return new PermissionViewHolder(view);
  }

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
    // With attachToRoot false, the item takes its layout params from parent but is not added to it
    // here.
    return inflater.inflate(R.layout.permission_item, parent, false);
  }

  public class PermissionViewHolder extends AbsViewBinder<PermissionModel> {

    private TextView mTitleText;
    private TextView mDescriptionText;

    public PermissionViewHolder(View view) {
      super(view);
    }

    @Override
    protected void getViews() {
      mTitleText = (TextView) getView(R.id.permission_item_title);
      mDescriptionText = (TextView) getView(R.id.permission_item_desc);
    }

    @Override
    public void bind(PermissionModel kitItem) {
      String title = kitItem.getTitle();
      // Both branches set visibility because holders are reused: without resetting VISIBLE, a view
      // hidden for an item with no title would stay hidden for a later item that has one.
      if (TextUtils.isEmpty(title)) {
        mTitleText.setVisibility(View.GONE);
      } else {
        mTitleText.setVisibility(View.VISIBLE);
        mTitleText.setText(title);
      }

      String description = kitItem.getDescription();
      if (TextUtils.isEmpty(description)) {
        mDescriptionText.setVisibility(View.GONE);
      } else {
        mDescriptionText.setVisibility(View.VISIBLE);
        mDescriptionText.setText(description);
      }
    }

    @Override
    protected void onViewClick(View view, PermissionModel data) {
      super.onViewClick(view, data);
    }
  }
}
