/*
 * Base ViewHolder that calls getViews from its constructor, so subclasses look up their child
 * views once per holder and then fill them in bind; onViewClick does nothing unless overridden.
 */
package com.norvarel.open.averse.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbsViewBinder<D> extends RecyclerView.ViewHolder {

    public AbsViewBinder(View view) {
        super(view);
        getViews();
    }

    /**
     * 查找条目中的控件
     */
    protected abstract void getViews();

    /**
     * 绑定数据
     */
    public abstract void bind(D data);

    protected View getView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * 条目点击
     */
    protected void onViewClick(View view, D data) {
    }
}
