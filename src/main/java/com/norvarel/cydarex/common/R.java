package com.norvarel.cydarex.common;

/**
 * 此R为一个伪R 使用的时候 仅需拷贝具体的值 到 业务的R中去
 */

public final class R {

    public static final class layout{
        public static final int dialog_confirm_result = 2131361871;//R.layout.dialog_confirm_result
        public static final int fragment_base = 2131361881;//R.layout.fragment_base
        public static final int dialog_net_notice = 2131361873;//R.layout.dialog_net_notice
    }

    public static final class id{
        public static final int dcr_lin_content = 2131230829;//R.id.dcr_lin_content
        public static final int du_btn_cancel = 2131230848;//R.id.du_btn_cancel
        public static final int du_view_btn_diving = 2131230850;//R.id.du_view_btn_diving
        public static final int du_btn_confirm = 2131230849;//R.id.du_btn_confirm
        public static final int fragment_base_tip = 2131230890;//R.id.fragment_base_tip
        public static final int dcr_img_title = 2131230828;//R.id.dcr_img_title
        public static final int dcr_text_title = 2131230831;//R.id.dcr_text_title
        public static final int dcr_text_desc = 2131230830;//R.id.dcr_text_desc
        public static final int dcr_view_btn_top_diving = 2131230832;//R.id.dcr_view_btn_top_diving
        public static final int dcr_img_close = 2131230827;//R.id.dcr_img_close
        public static final int dialognn_img_bg = 2131230843;//R.id.dialognn_img_bg
        public static final int dialognn_text_content = 2131230844;//R.id.dialognn_text_content
    }

    public static final class drawable{
        public static final int selector_confirm_white = 2131165447;//R.drawable.selector_confirm_white
        public static final int selector_confirm_result = 2131165443;//R.drawable.selector_confirm_result
        public static final int bg_94faad4 = 2131165319;//R.drawable.bg_94faad4
        public static final int corner_white_bg = 2131165336;//R.drawable.corner_white_bg
        public static final int dialog_confirm_result_bt_normal = 2131165348;//R.drawable.dialog_confirm_result_bt_normal
        public static final int dialog_confirm_result_btn_selected = 2131165355;//R.drawable.dialog_confirm_result_btn_selected
        public static final int selector_confirm_result_right = 2131165446;//R.drawable.selector_confirm_result_right
        public static final int bg_6d63a0a = 2131165318;//R.drawable.bg_6d63a0a
        public static final int dialog_confirm_result_btn_right_normal = 2131165353;//R.drawable.dialog_confirm_result_btn_right_normal
        public static final int dialog_confirm_result_btn_left_selected = 2131165351;//R.drawable.dialog_confirm_result_btn_left_selected
        public static final int dialog_confirm_result_btn_normal = 2131165352;//R.drawable.dialog_confirm_result_btn_normal
        public static final int selector_confirm_result_one = 2131165445;//R.drawable.selector_confirm_result_one
        public static final int selector_confirm_result_left = 2131165444;//R.drawable.selector_confirm_result_left
        public static final int dialog_confirm_result_bt_selected = 2131165349;//R.drawable.dialog_confirm_result_bt_selected
        public static final int dialog_confirm_result_btn_left_normal = 2131165350;//R.drawable.dialog_confirm_result_btn_left_normal
        public static final int dialog_confirm_result_btn_right_selected = 2131165354;//R.drawable.dialog_confirm_result_btn_right_selected
        public static final int net_notice_bg = 2131165403;//R.drawable.net_notice_bg
    }

    public static final class dimen{
        public static final int text_big_30dp = 2131099835;//R.dimen.text_big_30dp
        public static final int text_big_24dp = 2131099834;//R.dimen.text_big_24dp
        public static final int text_big_20dp = 2131099833;//R.dimen.text_big_20dp
        public static final int text_m_12dp = 2131099837;//R.dimen.text_m_12dp
        public static final int text_l_16dp = 2131099836;//R.dimen.text_l_16dp
        public static final int text_normal_18dp = 2131099838;//R.dimen.text_normal_18dp
        public static final int text_15dp = 2131099832;//R.dimen.text_15dp
    }

    public static final class color{
        public static final int gray_a3a3a3 = 2131034217;//R.color.gray_a3a3a3
        public static final int gray_63 = 2131034212;//R.color.gray_63
        public static final int green_main_35AF5D = 2131034231;//R.color.green_main_35AF5D
        public static final int gray_f2 = 2131034224;//R.color.gray_f2
        public static final int color_image_load_error = 2131034164;//R.color.color_image_load_error
        public static final int gray_999999 = 2131034214;//R.color.gray_999999
        public static final int trans = 2131034320;//R.color.trans
        public static final int white = 2131034325;//R.color.white
        public static final int color_image_loading = 2131034165;//R.color.color_image_loading
        public static final int gray_f7 = 2131034226;//R.color.gray_f7
        public static final int gray_d5 = 2131034222;//R.color.gray_d5
        public static final int gray_a9 = 2131034218;//R.color.gray_a9
        public static final int dialog_desc_color = 2131034180;//R.color.dialog_desc_color
        public static final int gray_stroke = 2131034228;//R.color.gray_stroke
        public static final int gray = 2131034210;//R.color.gray
        public static final int textNormal = 2131034317;//R.color.textNormal
        public static final int gray_b1 = 2131034219;//R.color.gray_b1
        public static final int gray_fa = 2131034227;//R.color.gray_fa
        public static final int textGray = 2131034316;//R.color.textGray
        public static final int gray_d2 = 2131034221;//R.color.gray_d2
        public static final int green_main_35AF5D_30 = 2131034232;//R.color.green_main_35AF5D_30
        public static final int gray_a1 = 2131034216;//R.color.gray_a1
        public static final int gray_9b = 2131034215;//R.color.gray_9b
        public static final int gray_dadada = 2131034223;//R.color.gray_dadada
    }

    public static final class string{
        public static final int app_name = 2131558432;//R.string.app_name
    }

    public static final class mipmap{
        public static final int img_loading = 2131427410;//R.mipmap.img_loading
        public static final int icon_success_green_big = 2131427403;//R.mipmap.icon_success_green_big
        public static final int img_loading_default = 2131427411;//R.mipmap.img_loading_default
        public static final int icon_close_notify_open = 2131427395;//R.mipmap.icon_close_notify_open
    }

    public static final class style{
        public static final int Animation_Translucent_Style = 2131623944;//R.style.Animation_Translucent_Style
        public static final int Translucent = 2131624261;//R.style.Translucent
        public static final int AlphaDialog = 2131623939;//R.style.AlphaDialog
        public static final int TransDialog = 2131624260;//R.style.TransDialog
    }

}
