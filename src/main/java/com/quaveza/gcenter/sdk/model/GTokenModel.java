/*
 * Holds g_token and mid values mapped by Gson from identically named JSON keys.
 */
package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

public class GTokenModel {

    @SerializedName("g_token")
    public String g_token;
    @SerializedName("mid")
    public String mid;
}
