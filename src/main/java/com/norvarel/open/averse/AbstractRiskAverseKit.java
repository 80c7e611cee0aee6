/*
 * Forwards every IRiskAverseProvider query to a wrapped provider, and answers false or null when
 * there is no provider. It also adds a helper that narrows a requested permission array to the
 * provider's descriptions of the permissions the app does not yet hold. The helper reads the full
 * list once through getPermissions(). It then skips blank and already granted names and looks up
 * each remaining name by exact match.
 */
package com.norvarel.open.averse;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.norvarel.open.averse.data.PermissionModel;

import java.util.ArrayList;

abstract class AbstractRiskAverseKit implements IRiskAverseProvider {

    /**
     * May be null, so each delegating method checks it on every call; a kit without a provider
     * reports every flag false and both the list and the URL as null.
     */
    protected IRiskAverseProvider mDataProvider;

    protected AbstractRiskAverseKit(IRiskAverseProvider provider) {
        mDataProvider = provider;
    }

    @Override
    public boolean isPermissionEnable() {
        return mDataProvider == null ? false : mDataProvider.isPermissionEnable();
    }

    @Override
    public boolean isDataTrackerEnable() {
        return mDataProvider == null ? false : mDataProvider.isDataTrackerEnable();
    }

    @Override
    public ArrayList<PermissionModel> getPermissions() {
        return mDataProvider == null ? null : mDataProvider.getPermissions();
    }

    @Override
    public String getPrivacyUrl() {
        return mDataProvider == null ? null : mDataProvider.getPrivacyUrl();
    }

    @Override
    public boolean isPrivacyEnable() {
        return mDataProvider == null ? false : mDataProvider.isPrivacyEnable();
    }

    @Override
    public boolean isTeenagerEnable() {
        return mDataProvider == null ? false : mDataProvider.isTeenagerEnable();
    }

    /**
     * Returns null when the provider has no descriptions or the request is null or empty, and
     * otherwise a list that may be empty. Example: requesting {CAMERA, "", LOCATION} with CAMERA
     * granted and only LOCATION described yields [LOCATION model]. A name repeated in the request
     * is added once per occurrence.
     */
    protected ArrayList<PermissionModel> getPermissions(Context context, String[] permissions) {
        ArrayList<PermissionModel> resultDataList = null;
        ArrayList<PermissionModel> totalPermissions = getPermissions();
        if (totalPermissions != null && !totalPermissions.isEmpty()) {
            if (permissions == null || permissions.length == 0) {
                return resultDataList;
            }
            resultDataList = new ArrayList<>();
            // 获取需要申请的权限
            for (String itemData : permissions) {
                if (TextUtils.isEmpty(itemData)) {
                    continue;
                }
                if (hasPermission(context, itemData)) {
                    continue;
                }
                PermissionModel model = getPermissionModel(itemData, totalPermissions);
                if (model != null) {
                    resultDataList.add(model);
                }
            }
        }
        return resultDataList;
    }

    /**
     * Linear scan by exact name that skips null entries; if the provider lists a name twice, the
     * first entry wins.
     */
    private PermissionModel getPermissionModel(String permission, ArrayList<PermissionModel> list) {
        for (PermissionModel model : list) {
            if (model != null && TextUtils.equals(model.getName(), permission)) {
                return model;
            }
        }
        return null;
    }

    private boolean hasPermission(Context context,String permission) {
        // Below API 23, runtime permissions are granted at install, so every permission counts as
        // held there and the helper yields an empty list.
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
