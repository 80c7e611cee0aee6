/*
 * Horizontal ViewGroup that builds one child per adapter item, splits its width into equal slots
 * and centers each child in its slot, keeping a single selection across the children. Children
 * come from BaseAdapter.getView and are rebuilt on every data-set notification. Adapter item
 * clicks are routed into setSelectedIndex, which deselects the old child and selects the new one
 * through ISelector. While setIntercept(true) is in effect, every selection change is dropped,
 * including ones coming from clicks.
 */
package com.quaveza.gcenter.sdk.view.user_label.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.gcenter.sdk.interfaces.ISelector;
import com.quaveza.gcenter.sdk.view.user_label.adapters.BaseAdapter;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.ItemSelectListener;

public class EqualLinerLayout extends ViewGroup {

    private int currentSelectIndex = -1;
    private BaseAdapter mAdapter;
    /**
     * Holds pixels after setChildGap converts from dip; until then, the initial 12 is used as raw
     * pixels.
     */
    private int childGap = 12;
    private boolean isIntercept = false;
    private boolean isWrapChildren = false;
    private int totalChildrenWidth = 0;
    public EqualLinerLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EqualLinerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     *设置孩子是否会自适应,如果true，那么所有孩子会塞在中间，如果false, 那么孩子会平均分割整个布局最大宽度
     */
    public void setWrapChildren(boolean flag){
        isWrapChildren = flag;
    }

    /**
     * 设置子控件之间的间隙
     * @param gap dip
     */
    public void setChildGap(int gap){
        childGap = ScreenUtil.dip2px(gap);
    }

    /**
     * 绑定适配器
     */
    public void setAdapter(BaseAdapter adapter){
        mAdapter = adapter;
        if(mAdapter!=null){
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    addAdapterView();
                    EqualLinerLayout.this.requestLayout();
                }

                @Override
                public void onInvalidated() {
                    addAdapterView();
                    EqualLinerLayout.this.invalidate();
                }
            });
            mAdapter.setItemClickListener(new ItemSelectListener<Object>() {
                @Override
                public void onItemClick(int position, Object model) {
                    setSelectedIndex(position);
                }
            });
            addAdapterView();
            // This runs after the children exist, because setSelectedIndex rejects any index
            // outside the current child count.
            setSelectedIndex(adapter.getSelectIndex());
        }
        requestLayout();
    }

    public void addAdapterView(){
        if(mAdapter!=null){
            removeAllViews();
            int count = mAdapter.getCount();
            for(int i=0;i<count;i++){
                // convertView is always null, so the adapter must build a fresh view for each
                // item.
                View child = mAdapter.getView(i,null,this);
                addView(child);
            }
        }
    }

    /**
     * 设置选中的index
     * @param index 范围值[0，getChildCount())
     */
    public void setSelectedIndex(int index){
        if(!isIntercept){
            int count = getChildCount();
            // Out-of-range indices and re-selecting the current index change nothing; with 3
            // children, for example, -1 and 3 are both ignored.
            if(index<0||index>=count||currentSelectIndex==index){

            }else{
                // On the first selection currentSelectIndex is -1, and getChildAt returns null for
                // it, so the instanceof check skips the deselect.
                View currentView = getChildAt(currentSelectIndex);
                if(currentView instanceof ISelector){
                    ((ISelector)currentView).onSelectChange(false);
                }
                currentView = getChildAt(index);
                if(currentView instanceof ISelector){
                    ((ISelector)currentView).onSelectChange(true);
                }
                currentSelectIndex = index;
            }
        }

    }

    /**
     * 设置是否拦截所有点击操作
     */
    public void setIntercept(boolean flag){
        isIntercept = flag;
    };

    /**
     * 获得当前选中的index
     */
    public int getSelectIndex(){
        return currentSelectIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        totalChildrenWidth = 0;
        if(count<=0){
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }else{
            // Each child gets an equal share of the width left after the gaps. For example, 360px,
            // 3 children and a 12px gap give (360-24)/3 = 112px, which is an exact width, or an
            // upper limit after setWrapChildren(true).
            int width = MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(widthMeasureSpec)-(childGap*(count-1)))/count,isWrapChildren? MeasureSpec.AT_MOST:MeasureSpec.EXACTLY);
            // Children measure their height freely, and the tallest visible one sets this view's
            // height.
            int height = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),MeasureSpec.UNSPECIFIED);

            int maxChildHeight = 0;
            for(int i=0;i<count;i++){
                View child = getChildAt(i);
                if(child!=null&&child.getVisibility()!= GONE){
                    child.measure(width,height);
                    maxChildHeight = Math.max(maxChildHeight,child.getMeasuredHeight());
                    totalChildrenWidth+=child.getMeasuredWidth();
                }
            }

            // Width takes the full offered size, while height is clamped to the parent's spec by
            // resolveSize.
            setMeasuredDimension(resolveSize(MeasureSpec.getSize(widthMeasureSpec),widthMeasureSpec),resolveSize(maxChildHeight,heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r-l;
        int height = b-t;
        int count = getChildCount();
        if(count==0){return;}
        // Slots here divide the whole width and ignore childGap; GONE children still count toward
        // count and get a slot, though onMeasure skipped them.
        int gradW = width/count;
        for(int i=0;i<count;i++){
            View child = getChildAt(i);
            if(child!=null){
                // Each child is centered on its slot midpoint and top-aligned. With width 360 and
                // 3 slots of 120, child 1 centers at 180, so a 112px child spans 124 to 236.
                int cl = gradW*i+gradW/2;
                int ct = 0;
                int cr = child.getMeasuredWidth()/2+cl;
                cl = cl - child.getMeasuredWidth()/2;
                int cb = child.getMeasuredHeight()+ct;
                child.layout(cl,ct,cr,cb);
            }
        }
    }
}
