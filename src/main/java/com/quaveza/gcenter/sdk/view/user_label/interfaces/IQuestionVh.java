/*
 * Contract for a question row: it takes a title and answers, reports clicks to a listener, exposes
 * the chosen answer and its index, and takes a setMan flag.
 */
package com.quaveza.gcenter.sdk.view.user_label.interfaces;

import com.quaveza.gcenter.sdk.view.user_label.model.Answer;

import java.util.ArrayList;

public interface IQuestionVh {
    void setQuestion(String qTitle, ArrayList<Answer> answers);

    void setItemClickListener(ItemSelectListener<Answer> itemClickListener);

    Answer getAnswer();

    int getAnswerIndex();

    void setMan(boolean man);
}
