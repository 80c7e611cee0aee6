/*
 * Gson-mapped answer option; MAN and FEMALE are the answer codes SexKit compares against.
 */
package com.quaveza.gcenter.sdk.view.user_label.model;

import com.google.gson.annotations.SerializedName;

public class Answer {
    public static final String MAN = "1";
    public static final String FEMALE = "2";
    @SerializedName("answer")
    public String answer;
    @SerializedName("subject")
    public String subject;
}
