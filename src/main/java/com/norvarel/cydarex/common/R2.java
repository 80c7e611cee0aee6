/*
 * Holds a fixed copy of Android resource identifiers in nested classes, one per resource type.
 * Every field is a static final int with a literal value, so each is a compile-time constant that
 * the compiler inlines into callers and that may appear in switch case labels or annotation
 * arguments. Because they are literals, the values do not follow the build. When resources are
 * added or regenerated, the matching entries here have to be updated by hand, or callers will
 * point at whatever resource now has the old value.
 */
package com.norvarel.cydarex.common;

import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;

/**
 * 此R为一个伪R 使用的时候 仅需拷贝具体的值 到 业务的R中去
 */

public final class R2 {

    public static final class layout{
        @LayoutRes public static final int dialog_confirm_result = 2130968576;//R.layout.dialog_confirm_result
        @LayoutRes public static final int fragment_base = 2130968578;//R.layout.fragment_base
        @LayoutRes public static final int dialog_net_notice = 2130968577;//R.layout.dialog_net_notice
    }

    /**
     * View ids are used with findViewById and similar lookups. Each one is a constant expression,
     * so it can serve as a switch case label, which a non-final field could not.
     */
    public static final class id{
        @IdRes public static final int dcr_lin_content = 2131296256;//R.id.dcr_lin_content
        @IdRes public static final int du_btn_cancel = 2131296261;//R.id.du_btn_cancel
        @IdRes public static final int du_view_btn_diving = 2131296262;//R.id.du_view_btn_diving
        @IdRes public static final int du_btn_confirm = 2131296263;//R.id.du_btn_confirm
        @IdRes public static final int fragment_base_tip = 2131296267;//R.id.fragment_base_tip
        @IdRes public static final int dcr_img_title = 2131296257;//R.id.dcr_img_title
        @IdRes public static final int dcr_text_title = 2131296258;//R.id.dcr_text_title
        @IdRes public static final int dcr_text_desc = 2131296259;//R.id.dcr_text_desc
        @IdRes public static final int dcr_view_btn_top_diving = 2131296260;//R.id.dcr_view_btn_top_diving
        @IdRes public static final int dcr_img_close = 2131296264;//R.id.dcr_img_close
        @IdRes public static final int dialognn_img_bg = 2131296265;//R.id.dialognn_img_bg
        @IdRes public static final int dialognn_text_content = 2131296266;//R.id.dialognn_text_content
    }

    /**
     * Drawable ids are matched to their drawables only by the value copied here, so no two names
     * may share a value. A stale value loads whichever drawable now has it, or fails at run time
     * if none does, rather than failing to compile.
     */
    public static final class drawable{
        @DrawableRes public static final int selector_confirm_white = 2130837520;//R.drawable.selector_confirm_white
        @DrawableRes public static final int selector_confirm_result = 2130837516;//R.drawable.selector_confirm_result
        @DrawableRes public static final int bg_94faad4 = 2130837505;//R.drawable.bg_94faad4
        @DrawableRes public static final int corner_white_bg = 2130837506;//R.drawable.corner_white_bg
        @DrawableRes public static final int dialog_confirm_result_bt_normal = 2130837507;//R.drawable.dialog_confirm_result_bt_normal
        @DrawableRes public static final int dialog_confirm_result_btn_selected = 2130837514;//R.drawable.dialog_confirm_result_btn_selected
        @DrawableRes public static final int selector_confirm_result_right = 2130837519;//R.drawable.selector_confirm_result_right
        @DrawableRes public static final int bg_6d63a0a = 2130837504;//R.drawable.bg_6d63a0a
        @DrawableRes public static final int dialog_confirm_result_btn_right_normal = 2130837512;//R.drawable.dialog_confirm_result_btn_right_normal
        @DrawableRes public static final int dialog_confirm_result_btn_left_selected = 2130837510;//R.drawable.dialog_confirm_result_btn_left_selected
        @DrawableRes public static final int dialog_confirm_result_btn_normal = 2130837511;//R.drawable.dialog_confirm_result_btn_normal
        @DrawableRes public static final int selector_confirm_result_one = 2130837518;//R.drawable.selector_confirm_result_one
        @DrawableRes public static final int selector_confirm_result_left = 2130837517;//R.drawable.selector_confirm_result_left
        @DrawableRes public static final int dialog_confirm_result_bt_selected = 2130837508;//R.drawable.dialog_confirm_result_bt_selected
        @DrawableRes public static final int dialog_confirm_result_btn_left_normal = 2130837509;//R.drawable.dialog_confirm_result_btn_left_normal
        @DrawableRes public static final int dialog_confirm_result_btn_right_selected = 2130837513;//R.drawable.dialog_confirm_result_btn_right_selected
        @DrawableRes public static final int net_notice_bg = 2130837515;//R.drawable.net_notice_bg
    }

