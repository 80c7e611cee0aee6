/*
 * Game role data (type, role, server, sect, times, extra text) that a game fills in through the
 * nested Builder and reads back through getters, a debug string or a flat map. Builder holds
 * placeholder defaults, so any field the caller skips still has a value. build hands the builder
 * to the package-private constructor, which copies each field once. The built object has no
 * setters, so its fields never change afterwards.
 */
package com.quaveza.gcenter.sdk.entity;

import java.util.HashMap;

/**
 * 游戏角色信息
 */
public class GCenterRoleInfo {

    /**
     * Placeholders that Builder uses for any field the caller does not set: names get "unknow",
     * and IDs and levels get "-1".
     */
    public static final String NAME_UNKNOW = "unknow";
    public static final String ID_UNKNOW = "-1";
    public static final String LEVEL_UNKNOW = "-1";
    //数据类型-通用信息
    public static final String TYPE_INFO = "role_info";
    //数据类型-创建
    public static final String TYPE_LOGON = "role_create";
    // 数据类型-登录
    public static final String TYPE_LOGIN = "role_login";
    //游戏提交用户行为类型 【创建角色,角色登录】
    private String infoType;
    //玩家角色ID
    private String roleID;
    //角色名称
    private String roleName;
    //角色等级
    private String roleLevel;
    //玩家vip等级，（没有可传“0”）
    private String vipLevel;
    //游戏区服ID
    private String serverID;
    //游戏区服名称
    private String serverName;
    //游戏宗派/军团/帮会ID
    private String sectID;
    //游戏宗派/军团/帮会名称
    private String sectName;
    //创建角色时间（玩家角色创建时间）
    private String roleCreateTime;
    //角色最后升级时间
    private String roleLevelUpTime;
    //额外参数
    private String extension;

    /**
     * Package-private, so outside this package instances come only from Builder.build. Fields are
     * taken by reference, and a null passed to a setter stays null here.
     */
    GCenterRoleInfo(Builder builder) {
        this.infoType = builder.infoType;
        this.roleID = builder.roleID;
        this.roleName = builder.roleName;
        this.roleLevel = builder.roleLevel;
        this.vipLevel = builder.vipLevel;
        this.serverID = builder.serverID;
        this.serverName = builder.serverName;
        this.sectID = builder.sectID;
        this.sectName = builder.sectName;
        this.roleCreateTime = builder.roleCreateTime;
        this.roleLevelUpTime = builder.roleLevelUpTime;
        this.extension = builder.extension;
    }

    public String getInfoType() {
        return infoType;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSectID() {
        return sectID;
    }

    public String getSectName() {
        return sectName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Each setter returns this for chaining and overwrites the default, null included. The builder
     * can be reused, and each build call takes the values current at that moment.
     */
    public static class Builder {

        //数据类型
        String infoType = TYPE_INFO;

        String roleID = ID_UNKNOW;

        String roleName = NAME_UNKNOW;

        String roleLevel = LEVEL_UNKNOW;

        /**
         * An unset VIP level becomes "-1" through LEVEL_UNKNOW, not the "0" named in the field
         * comment above; pass "0" explicitly when that value is wanted.
         */
        String vipLevel = LEVEL_UNKNOW;

        String serverID = ID_UNKNOW;

        String serverName = NAME_UNKNOW;

        String sectID = ID_UNKNOW;

        String sectName = NAME_UNKNOW;

        /**
         * Times default to the string "0" rather than a placeholder constant; this class stores
         * them only as text and never parses them.
         */
        String roleCreateTime = "0";

        String roleLevelUpTime = "0";

        /**
         * Empty rather than null, so toMap and toString show an empty value when no extension is
         * given.
         */
        String extension = "";

        public Builder setInfoType(String infoType) {
            this.infoType = infoType;
            return this;
        }

        public Builder setRoleID(String roleID) {
            this.roleID = roleID;
            return this;
        }

        public Builder setRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder setRoleLevel(String roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder setServerID(String serverID) {
            this.serverID = serverID;
            return this;
        }

        public Builder setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder setSectID(String sectID) {
            this.sectID = sectID;
            return this;
        }

        public Builder setSectName(String sectName) {
            this.sectName = sectName;
            return this;
        }

        public Builder setRoleCreateTime(String roleCreateTime) {
            this.roleCreateTime = roleCreateTime;
            return this;
        }

        public Builder setRoleLevelUpTime(String roleLevelUpTime) {
            this.roleLevelUpTime = roleLevelUpTime;
            return this;
        }

        public Builder setExtension(String extension) {
            this.extension = extension;
            return this;
        }

        /**
         * Example: new Builder().setRoleID("42").setInfoType(TYPE_LOGIN).build() gives roleID
         * "42", infoType "role_login", roleName "unknow", serverID "-1" and roleCreateTime "0".
         */
        public GCenterRoleInfo build() {
            return new GCenterRoleInfo(this);
        }
    }

    @Override
    public String toString() {
        // Wraps every value in single quotes; a null field prints as 'null'.
        return "GCenterRoleInfo{" +
                "infoType='" + infoType + '\'' +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", sectID='" + sectID + '\'' +
                ", sectName='" + sectName + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", roleLevelUpTime='" + roleLevelUpTime + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }

    /**
     * Builds a new HashMap on each call with all twelve fields, keyed by the exact Java field
     * names such as "roleID", so a caller can change the returned map without touching this
     * object. HashMap keeps no insertion order and accepts null values, so a null field shows up
     * as a key mapped to null.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("infoType", infoType);
        map.put("roleID", roleID);
        map.put("roleName", roleName);
        map.put("roleLevel", roleLevel);
        map.put("vipLevel", vipLevel);
        map.put("serverID", serverID);
        map.put("serverName", serverName);
        map.put("sectID", sectID);
        map.put("sectName", sectName);
        map.put("roleCreateTime", roleCreateTime);
        map.put("roleLevelUpTime", roleLevelUpTime);
        map.put("extension", extension);
        return map;
    }
}
