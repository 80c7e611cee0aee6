/*
 * Shows a login page listing previously used accounts, one row per entry of the list passed in,
 * plus an optional warning line and a button for choosing another way to log in. init inflates
 * each row, fills in the avatar, nickname and tip, and gives the row a click handler. That handler
 * routes by the entry's recommended way, either to the shared OnLoginClickListener or to LoginKit.
 * The holder relies on its base class for context, page, tvProtocol and the listener. It needs the
 * @BindView fields bound before init runs, since init uses them directly.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.model.HistoryLoginModel;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.R2;
import com.norvarel.open.biz.login.ui.util.HolderUtil;
import com.norvarel.open.biz.login.ui.util.ReportUtil;
import com.norvarel.open.biz.login.ui.widget.click.ViewClickEffectListener;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;

import java.util.List;

public class HistoryLoginViewHolder extends V2BaseLoginViewHolder {

    @BindView(R2.id.tv_other_login)
    Button tvOtherLogin;
    @BindView(R2.id.ll_history_login_container)

    LinearLayout ll_history_login_container;
    @BindView(R2.id.tv_history_login_warning)
    TextView tv_history_login_warning;
    /**
     * Accounts shown in list order; a null or empty list leaves the container with no rows.
     */
    private final List<HistoryLoginModel.ListBean> list;

    private String historyLoginWarning;

    public HistoryLoginViewHolder(Context context, View parent, OnLoginClickListener onLoginClickListener,
                                  List<HistoryLoginModel.ListBean> list, String historyLoginWarning) {
        super.CreateViewHolder(context, parent, onLoginClickListener);
        this.list = list;
        this.historyLoginWarning = historyLoginWarning;
    }

    @Override
    public void init() {
        super.init();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                final HistoryLoginModel.ListBean model = list.get(i);
                // Inflated with attachToRoot false so the container's layout params apply, while
                // the row itself is added explicitly below, one per entry.
                LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view_history_login, ll_history_login_container, false);
                ImageView ivAvatar = inflate.findViewById(R.id.iv_avatar);
                TextView tvAccountName = inflate.findViewById(R.id.tv_account_name);
                TextView tvAccountDescription = inflate.findViewById(R.id.tv_account_description);
                View viewTag = inflate.findViewById(R.id.view_tag);
                ImageLoader.with(context).asCircle().load(model.getAvatar()).into(ivAvatar);
                tvAccountName.setText(model.getNickname());
                tvAccountDescription.setText(model.getTip());
                // Only the entry at index 0 gets its tag view shown, setting it apart from the
                // rest.
                if (i == 0) {
                    viewTag.setVisibility(View.VISIBLE);
                }
                ll_history_login_container.addView(inflate);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each row's route is fixed by its own entry, captured as the final model
                        // when the row was built.
                        switch (model.getRecommend_way()) {
                            case "weixin_login":
                                // Listener calls are skipped when no listener was given, so a
                                // click then does nothing for that way.
                                if (onLoginClickListener != null) {
                                    onLoginClickListener.onWechatLogin();
                                }
                                break;
                            case "one_step_login":
                                if (onLoginClickListener != null) {
                                    onLoginClickListener.onChangeLoginWay(2);
                                }
                                break;
                            case "qtt_login":
                                // On success the hosting screen is closed, but only when context
                                // is an Activity; failure and cancel leave the page as it is.
                                LoginKit.get().qttLogin(context, new IRequestCallback<GeneralResponse<UserModel>>() {
                                    @Override
                                    public void onSuccess(GeneralResponse<UserModel> userModelGeneralResponse) {
                                        if (context instanceof Activity) {
                                            ((Activity) context).finish();
                                        }
                                    }

                                    @Override
                                    public void onFailed(Throwable throwable) {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, false);
                                break;
                            // An unlisted recommend_way lands here too, so it falls back to login
                            // way 0 with the entry's telephone.
                            case "phone_login":
                            default:
                                if (onLoginClickListener != null) {
                                    onLoginClickListener.onChangeLoginWay(0, model.getTelephone());
                                }
                                break;
                        }
                    }
                });


            }
        }
        // The warning is made visible only for non-null, non-empty text; otherwise its visibility
        // stays as the layout set it.
        if (!TextUtils.isEmpty(historyLoginWarning)) {
            tv_history_login_warning.setVisibility(View.VISIBLE);
            tv_history_login_warning.setText(historyLoginWarning);
        }

        // Touches go to ViewClickEffectListener, while the click itself is the one the binding
        // attaches to toOtherLogin.
        tvOtherLogin.setOnTouchListener(new ViewClickEffectListener());
        hideOtherWay();
        HolderUtil.setProtocol(tvProtocol, "");
    }

    @Override
    public void selected() {
        super.selected();
        // When the page is selected, the soft keyboard is closed, with tvOtherLogin as the view it
        // is tied to.
        KeyboardUtil.closeSoftKeyboard(tvOtherLogin);
    }

    @OnClick(R2.id.tv_other_login)
    public void toOtherLogin() {
        // Reports the click under the current page before switching to login way 0; with no
        // listener, only the report happens.
        ReportUtil.report(page, "to_other_click");
        if (onLoginClickListener != null) {
            onLoginClickListener.onChangeLoginWay(0);
        }
    }

}
