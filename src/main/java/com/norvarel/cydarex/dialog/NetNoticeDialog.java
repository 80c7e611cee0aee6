/*
 * Connection-status dialog with two modes chosen by setType. In progress mode a repeating
 * ValueAnimator cycles the text through four strings and outside touches do not cancel; in error
 * mode the animation stops, static text shows and outside touches cancel. The animator is started
 * by setType or show in progress mode and stopped on error mode, dismiss, cancel and detach from
 * the window. It allows every page, has the lowest priority and level, and its fightOther leaves
 * new dialogs alone.
 */
package com.norvarel.cydarex.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Menu;
import android.widget.TextView;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.cydarex.common.R;
import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.QKPageConfig;

public class NetNoticeDialog extends BaseDialog {
    public static final int TYPE_PROGRESS = 0;
    public static final int TYPE_ERROR = 1;
    /**
     * The constructor does not call setType, so until then the layout's own text stays and outside
     * touches cancel, although show still starts the animation.
     */
    private int mType = TYPE_PROGRESS;
    private ValueAnimator valueAnimator;
    private TextView textContent;
    private String[] connectingTexts = {"连接中", "连接中.", "连接中..", "连接中..."};
    private Context context;

    public NetNoticeDialog(Context context, int theme) {
        super(context, theme);
        // Must run before any setType call, which writes to textContent.
        onCreateView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public NetNoticeDialog(Context context) {
        this(context, R.style.TransDialog);
    }

    public Context getDialogContext() {
        return context;
    }

    public void setType(int type) {
        // Values other than the two constants only change mType, so show will not animate.
        this.mType = type;
        if (type == TYPE_PROGRESS) {
            setCanceledOnTouchOutside(false);
            textContent.setText("努力连接中...");
            startAnim();
        } else if (type == TYPE_ERROR) {
            setCanceledOnTouchOutside(true);
            stopAnim();
            textContent.setText("网络不给力哦...");
        }
    }

    private void startAnim() {
        // Stops any earlier animator first, since setType and show can both start one and an
        // infinite animator would otherwise keep running.
        stopAnim();
        // Over each 1000 ms cycle the value runs from 0 to 4; 4 % 4 wraps to the first string,
        // keeping the index inside the four-element array.
        valueAnimator = ValueAnimator.ofInt(0, 4);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                textContent.setText(connectingTexts[value % 4]);
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    private void stopAnim() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    private void onCreateView() {
        setContentView(R.layout.dialog_net_notice);
        textContent = findViewById(R.id.dialognn_text_content);
    }

    public boolean isDead(Context context) {
        return !this.context.equals(context);
    }

    @Override
    public void show() {
        if (mType == TYPE_PROGRESS) {
            startAnim();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        stopAnim();
        super.dismiss();
    }

    @Override
    public void cancel() {
        stopAnim();
        super.cancel();
    }

    @Override
    public void cancelReal() {
        cancel();
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        return null;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        return true;
    }

    /**
     * netDialog属于轻级别弹窗
     *
     * @return 1
     */
    @Override
    public int getPriority() {
        return 1;
    }

    /**
     * 轻级别优先级
     *
     * @return 1
     */
    @Override
    public int getPriorityLevel() {
        return 1;
    }

    /**
     * netDialog为轻级别弹窗，news不受影响
     *
     * @param news 新的dialog
     * @return 3
     */
    @Override
    public int fightOther(DialogConstraintImp news) {
        // Code 2 leaves news unaffected, unlike the cancel (3) or hide (1) codes that ForceDialog
        // may send.
        news.fightResult(2);
        return 3;
    }

    @Override
    protected void sensorsCancelClick() {
        super.sensorsCancelClick();
    }

    @Override
    protected void sensorsConfirmClick() {
        super.sensorsConfirmClick();
    }

    @Override
    public String sensorsFlowName() {
        return "";
    }

    @Override
    public String sensorsFlowTargetUrl() {
        return "";
    }


    @Override
    public void onDetachedFromWindow() {
        Logger.v("onDetachedFromWindow");
        // Also stops the animator when the window goes away without dismiss or cancel.
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        Logger.v("onPanelClosed");
        super.onPanelClosed(featureId, menu);
    }
}
