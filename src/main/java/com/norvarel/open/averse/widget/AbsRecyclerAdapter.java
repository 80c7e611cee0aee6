/*
 * Generic RecyclerView adapter that keeps its own list of items and hands view creation and
 * binding to subclasses and AbsViewBinder holders. onCreateViewHolder inflates through createView
 * and then wraps the view with createViewHolder; onBindViewHolder passes the item to the holder's
 * bind and routes whole-row clicks to its onViewClick.
 */
package com.norvarel.open.averse.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class AbsRecyclerAdapter<VH extends AbsViewBinder<D>, D> extends RecyclerView.Adapter<VH> {

    private LayoutInflater mInflater;
    private ArrayList<D> mDataList = new ArrayList<>();

    public AbsRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    protected abstract VH createViewHolder(View view, int viewType);

    protected abstract View createView(LayoutInflater inflater, ViewGroup parent, int viewType);

    public void setData(ArrayList<D> dataList) {
        // Items are copied into the adapter's own list, so later changes to the caller's list are
        // not seen; a null list just empties the adapter.
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(createView(mInflater, parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final D data = mDataList.get(position);
        holder.bind(data);
        // A new listener is set on each bind, so the click carries the item bound at that moment
        // and not one from an earlier position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.onViewClick(v, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
