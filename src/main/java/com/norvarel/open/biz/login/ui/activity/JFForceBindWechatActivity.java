/*
 * Screen offering to bind a WeChat account, fed a phone number and a judge string from the
 * launching intent and keeping both across recreation through the saved-instance bundle. The bind
 * button starts JFBindWechatActivity for a result, and onActivityResult then passes a non-empty
 * code to forceBindWechat or shows a failure toast. The close and last-step buttons just finish
 * the screen, while finishCurrent first posts a LoginFinishEvent to the default EventBus.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.open.biz.login.ui.base.LoginBaseActivity;
import com.norvarel.open.biz.login.ui.event.LoginFinishEvent;
import com.norvarel.open.biz.login.ui.util.LoginUiUtils;

import org.greenrobot.eventbus.EventBus;

public class JFForceBindWechatActivity extends LoginBaseActivity {

    public static final String EXTRA_TEL = "extra_tel";

    @BindView(2131558580)
    Button bindWechat;
    @BindView(2131558549)
    ImageView ivClose;
    @BindView(2131558577)
    TextView laststep;

    private String telephone;
    private String judge;
    private String webCallback;
    private boolean isFromWeb;

    @OnClick(2131558549)
    public void closePage(View view) {
        finish();
    }

    @OnClick(2131558577)
    public void back(View view) {
        finish();
    }

    @OnClick(2131558580)
    public void bindWechat(View view) {
        // The result returns to onActivityResult under REQUEST_BIND_WECHAT, which is how the code
        // gets back here.
        JFBindWechatActivity.startBind(this, "", JFBindWechatActivity.REQUEST_BIND_WECHAT);
    }

    @Override
    public int getLayoutView() {
        return com.norvarel.open.biz.login.ui.R.layout.account_activity_wechat_bind;
    }

    @Override
    protected void initContentView () {
        super.initContentView();
    }

    @Override
    public void doBeforeInit () {
        super.doBeforeInit();

        // Missing extras leave the string fields null and isFromWeb false.
        Intent intent = getIntent();
        telephone = intent.getStringExtra(EXTRA_TEL);
        judge = intent.getStringExtra("key_login_judge");
        webCallback = intent.getStringExtra("KEY_WEB_NEED_TOKEN_CALLBACK");
        isFromWeb = intent.getBooleanExtra("key_is_from_web", false);
    }

    @Override
    public void initSavedInstanceState(Bundle savedInstanceState) {
        super.initSavedInstanceState(savedInstanceState);
        // With a bundle present, the saved phone and judge overwrite the current fields; only
        // these two are written in onSaveInstanceState.
        if (savedInstanceState != null) {
            telephone = savedInstanceState.getString(EXTRA_TEL);
            judge = savedInstanceState.getString("key_login_judge");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match; any other combination, such as a
        // cancelled bind, goes to the superclass.
        if (requestCode == JFBindWechatActivity.REQUEST_BIND_WECHAT && resultCode == RESULT_OK) {
            String wxCode = data.getStringExtra("wechat_code");
            // A null or empty code is treated as a failed login and only shows a toast.
            if (TextUtils.isEmpty(wxCode)) {
                LoginUiUtils.showToast(getApplicationContext(), "微信登录失败，请稍候重试");
            } else {
                forceBindWechat(wxCode);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void forceBindWechat(final String wxCode) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys match those read in initSavedInstanceState, so a recreated screen keeps the same
        // phone and judge.
        outState.putString(EXTRA_TEL, telephone);
        outState.putString("key_login_judge", judge);
        super.onSaveInstanceState(outState);
    }

    public boolean checkJump() {
        // True when judge is null, empty or lacks that key text; for example judge
        // "key_login_judge_a" gives false.
        return TextUtils.isEmpty(judge) || (!judge.contains("key_login_judge"));
    }

    public void finishCurrent() {
        // Posting comes before finish so the event is sent while this screen is still open.
        EventBus.getDefault().post(new LoginFinishEvent());
        finish();
    }
}
