/*
 * Supplies a five-page ViewPager with login screens: page 0 phone code, 1 account password, 2 fast
 * login, 3 WeChat and 4 history login. For each page, instantiateItem inflates a layout, builds a
 * matching view holder, binds it with ButterKnife, runs its init, and records both the view and
 * the holder by position. Later calls use that record. selectedPage counts selections and forwards
 * to the holder. setPhoneNumber fills page 0's field. release tears all holders down. History
 * data, the warning and the click listener are read only when a page is built, so set them before
 * the pager creates those pages.
 */
package com.norvarel.open.biz.login.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.RegexUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.fastlogin.FastLoginService;
import com.norvarel.open.biz.login.model.HistoryLoginModel;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.config.LoginUiConfig;
import com.norvarel.open.biz.login.ui.holder.AccountLoginViewHolder;
import com.norvarel.open.biz.login.ui.holder.BaseLoginViewHolder;
import com.norvarel.open.biz.login.ui.holder.FastLoginViewHolder;
import com.norvarel.open.biz.login.ui.holder.HistoryLoginViewHolder;
import com.norvarel.open.biz.login.ui.holder.OnLoginClickListener;
import com.norvarel.open.biz.login.ui.holder.PhoneLoginViewHolder;
import com.norvarel.open.biz.login.ui.holder.WechatLoginViewHolder;
import com.norvarel.open.biz.login.ui.report.Report;
import com.norvarel.open.biz.login.ui.util.LoginUiUtils;
import com.norvarel.open.biz.login.ui.widget.span.Spans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoginPagerAdapter extends PagerAdapter {

    //登录方式
    public static final int PHONE_NUMBER_LOGIN_WAY = 0;
    public static final int ACCOUNT_LOGIN_WAY = 1;
    /**
     * Each constant doubles as a ViewPager position in instantiateItem. The history page uses
     * position 4, which has no constant here.
     */
    public static final int FAST_LOGIN_WAY = 2;
    public static final int WECHAT_LOGIN_WAY = 3;

    public static final String SHOW_WAY_0 = "0";
    public static final String SHOW_WAY_1 = "1";
    public static final String SHOW_WAY_2 = "2";

    /**
     * Index order matches page positions, so index 3 is "wechat_login"; setProtocol compares
     * against LOGIN_WAY_NAME[3] to choose the longer agreement text.
     */
    public static final String[] LOGIN_WAY_NAME = {"tel_login", "account_login", "fast_login", "wechat_login", "history_login"};   //登录方式的字符串表示

    /**
     * Labels follow the same 0 to 3 order as the login-way constants; the history page has no
     * entry.
     */
    public static final String[] loginWayString = {"手机验证码", "账号密码", "一键登录", "微信登录"};

    /**
     * Read only inside instantiateItem and passed to each new holder, so a listener set later does
     * not reach pages already built.
     */
    private OnLoginClickListener onLoginClickListener;

    /**
     * Starts at 0 for every adapter instance and is written to preferences under "key_select_num"
     * after each increment; this class never reads it back.
     */
    private int selectNum = 0; //选择登录类型次数，该数据要保持
    /**
     * Fixed page count returned by getCount, also used as the initial capacity of both
     * position-keyed maps.
     */
    private static final int REGISTER_LOGIN_COUNT = 5;

    private Context context;
    /**
     * Page views keyed by position; destroyItem uses this to find the view to detach, and a
     * rebuilt page overwrites its entry.
     */
    private Map<Integer, View> views;

    private List<HistoryLoginModel.ListBean> list;

    private String historyWarning;

    /**
     * Holder for each built page, keyed by position; selectedPage, setPhoneNumber and release
     * reach pages only through this map.
     */
    private Map<Integer, BaseLoginViewHolder> viewHolderMap;
    /**
     * The three settings below are copied once from LoginUiConfig at construction, so later
     * changes to that config do not reach this adapter.
     */
    private String showWay;
    private boolean defaultChecked;
    private String customServiceText;
    private List<String> configLoginWays;

    public LoginPagerAdapter(Context context) {
        this.context = context;
        views = new HashMap<>(REGISTER_LOGIN_COUNT);
        viewHolderMap = new HashMap<>(REGISTER_LOGIN_COUNT);
        showWay = LoginUiConfig.showWay;
        defaultChecked = LoginUiConfig.defaultChecked;
        customServiceText = LoginUiConfig.customServiceText;
    }

    /**
     * Takes a raw List; null is replaced by an empty list so the field is never null after this
     * constructor.
     */
    public LoginPagerAdapter(Context context, List configLoginWays) {
        this(context);
        this.configLoginWays = configLoginWays;
        if (this.configLoginWays == null) {
            this.configLoginWays = new ArrayList<>();
        }
    }

    /**
     * Returns this so it can be chained onto the constructor call.
     */
    public LoginPagerAdapter setOnLoginClickListener(OnLoginClickListener onLoginClickListener) {
        this.onLoginClickListener = onLoginClickListener;
        return this;
    }

    @Override
    public int getCount() {
        // Always five pages, whatever configLoginWays holds.
        return REGISTER_LOGIN_COUNT;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View viewHolder = null;
        BaseLoginViewHolder baseLoginViewHolder = null;

        if (position == 4) {
            viewHolder = layoutInflater.inflate(R.layout.view_history_login, container, false);
            // The history list and warning are handed over here, so values set after this page is
            // built do not reach it.
            baseLoginViewHolder = new HistoryLoginViewHolder(context, viewHolder, this.onLoginClickListener, this.list, historyWarning);
        } else if (position == WECHAT_LOGIN_WAY) {
            viewHolder = layoutInflater.inflate(R.layout.view_wechat_login, container, false);
            baseLoginViewHolder = new WechatLoginViewHolder(context, viewHolder, this.onLoginClickListener);
        } else if (position == FAST_LOGIN_WAY) {
            viewHolder = layoutInflater.inflate(R.layout.view_fast_login, container, false);
            baseLoginViewHolder = new FastLoginViewHolder(context, viewHolder, this.onLoginClickListener);
        } else if (position == ACCOUNT_LOGIN_WAY) {
            viewHolder = layoutInflater.inflate(R.layout.view_account_login, container, false);
            baseLoginViewHolder = new AccountLoginViewHolder(context, viewHolder, this.onLoginClickListener);
        } else {
            viewHolder = layoutInflater.inflate(R.layout.view_phone_login, container, false);
            baseLoginViewHolder = new PhoneLoginViewHolder(context, viewHolder, this.onLoginClickListener);
        }

        // Binding must come before init so that init works with the holder's injected views.
        ButterKnife.bind(baseLoginViewHolder, viewHolder);
        baseLoginViewHolder.init();

        // A page built again at the same position replaces both stored entries, so the maps hold
        // the newest holder only.
        views.put(position, viewHolder);
        viewHolderMap.put(position, baseLoginViewHolder);

        // When the container already has children, the phone page is inserted at child index 0 and
        // other pages are appended.
        if (container.getChildCount() == 0) {
            container.addView(viewHolder);
        } else if (position == PHONE_NUMBER_LOGIN_WAY) {
            container.addView(viewHolder, 0);
        } else {
            container.addView(viewHolder);
        }

        return viewHolder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view is detached; the holder stays in viewHolderMap, so selectedPage and
        // release can still reach a destroyed page's holder.
        if (views.containsKey(position)) {
            container.removeView(views.get(position));
        }
    }


    /**
     * The counter is bumped and saved even when no holder exists for the position.
     */
    public void selectedPage(int position) {
        selectNum++;
        PreferenceUtil.setParam(context, "key_select_num", selectNum);
        // Negative positions and positions with no built holder are ignored.
        if (viewHolderMap != null && position >= 0 && viewHolderMap.get(position) != null) {
            viewHolderMap.get(position).selected();
        }
    }


    //设置其他登录方式文案
    private void setOtherLoginWay(TextView textView,
                                  String loginWay,
                                  @DrawableRes int drawableRes) {
        if (textView != null) {
            textView.setText(loginWay);
            @SuppressWarnings("ConstantConditions") Drawable wechatIcon = textView.getContext().getResources().getDrawable(drawableRes);
            wechatIcon.setBounds(0, 0, wechatIcon.getMinimumWidth(), wechatIcon.getMinimumHeight());
            // Six dp of spacing between the icon and the text, converted to pixels for the current
            // screen.
            textView.setCompoundDrawablePadding(ScreenUtil.dp2px(textView.getContext(), 6));
            textView.setCompoundDrawables(null, wechatIcon, null, null);
        }
    }


    //检查手机号码是否合法
    private boolean checkPhoneNumber(String s, boolean showToast) {
        if (TextUtils.isEmpty(s)) {
            if (showToast) {
                LoginUiUtils.showToast(context, "手机号不能为空");
            }
            return false;
        } else if (!RegexUtil.isMobileNO(s)) {
            if (showToast) {
                LoginUiUtils.showToast(context, "您输入的手机号不正确");
            }
            return false;
        }

        return true;
    }


    //设置用户协议
    private void setProtocol(TextView textView, String loginWay) {
        String appName = LoginUiUtils.getProvider().getAppName();

        // The highlight color comes from the provider's color resource, and every clickable span
        // reuses it in updateDrawState.
        int color = textView.getContext().getResources().getColor(LoginUiUtils.getProvider().getHighLightTextColor());
        if (LOGIN_WAY_NAME[3].equals(loginWay)) {
            //微信登录增加运营商的协议链接
            Spans spans =
                    Spans.builder().text("登录即代表同意").size(12).color(textView.getContext().getResources().getColor(R.color.gray_9b))
                            .text("「" + appName + "用户协议」").size(12)
                            .color(color).click(
                            textView,
                            new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    // The report's page path mirrors loginWay; any other value,
                                    // such as "history_login", sends no report, but the clause
                                    // page still opens.
                                    HashMap<String, String> extendInfo = new HashMap<>(16);
                                    extendInfo.put("url", LoginUiUtils.getClauseUrl());
                                    if ("tel_login".equals(loginWay)) {
                                        Report.onClick("/page/tel_login", "agreement.click", extendInfo);
                                    } else if ("account_login".equals(loginWay)) {
                                        Report.onClick("/page/account_login", "agreement.click", extendInfo);
                                    } else if ("wechat_login".equals(loginWay)) {
                                        Report.onClick("/page/wechat_login", "agreement.click", extendInfo);
                                    } else if ("fast_login".equals(loginWay)) {
                                        Report.onClick("/page/fast_login", "agreement.click", extendInfo);
                                    }
                                    // Clause type 1 opens the user agreement with an empty URL.
                                    LoginUiUtils.getService().toClause(widget.getContext(), 1, "");
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    // Overriding updateDrawState keeps the highlight color and
                                    // removes the default link underline.
                                    ds.setColor(color);
                                    ds.setUnderlineText(false);
                                }
                            }
                    ).text("和").size(12).color(textView.getContext().getResources().getColor(R.color.gray_9b))
                            .text("「隐私政策」").size(12).color(color).click(
                            textView,
                            new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    // Clause type 5 opens the privacy policy.
                                    LoginUiUtils.getService().toClause(widget.getContext(), 5, "");
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setColor(color);
                                    ds.setUnderlineText(false);
                                }
                            }
                    ).text("及").size(12).color(textView.getContext().getResources().getColor(R.color.gray_9b)).text("\n")
                            .text(
                                    "cucc".equals(FastLoginService.get().getOperatorType()) ? "联通统一认证服务条款" : "中国移动认证服务条款")
                            .size(12).color(color).click(
                            textView,
                            new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    String helpUrl;
                                    if ("cucc".equals(LoginKit.get().getOperatorType())) {
                                        helpUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
                                    } else {
                                        helpUrl = "https://wap.cmpassport.com/resources/html/contract.html";
                                    }
                                    // Operator "cucc" maps to clause type 3 with its own help URL;
                                    // every other operator gets type 2 and the other URL.
                                    int type = "cucc".equals(LoginKit.get().getOperatorType()) ? 3 : 2;
                                    LoginUiUtils.getService().toClause(widget.getContext(), type, helpUrl);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(color);
                                    ds.setUnderlineText(false);
                                }
                            })
                    .build();

            textView.setText(spans);
        } else {
            //其他登录方式只显示用户协议和隐私政策
            Spans spans =
                    Spans.builder().text("登录即代表同意").size(12).color(textView.getContext().getResources().getColor(R.color.gray_9b))
                            .text("「" + appName + "用户协议」").size(12)
                            .color(color).click(
                            textView,
                            new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    HashMap<String, String> extendInfo = new HashMap<>(16);
                                    extendInfo.put("url", LoginUiUtils.getClauseUrl());
                                    if ("tel_login".equals(loginWay)) {
                                        Report.onClick("/page/tel_login", "agreement.click", extendInfo);
                                    } else if ("account_login".equals(loginWay)) {
                                        Report.onClick("/page/account_login", "agreement.click", extendInfo);
                                    } else if ("wechat_login".equals(loginWay)) {
                                        Report.onClick("/page/wechat_login", "agreement.click", extendInfo);
                                    } else if ("fast_login".equals(loginWay)) {
                                        Report.onClick("/page/fast_login", "agreement.click", extendInfo);
                                    }
                                    LoginUiUtils.getService().toClause(widget.getContext(), 1, "");
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setColor(color);
                                    ds.setUnderlineText(false);
                                }
                            }
                    ).text("和").size(12).color(textView.getContext().getResources().getColor(R.color.gray_9b))
                            .text("「隐私政策」").size(12).color(color).click(
                            textView,
                            new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    LoginUiUtils.getService().toClause(widget.getContext(), 5, "");
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setColor(color);
                                    ds.setUnderlineText(false);
                                }
                            }
                    )
                            .build();

            // Non-WeChat ways show only the user agreement and privacy policy links, with the same
            // reporting on the first link.
            textView.setText(spans);
        }
    }


    /**
     * Keeps the text at hintTextSize while the field is empty and normalTextSize once it has
     * content. Each call adds another watcher to the field.
     */
    private void changeTextSize(EditText editText, final int hintTextSize, final int normalTextSize) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Resets to hint size before every edit; onTextChanged then picks the final size,
                // so typing "1" into an empty field ends at normalTextSize.
                editText.setTextSize(hintTextSize);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    editText.setTextSize(hintTextSize);
                } else {
                    editText.setTextSize(normalTextSize);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    //释放资源
    public void release() {
        if (viewHolderMap != null && viewHolderMap.size() > 0) {
            for (int key : viewHolderMap.keySet()) {
                viewHolderMap.get(key).release();
            }
        }
        viewHolderMap.clear();
    }

    //自动编辑手机号码
    private void autoEditPhoneNumber(EditText edtLoginPhone) {
        // The saved number is read under "key_telephone" with "" as the default, so a missing
        // value leaves the field untouched.
        String phoneNumber = (String) PreferenceUtil.getParam(context, "key_telephone", "");
        if (edtLoginPhone != null) {
            edtLoginPhone.requestFocus();
            if (!TextUtils.isEmpty(phoneNumber)) {
                edtLoginPhone.setText(phoneNumber);
            }
            CharSequence text = edtLoginPhone.getText();
            // Moves the cursor after the last character whether the text came from preferences or
            // was already in the field.
            if (text != null && text.length() > 0) {
                edtLoginPhone.setSelection(text.length());
            }
            // Forces the soft keyboard open so the user can type straight into the focused phone
            // field.
            KeyboardUtil.openKeyboardByForce(edtLoginPhone.getContext());
        }
    }


    /**
     * Stored for the history page, which receives it only when position 4 is built.
     */
    public void setHistoryLogins(List<HistoryLoginModel.ListBean> list) {
        this.list = list;
    }

    /**
     * Passed to the history holder together with the list when position 4 is built.
     */
    public void setHistoryWarning(String historyWarning) {
        this.historyWarning = historyWarning;
    }


    /**
     * Does nothing for empty input or before page 0 has been built; the cast holds because
     * position 0 is always built by the phone branch of instantiateItem.
     */
    public void setPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber) && viewHolderMap != null && viewHolderMap.containsKey(PHONE_NUMBER_LOGIN_WAY)) {
            PhoneLoginViewHolder vh = (PhoneLoginViewHolder) viewHolderMap.get(PHONE_NUMBER_LOGIN_WAY);
            vh.edtLoginPhone.setText(phoneNumber);
        }
    }
}
