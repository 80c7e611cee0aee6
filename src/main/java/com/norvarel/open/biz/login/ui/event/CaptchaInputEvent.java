/*
 * Event carrying a typed captcha with its id and phone number.
 */
package com.norvarel.open.biz.login.ui.event;

public class CaptchaInputEvent {
    public int captchaId;

    public String captcha;

    public String phoneNumber;
}
