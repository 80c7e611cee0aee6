/*
 * Base UI layer that reaches its presenter only through a weak reference. Activity and arguments
 * are fetched from the presenter on each call and come back null once it is gone. createView
 * builds the content view, and the lifecycle hooks are empty defaults.
 */
package com.norvarel.cydarex.mvp.imp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.cydarex.mvp.PageView;

import java.lang.ref.WeakReference;

/**
 * BasePresenter对应的UI层，负责提供createView绑定fragment，通知view生命周期。updateView和updateView（event）负责更新view
 */
public abstract class BaseView<P extends BasePresenter> implements PageView {
    /**
     * Weak, so the view does not keep the presenter alive; every lookup must handle null.
     */
    private final WeakReference<P> ownerRef;

    public BaseView(P presenter) {
        // A view can only be built while the presenter reports an activity; otherwise construction
        // fails.
        Activity activity = presenter.checkActivity();
        if (activity == null) {
            throw new IllegalArgumentException("activity is invalid");
        }

        this.ownerRef = new WeakReference<>(presenter);
    }

    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View contentView;
        int layoutId = getLayoutId();
        // Any ID of 0 or below falls back to getContentView, whose default returns null, so a
        // subclass must override one of the two or this throws.
        if (layoutId > 0) {
            // With attachToRoot false, the container only supplies layout params and the caller
            // attaches the view.
            contentView = inflater.inflate(layoutId, container, false);
        } else {
            contentView = getContentView();
            if (contentView == null) {
                throw new IllegalStateException("contentView by 'getContentView()' is null ");
            }
        }
        return contentView;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void bindViews(View view) {

    }

    @Nullable
    public P getPresenter() {
        return ownerRef.get();
    }

    @Override
    public final Activity getActivity() {
        P presenter = getPresenter();

        return presenter == null ? null : presenter.checkActivity();
    }

    @Override
    public Bundle getFragmentArguments() {
        P presenter = getPresenter();

        return presenter == null ? null : presenter.getArguments();
    }

    @Override
    public void toastMsg(String msg) {
        getActivity();
    }

    @Override
    public void onViewStart() {

    }

    @Override
    public void onViewResume() {

    }

    @Override
    public void onViewPause() {

    }

    @Override
    public void onViewStop() {

    }

    @Override
    public void onViewDestroy() {

    }


}
