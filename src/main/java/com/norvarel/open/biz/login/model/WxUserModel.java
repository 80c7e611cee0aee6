/*
 * Extends UserModel with the nested user_info object, so one JSON response fills both the account
 * fields and the WeChat profile.
 */
package com.norvarel.open.biz.login.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.open.biz.account.UserModel;

/**
 * 微信登录返回：账号信息及微信用户信息
 */
public class WxUserModel extends UserModel {

  @SerializedName("user_info")
  private UserInfo userInfo;

  public UserInfo getUserInfo() {
    return userInfo;
  }

  public static class UserInfo {

    /**
     * Only openid and headimgurl need renaming; the other fields match their JSON keys by name.
     */
    @SerializedName("openid")
    private String openID;
    private String nickname;
    private String unionid;
    @SerializedName("headimgurl")
    private String headImgURL;
    private int sex;

    public String getOpenID() {
      return openID;
    }

    public String getNickname() {
      return nickname;
    }

    public String getUnionid() {
      return unionid;
    }

    public String getHeadImgURL() {
      return headImgURL;
    }

    public int getSex() {
      return sex;
    }
  }
}
