/*
 * Shows each Answer in its own SexKit view, records the clicked position as the selection, then
 * passes the click to the listeners.
 */
package com.quaveza.gcenter.sdk.view.user_label.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quaveza.gcenter.sdk.view.user_label.kit.SexKit;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;

public class SexQAdapter extends BaseAdapter<SexKit, Answer> {

    public SexQAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dts.size();
    }

    @Override
    public Object getItem(int position) {
        return dts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SexKit getView(final int position, View convertView, ViewGroup parent) {
        // Views come from the per-position cache and convertView is ignored, so each position
        // keeps one view and its click handler.
        SexKit itemView = viewRecycler.get(position);
        if (itemView == null) {
            itemView = new SexKit(context);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set first so that a listener calling getSelectDate sees the clicked answer.
                    selectedIndex = position;
                    handleItemClick(position, dts.get(position));
                }
            });
            viewRecycler.put(position, itemView);
        }

        // Runs on every call so a cached view shows the current entry after setData.
        itemView.setModel(dts.get(position));
        return itemView;
    }

}
