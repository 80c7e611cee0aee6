/*
 * Read-only channel user data (guest flag, user id, token, extra fields). The constructor is
 * private, so objects come only from Builder.build. Builder starts with an empty id and token and
 * a false guest flag. build copies these references into a new object, so getExt returns the very
 * map passed to setExt, and changes to that map show through every object built from it.
 */
package com.quaveza.gcenter.sdk.entity;

import java.util.HashMap;

public class ChannelUserInfo {

    public boolean isGuest() {
        return isGuest;
    }

    public String getChannelUID() {
        return channelUID;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public HashMap<String, String> getExt() {
        return ext;
    }

    private boolean isGuest;//是否为游客

    private String channelUID;//渠道用户id

    private String channelToken;//渠道通行证

    private HashMap<String, String> ext;//拓展字段

    private ChannelUserInfo(Builder builder) {
        isGuest = builder.isGuest;

        channelToken = builder.channelToken;

        channelUID = builder.channelUID;

        ext = builder.ext;
    }

    public static class Builder {

        String channelUID = "";
        String channelToken = "";
        boolean isGuest = false;
        /**
         * Stays null unless setExt is called, so getExt on the built object can return null.
         */
        HashMap<String, String> ext = null;


        public Builder setGuest(boolean guest) {
            isGuest = guest;
            return this;
        }

        public Builder setChannelUID(String channelUID) {
            this.channelUID = channelUID;
            return this;
        }

        public Builder setChannelToken(String channelToken) {
            this.channelToken = channelToken;
            return this;
        }

        public Builder setExt(HashMap<String, String> map) {
            this.ext = map;
            return this;
        }

        public ChannelUserInfo build() {
            return new ChannelUserInfo(this);
        }

    }
}