    /**
     * Dimension ids are to be resolved through Resources, for example with getDimensionPixelSize.
     * The value is an identifier, not a size, so it must never be used directly as a measurement.
     */
    public static final class dimen{
        @DimenRes public static final int text_big_30dp = 2131099651;//R.dimen.text_big_30dp
        @DimenRes public static final int text_big_24dp = 2131099650;//R.dimen.text_big_24dp
        @DimenRes public static final int text_big_20dp = 2131099649;//R.dimen.text_big_20dp
        @DimenRes public static final int text_m_12dp = 2131099653;//R.dimen.text_m_12dp
        @DimenRes public static final int text_l_16dp = 2131099652;//R.dimen.text_l_16dp
        @DimenRes public static final int text_normal_18dp = 2131099654;//R.dimen.text_normal_18dp
        @DimenRes public static final int text_15dp = 2131099648;//R.dimen.text_15dp
    }

    public static final class color{
        @ColorRes public static final int gray_a3a3a3 = 2131034120;//R.color.gray_a3a3a3
        @ColorRes public static final int gray_63 = 2131034116;//R.color.gray_63
        @ColorRes public static final int green_main_35AF5D = 2131034130;//R.color.green_main_35AF5D
        @ColorRes public static final int gray_f2 = 2131034126;//R.color.gray_f2
        @ColorRes public static final int color_image_load_error = 2131034112;//R.color.color_image_load_error
        @ColorRes public static final int gray_999999 = 2131034117;//R.color.gray_999999
        @ColorRes public static final int trans = 2131034134;//R.color.trans
        @ColorRes public static final int white = 2131034135;//R.color.white
        @ColorRes public static final int color_image_loading = 2131034113;//R.color.color_image_loading
        @ColorRes public static final int gray_f7 = 2131034127;//R.color.gray_f7
        @ColorRes public static final int gray_d5 = 2131034124;//R.color.gray_d5
        @ColorRes public static final int gray_a9 = 2131034121;//R.color.gray_a9
        @ColorRes public static final int dialog_desc_color = 2131034114;//R.color.dialog_desc_color
        @ColorRes public static final int gray_stroke = 2131034129;//R.color.gray_stroke
        @ColorRes public static final int gray = 2131034115;//R.color.gray
        @ColorRes public static final int textNormal = 2131034133;//R.color.textNormal
        @ColorRes public static final int gray_b1 = 2131034122;//R.color.gray_b1
        @ColorRes public static final int gray_fa = 2131034128;//R.color.gray_fa
        @ColorRes public static final int textGray = 2131034132;//R.color.textGray
        @ColorRes public static final int gray_d2 = 2131034123;//R.color.gray_d2
        @ColorRes public static final int green_main_35AF5D_30 = 2131034131;//R.color.green_main_35AF5D_30
        @ColorRes public static final int gray_a1 = 2131034119;//R.color.gray_a1
        @ColorRes public static final int gray_9b = 2131034118;//R.color.gray_9b
        @ColorRes public static final int gray_dadada = 2131034125;//R.color.gray_dadada
    }

    public static final class string{
        @StringRes public static final int app_name = 2131165184;//R.string.app_name
    }

    public static final class style{
        @StyleRes public static final int Animation_Translucent_Style = 2131230721;//R.style.Animation_Translucent_Style
        @StyleRes public static final int Translucent = 2131230723;//R.style.Translucent
        @StyleRes public static final int AlphaDialog = 2131230720;//R.style.AlphaDialog
        @StyleRes public static final int TransDialog = 2131230722;//R.style.TransDialog
    }

    /**
     * This class is empty because no attribute ids are copied, so attribute references have to
     * come from the generated R.
     */
    public static final class attr{
    }
}
