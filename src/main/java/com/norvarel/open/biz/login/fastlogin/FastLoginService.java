/*
 * Eagerly created singleton that maps the SIM operator code to one of three operator type strings,
 * held until the next init.
 */
package com.norvarel.open.biz.login.fastlogin;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 一键登录：识别运营商
 */
public class FastLoginService {

  private static final FastLoginService sInstance = new FastLoginService();

  private String operatorType = "";

  public static FastLoginService get() {
    return sInstance;
  }

  /**
   * 读取 SIM 卡运营商
   */
  public void init(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // A missing service or a null operator becomes the empty string, which falls to the default
    // case instead of throwing in the string switch.
    String operator = tm == null ? null : tm.getSimOperator();
    if (operator == null) {
      operator = "";
    }
    switch (operator) {
      case "46000":
      case "46002":
      case "46004":
      case "46007":
      case "46008":
        operatorType = "cmcc";
        break;
      case "46001":
      case "46006":
      case "46009":
        operatorType = "cucc";
        break;
      case "46003":
      case "46005":
      case "46011":
        operatorType = "ctcc";
        break;
      default:
        // Unmatched codes reset the type to empty, so a repeated init never keeps an older result.
        operatorType = "";
        break;
    }
  }

  /**
   * @return cmcc 移动 / cucc 联通 / ctcc 电信，未识别为空串
   */
  public String getOperatorType() {
    return operatorType;
  }

  /**
   * 运营商预取的掩码手机号：需运营商一键登录 SDK，本工程未接入，没有取号结果
   */
  public String getSecurityphone() {
    return null;
  }
}
