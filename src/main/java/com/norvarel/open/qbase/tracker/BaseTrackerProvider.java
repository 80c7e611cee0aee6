/*
 * Supplies shared defaults for a data-tracker provider. The debug flag and member id come from app
 * utilities, and timestamps come from the device clock. The batching strategy is fixed at 20
 * events per post and per batch, with a 60-second post period. postString sends uploads through
 * the NAPI HTTP module and passes its handler results on to the tracker's HttpRequestCallback,
 * without the HttpRequest argument.
 */
package com.norvarel.open.qbase.tracker;

import android.support.annotation.Nullable;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.NAPIModule;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.norvarel.open.qbase.utils.AllsparkUtils;
import com.norvarel.platform.datatracker.HttpRequestCallback;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.platform.datatracker.IStrategy;

import java.util.Map;

public abstract class BaseTrackerProvider implements IDataTrackerProvider {
    @Override
    public boolean isDebugMode() {
        return AllsparkUtils.isDebugMode();
    }

    @Override
    public String getMemberId() {
        return UserInfoManager.getMemberId();
    }

    @Override
    public long getGlobalTimestamp() {
        // Local device time, so events carry whatever clock the device has.
        return System.currentTimeMillis();
    }

    @Override
    public String getVestName() {
        // No vest name is reported by default; subclasses may override.
        return null;
    }

    @Override
    public IStrategy getTrackerStrategy() {
        // A new strategy object is built on each call, but its values never change.
        return new IStrategy() {
            @Override
            public int getPostMaxEventCount() {
                return 20;
            }

            @Override
            public long getPostPeriodSeconds() {
                return 60L;
            }

            @Override
            public int getBatchEventCount() {
                return 20;
            }
        };
    }

    @Override
    public void postString(String url, Map<String, String> params, String body, @Nullable HttpRequestCallback callback) {
        // The callback may be null, so every handler method checks it before forwarding.
        NAPIModule.napi().postString(url, params, body, new StringRequestHandler() {
            @Override
            public void onSuccess(@Nullable HttpRequest httpRequest, int statusCode, String s) {
                if (null != callback) callback.onSuccess(statusCode, s);
            }

            @Override
            public void onFailed(@Nullable HttpRequest httpRequest, String s, Throwable throwable) {
                if (null != callback) callback.onFailed(s, throwable);
            }

            @Override
            public void onCancel(@Nullable HttpRequest httpRequest) {
                if (null != callback) callback.onCancel();
            }
        });
    }
}
