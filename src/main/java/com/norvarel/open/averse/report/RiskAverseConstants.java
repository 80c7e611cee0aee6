/*
 * String keys for risk-averse dialog reporting: DIALOG_* name the dialogs, ACTION_* give the
 * action sent with each tracked event, and EVENT_* name the show and button events of the privacy,
 * disagree, youth-protection and permission dialogs. Three of the four DIALOG_* values equal an
 * EVENT_SHOW_* value, and each click event extends its dialog's value with a suffix such as _yes,
 * _know or _close.
 */
package com.norvarel.open.averse.report;

/**
 * Description：RiskAverse常量
 */
public class RiskAverseConstants {
  // 展示隐私弹窗
  public static String DIALOG_PRIVACY = "privacy_agreement_pop";
  // 不同意隐私弹窗
  public static String DIALOG_DISAGREE = "privacy_no_check_pop";
  // 展示青少年模式弹窗
  public static String DIALOG_TEENAGER = "youth_protection_pop";
  // 展示上报权限弹窗
  public static String DIALOG_PERMISSIONS = "limits_open_pop";

  /**
   * RiskAverseReport.onShow and onClick send these as the action, so changing them changes the
   * action on every risk-averse event.
   */
  public static String ACTION_SHOW = "show";
  public static String ACTION_CLICK = "click";

  /**
   * -----------------------------------------------事件通道----------------------------------------------------------------------
   */
  // 1.隐私弹窗展示
  public static String EVENT_SHOW_PRIVACY_DIALOG = "privacy_agreement_pop";
  // 隐私弹窗-同意隐私协议
  public static String EVENT_AGREE = "privacy_agreement_pop_yes";
  // 隐私弹窗-拒绝隐私协议
  public static String EVENT_DISAGREE = "privacy_agreement_pop_no";

  // 2.不同意隐私弹窗展示
  // 不同意隐私-再次确认不同意
  public static String EVENT_DISAGREE_AGAIN = "privacy_no_check_pop_no";
  // 不同意隐私-查看隐私
  public static String EVENT_TO_PRIVACY = "privacy_no_check_pop_yes";

  // 3.青少年弹窗展示
  public static String EVENT_SHOW_TEENAGER_DIALOG = "youth_protection_pop";
  // 青少年点击知道了
  public static String EVENT_KNOW = "youth_protection_pop_know";
  // 青少年点击前往
  public static String EVENT_TO_TEENAGER = "youth_protection_pop_into";
  // 青少年点击关闭
  public static String EVENT_CLOSE_TEENAGER_DIALOG = "youth_protection_pop_close";

  //  4.上报权限弹窗展示
  public static String EVENT_SHOW_PERMISSIONS_DIALOG = "limits_open_pop";
  // 开启权限点击去开启
  public static String EVENT_TO_REQUEST_PERMISSION = "limits_open_pop_agree";
  // 开启权限点击关闭
  public static String EVENT_CLOSE_PERMISSION_DIALOG = "limits_open_pop_close";
}
