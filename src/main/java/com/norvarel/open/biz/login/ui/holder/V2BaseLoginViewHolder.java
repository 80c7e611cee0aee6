/*
 * Base holder for one login panel. It binds views with ButterKnife, reads styling and the list of
 * extra login ways from LoginUiUtils' provider, and shows the WeChat and Alipay rows only for ways
 * in that list. CreateViewHolder must run first, because it sets the context, listener, bound
 * views and otherWays that init, selected and release rely on. selected reports a page view and
 * marks the last-used login way saved in preferences. release unbinds, and afterwards the view
 * fields are null. Subclasses set page so their reports carry their own path.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.R2;
import com.norvarel.open.biz.login.ui.util.LoginUiUtils;
import com.norvarel.open.biz.login.ui.util.ReportUtil;
import com.norvarel.open.biz.login.ui.widget.click.ViewClickEffectListener;

import java.util.ArrayList;
import java.util.List;

public class V2BaseLoginViewHolder implements BaseLoginViewHolder {

    protected Context context;
    protected OnLoginClickListener onLoginClickListener;
    private Unbinder mUnbinder;
    /**
     * Page path sent with every report. It stays empty unless a subclass assigns it, as
     * WechatLoginViewHolder does in its constructor.
     */
    protected String page = "";
    /**
     * True from selected() until release().
     */
    protected boolean isShow = false;

    @BindView(R2.id.tv_other_way_wechat)
    TextView tvOtherWayWechat;

    @BindView(R2.id.tv_other_way_alipay)
    TextView tvOtherWayAlipay;

    @BindView(R2.id.tv_protocol)
    TextView tvProtocol;

    @BindView(R2.id.rl_other_way_alipay)
    RelativeLayout rlAlipay;

    @BindView(R2.id.rl_other_way_wechat)
    RelativeLayout rlWechat;

    @BindView(R2.id.tv_lastlogin_wechat)
    TextView tvLastLoginWechat;

    @BindView(R2.id.tv_lastlogin_alipay)
    TextView tvLastLoginAlipay;

    @BindView(R2.id.ll_other_way)
    LinearLayout llOtherWay;

    protected int editCursor;
    protected int highLightColor;
    private List<String> otherWays;
    protected int btnBackground;
    protected boolean hasBackGround;
    protected int accountLoginText;

    public void CreateViewHolder(Context context, View v, OnLoginClickListener onLoginClickListener) {
        this.context = context;
        this.onLoginClickListener = onLoginClickListener;
        mUnbinder = ButterKnife.bind(this, v);
        highLightColor = LoginUiUtils.getProvider().getHighLightTextColor();
        // A zero from the provider means no custom color, so the module's own color resource is
        // used instead.
        if (highLightColor == 0) {
            highLightColor = R.color.login_light_color;
        }
        otherWays = LoginUiUtils.getProvider().getOtherWays();
        // A null list becomes an empty one so init() can call contains() safely. When the list is
        // empty, neither extra login row is made visible.
        if (otherWays == null) {
            otherWays = new ArrayList<>();
        }
        btnBackground = LoginUiUtils.getProvider().getLoginButtonBackground();
        editCursor = LoginUiUtils.getProvider().getEditCursor();
        accountLoginText = LoginUiUtils.getProvider().getAccountLoginText();

        // Only whether a background resource exists is kept, not its id.
        hasBackGround = LoginUiUtils.getProvider().getLoginBackground() != 0;
    }

    @Override
    public void init() {
        tvOtherWayWechat.setOnTouchListener(new ViewClickEffectListener());

        // Rows are only switched to visible here. When a way is absent, its row keeps whatever
        // visibility the layout gave it.
        if (otherWays.contains("wechat_login")) {
            rlWechat.setVisibility(View.VISIBLE);
        }

        if (otherWays.contains("alipay_login")) {
            rlAlipay.setVisibility(View.VISIBLE);
        }
    }

    protected void hideOtherWay() {
        llOtherWay.setVisibility(View.GONE);
    }

    protected void showOtherWay() {
        llOtherWay.setVisibility(View.VISIBLE);
    }

    @Override
    public void selected() {
        ReportUtil.report(page, "view_page");
        // Reads the last login way stored under key_login_type, with empty as the default, which
        // matches neither way. For example, a stored "alipay_login" shows only the Alipay
        // last-login tag.
        String oldLoginWay = PreferenceUtil.getString(context, "key_login_type", "");
        if (oldLoginWay.equals("wechat_login")) {
            tvLastLoginWechat.setVisibility(View.VISIBLE);
        }
        if (oldLoginWay.equals("alipay_login")) {
            tvLastLoginAlipay.setVisibility(View.VISIBLE);
        }
        isShow = true;
    }

    @Override
    public void release() {
        isShow = false;
        // After this the bound view fields are null, so init or selected must not be called on
        // this holder again. A second release throws from the binding.
        mUnbinder.unbind();
        isShow = false;
    }

    @OnClick(R2.id.tv_other_way_wechat)
    public void LoginByWechat(View v) {
        // A click that ClickUtil judges too fast for this view id is dropped entirely, with
        // neither the callback nor the report.
        if (!ClickUtil.isFastDoubleClick(v.getId())) {
            if (onLoginClickListener != null) {
                onLoginClickListener.onWechatLogin();
            }
            ReportUtil.report(page, "wechat_login_click");
        }
    }
}
