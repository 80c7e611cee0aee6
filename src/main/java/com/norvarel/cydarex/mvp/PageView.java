/*
 * Contract for the view layer in this MVP setup: a page supplies its content either by layout ID
 * or by building a view, binds its child views, and refreshes its UI when the model loads or
 * changes. It also exposes its activity and arguments, and gets callbacks matching the fragment
 * lifecycle.
 */
package com.norvarel.cydarex.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * MVP架构中view层接口
 */
public interface PageView {
    /**
     * Reads back, from the given Bundle, the view state that saveViewState wrote.
     */
    void restoreViewState(Bundle savedInstanceState);

    /**
     * Writes view state into the Bundle so restoreViewState can rebuild it later.
     */
    void saveViewState(Bundle savedInstanceState);

    /**
     * 获取当前层layoutID
     */
    int getLayoutId();

    /**
     * 动态返回跟layout
     */
    View getContentView();

    /**
     * 创建content view后
     *
     * @param view
     */
    void bindViews(View view);

    /**
     * 当{@link com.norvarel.cydarex.mvp.imp.BasePresenter#showView()}，model为加载成功状态或model状态发生变化时
     * 会调用此方法
     * 然后view层负责更新UI
     */
    void updateView();

    /**
     * 当model层发生数据更新时会调用此方法
     * 然后view层负责更新UI
     *
     * @param event 事件
     */
    void updateView(Model.ModelChangeEvent event);

    /**
     * 所属Activity
     */
    Activity getActivity();

    /**
     * 父层传递数据
     */
    Bundle getFragmentArguments();

    void toastMsg(String msg);

    /**
     * view层back拦截
     */
    boolean onBackKeyDown();

    /**
     * 对应fragment的onStart
     */
    void onViewStart();

    /**
     * 对应fragment的onResume
     */
    void onViewResume();

    /**
     * 对应fragment的onPause
     */
    void onViewPause();

    /**
     * 对应fragment的onStop
     */
    void onViewStop();

    /**
     * 对应fragment的onDestroyView和onDestroy
     */
    void onViewDestroy();
}
