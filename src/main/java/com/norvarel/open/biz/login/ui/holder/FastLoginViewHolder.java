/*
 * Sets up the one-tap login page: it binds the page's views, shows a masked phone number from
 * FastLoginService, applies logo, title, image and button-background customizations from the
 * LoginUiUtils provider, and forwards taps on its two buttons to the OnLoginClickListener. The
 * field page is the key passed to ReportUtil by both click handlers.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.open.biz.login.fastlogin.FastLoginService;
import com.norvarel.open.biz.login.ui.R2;
import com.norvarel.open.biz.login.ui.util.HolderUtil;
import com.norvarel.open.biz.login.ui.util.LoginUiUtils;
import com.norvarel.open.biz.login.ui.util.ReportUtil;
import com.norvarel.open.biz.login.ui.widget.click.ViewClickEffectListener;
import com.norvarel.cydarex.utils.FontsUtil;

public class FastLoginViewHolder extends V2BaseLoginViewHolder {

    @BindView(R2.id.img_app_icon)
    ImageView imgAppIcon;

    @BindView(R2.id.tv_phone)
    TextView tvPhone;

    @BindView(R2.id.tv_cmcc_login)
    Button tvCmccLogin;

    @BindView(R2.id.tv_other_login)
    Button tvOtherLogin;

    @BindView(R2.id.fast_login_title)
    TextView fastLoginTitle;
    @BindView(R2.id.fast_login_img)
    ImageView fastLoginImg;
    public FastLoginViewHolder(Context context, View parent, OnLoginClickListener onLoginClickListener) {
        // page is assigned before the base CreateViewHolder call runs.
        this.page = "/login/fast";
        super.CreateViewHolder(context, parent, onLoginClickListener);
    }

    @Override
    public void init() {
        super.init();
        tvOtherLogin.setOnTouchListener(new ViewClickEffectListener());
        customUI();
        String phone = FastLoginService.get().getSecurityphone();
        // Only an 11-character number is masked; for null or any other length tvPhone keeps the
        // text it already had.
        if (phone != null && phone.length() == 11) {
            // Keeps the first three and last four characters, so "12345678901" becomes "123 ****
            // 8901", which is 13 characters long.
            String sPhone = phone.substring(0, 3).concat(" **** ").concat(phone.substring(7));
            SpannableStringBuilder ssb = new SpannableStringBuilder(sPhone);
            // With 13 characters, this span covers indexes 0 to 3 and the next covers 9 to 13, so
            // only the digits get the typeface and " **** " keeps the default font.
            ssb.setSpan(FontsUtil.getInstance(context).getCharTypefaceSpan(), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(FontsUtil.getInstance(context).getCharTypefaceSpan(), 9, ssb.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPhone.setText(ssb);
        }
        HolderUtil.setCmccProtocol(tvProtocol, "fast_login");
    }

    private void customUI() {
         int logo = LoginUiUtils.getProvider().getAppLogo();
        // A logo id of 0 means the provider gave none, so the bundled login logo is used instead.
        imgAppIcon.setImageResource(logo != 0 ? logo : com.norvarel.open.biz.login.ui.R.mipmap.icon_login_logo);

        String title = LoginUiUtils.getProvider().getFastLoginTitle();
        // With a null or empty title, the title view's visibility is left as it was.
        if (title != null && !title.equals("")) {
           HolderUtil.setHtml(fastLoginTitle, title);
            fastLoginTitle.setVisibility(View.VISIBLE);
        }

       int img = LoginUiUtils.getProvider().getFastLoginDrawable();
        if (img != 0) {
            fastLoginImg.setImageResource(img);
            fastLoginImg.setVisibility(View.VISIBLE);
        }

        if(btnBackground != 0){
            tvCmccLogin.setBackgroundResource(btnBackground);
        }

        //有背景图时隐藏图标、标题和图片
        if(hasBackGround){
            imgAppIcon.setVisibility(View.GONE);
            fastLoginTitle.setVisibility(View.GONE);
            fastLoginImg.setVisibility(View.GONE);
        }

    }

    @Override
    public void selected() {
        super.selected();
        if (tvCmccLogin != null) {
            KeyboardUtil.closeSoftKeyboard(tvCmccLogin);
        }
    }


    @OnClick(R2.id.tv_cmcc_login)
    public void loginByCmcc(View view) {
        // The double-click filter is keyed by the view id; a rejected tap is neither reported nor
        // forwarded.
        if (!ClickUtil.isFastDoubleClick(view.getId())) {
            ReportUtil.report(page, "login_click");
            if (onLoginClickListener != null) {
                onLoginClickListener.onFastLogin();
            }
        }
    }

    @OnClick(R2.id.tv_other_login)
    public void toOtherLogin() {
        ReportUtil.report(page, "to_other_click");
        if (onLoginClickListener != null) {
            onLoginClickListener.onChangeLoginWay(0);
        }
    }

}
