/*
 * Holds one question: a title text and a row of answers drawn by a ComQAdapter inside an
 * EqualLinerLayout. The QuestionVh calls for data, setMan, the click listener and the selected
 * answer are all passed on to that adapter.
 */
package com.quaveza.gcenter.sdk.view.user_label.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.view.user_label.adapters.ComQAdapter;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.ItemSelectListener;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.QuestionVh;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;
import com.quaveza.gcenter.sdk.view.user_label.view.EqualLinerLayout;

import java.util.ArrayList;

public class ComQHolder extends QuestionVh {

    private TextView tvQuestion;
    private EqualLinerLayout evAnswer;
    public ComQAdapter mAdapter;
    private Context context;

    public ComQHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so parent only supplies layout parameters.
        super(inflater.inflate(R.layout.gc_layout_question_group, parent, false));
        init(context);
    }

    private void init(Context context) {
        tvQuestion = (TextView) itemView.findViewById(R.id.quest_name);
        evAnswer = (EqualLinerLayout) itemView.findViewById(R.id.quest_answer);
        evAnswer.setChildGap(16);
        evAnswer.setWrapChildren(false);
        // Created in the constructor, so the adapter exists before any QuestionVh call reaches it.
        mAdapter = new ComQAdapter(context);
        evAnswer.setAdapter(mAdapter);
    }

    @Override
    public void setQuestion(String name, ArrayList<Answer> answer) {
        tvQuestion.setText(name);
        // setData calls notifyDataSetChanged so the row redraws, but the previous selected index
        // is kept.
        mAdapter.setData(answer);
    }

    @Override
    public Answer getAnswer() {
        return mAdapter != null ? mAdapter.getSelectDate() : null;
    }

    @Override
    public void setMan(boolean isMan) {
        if (mAdapter != null) {
            mAdapter.setMan(isMan);
        }
    }

    @Override
    public void setItemClickListener(ItemSelectListener<Answer> listener) {
        if (mAdapter != null) {
            // The listener goes into itemSelectCallback, which runs before the adapter's
            // itemSelectListener on each click.
            mAdapter.setItemSelectCallback(listener);
        }
    }

    @Override
    public int getAnswerIndex(){
        // -1 when nothing is selected.
        return mAdapter != null ? mAdapter.getSelectIndex() : -1;
    }

}
