/*
 * Hosts the login pager, whose pages are the login ways that LoginPagerAdapter defines, and turns
 * page actions and EventBus events into LoginKit login calls. Launch options arrive as Intent
 * extras read in doBeforeInit. doAfterInit then picks the starting page, optionally fetches
 * history logins first, and builds the pager in showPages. Every login request carries a
 * LoginCallback tagged with its way index, and success and failure handling use that index into
 * LOGIN_WAY_NAME and ReportUtil.PAGES. Captcha entry happens in a CaptchaFragment stacked over the
 * pager, which talks back through CaptchaInputEvent and CaptchaSwitchLoginWayEvent and hears about
 * failures through LoginErrorEvent.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.fastlogin.FastLoginService;
import com.norvarel.open.biz.login.model.HistoryLoginModel;
import com.norvarel.open.biz.login.model.WxUserModel;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.LoginUiKit;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.adapter.LoginPagerAdapter;
import com.norvarel.open.biz.login.ui.base.LoginBaseActivity;
import com.norvarel.open.biz.login.ui.config.LoginIntentKeys;
import com.norvarel.open.biz.login.ui.config.LoginSpKeys;
import com.norvarel.open.biz.login.ui.config.LoginUiConfig;
import com.norvarel.open.biz.login.ui.config.LoginUiConstants;
import com.norvarel.open.biz.login.ui.event.CaptchaInputEvent;
import com.norvarel.open.biz.login.ui.event.CaptchaSwitchLoginWayEvent;
import com.norvarel.open.biz.login.ui.event.LoginErrorEvent;
import com.norvarel.open.biz.login.ui.event.LoginFinishEvent;
import com.norvarel.open.biz.login.ui.holder.OnLoginClickListener;
import com.norvarel.open.biz.login.ui.util.HolderUtil;
import com.norvarel.open.biz.login.ui.util.LoginUiUtils;
import com.norvarel.open.biz.login.ui.util.ReportUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页：手机验证码、账号密码、一键登录、微信、上次登录账号（LoginPagerAdapter 的各页）
 */
public class JFLoginActivity extends LoginBaseActivity implements OnLoginClickListener {

    private ViewPager vpLogin;
    private LoginPagerAdapter loginPagerAdapter;

    /**
     * -1 means no caller is waiting for a LoginUiKit callback; see onLoginSuccess.
     */
    private int callbackCode;
    private int autoLoginWay;
    /**
     * Name of the starting login way as listed in LoginPagerAdapter.LOGIN_WAY_NAME. When no extra
     * supplies one, the name comes from LoginUiUtils.
     */
    private String defaultWay;
    private boolean isHistoryLoginOpen;
    private String historyLoginWarning;
    private boolean withSkip;
    private boolean isHideGuestTips;

    public static void start(Context context) {
        context.startActivity(newIntent(context));
    }

    public static void start(Context context, int callbackCode) {
        Intent intent = newIntent(context);
        intent.putExtra(LoginIntentKeys.CALLBACK_CODE, callbackCode);
        context.startActivity(intent);
    }

    /**
     * @param autoLoginWay 打开后直接拉起的登录方式 {@link LoginUiKit.AutoLoginWay}
     */
    public static void start(Context context, int callbackCode, int autoLoginWay) {
        Intent intent = newIntent(context);
        intent.putExtra(LoginIntentKeys.CALLBACK_CODE, callbackCode);
        intent.putExtra(LoginIntentKeys.AUTO_LOGIN_WAY, autoLoginWay);
        context.startActivity(intent);
    }

    /**
     * @param from     页面来源
     * @param withSkip 是否可跳过
     */
    public static void start(Context context, String from, boolean isHideOther, boolean withSkip) {
        Intent intent = newIntent(context);
        intent.putExtra(LoginIntentKeys.EXTRA_PAGE_FROM, from);
        intent.putExtra(LoginIntentKeys.IS_HIDE_OTHER, isHideOther);
        intent.putExtra(LoginIntentKeys.EXTRA_PAGE_WITH_SKIP, withSkip);
        context.startActivity(intent);
    }

    /**
     * isHideGuestTips is added on top of the extras set by the five-argument newIntent.
     */
    public static void startActivity(Context context, String defaultWay, boolean isHideOther, boolean isHideGuestTips,
                                     boolean isHistoryLoginOpen, String historyLoginWarning) {
        context.startActivity(newIntent(context, defaultWay, isHideOther, isHistoryLoginOpen, historyLoginWarning)
                .putExtra(LoginIntentKeys.IS_HIDE_GUEST_TIPS, isHideGuestTips));
    }

