/*
 * Account record mapped by Gson from the server's JSON keys given in @SerializedName. Token and
 * member id are read-only, profile fields can be updated in place, and the three int flags are
 * exposed as booleans that are true only for the value 1.
 */
package com.norvarel.open.biz.account;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息（以 JSON 保存）
 */
public class UserModel {

  /**
   * Shared instance with every field unset: strings null and flags 0, so all three boolean checks
   * return false.
   */
  public static final UserModel EMPTY = new UserModel();

  @SerializedName("token")
  private String token;
  @SerializedName("member_id")
  private String memberId;
  @SerializedName("telephone")
  private String telephone;
  @SerializedName("nickname")
  private String nickname;
  @SerializedName("wx_nickname")
  private String wxNickname;
  @SerializedName("avatar")
  private String avatar;
  @SerializedName("is_bind_wx")
  private int isBindWX;
  @SerializedName("is_bind_tel")
  private int isBindTel;
  /** 1 游客 */
  @SerializedName("is_guest")
  private int isGuest;

  public String getToken() {
    return token;
  }

  public String getMemberId() {
    return memberId;
  }

  public String getTelephone() {
    return telephone;
  }

  public void setTelephone(String telephone) {
    this.telephone = telephone;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public String getWxNickname() {
    return wxNickname;
  }

  public void setWxNickname(String wxNickname) {
    this.wxNickname = wxNickname;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setIsBindWX(int isBindWX) {
    this.isBindWX = isBindWX;
  }

  /**
   * Setter spelled setIsbindTel; callers must use this exact name.
   */
  public void setIsbindTel(int isBindTel) {
    this.isBindTel = isBindTel;
  }

  /**
   * Any value other than 1, including the default 0, counts as not bound.
   */
  public boolean hasBindWX() {
    return isBindWX == 1;
  }

  public boolean hasBindTel() {
    return isBindTel == 1;
  }

  public boolean isGuestMode() {
    return isGuest == 1;
  }
}
