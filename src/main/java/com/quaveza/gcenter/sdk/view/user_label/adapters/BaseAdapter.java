/*
 * Base for list adapters that keep a data list, a selected position, one cached view per position
 * and two optional click listeners. Subclasses build views in getView and report clicks through
 * handleItemClick, and getSelectDate maps the selected position back to its entry.
 */
package com.quaveza.gcenter.sdk.view.user_label.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.quaveza.gcenter.sdk.interfaces.ISelector;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.ItemSelectListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T extends View & ISelector, M> extends android.widget.BaseAdapter {

    /**
     * -1 means no selection.
     */
    public int selectedIndex = -1;

    public List<M> dts = new ArrayList<>();
    public Context context;
    /**
     * Views cached by position, so a subclass can return the same view on each call.
     */
    public SparseArray<T> viewRecycler = new SparseArray<>();
    //item点击监听
    public ItemSelectListener<M> itemSelectCallback;

    public int getSelectIndex() {
        return selectedIndex;
    }

    @Override
    public abstract T getView(final int position, View convertView, ViewGroup parent);

    public void setItemClickListener(ItemSelectListener<M> onItemClickListener) {
        // Fills itemSelectListener, which handleItemClick calls after itemSelectCallback.
        this.itemSelectListener = onItemClickListener;
    }

    public void setItemSelectCallback(ItemSelectListener<M> itemSelectCallback) {
        this.itemSelectCallback = itemSelectCallback;
    }

    public ItemSelectListener<M> itemSelectListener;

    public void setData(List<M> dts) {
        // The given list is kept as is, and selectedIndex keeps its old value.
        this.dts = dts;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void handleItemClick(final int position, M m) {
        if (itemSelectCallback != null) {
            itemSelectCallback.onItemClick(position, m);
        }
        if (itemSelectListener != null) {
            itemSelectListener.onItemClick(position, m);
        }
    }

    public M getSelectDate() {
        // With 2 entries and selectedIndex 2, the range check returns null instead of throwing.
        return selectedIndex >= 0 && selectedIndex < dts.size() ? dts.get(selectedIndex) : null;
    }
}
