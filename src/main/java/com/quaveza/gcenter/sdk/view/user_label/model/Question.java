/*
 * Gson model of one question: its title, its type and the answer list read from "answer_list".
 */
package com.quaveza.gcenter.sdk.view.user_label.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Question {
    @SerializedName("title")
    public String title;
    //1 性别题，其余为普通题
    @SerializedName("type")
    public int type;
    @SerializedName("answer_list")
    public ArrayList<Answer> answerModels;
}
