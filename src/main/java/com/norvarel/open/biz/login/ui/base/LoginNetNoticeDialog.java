/*
 * Network notice dialog that shows either a "connecting" message with animated trailing dots or a
 * "weak network" notice. setType chooses the text, whether touching outside cancels, and whether
 * the animation runs. A ValueAnimator cycles through four text frames. show restarts the animation
 * for the animated types, and dismiss, cancel and window detachment stop it. Toward the dialog
 * manager it reports the lowest priority, always allows itself to be shown, and answers any
 * competing dialog with code 2.
 */
package com.norvarel.open.biz.login.ui.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.open.biz.login.ui.util.LoginUiUtils;
import com.norvarel.cydarex.common.R;
import com.norvarel.cydarex.dialog.BaseDialog;
import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.QKPageConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginNetNoticeDialog extends BaseDialog {
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
        int TYPE_PROGRESS = 2;
        
        int TYPE_AUTH = 3;
    }
    
    /**
     * Default 0 is the animated connecting mode, so show animates even if setType was never
     * called.
     */
    private int mType = 0;
    
    private TextView textContent;
    
    private ValueAnimator va;
    
    private String[] strProgress = {"连接中", "连接中.", "连接中..", "连接中..."};
    
    private String[] strAuth = {"跳转中", "跳转中.", "跳转中..", "跳转中..."};
    
    public LoginNetNoticeDialog(Context context) {
        this(context, R.style.TransDialog);
    }
    
    public LoginNetNoticeDialog(Context context, int theme) {
        super(context, theme);
        onCreateView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
    
    public void setType(int type) {
        this.mType = type;
        // Type 0 blocks cancelling by touching outside while connecting, but setCancelable(true)
        // from the constructor still lets the back key cancel. Type 1 stops the animation and
        // shows static text. Types 2 and 3 both animate, and type 3 draws its frames from strAuth.
        if (type == 0) {
            setCanceledOnTouchOutside(false);
            textContent.setText("努力连接中...");
            startAnim();
        } else if (type == 1) {
            setCanceledOnTouchOutside(true);
            stopAnim();
            textContent.setText("网络不给力哦...");
        } else if (type == TYPE.TYPE_PROGRESS) {
            setCanceledOnTouchOutside(true);
            startAnim();
            textContent.setText("努力连接中...");
        } else if (type == TYPE.TYPE_AUTH) {
            setCanceledOnTouchOutside(true);
            startAnim();
            textContent.setText("努力连接中...");
        }
        
    }
    
    private void startAnim() {
        // Stopping any existing animator first keeps only one running when setType and show both
        // start the animation.
        stopAnim();
        // ofInt(0, 4) over 1000 ms produces values 0 through 4; the modulo maps 4 back to frame 0,
        // so every index stays within the four-entry arrays.
        va = ValueAnimator.ofInt(0, strProgress.length);
        va.setRepeatCount(ValueAnimator.INFINITE);//无限重复
        va.addUpdateListener((ValueAnimator animation) -> {
            int currentValue = (Integer) animation.getAnimatedValue();
            if (mType == TYPE.TYPE_AUTH) {
                textContent.setText(strAuth[currentValue % strAuth.length]);
            } else {
                textContent.setText(strProgress[currentValue % strProgress.length]);
            }
        });
        va.setDuration(1000);
        va.start();
    }
    
    private void stopAnim() {
        if (va != null) {
            va.cancel();
            va = null;
        }
    }
    
    private void onCreateView() {
        setContentView(R.layout.dialog_net_notice);
        textContent = (TextView) findViewById(R.id.dialognn_text_content);
        // An icon id of 0 means the provider supplies none, so the layout's own image is kept.
        int loadIcon = LoginUiUtils.getProvider().getLoadingIcon();
        if (loadIcon != 0) {
            ImageView imgBg = (ImageView) findViewById(R.id.dialognn_img_bg);
            imgBg.setImageResource(loadIcon);
        }
    }
    
    @Override
    public void show() {
        // These values match the animated cases in setType; type 1 shows its static text without
        // animation.
        if (mType == 0 || mType == 2 || mType == 3) {
            startAnim();
        }
        super.show();
    }
    
    @Override
    public void dismiss() {
        // The animator is stopped first so it no longer writes text into a dialog that is being
        // dismissed.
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
    public DialogConstraintImp buildReal(Context activity) {
        // No copy is provided for another activity.
        return null;
    }
    
    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        return true;
    }
    
    @Override
    public int getPriority() {
        return 1;
    }
    
    @Override
    public int getPriorityLevel() {
        return 1;
    }
    
    @Override
    public int fightOther(DialogConstraintImp other) {
        // The other dialog always receives code 2, and this method returns 3 regardless of the
        // other dialog's type or level.
        other.fightResult(2);
        return 3;
    }
    
    @Override
    public void onDetachedFromWindow() {
        // Covers the case where the window goes away without dismiss or cancel being called, so
        // the infinite animator does not keep running.
        stopAnim();
        super.onDetachedFromWindow();
    }
    
    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }
    
    @Override
    protected void sensorsConfirmClick() {
    
    }
    
    @Override
    protected void sensorsCancelClick() {
    
    }
    
    @Override
    public String sensorsFlowName() {
        return "";
    }
    
    @Override
    public String sensorsFlowTargetUrl() {
        return "";
    }
}
