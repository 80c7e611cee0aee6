/*
 * Holds a url, name and icon mapped by Gson from JSON keys of the same names.
 */
package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

public class GTicketModel {
    @SerializedName("url")
    public String url;
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
}
