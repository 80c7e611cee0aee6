/*
 * Answer chip that inflates a layout with one text view and redraws it from three pieces of state:
 * the Answer model, the selected flag pushed in through ISelector.onSelectChange, and isMan.
 * setMan and onSelectChange redraw only when their value actually changes, and setModel redraws
 * only for a non-null model. updateUi does nothing until a model is set, so flags changed earlier
 * only show once setModel runs.
 */
package com.quaveza.gcenter.sdk.view.user_label.kit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.interfaces.ISelector;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;

public class CommonKit extends LinearLayout implements ISelector {

    private TextView tvAnswer;

    public CommonKit(Context context) {
        this(context,null);
    }

    public CommonKit(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommonKit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private Answer model;
    private boolean isSelect = false;
    private boolean isMan = true;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gc_layout_question_kit_common,this,true);
        tvAnswer = findViewById(R.id.tv_answer);
    }
    public void setMan(boolean flag){
        if(isMan!=flag){
            isMan = flag;
            updateUi();
        }
    }

    /**
     * A null model is ignored, and the previous model stays on screen.
     */
    public void setModel(Answer model) {
        if(model!=null){
            this.model = model;
            updateUi();
        }
    }

    private void updateUi() {
        if(model!=null){
            tvAnswer.setText(model.subject);
            // Unselected text uses one color whatever isMan is, while selected text picks its
            // color by isMan; for example, isSelect=true and isMan=false gives
            // gc_color_quest_select_female. The background below follows the same rule.
            tvAnswer.setTextColor(getContext().getResources().getColor(isSelect?(isMan?R.color.gc_color_quest_select_mam:R.color.gc_color_quest_select_female):R.color.gc_color_quest_un_select));
            tvAnswer.setBackgroundResource(isSelect?(isMan?R.drawable.bg_answer_text_select_blue:R.drawable.bg_answer_text_select_pink):R.drawable.bg_answer_text_common);
        }
    }

    @Override
    public void onSelectChange(boolean select) {
        if(isSelect!=select){
            isSelect = select;
            updateUi();
        }
    }
}
