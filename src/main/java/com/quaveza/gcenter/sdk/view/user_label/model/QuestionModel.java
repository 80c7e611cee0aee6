/*
 * Gson-mapped question set: a title, a topic_list of Question entries, and two booleans read from
 * student_flag and answer_flag.
 */
package com.quaveza.gcenter.sdk.view.user_label.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuestionModel {
    @SerializedName("title")
    public String title;
    @SerializedName("topic_list")
    public ArrayList<Question> topic_list;

    @SerializedName("student_flag")
    public boolean student_flag;
    @SerializedName("answer_flag")
    public boolean answer_flag;
}
