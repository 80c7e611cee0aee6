/*
 * Shows a full-screen dialog that cannot be cancelled, listing questions through a QuestionAdapter
 * in a RecyclerView and collecting one answer set from the user. Each answer tap is forwarded to
 * answerClickCallBack, then the confirm button is rechecked. It stays grey and disabled until
 * adapter.checkAllSelect() is true. Skip cancels the dialog and reports true, while confirm passes
 * the adapter's answers to confirmCallback without dismissing the dialog. The three callbacks are
 * read only when a click happens, so the setters can be called any time after construction.
 */
package com.quaveza.gcenter.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvarel.cydarex.dialog.ForceDialog;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.interfaces.ICallBack;
import com.quaveza.gcenter.sdk.utils.GCViewTools;
import com.quaveza.gcenter.sdk.view.user_label.adapters.QuestionAdapter;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;
import com.quaveza.gcenter.sdk.view.user_label.model.Question;

import java.util.ArrayList;

public class UserLabelDialog extends ForceDialog {

    private TextView tvTitle;
    private TextView tvSkip;
    private RecyclerView rvQuestion;
    private TextView tvConfirm;
    private QuestionAdapter adapter;
    private ArrayList<Question> questions;
    private ICallBack<Boolean> skipCallback;
    private ICallBack<ArrayList<Answer>> confirmCallback;
    private ICallBack<Answer> answerClickCallBack;
    private UserLabelDialog dialog;

    public UserLabelDialog(@NonNull Context context, String title, ArrayList<Question> questions) {
        super(context, R.style.AlphaDialog);
        dialog = UserLabelDialog.this;
        // Outside taps and the back key cannot close the dialog, so the skip button or the caller
        // is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.gc_dlg_user_label);

        Window window = getWindow();
        if (window != null) {
            // Zero decor padding plus MATCH_PARENT size and a transparent background let the
            // layout fill the whole screen. The fullscreen flag also hides the status bar.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The code falls back to fresh LayoutParams if the window returns none, so the size
            // can still be set.
            if (lp == null) {
                lp = new WindowManager.LayoutParams();
            }
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        init(context, title, questions);
    }

    private void init(Context context, String title, ArrayList<Question> questions) {
        this.questions = questions;
        adapter = new QuestionAdapter(context, questions);
        tvSkip = (TextView) findViewById(R.id.tv_skip);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // An empty or null title keeps the text from the layout.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        rvQuestion = (RecyclerView) findViewById(R.id.rv_question_area);
        rvQuestion.setLayoutManager(new LinearLayoutManager(context));
        tvConfirm = (TextView) findViewById(R.id.btn_confirm);
        rvQuestion.setAdapter(adapter);
        // Confirm starts disabled and grey, and only handleAnswerSelected enables it.
        tvConfirm.setEnabled(false);
        tvConfirm.setBackgroundResource(R.drawable.gc_drawable_bg_btn_gray);
        tvConfirm.setTextColor(getContext().getResources().getColor(R.color.gc_color_quest_un_select));
        adapter.setCallBack(new ICallBack<Answer>() {
            @Override
            public void onCallBack(int id, Answer data) {
                if (answerClickCallBack != null) {
                    answerClickCallBack.onCallBack(GCCode.CODE_SUCCESS, data);
                }
                handleAnswerSelected();
            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the skip callback runs, so the callback sees a
                // closed dialog.
                GCViewTools.cancelDialogSafe(dialog);
                if (skipCallback != null) {
                    skipCallback.onCallBack(GCCode.CODE_SUCCESS, true);
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // All answers are checked again at click time, and nothing happens if some are
                    // missing or no confirm callback is set.
                    if (adapter.checkAllSelect() && confirmCallback != null) {
                        confirmCallback.onCallBack(GCCode.CODE_SUCCESS, getAllAnswers());
                    }
                }
            }
        });
    }

    /**
     * tvSkip is found in the constructor through init, so this can be called on any constructed
     * dialog.
     */
    public void setSkipAble(boolean isSkipAble) {
        tvSkip.setVisibility(isSkipAble ? View.VISIBLE : View.GONE);
    }

    private ArrayList<Answer> getAllAnswers() {
        // This returns null only when there is no adapter, which cannot happen after init.
        return adapter != null ? adapter.getAllAnswer() : null;
    }

    private void handleAnswerSelected() {
        // Once enabled, the button is not reset here to grey or disabled, even if a later tap
        // leaves the selection incomplete.
        if (adapter != null && adapter.checkAllSelect()) {
            tvConfirm.setBackgroundResource(R.drawable.gc_drawable_bg_btn_yellow);
            tvConfirm.setTextColor(getContext().getResources().getColor(R.color.black));
            tvConfirm.setEnabled(true);
        }
    }

    /**
     * Both flow hooks overridden from ForceDialog return null.
     */
    @Override
    public String sensorsFlowName() {
        return null;
    }

    @Override
    public String sensorsFlowTargetUrl() {
        return null;
    }

    public void setSkipCallback(ICallBack<Boolean> skipCallback) {
        this.skipCallback = skipCallback;
    }

    public void setConfirmCallback(ICallBack<ArrayList<Answer>> confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public void setAnswerClickCallBack(ICallBack<Answer> answerClickCallBack) {
        this.answerClickCallBack = answerClickCallBack;
    }


}
