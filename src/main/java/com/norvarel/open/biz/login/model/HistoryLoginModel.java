/*
 * Response data for the device's past logins: a list of entries, each with display fields and the
 * server's recommended login way.
 */
package com.norvarel.open.biz.login.model;

import java.util.List;

/**
 * 本设备历史登录账号
 */
public class HistoryLoginModel {

  /**
   * Stays null when the response has no list, so callers should check it before iterating.
   */
  private List<ListBean> list;

  public List<ListBean> getList() {
    return list;
  }

  public static class ListBean {

    private String avatar;
    private String nickname;
    private String tip;
    /** 推荐登录方式：phone_login / weixin_login / qtt_login / one_step_login */
    private String recommend_way;
    private String telephone;

    public String getAvatar() {
      return avatar;
    }

    public String getNickname() {
      return nickname;
    }

    public String getTip() {
      return tip;
    }

    public String getRecommend_way() {
      return recommend_way;
    }

    public String getTelephone() {
      return telephone;
    }
  }
}
