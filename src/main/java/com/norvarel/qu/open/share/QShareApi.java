/*
 * Parses the page's JSON params, builds a plain-text ACTION_SEND intent, opens the system chooser
 * and reports to the optional callback. Success is reported as soon as the chooser is started, not
 * when the user finishes sharing. Any exception, such as invalid JSON, goes to shareError.
 */
package com.norvarel.qu.open.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * H5 分享：按网页传来的参数（type、title、desc、url）调起系统分享
 */
public class QShareApi {

    public static void sendReqByBridge(Activity activity, String params, QShareCallback callback) {
        // Stays 0 if parsing fails before type is read, so shareError then reports type 0.
        int type = 0;
        try {
            JSONObject object = new JSONObject(params);
            type = object.optInt("type");
            String title = object.optString("title");
            StringBuilder text = new StringBuilder(title);
            for (String key : new String[]{"desc", "url"}) {
                String value = object.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    // optString gives an empty string for missing keys, and those are skipped. A
                    // newline is added only when text is already non-empty. Example: an empty
                    // title with desc d and url u gives d, a newline, then u.
                    text.append(text.length() > 0 ? "\n" : "").append(value);
                }
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            activity.startActivity(Intent.createChooser(intent, title));
            if (callback != null) {
                // Code 0 together with the parsed params is the only success result sent.
                callback.shareResult(type, 0, object);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.shareError(type, e);
            }
        }
    }
}