    /**
     * Unlike startActivity, this sets no guest-tips extra, so the page reads it as false and shows
     * the tips. onLoginSuccess sets RESULT_OK for the caller.
     */
    public static void startActivityForResultNew(Activity activity, String defaultWay, boolean isHideOther, int requestCode,
                                                 boolean isHistoryLoginOpen, String historyLoginWarning) {
        activity.startActivityForResult(newIntent(activity, defaultWay, isHideOther, isHistoryLoginOpen, historyLoginWarning),
                requestCode);
    }

    private static Intent newIntent(Context context, String defaultWay, boolean isHideOther, boolean isHistoryLoginOpen,
                                    String historyLoginWarning) {
        Intent intent = newIntent(context);
        intent.putExtra(LoginIntentKeys.DEFAULT_WAY, defaultWay);
        intent.putExtra(LoginIntentKeys.IS_HIDE_OTHER, isHideOther);
        intent.putExtra(LoginIntentKeys.IS_HISTORY_LOGIN_OPEN, isHistoryLoginOpen);
        intent.putExtra(LoginIntentKeys.HISTORY_LOGIN_WARNING, historyLoginWarning);
        return intent;
    }

    private static Intent newIntent(Context context) {
        Intent intent = new Intent(context, JFLoginActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an Application or Service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void doBeforeInit() {
        super.doBeforeInit();
        Intent intent = getIntent();
        // Missing extras fall back to no callback (-1), no automatic login (0), history login off,
        // skip hidden and guest tips shown.
        callbackCode = intent.getIntExtra(LoginIntentKeys.CALLBACK_CODE, -1);
        autoLoginWay = intent.getIntExtra(LoginIntentKeys.AUTO_LOGIN_WAY, 0);
        defaultWay = intent.getStringExtra(LoginIntentKeys.DEFAULT_WAY);
        isHistoryLoginOpen = intent.getBooleanExtra(LoginIntentKeys.IS_HISTORY_LOGIN_OPEN, false);
        historyLoginWarning = intent.getStringExtra(LoginIntentKeys.HISTORY_LOGIN_WARNING);
        withSkip = intent.getBooleanExtra(LoginIntentKeys.EXTRA_PAGE_WITH_SKIP, false);
        isHideGuestTips = intent.getBooleanExtra(LoginIntentKeys.IS_HIDE_GUEST_TIPS, false);
        // pageFrom is static and is overwritten on every launch, with null when the extra is
        // absent.
        LoginUiConfig.pageFrom = intent.getStringExtra(LoginIntentKeys.EXTRA_PAGE_FROM);
        // 手机号页据此隐藏其他登录方式
        PreferenceUtil.putBoolean(this, LoginIntentKeys.IS_HIDE_OTHER,
                intent.getBooleanExtra(LoginIntentKeys.IS_HIDE_OTHER, false));
        // An empty or absent default way is replaced so that the index lookup in doAfterInit has a
        // name to search for.
        if (TextUtils.isEmpty(defaultWay)) {
            defaultWay = LoginUiUtils.getDefaultLoginWay();
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.account_activity_login;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        vpLogin = findViewById(R.id.vp_login);
        ImageView ivClose = findViewById(R.id.iv_close);
        // A provider value of 0 keeps the close image from the layout.
        int closeImage = LoginUiUtils.getProvider().getCloseImage();
        if (closeImage != 0) {
            ivClose.setImageResource(closeImage);
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close report uses the current pager position as an index into
                // ReportUtil.PAGES, so PAGES needs an entry for every page position.
                ReportUtil.report(ReportUtil.PAGES[vpLogin.getCurrentItem()], ReportUtil.PAGE_CLOSE);
                finish();
            }
        };
        ivClose.setOnClickListener(close);
        findViewById(R.id.tv_skip).setVisibility(withSkip ? View.VISIBLE : View.GONE);
        // Skip and the guest-tips text finish the page the same way the close icon does, including
        // the close report.
        findViewById(R.id.tv_skip).setOnClickListener(close);
        findViewById(R.id.tv_guest_tips).setVisibility(isHideGuestTips ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_guest_tips).setOnClickListener(close);
    }

    @Override
    public void doAfterInit() {
        super.doAfterInit();
        // Registered before any login request starts, so events from the captcha fragment are
        // received from this point on.
        EventBus.getDefault().register(this);
        final String phone = FastLoginService.get().getSecurityphone();
        // indexOf yields the page position of defaultWay, or -1 for an unknown name.
        int position = Arrays.asList(LoginPagerAdapter.LOGIN_WAY_NAME).indexOf(defaultWay);
        // 一键登录未取到本机号码、或未知的方式时用手机验证码登录
        if (position < 0 || position == LoginPagerAdapter.FAST_LOGIN_WAY && TextUtils.isEmpty(phone)) {
            position = LoginPagerAdapter.PHONE_NUMBER_LOGIN_WAY;
        }
        // The way saved by onLoginSuccess on an earlier login is reported here, or an empty string
        // if none was saved.
        ReportUtil.loginInitReport(!TextUtils.isEmpty(phone), position, HolderUtil.getSimUsedCount(),
                PreferenceUtil.getString(this, LoginSpKeys.KEY_LOGIN_TYPE, ""), defaultWay);
        if (isHistoryLoginOpen) {
            final int defaultPosition = position;
            // The pager is built only after this request answers, so onChangeLoginWay finds no
            // adapter until then. Failure and cancel show the default page without history.
            LoginKit.get().getHistoryLogins(this, new IRequestCallback<GeneralResponse<HistoryLoginModel>>() {
                @Override
                public void onSuccess(GeneralResponse<HistoryLoginModel> response) {
                    List<HistoryLoginModel.ListBean> list = response.data == null ? null : response.data.getList();
                    boolean hasHistory = list != null && !list.isEmpty();
                    // Index 4 is chosen whenever the response holds a non-empty list, overriding
                    // the default page. A null data or a null list counts as no history.
                    showPages(hasHistory ? 4 : defaultPosition, list);
                }

                @Override
                public void onFailed(Throwable throwable) {
                    showPages(defaultPosition, null);
                }

                @Override
                public void onCancel() {
                    showPages(defaultPosition, null);
                }
            });
        } else {
            showPages(position, null);
        }
        // WeChat auto-login starts right away, without waiting for the pages or for a pending
        // history request.
        if (autoLoginWay == LoginUiKit.AutoLoginWay.login_by_wx) {
            onWechatLogin();
        }
    }

    private void showPages(int position, List<HistoryLoginModel.ListBean> historyLogins) {
        // The history callback can arrive after the page has started finishing, and then no pager
        // is built.
        if (isFinishing()) {
            return;
        }
        loginPagerAdapter = new LoginPagerAdapter(this, LoginUiUtils.getLoginWays()).setOnLoginClickListener(this);
        loginPagerAdapter.setHistoryLogins(historyLogins);
        loginPagerAdapter.setHistoryWarning(historyLoginWarning);
        vpLogin.setAdapter(loginPagerAdapter);
        vpLogin.setCurrentItem(position, false);
        // 页面在布局时才创建：首次布局后再选中当前页
        vpLogin.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so this body runs once, after the first
                // layout.
                vpLogin.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                loginPagerAdapter.selectedPage(vpLogin.getCurrentItem());
            }
        });
        // This listener is added after setCurrentItem, so it never sees the starting page; the
        // layout callback above covers that case.
        vpLogin.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loginPagerAdapter.selectedPage(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The adapter is null if pages were never shown, e.g. when the page closed while the
        // history request was pending.
        if (loginPagerAdapter != null) {
            loginPagerAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onChangeLoginWay(int type) {
        // type is used directly as a pager position. The call is ignored until showPages has set
        // an adapter.
        if (vpLogin.getAdapter() != null) {
            vpLogin.setCurrentItem(type, false);
        }
    }

    @Override
    public void onChangeLoginWay(int type, String phone) {
        onChangeLoginWay(type);
        // The phone is handed over after the switch so the target page can show it. It is dropped
        // when no adapter exists yet.
        if (loginPagerAdapter != null) {
            loginPagerAdapter.setPhoneNumber(phone);
        }
    }

    @Override
    public void onWechatLogin() {
        LoginKit.get().loginByWeChat(this, null, new LoginCallback<WxUserModel>(LoginPagerAdapter.WECHAT_LOGIN_WAY));
    }

    @Override
    public void onFastLogin() {
        // 一键登录需运营商取号 SDK（未接入）：改用手机验证码登录
        LoginUiUtils.showToast(this, "一键登录失败，请使用其他方式登录");
        onChangeLoginWay(LoginPagerAdapter.PHONE_NUMBER_LOGIN_WAY);
    }

    /**
     * 打开输入短信验证码页，输满 4 位后以 CaptchaInputEvent 回到本页登录
     */
    @Override
    public void onGetCaptcha(String phone) {
        // The fragment is added over lc_activity_frame and put on the back stack, so Back removes
        // it and returns to the pager. commitAllowingStateLoss avoids an exception when the
        // activity state is already saved.
        CaptchaFragment captchaFragment = CaptchaFragment.newInstance(phone, CaptchaFragment.loginFrom);
        getSupportFragmentManager().beginTransaction().add(R.id.lc_activity_frame, captchaFragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onLoginInAccount(String phone, String psw) {
        LoginKit.get().loginByPassword(this, phone, psw, new LoginCallback<UserModel>(LoginPagerAdapter.ACCOUNT_LOGIN_WAY));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaptchaInputEvent(CaptchaInputEvent event) {
        // If this login fails, onLoginFailed posts a LoginErrorEvent, which is how the captcha
        // fragment learns of it.
        LoginKit.get().loginByCaptcha(this, event.phoneNumber, event.captcha, event.captchaId,
                new LoginCallback<UserModel>(LoginPagerAdapter.PHONE_NUMBER_LOGIN_WAY));
    }

    /**
     * 验证码页切换登录方式（LoginUiConstants 的编号）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaptchaSwitchLoginWayEvent(CaptchaSwitchLoginWayEvent event) {
        // Only WeChat and fast login are translated from LoginUiConstants numbering. Any other
        // value is used unchanged as a pager position, so those constants must match
        // LoginPagerAdapter positions.
        if (event.loginWay == LoginUiConstants.LOGIN_WAY_WECHAT) {
            onWechatLogin();
        } else if (event.loginWay == LoginUiConstants.LOGIN_WAY_FAST) {
            onChangeLoginWay(LoginPagerAdapter.FAST_LOGIN_WAY);
        } else {
            onChangeLoginWay(event.loginWay);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFinishEvent(LoginFinishEvent event) {
        finish();
    }

    private void onLoginSuccess(UserModel userModel, int way) {
        // way indexes both LOGIN_WAY_NAME and ReportUtil.PAGES, e.g. ACCOUNT_LOGIN_WAY selects the
        // account name and the account page report.
        String wayName = LoginPagerAdapter.LOGIN_WAY_NAME[way];
        // The stored name is read back in doAfterInit for the init report on a later launch.
        PreferenceUtil.setParam(this, LoginSpKeys.KEY_LOGIN_TYPE, wayName);
        LoginUiUtils.getService().updateUserInfo(this, userModel);
        // The initial capacity of 16 only sizes the map, which holds two entries.
        HashMap<String, Object> report = new HashMap<>(16);
        report.put("member_id", userModel.getMemberId());
        report.put("action", wayName);
        InnoMain.changeValueMap(report);
        ReportUtil.loginSuccessReport(ReportUtil.PAGES[way], wayName);
        // The result is set before the callbacks, but the page is not finished here.
        setResult(RESULT_OK);
        // Only the start overloads that take a callbackCode set one; other launches skip the
        // LoginUiKit callback.
        if (callbackCode != -1) {
            LoginUiKit.get().callback(callbackCode, userModel);
        }
        LoginUiUtils.getService().onLogin(this, wayName);
    }

    private void onLoginFailed(Throwable throwable, int way) {
        // String.valueOf reports a missing message as the word null instead of failing.
        ReportUtil.loginFailReport(ReportUtil.PAGES[way], String.valueOf(throwable.getMessage()));
        LoginErrorEvent loginErrorEvent = new LoginErrorEvent();
        // API and login errors both give the event their own code and toast their own message. Any
        // other error shows a generic connection message and leaves errorCode at its default.
        if (throwable instanceof LoginApiException) {
            loginErrorEvent.errorCode = ((LoginApiException) throwable).code;
            LoginUiUtils.showToast(this, throwable);
        } else if (throwable instanceof LoginErrorException) {
            loginErrorEvent.errorCode = ((LoginErrorException) throwable).errorCode;
            LoginUiUtils.showToast(this, throwable);
        } else {
            LoginUiUtils.showToast(this, "连接失败，请稍后重试");
        }
        // 验证码页据此清空输入或关闭
        EventBus.getDefault().post(loginErrorEvent);
    }

    /**
     * Ties one login request to its way index, so that success and failure reach the right name
     * and report.
     */
    private class LoginCallback<T extends UserModel> implements IRequestCallback<GeneralResponse<T>> {
        private final int way;

        LoginCallback(int way) {
            this.way = way;
        }

        @Override
        public void onSuccess(GeneralResponse<T> response) {
            // response.data goes straight to onLoginSuccess, which reads its member id.
            onLoginSuccess(response.data, way);
        }

        @Override
        public void onFailed(Throwable throwable) {
            onLoginFailed(throwable, way);
        }

        /**
         * A cancelled request reports nothing, shows no toast and posts no error event.
         */
        @Override
        public void onCancel() {
        }
    }
}
