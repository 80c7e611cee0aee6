/*
 * Drives a RecyclerView of questions, choosing a holder from each question's type and tracking
 * every bound holder and position so answers can be checked and collected later. A click on an
 * answer reports it through callBack; a click in a type 1 question first turns the chosen answer
 * into a flag and pushes it to all tracked holders. checkAllSelect and getAllAnswer read only
 * holders that have been bound, so their results depend on which rows have been displayed.
 */
package com.quaveza.gcenter.sdk.view.user_label.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.interfaces.ICallBack;
import com.quaveza.gcenter.sdk.view.user_label.group.ComQHolder;
import com.quaveza.gcenter.sdk.view.user_label.group.SexQHolder;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.ItemSelectListener;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.QuestionVh;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;
import com.quaveza.gcenter.sdk.view.user_label.model.Question;

import java.util.ArrayList;
import java.util.HashSet;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionVh> {

    private final Context context;
    private ICallBack<Answer> callBack;
    private ArrayList<Question> questions;

    private LayoutInflater inflater;

    /**
     * Holders in first-bind order; getAllAnswer returns answers in this order.
     */
    private ArrayList<QuestionVh> questionVhs = new ArrayList<>();

    /**
     * Positions bound at least once, used by checkAllSelect to detect rows that were never
     * displayed.
     */
    private HashSet<Integer> boundPositions = new HashSet<>();

    public QuestionAdapter(@NonNull Context context, @NonNull ArrayList<Question> questions) {
        this.questions = questions;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public QuestionVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        QuestionVh vh;
        // The view type is the question's own type value from getItemViewType, so type 1 gets
        // SexQHolder and every other type gets ComQHolder.
        if (viewType == 1) {
            vh = new SexQHolder(context, inflater, parent);
        } else {
            vh = new ComQHolder(context, inflater, parent);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionVh holder, final int position) {
        if (position < 0 || position >= questions.size()) {
            return;
        }
        final Question question = questions.get(position);
        if (question != null) {
            // A rebind of the same holder must not add it twice, or getAllAnswer would return its
            // answer twice.
            if (!questionVhs.contains(holder)) {
                questionVhs.add(holder);
            }
            boundPositions.add(position);
            holder.setQuestion(question.title, question.answerModels);
            holder.setItemClickListener(new ItemSelectListener<Answer>() {
                @Override
                public void onItemClick(int pos, Answer model) {
                    if (question.type == 1){
                        // The answer string "1" gives true and any other value gives false; the
                        // flag goes to every tracked holder before the callback runs.
                        handleManSet("1".equals(model.answer));
                    }
                    handleItemClick(model);
                }
            });
        }
    }

    private void handleItemClick(Answer answer) {
        if (callBack != null) {
            callBack.onCallBack(GCCode.CODE_SUCCESS, answer);
        }
    }

    private void handleManSet(boolean isMan) {
        for (QuestionVh vh : questionVhs) {
            if (vh != null) {
                vh.setMan(isMan);
            }
        }
    }

    /**
     * 检验是否都填写完毕
     *
     * @return true 都填写好
     */
    public boolean checkAllSelect() {
        boolean flag = true;
        // Example: with three questions where only positions 0 and 1 have been bound, this returns
        // false at position 2 whatever has been selected.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i) != null && !boundPositions.contains(i)) {
                return false;
            }
        }
        // Any tracked holder whose getAnswerIndex is -1, meaning nothing selected, makes the
        // result false.
        for (QuestionVh vh : questionVhs) {
            if (vh != null && vh.getAnswerIndex() == -1) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public ArrayList<Answer> getAllAnswer() {
        ArrayList<Answer> answers = new ArrayList<>();
        for (QuestionVh vh : questionVhs) {
            if (vh != null){
                // Holders with no selection are skipped, so the list can be shorter than the
                // question count.
                if (vh.getAnswer() != null){
                    answers.add(vh.getAnswer());
                }
            }
        }
        return answers;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        return questions.get(position).type;
    }

    public void setCallBack(ICallBack<Answer> callBack) {
        this.callBack = callBack;
    }
}
