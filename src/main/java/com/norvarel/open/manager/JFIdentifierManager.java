/*
 * Supplies a stable identifier. initIdentifier loads it from private SharedPreferences or, when
 * none is stored, creates a random UUID and saves it. getOaid then serves the cached value.
 */
package com.norvarel.open.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备匿名标识(oaid)管理：没有厂商 oaid 服务时，首次生成一个随机标识并保存，之后一直使用它
 */
public class JFIdentifierManager {

    private static final String PREF_NAME = "jf_identifier";
    private static final String KEY_OAID = "oaid";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile JFIdentifierManager sInstance;

    private String mOaid;

    public static JFIdentifierManager getInstance() {
        if (sInstance == null) {
            synchronized (JFIdentifierManager.class) {
                if (sInstance == null) {
                    sInstance = new JFIdentifierManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void initIdentifier(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String oaid = sp.getString(KEY_OAID, "");
        if (TextUtils.isEmpty(oaid)) {
            oaid = UUID.randomUUID().toString();
            // apply writes in the background, but mOaid is set right away, so getOaid returns the
            // new value even before the write finishes.
            sp.edit().putString(KEY_OAID, oaid).apply();
        }
        mOaid = oaid;
    }

    public String getOaid() {
        // Before initIdentifier has run, this returns an empty string rather than null.
        return mOaid == null ? "" : mOaid;
    }
}
