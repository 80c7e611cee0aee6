/*
 * Moves a view with the finger, then on release slides it to the left or right edge. The final
 * spot is saved in preferences, and down, move, up, click and animation end are reported to a
 * FloatTouchCallBack. Positions are applied through WindowManager params when the two-argument
 * constructor supplied them, and through FrameLayout margins otherwise. indexX and indexY hold the
 * resting spot, with y counted up from the screen bottom. onTouch sets them on release, the two
 * setMoveScreenHeight methods correct them, and the animation end applies and saves them.
 */
package com.norvarel.cydarex.ui.widgets.flatingwindow;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ScreenUtil;

/**
 * 文件描述：悬浮球touch事件监听类
 */
public class FloatTouchListener implements View.OnTouchListener {

    /**
     * Time of the last ACTION_DOWN, used to tell a quick tap from a longer press.
     */
    long time;
    int lastX;
    int lastY;
    /**
     * 悬浮球所在地址
     */
    int indexX, indexY;
    /**
     * 动画移动
     */
    TranslateAnimation animation;
    boolean click = false;
    /**
     * Set once the finger travels more than 5 px between events, and cleared after the release
     * slide.
     */
    boolean isMove = false;
    /**
     * Set by setMoveScreenHeight. While true, a rest on the right side is kept at least homeRedY
     * above the bottom.
     */
    boolean moveTop = false;

    int homeRedY; // 开门红入口显示在健币的垂直距离
    /**
     * 屏幕高度
     */
    int screenHeight;
    /**
     * 屏幕宽度
     */
    int screenWidth;
    /**
     * 状态栏高度
     */
    int statusHeight;
    /**
     * 与父布局间隔
     */
    int spaceX, spaceY;

    /**
     * 是否使用手动定位
     */
    private WindowManager.LayoutParams mWmParams;
    /**
     * Set only by the two-argument constructor. While it is null, positions go through FrameLayout
     * margins.
     */
    private WindowManager mWindowManager;

    FloatTouchCallBack mCallBack;

    public FloatTouchListener(Context context) {
        initListener(context);
    }

    public FloatTouchListener(Context context, WindowManager.LayoutParams mWmParams) {
        this.mWmParams = mWmParams;
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        initListener(context);
    }

