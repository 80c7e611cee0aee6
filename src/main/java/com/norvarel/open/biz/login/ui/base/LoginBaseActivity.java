/*
 * Base activity for the login screens that fixes the order of setup and handles shared lifecycle
 * chores. onCreate first passes the saved state to a hook, marks the screen shown and attaches a
 * left-edge swipe-to-close. It then runs subclass hooks around inflating the layout and binding
 * views with ButterKnife, so subclasses override those hooks rather than onCreate. onResume and
 * onPause track visibility and a resume timestamp and close the soft keyboard, while onDestroy
 * releases the view binding and any EventBus registration. The start helpers build explicit
 * intents and pass through the overridden startActivityForResult, which ignores null intents.
 */
package com.norvarel.open.biz.login.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.open.biz.login.ui.R;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;

import org.greenrobot.eventbus.EventBus;

public abstract class LoginBaseActivity extends AppCompatActivity {
    
    /**
     * Visibility flag: true from onCreate and each onResume, false from each onPause.
     */
    public boolean isShow;
    protected String memberId;
    
    public long cpuResumeTime;
    
    public long serverResumeTime;
    
    private boolean isCreateView;
    
    private Unbinder mUnbinder;
    
    public void onBack(View v) {
        finish();
    }
    
    protected SlidrListener mSlidrListener;
    
    /**
     * Set by onUserLeaveHint when the user navigates away, for example with the home key, and
     * cleared again on every onResume.
     */
    private boolean isUserLeave = false;
    
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        isUserLeave = true;
    }
    
    public boolean isUserLeave() {
        return isUserLeave;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the only hook that runs before initSlide, so a subclass that wants its own
        // SlidrListener in the swipe config must call setSlidrListener here.
        initSavedInstanceState(savedInstanceState);
        setActivityShow(true);
        initSlide();
        doBeforeInit();
        initContentView();
        isCreateView = true;
        // Binding must follow initContentView so the views exist, and initWidgets runs after it so
        // bound fields are already filled.
        mUnbinder = ButterKnife.bind(this);
        initWidgets();
        setListener();
        doAfterInit();
    }
    
    /**
     * 此方法供子类使用重写监听
     */
    protected void setSlidrListener(SlidrListener slidrListener) {
        this.mSlidrListener = slidrListener;
    }
    
    @SuppressLint("ResourceType")
    protected void initContentView() {
        // A non-positive id skips setContentView, leaving the subclass to supply its content some
        // other way.
        if (getLayoutView() > 0) {
            setContentView(getLayoutView());
        }
    }
    
    /**
     * 类在初始化最顶部调用
     */
    public void initSavedInstanceState(Bundle savedInstanceState) {
    
    }
    
    /**
     * 在加载布局之前执行
     */
    public void doBeforeInit() {
    
    }
    
    public void initWidgets() {
    
    }
    
    /**
     * 最后执行的初始化操作
     */
    public void doAfterInit() {
    
    }
    
    public void setListener() {
    
    }
    
    public abstract int getLayoutView();
    
    /*初始化滑动返回*/
    protected void initSlide() {
        // Both colours are read before any layout is inflated, because initSlide runs ahead of
        // initContentView.
        int primary = this.getResources().getColor(R.color.primary);
        int primaryDark = this.getResources().getColor(R.color.primary_dark);
        // @formatter:off
        SlidrConfig config = new SlidrConfig.Builder()
                .primaryColor(primary)
                .secondaryColor(primaryDark)
                .scrimColor(Color.BLACK)
                .position(SlidrPosition.LEFT)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0.0f)
                .velocityThreshold(5f)
                .distanceThreshold(.35f)
                .edge(true)
                .listener(mSlidrListener)
                .build();
        // @formatter:on
        Slidr.attach(this, config);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // elapsedRealtime counts from boot and is unaffected by wall-clock changes, so it is
        // suited to measuring time since resume.
        cpuResumeTime = SystemClock.elapsedRealtime();
        // Reset here so isUserLeave reports only a leave that happened after the latest return to
        // the screen.
        isUserLeave = false;
        String name = LoginBaseActivity.this.getClass().getSimpleName();
        setActivityShow(true);
        onPageResumeForStatistics();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        setActivityShow(false);
        // Closes the keyboard for whichever view holds focus so it does not remain open once the
        // screen is paused; with no focused view there is nothing to close.
        View mNowFocus = getCurrentFocus();
        if (mNowFocus != null) {
            KeyboardUtil.closeSoftKeyboard(this, mNowFocus);
        }
        onPagePauseForStatistics();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mUnbinder is assigned in onCreate, so this releases the views ButterKnife bound there.
        mUnbinder.unbind();
        // Unregisters only when a subclass has registered this activity as a subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        System.gc();
    }
    
    public void startActivity(Class<? extends Activity> classz) {
        startActivity(classz, null);
    }
    
    /**
     * A null bundle just launches the class with no extras.
     */
    public void startActivity(Class<? extends Activity> classz, Bundle bundle) {
        Intent intent = new Intent(this, classz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    
    public void startActivity4Res(Class<? extends Activity> classz, int requestCode) {
        startActivity4Res(classz, requestCode, null);
    }
    
    /**
     * Goes through startActivityForResult, so the null check and onStartActivity hook below apply
     * here as well.
     */
    public void startActivity4Res(Class<? extends Activity> classz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, classz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
    
    public boolean getActivityShow() {
        return isShow;
    }
    
    public void setActivityShow(boolean isShow) {
        this.isShow = isShow;
    }
    
    /**
     * A null intent is ignored without launching anything; otherwise onStartActivity sees the
     * intent before the platform starts it.
     */
    @Override
    public void startActivityForResult(@RequiresPermission Intent intent, int requestCode, @Nullable Bundle
            options) {
        if (intent != null) {
            onStartActivity(intent);
            super.startActivityForResult(intent, requestCode, options);
        }
    }
    
    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
        if (intent != null) {
            onStartActivity(intent);
            super.startActivityFromFragment(fragment, intent, requestCode, options);
        }
    }
    
    private void onStartActivity(Intent intent) {
    }
    
    public void onNewPageRenderedForStatistics() {
    }
    
    private void onPageResumeForStatistics() {
    }
    
    private void onPagePauseForStatistics() {
    }
    
    /**
     * Defaults to false; a subclass overrides it to report that it issues network requests.
     */
    protected boolean hasNetworkRequest() {
        return false;
    }
}
