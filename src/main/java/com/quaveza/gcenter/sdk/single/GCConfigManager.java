/*
 * Holds game-center session settings in one eagerly created singleton. The token and user label
 * are cached in fields and mirrored to preferences, while the skip flag lives only in preferences.
 * The start configuration is fetched from the server and kept only in memory. Getters fall back to
 * preferences when the cached string is empty, and setters persist only non-empty values. As a
 * result, setting an empty value clears the field but leaves the stored copy, and the next getter
 * call reads that copy back. Callers must run loadStartModel before getGcStartModel returns
 * anything but null.
 */
package com.quaveza.gcenter.sdk.single;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.quaveza.gcenter.sdk.api.GameCenterApi;
import com.quaveza.gcenter.sdk.api.basic.BasicApiException;
import com.quaveza.gcenter.sdk.api.basic.BasicResponse;
import com.quaveza.gcenter.sdk.api.basic.IRequestCallback;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.interfaces.IBaseCallBack;
import com.quaveza.gcenter.sdk.model.GCStartModel;

public class GCConfigManager {
    public static final String TAG = GCConfigManager.class.getSimpleName();
    /**
     * Created when the class loads, so the constructor reads the stored token through App.get() at
     * that moment.
     */
    private static GCConfigManager instance = new GCConfigManager();
    private GCStartModel gcStartModel;
    /**
     * Compared in getReportGameActivityName. The empty default matches no name, because empty
     * names are returned unchanged before the comparison is made.
     */
    public String GameActivityName = "";
    private String GToken = "";
    private String userLabel = "";

    private GCConfigManager() {
        GToken = PreferenceUtil.getString(App.get(), "game_center_token", "");
    }

    public static GCConfigManager getInstance() {
        return instance;
    }


    public GCStartModel getGcStartModel() {
        return gcStartModel;
    }

    public String getUserLabel() {
        if (TextUtils.isEmpty(userLabel)) {
            // The stored value defaults to "0", so a user who never chose a label reads as "0",
            // and that value is then cached in the field.
            userLabel = PreferenceUtil.getString(App.get(), "game_center_user_label", "0");
        }
        return userLabel;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
        if (!TextUtils.isEmpty(this.userLabel)) {
            PreferenceUtil.putString(App.get(), "game_center_user_label", this.userLabel);
        }
    }

    /**
     * 用户用户标签页是否选择跳过
     */
    public boolean isUserSkipLabelSelect() {
        return PreferenceUtil.getBoolean(App.get(), "game_center_user_label_skip", false);
    }

    public void setUserSkipLabelSelect(boolean isSkip) {
        PreferenceUtil.putBoolean(App.get(), "game_center_user_label_skip", isSkip);
    }

    public String getGToken() {
        if (TextUtils.isEmpty(GToken)) {
            // Re-reads preferences whenever the cached token is empty, so a token persisted in an
            // earlier session is returned after a restart.
            GToken = PreferenceUtil.getString(App.get(), "game_center_token");
        }
        return GToken;
    }

    public void setGToken(String GToken) {
        this.GToken = GToken;
        if (!TextUtils.isEmpty(this.GToken)) {
            PreferenceUtil.putString(App.get(), "game_center_token", this.GToken);
        }
    }

    /**
     * Callback gets exactly one call per request. A response without data is passed to success
     * with CODE_FAILURE, while network failure and cancellation go to failure. gcStartModel is
     * replaced only when data is present, so a failed reload keeps the previous model.
     */
    public void loadStartModel(@NonNull final IBaseCallBack<Object> callBack) {
        Log.e(TAG, "加载开始");
        GameCenterApi.getGameStartConfig(App.get(), GCBuildConfigManager.getGameAppId(), new IRequestCallback<BasicResponse<GCStartModel>>() {
            @Override
            public void onSuccess(BasicResponse<GCStartModel> gcStartModelBasicResponse) {
                if (gcStartModelBasicResponse != null && gcStartModelBasicResponse.data != null) {
                    gcStartModel = gcStartModelBasicResponse.data;

                    Log.e(TAG, "加载成功：" + gcStartModel.toString());
                    callBack.success(GCCode.CODE_SUCCESS, null);
                } else {
                    Log.e(TAG, "加载失败");
                    callBack.success(GCCode.CODE_FAILURE, null);
                }
            }

            @Override
            public void onFailed(BasicApiException throwable) {
                Log.e(TAG, "加载失败：" + throwable.toString() + "  " + throwable.message);
                callBack.failure(GCCode.CODE_FAILURE);
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "加载取消");
                callBack.failure(GCCode.CODE_FAILURE);
            }
        });
    }

    public String getReportGameActivityName(String activityName) {
        // Maps the configured game activity to the fixed report name. For example, with
        // GameActivityName "a.PlayActivity", that name reports as "GameActivity" and every other
        // name passes through unchanged.
        if (!TextUtils.isEmpty(activityName) && activityName.equals(GameActivityName)) {
            return "GameActivity";
        }
        return activityName;
    }
}
