/*
 * Sex choice view that inflates a layout with an icon, a selection mark and a title. It redraws
 * all three from its Answer model and the selected state pushed in through
 * ISelector.onSelectChange. setModel ignores null, and updateUi does nothing until a model exists,
 * so a selection change made before the first setModel only becomes visible then.
 */
package com.quaveza.gcenter.sdk.view.user_label.kit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.interfaces.ISelector;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;

public class SexKit extends LinearLayout implements ISelector {

    private TextView tvTitle;
    private ImageView ivIcon;
    private ImageView ivSelect;

    public SexKit(Context context) {
        this(context,null);
    }

    public SexKit(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SexKit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private Answer model;
    private boolean isSelect = false;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gc_layout_question_kit_sex,this,true);
        ivIcon = findViewById(R.id.answer_icon);
        ivSelect = findViewById(R.id.select_icon);
        tvTitle = findViewById(R.id.answer_title);

    }

    public void setModel(Answer model) {
        if(model!=null){
            this.model = model;
            updateUi();
        }
    }

    private void updateUi() {
        if(model!=null){
            // Any answer other than Answer.MAN, including FEMALE or null, gets the female icons.
            // equals is called on the constant, so a null answer does not throw.
            ivIcon.setImageResource(Answer.MAN.equals(model.answer)?(isSelect? R.mipmap.gc_icon_man_selected: R.mipmap.gc_icon_man):(isSelect? R.mipmap.gc_icon_female_selected: R.mipmap.gc_icon_female));
            ivSelect.setImageResource(Answer.MAN.equals(model.answer)? R.mipmap.gc_icon_select_blue: R.mipmap.gc_icon_select_red);
            // INVISIBLE rather than GONE keeps the mark's space, so the row does not shift when
            // selection toggles.
            ivSelect.setVisibility(isSelect?VISIBLE:INVISIBLE);
            tvTitle.setText(model.subject);
            tvTitle.setTextColor(getResources().getColor(isSelect? R.color.gc_color_quest_select: R.color.gc_color_quest_un_select));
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
