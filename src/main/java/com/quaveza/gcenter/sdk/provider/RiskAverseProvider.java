/*
 * Supplies the permission list and privacy link for the framework's risk-averse dialogs. The list
 * is built fresh on each call, with phone state first and then storage. The privacy link is the
 * same GCBuildConfigManager value.
 */
package com.quaveza.gcenter.sdk.provider;

import android.Manifest;

import com.norvarel.open.averse.IRiskAverseProvider;
import com.norvarel.open.averse.data.PermissionModel;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

import java.util.ArrayList;

/**
 * 游戏中心的风控弹窗配置：隐私、权限、青少年弹窗均开启，弹窗事件走 DataTracker
 */
public class RiskAverseProvider implements IRiskAverseProvider {

    @Override
    public boolean isPermissionEnable() {
        return true;
    }

    @Override
    public boolean isDataTrackerEnable() {
        return true;
    }

    @Override
    public boolean isPrivacyEnable() {
        return true;
    }

    @Override
    public boolean isTeenagerEnable() {
        return true;
    }

    @Override
    public ArrayList<PermissionModel> getPermissions() {
        // A new list per call, so callers may reorder or trim it; each entry pairs a manifest
        // permission with the title and reason shown to the user.
        ArrayList<PermissionModel> permissions = new ArrayList<>();
        // 一键登录（BateAccountHelper）
        permissions.add(new PermissionModel(Manifest.permission.READ_PHONE_STATE, "设备信息", "用于一键登录及识别设备，保障账号安全"));
        // 保存图片、设备标识文件
        permissions.add(new PermissionModel(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储空间", "用于保存图片及缓存游戏数据"));
        return permissions;
    }

    @Override
    public String getPrivacyUrl() {
        return GCBuildConfigManager.getProtocolPrivacyUrl();
    }
}
