/*
 * Fragment base that links a model controller to a page view. onCreate takes the controller from
 * saved state, then fragment arguments, then activity intent extras under PAGE_MODEL; if none
 * holds it, the controller is built from the intent Uri. onCreateView inflates a container, places
 * the page's content view under a tips layer, and registers the fragment as the controller's
 * observer. Model callbacks go through a handler that calls showView, which picks the content or a
 * tip view from the controller's status, and then lets the page view update. Lifecycle methods
 * remove the fragment through back() when the controller is missing, its status is 0, or the
 * activity cannot be used.
 */
package com.norvarel.cydarex.mvp.imp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.norvarel.cydarex.common.R;
import com.norvarel.cydarex.mvp.Model;
import com.norvarel.cydarex.mvp.TipViewBuilder;

import java.lang.ref.WeakReference;

/**
 * mvp 模板fragment；默认实现loading，error，成功视图处理；
 * 可以通过createTipsViewByModelState自定义提示视图
 */
public abstract class BasePresenter<V extends BaseView, MC extends BaseModelCtrl> extends Fragment
        implements Model.ModelObserver {
    /**
     * Bundle key for the parcelled controller: saveViewState writes it and onCreate searches for
     * it in three bundles.
     */
    public static final String PAGE_MODEL = BasePresenter.class.getName() + ".Page.Model";

    MC modelCtrl;
    V view;
    /**
     * Stays null until onCreate completes, so model callbacks that arrive earlier, or after a
     * failed onCreate, are dropped.
     */
    private ModelEventHandler modelEventHandler;
    //base fragment内部布局
    private ViewGroup tipsViewGroup;
    private View contentView;
    private TipViewBuilder tipsViewBuilder;
    /**
     * Gates showView and showTipView so tip or content switching is only done once the container
     * and content view exist.
     */
    private boolean viewCreated;

    public V getMVPView() {
        return view;
    }

    public MC getModelCtrl() {
        return modelCtrl;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Lookup order: the saved instance state, then fragment arguments, then activity
            // intent extras. The first bundle holding PAGE_MODEL wins.
            Bundle argsBundle = savedInstanceState;
            //1.尝试从savedBundle中获取modlCtrl
            if (argsBundle == null || !argsBundle.containsKey(PAGE_MODEL)) {
                argsBundle = getArguments();
            }

            if(argsBundle == null || !argsBundle.containsKey(PAGE_MODEL)) {
                argsBundle = getActivity().getIntent().getExtras();
            }

            if (argsBundle != null && argsBundle.containsKey(PAGE_MODEL)) {
                restoreViewState(argsBundle);
            } else {
                //2.argsBundle中没有modelCtrl，尝试从intent中获取uri
                Intent intent = getActivity().getIntent();
                // The Uri may be null; createModelCtrl decides what to do with it and may throw.
                Uri uri = intent.getData();
                //3.尝试从uri中获取modelCtrl
                modelCtrl = createModelCtrl(uri);
            }
        } catch (Exception e) {
            // Any exception, including a null activity or a throwing createModelCtrl, removes the
            // fragment and returns before the handler is created.
            ThrowableExtension.printStackTrace(e);
            back();
            return;
        }

        modelEventHandler = new ModelEventHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
            savedInstanceState) {
        ViewGroup rootView = null;
        // Checked before inflating, because the code below dereferences modelCtrl.
        if (isInvalid()) {
            back();
            return rootView;
        }

        //获得fragment总容器
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_base, container, false);
        tipsViewGroup = rootView.findViewById(R.id.fragment_base_tip);

        //创建主要内容
        view = createPageView();
        if (view == null) {
            back();
            return null;
        }

        contentView = view.createView(inflater, container);
        if (contentView == null) {
            back();
            return null;
        }
        //将主要内容添加到总容器添加（优先级低），保证tipsViewGroup可以显示在最上层
        rootView.addView(contentView, 0, tipsViewGroup.getLayoutParams());
        view.bindViews(contentView);
        viewCreated = true;

        // Registration happens only after the page view is bound, so delivered events find a built
        // view.
        modelCtrl.registerModelObserver(this);

        viewCreated = true;

        tipsViewBuilder = new TipViewBuilder(checkActivity());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        if (view != null) {
            view.onViewDestroy();
        }
        if (modelCtrl != null) {
            modelCtrl.destroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is written before super so the controller is in outState alongside the framework's
        // own state.
        saveViewState(outState);
        super.onSaveInstanceState(outState);
    }

    void saveViewState(Bundle savedInstanceState) {
        if (modelCtrl != null) {
            // The controller is parcelled under PAGE_MODEL. The view then saves into both the
            // controller's extras and outState.
            savedInstanceState.putParcelable(PAGE_MODEL, modelCtrl);

            if (view != null) {
                view.saveViewState(modelCtrl.getExtras());
                view.saveViewState(savedInstanceState);
            }
        }
    }

    void restoreViewState(Bundle savedInstanceState) {
        // The unparcelled controller is passed to reuseModel so a subclass can rebuild or reuse
        // it, and the result is marked as restored.
        MC ModelCtrl = savedInstanceState.getParcelable(PAGE_MODEL);
        modelCtrl = reuseModel(ModelCtrl);
        modelCtrl.setRestored();

        //onCreate阶段view尚未创建
        if (view != null) {
            view.restoreViewState(modelCtrl.getExtras());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart, onResume and onPause each remove the fragment instead of forwarding to the view
        // when it is invalid.
        if (isInvalid()) {
            back();
            return;
        }
        if (view != null) {
            view.onViewStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInvalid()) {
            back();
            return;
        }
        if (view != null) {
            view.onViewResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInvalid()) {
            back();
            return;
        }
        if (view != null) {
            view.onViewPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike the earlier callbacks, stop is forwarded without a validity check.
        if (view != null) {
            view.onViewStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (view != null) {
            view.onViewDestroy();
        }

        if (modelEventHandler != null) {
            // Drops queued model messages so none reaches showView after the fragment is
            // destroyed.
            modelEventHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isInvalid()) {
            back();
        }
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (isInvalid()) {
            back();
        }
    }

    /**
     * 创建view
     */
    protected abstract V createPageView();

    /**
     * 根据uri创建modelCtrl
     */
    protected abstract MC createModelCtrl(Uri uri) throws IllegalArgumentException,
            UnsupportedOperationException;

    /**
     * 用savedInstanceState的MC重新构造MC
     */
    protected abstract MC reuseModel(MC savedModelCtrl);

    /**
     * 根据model状态创建提示view，返回非空时优先显示
     */
    View createTipsViewByModelState(@Model.ModelStatus.Constraint int modelStatus) {
        return null;
    }

    /**
     * presenter主要负责view的展示，修改状态不负责其他
     */
    protected void showView() {
        // Does nothing when the activity is unusable or the views are not built yet.
        Activity activity = checkActivity();

        if (activity == null) {
            return;
        }

        if (!viewCreated) {
            return;
        }

        int modelStatus = modelCtrl.getStatus();
        //优先使用createTipsViewByModelState返回的提示view
        View tipsView = createTipsViewByModelState(modelStatus);
        if (tipsView != null) {
            showTipView(tipsView);
            return;
        }

        // Status mapping: 0 removes the fragment, 1 shows the empty view, 2 shows content, 12
        // loading, 13 server error, 14 network error, and 11 and 15–17 leave the screen as it is;
        // any other value removes the fragment. For example, status 13 builds the server-error
        // view with this presenter and passes it to showTipView.
        switch (modelStatus) {
            case 0:
                back();
                break;
            case 2:
                showContentView();
                break;
            case 14:
                tipsView = tipsViewBuilder.buildNetError(null, this);
                showTipView(tipsView);
                break;
            case 13:
                tipsView = tipsViewBuilder.buildServerError(null, this);
                showTipView(tipsView);
                break;
            case 12:
                tipsView = tipsViewBuilder.buildLoading(null);
                showTipView(tipsView);
                break;
            case 11:
            case 15:
            case 16:
            case 17:
                break;
            case 1:
                tipsView = tipsViewBuilder.buildEmptyView();
                showTipView(tipsView);
                break;
            default:
                back();
        }
    }

    private void showContentView() {
        // Content is made visible before the viewCreated check, so this happens even when the rest
        // is skipped.
        contentView.setVisibility(View.VISIBLE);

        if (!viewCreated) {
            return;
        }

        //show contentView after set tipsView invisible
        showTipView(null);

        // updateView without an event is also what STATUS_CHANGE_MSG calls after showView.
        if (view != null) {
            view.updateView();
        }
    }

    /**
     * Switches between one tip view and the content. A null tipView hides the tip layer and shows
     * the content, and this includes a null returned by a TipViewBuilder method.
     */
    protected final void showTipView(View tipView) {
        if (tipsViewGroup == null) {
            return;
        }

        if (contentView == null) {
            return;
        }

        if (!viewCreated) {
            return;
        }

        if (tipView != null) {
            boolean existed = false;
            //虽然为了敢保证同一时间只有一个view显示，这里完全可以直接去除全部子view，但是这样会导致频繁的addTipsView，换句话说一直
            //在刷新动画，这里仅仅做了一下过滤，有效的避免了这问题
            int n = tipsViewGroup.getChildCount();
            for (int i = 0; i < n; ++i) {
                View child = tipsViewGroup.getChildAt(i);
                if (child == tipView) {
                    existed = true;
                    break;
                }
            }

            // A new tip view replaces all current children and is added centred, so the group
            // holds at most one tip view. A view already present is not re-added.
            if (!existed) {
                tipsViewGroup.removeAllViews();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup
                                .LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                tipsViewGroup.addView(tipView, layoutParams);
            }
            // With a tip showing, the content is GONE so it takes no space under the tip layer.
            tipsViewGroup.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            tipsViewGroup.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isInvalid() {
        //modelCtrl为空、状态为0或activity不可用时视为无效
        return !(modelCtrl != null && modelCtrl.getStatus() != 0 && checkActivity() != null);
    }

    public void back() {
        // commitAllowingStateLoss lets removal go ahead after onSaveInstanceState without throwing
        // IllegalStateException.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Nullable
    public Activity checkActivity() {
        Activity activity = getActivity();

        // A finishing or restricted activity counts as unusable, as does one that has been
        // destroyed.
        if (activity == null || activity.isFinishing() || activity.isRestricted()) {
            return null;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // isDestroyed exists from API 17. If the call throws, the error is printed and the
                // activity is still returned.
                try {
                    if (activity.isDestroyed()) {
                        return null;
                    }
                } catch (Throwable throwable) {
                    ThrowableExtension.printStackTrace(throwable);
                }
            }
        }
        return activity;
    }

    /**
     * 数据发生变化
     *
     * @param event
     */
    @Override
    public void onDataChanged(Model.ModelChangeEvent event) {
        if (modelEventHandler != null) {
            Message msg = new Message();
            msg.what = ModelEventHandler.DATA_CHANGE_MSG;
            msg.obj = event;
            // On the main thread the message is handled at once. From other threads it is posted
            // to the handler's looper.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                modelEventHandler.dispatchMessage(msg);
            } else {
                modelEventHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 状态发生变化
     *
     * @param event
     */
    @Override
    public void onStatusChanged(Model.ModelStatusChangeEvent event) {
        if (modelEventHandler != null) {
            Message msg = new Message();
            msg.what = ModelEventHandler.STATUS_CHANGE_MSG;
            msg.obj = event;
            // Status changes are always posted, even from the main thread, so they are handled
            // after the current call returns.
            modelEventHandler.sendMessage(msg);
        }
    }

    private static class ModelEventHandler extends Handler {
        private static final int DATA_CHANGE_MSG = 1;
        private static final int STATUS_CHANGE_MSG = 2;

        /**
         * Held weakly so that queued messages do not keep a removed fragment alive.
         */
        WeakReference<? extends BasePresenter<?, ?>> basePresenterRef;

        private ModelEventHandler(BasePresenter<?, ?> owner) {
            basePresenterRef = new WeakReference<>(owner);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Messages are dropped when the fragment has been collected or has no page view yet.
            BasePresenter<?, ?> owner = basePresenterRef.get();
            if (owner == null) {
                return;
            }
            if (owner.view == null) {
                return;
            }
            switch (msg.what) {
                // showView first picks the visible layer, then the view applies the specific
                // change event.
                case DATA_CHANGE_MSG:
                    owner.showView();
                    Model.ModelChangeEvent event = (Model.ModelChangeEvent) msg.obj;
                    //让view来完成修改页面
                    owner.view.updateView(event);
                    break;
                case STATUS_CHANGE_MSG:
                    owner.showView();
                    //让view来完成修改页面
                    owner.view.updateView();
                    break;
                default:
                    return;
            }
            // Only recognised messages reach the base Handler dispatch; unknown what values return
            // above.
            super.dispatchMessage(msg);
        }
    }
}
