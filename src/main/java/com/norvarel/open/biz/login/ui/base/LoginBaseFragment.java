/*
 * Gives login fragments a two-stage setup. onBindViewOrData runs once, when the root view is first
 * inflated. onLazyBindViewOrData runs once, when the fragment is first both created and visible to
 * the user. The root view is kept across view recreation, so neither hook runs twice for one
 * fragment instance.
 */
package com.norvarel.open.biz.login.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LoginBaseFragment extends Fragment {

    protected View fragmentRootView;

    protected FragmentActivity mFragmentActivity;

    private boolean isLazyBound;

    /**
     * 布局
     */
    protected abstract int getLayoutResId();

    /**
     * 布局创建后绑定视图与数据
     */
    protected abstract void onBindViewOrData();

    /**
     * 页面首次对用户可见时加载
     */
    protected abstract void onLazyBindViewOrData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 子类在 super.onCreate 之前就会用到
        mFragmentActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A cached root is returned as it is, so views bound earlier keep their state when the
        // host recreates the fragment's view.
        if (fragmentRootView == null) {
            fragmentRootView = inflater.inflate(getLayoutResId(), container, false);
            onBindViewOrData();
        }
        return fragmentRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Either this callback or setUserVisibleHint may come last, and calling lazyBind from both
        // catches whichever one completes the conditions. Outside a pager the visibility hint
        // defaults to true, so binding happens here.
        lazyBind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyBind();
    }

    private void lazyBind() {
        // The flag is set before the call, so a visibility change made during onLazyBindViewOrData
        // cannot trigger it a second time.
        if (!isLazyBound && fragmentRootView != null && getUserVisibleHint()) {
            isLazyBound = true;
            onLazyBindViewOrData();
        }
    }
}
