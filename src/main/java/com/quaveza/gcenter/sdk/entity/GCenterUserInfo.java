/*
 * Mutable user record with public fields. Field initialisers run for each new instance, so appId
 * and platform are read from GCBuildConfigManager at construction time. sdkType starts as
 * Constants.VALUE_SDK_TYPE ("na"), ext as an empty map, and channelID and gCenterTicket as null.
 */
package com.quaveza.gcenter.sdk.entity;

import com.quaveza.gcenter.sdk.common.Constants;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

import java.util.HashMap;

public class GCenterUserInfo {

    //渠道标记
    public String channelID;

    public String gCenterTicket;

    public String appId = GCBuildConfigManager.getGameAppId();

    public String platform = GCBuildConfigManager.getAppPlatform();

    public String sdkType = Constants.VALUE_SDK_TYPE;

    public HashMap<String, String> ext = new HashMap<>();

    @Override
    public String toString() {
        return "GCenterUserInfo{" +
                "channelID='" + channelID + '\'' +
                ", gCenterTicket='" + gCenterTicket + '\'' +
                ", appId='" + appId + '\'' +
                ", platfrom='" + platform + '\'' +
                ", sdkType='" + sdkType + '\'' +
                ", ext=" + ext +
                '}';
    }
}
