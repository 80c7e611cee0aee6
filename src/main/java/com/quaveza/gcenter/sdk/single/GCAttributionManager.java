/*
 * Reports the stored new-user deep link to the game center once a login completes, tagged with the
 * type "login". The link is read from preferences under PreferenceSet.KEY_NLX_DEEP_LINK, with an
 * empty string as the fallback. Each callback only logs the outcome; nothing is retried and the
 * stored link is not cleared.
 */
package com.quaveza.gcenter.sdk.single;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.platform.log.LogUtils;
import com.quaveza.gcenter.sdk.api.GameCenterApi;
import com.quaveza.gcenter.sdk.api.basic.BasicApiException;
import com.quaveza.gcenter.sdk.api.basic.BasicResponse;
import com.quaveza.gcenter.sdk.api.basic.IRequestCallback;
import com.quaveza.gcenter.sdk.common.PreferenceSet;

/**
 * 拉新归因：登录完成后上报拉新链接
 */
public class GCAttributionManager {
    private static final String TAG = GCAttributionManager.class.getSimpleName();
    private static final String NLX_TYPE_LOGIN = "login";

    public static void loginComplete() {
        // With no stored link the request still goes out, carrying the empty string.
        String deepLink = PreferenceUtil.getString(App.get(), PreferenceSet.KEY_NLX_DEEP_LINK, "");
        GameCenterApi.sendNlxDeepLink(App.get(), deepLink, NLX_TYPE_LOGIN, new IRequestCallback<BasicResponse<Object>>() {
            @Override
            public void onSuccess(BasicResponse<Object> data) {
                LogUtils.i(TAG, "拉新上报成功");
            }

            @Override
            public void onCancel() {
                LogUtils.i(TAG, "拉新上报取消");
            }

            @Override
            public void onFailed(BasicApiException throwable) {
                LogUtils.i(TAG, "拉新上报失败：" + throwable);
            }
        });
    }
}