    private void initListener(Context mContext) {
        this.screenWidth = ScreenUtil.getScreenWidth(mContext);
        this.screenHeight = ScreenUtil.getScreenHeight(mContext);
        // statusHeight stays 0, so it drops out of the release formulas.
        statusHeight = 0;
        // Gaps of 15 dp from the side and 75 dp from the bottom, converted to pixels.
        spaceX = ScreenUtil.dip2px(mContext, 15);
        spaceY = ScreenUtil.dip2px(mContext, 75);
        homeRedY = ScreenUtil.dip2px(mContext, 165); // 距底部165dp

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Raw screen coordinates are used throughout, so values don't shift as the view itself
        // moves.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                click = true;
                time = System.currentTimeMillis();
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                if (mCallBack != null) {
                    mCallBack.onTouchDonw();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //判断是否滑动
                if (isMove) {
                    int bX = lastX;
                    int bY = lastY;
                    //控制悬浮球不出边界
                    if (bX < 0) {
                        bX = 0;
                    } else if (bX > screenWidth) {
                        bX = screenWidth;
                        lastX = bX;
                    }
                    lastX = bX;
                    if (bY < 0) {
                        bY = 0;
                    } else if (bY > screenHeight) {
                        bY = screenHeight;
                        lastY = bY;
                    }
                    lastY = bY;
                    int indexX = lastX - v.getWidth() / 2;
                    int indexY = screenHeight - lastY - v.getHeight() / 2;
                    updateViewPosition(v, indexX, indexY);
                } else {
                    //判断是否滑动
                    if (Math.abs((int) event.getRawX() - lastX) > 5 || Math.abs((int) event.getRawY() - lastY) > 5) {
                        isMove = true;
                    }
                }
                Log.d("updateViewPosition move", "move" + isMove + "...lastX:" + lastX + "..." + (lastX - v.getWidth() / 2) + "...lastY:" + lastY + "..." + (screenHeight - lastY - v.getHeight() / 2));
                //保存最后坐标值
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                if (mCallBack != null) {
                    mCallBack.onTouchMove();
                }
                break;
            //move屏幕结束后显示动画移动效果悬浮球永远在屏幕边界
            case MotionEvent.ACTION_UP:
                if (mCallBack != null) {
                    mCallBack.onTouchUp();
                }
                // A press under 200 ms that never turned into a drag counts as a click. A click
                // less than MIN_CLICK_DELAY_TIME after the last one is dropped. performClick runs
                // on every release, because returning true below keeps the view's own onTouchEvent
                // from running.
                click = System.currentTimeMillis() - time < 200;
                v.performClick();
                if (mCallBack != null) {
                    if (click && !isMove) {
                        long curClickTime = System.currentTimeMillis();
                        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                            lastClickTime = curClickTime;
                            mCallBack.onTouchClick();
                        }
                    } else if (isMove) {
                        mCallBack.onTouchMove();
                    }
                }
                // The half of the screen under the finger picks the edge, with spaceX of gap.
                // Vertically, a finger within two view heights of the top rests two heights below
                // the top. A finger near the bottom rests spaceY up, and anywhere else the view
                // centers on the finger. Example: screen 1080x2000, view 150, spaceX 45, spaceY
                // 225. Finger x 700 gives 885, finger y 100 gives 1700, and finger y 1000 gives
                // 925.
                if (isMove) {
                    indexX = lastX >= screenWidth / 2 ?
                            screenWidth - v.getWidth() - spaceX :
                            spaceX;
                    indexY = lastY - statusHeight < v.getHeight() * 2 ?
                            screenHeight - v.getHeight() * 2 - statusHeight :
                            screenHeight - lastY - spaceY < v.getHeight() / 2 ?
                                    spaceY :
                                    screenHeight - lastY - v.getHeight() / 2;
                    if (moveTop) {
                        // 重新计算悬浮球位置
                        if (indexY < homeRedY && indexX > spaceX) {
                            indexY = homeRedY;
                        }
                    }
                    Log.d("updateViewPositionUp", "indexY: " + indexY + "...lastY:" + lastY);
                    // Distance from the last finger point to the target center, in screen pixels
                    // with y growing downward.
                    int moveX = indexX + v.getWidth() / 2 - lastX;
                    int moveY = screenHeight - lastY - indexY - v.getHeight() / 2;
                    upDataViewAnimation(v, moveX, moveY);
                    isMove = false;
                }
                break;
        }
        return true;
    }

    public void upDataViewAnimation(final View v, int moveX, int moveY) {
        // The animation only shifts the drawing. The real position changes in onAnimationEnd.
        animation = new TranslateAnimation(0, moveX, 0, moveY);
        animation.setDuration(200);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing first removes the translation before the real position is applied, so
                // the offset isn't counted twice. The saved keys let the spot be restored later.
                v.clearAnimation();
                updateViewPosition(v, indexX, indexY);
                PreferenceUtil.setParam(v.getContext(), "read_timer_position_x", indexX);
                PreferenceUtil.setParam(v.getContext(), "read_timer_position_y", indexY);
                if (mCallBack != null) {
                    mCallBack.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(animation);
    }

    /**
     * Static, so the one-second gap between clicks is shared by every listener instance.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * 更新悬浮球控件位置
     */
    private void updateViewPosition(View v, int x, int y) {
        // With WindowManager params, x and y go straight into the window params. Otherwise x
        // becomes the left margin and y the bottom margin of a FrameLayout child, and other layout
        // params are left untouched.
        if (mWmParams != null && mWindowManager != null) {
            mWmParams.x = x;
            mWmParams.y = y;
            mWindowManager.updateViewLayout(v, mWmParams);
        } else if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams) v.getLayoutParams();
            mlp.setMargins(x, 0, 0, y);
            v.setLayoutParams(mlp);
        }
    }

    public void setmCallBack(FloatTouchCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * 终点在状态栏上 设置悬浮球在健币下方展示
     */
    public void setMoveScreenHeight(View v, boolean moveTop) {
        // Acts only when the last rest is on the right side below homeRedY. Before any drag indexX
        // is 0, so the call just stores the flag.
        this.moveTop = moveTop;
        if (moveTop && indexY < homeRedY && indexX > spaceX) {
            // 校正位置
            indexY = homeRedY;
            int[] locationTop = new int[2];
            v.getLocationOnScreen(locationTop);
            // Current distance from the bottom minus the target, so a negative value slides the
            // view up. Example: screen 2000, view top 1700, height 150, target 495 gives -345.
            int moveYTop = screenHeight - locationTop[1] - v.getHeight() - indexY;
            upDataViewAnimation(v, 0, moveYTop);
        }
    }

    /**
     * 悬浮球位于屏幕下半部分时，移动到屏幕中间高度
     */
    public void setMoveScreenHeight(View v) {
        // indexY counts from the bottom, so a value under half means the view sits low. A view
        // never dragged has indexX 0 and is given spaceX. Example: screen height 2000 sets indexY
        // to 1000.
        if (indexY < screenHeight / 2) {
            if (indexX <= 0) {
                indexX = spaceX;
            }
            // 校正位置
            int[] locationTop = new int[2];
            v.getLocationOnScreen(locationTop);
            indexY = screenHeight / 2;
            int moveYTop = screenHeight - locationTop[1] - v.getHeight() - indexY;
            upDataViewAnimation(v, 0, moveYTop);
        }
    }
}
