/*
 * Listens for incoming SMS broadcasts, joins the parts of each message and passes the first
 * four-digit run it finds to an ISMSListener.
 */
package com.norvarel.open.biz.login.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听收到的短信，取出其中的 4 位验证码
 */
public class LoginSmsReceiver extends BroadcastReceiver {

    /**
     * Matches exactly four digits with no digit on either side: in "code 1234, valid 10 min" it
     * matches 1234, while 123456 yields nothing.
     */
    private static final Pattern CAPTCHA = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");

    private final ISMSListener listener;

    public interface ISMSListener {
        void onSmsReceive(String captchaOrSms);
    }

    public LoginSmsReceiver(ISMSListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || listener == null) {
            return;
        }
        // Parts are joined before matching, so a code split across message parts is still found.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null) {
                body.append(message.getMessageBody());
            }
        }
        Matcher matcher = CAPTCHA.matcher(body);
        if (matcher.find()) {
            // Only the code is passed, never the full text, and no match means no call.
            listener.onSmsReceive(matcher.group());
        }
    }
}
