/*
 * Drives a server-backed labelling questionnaire: requestUserLabel stops early when the user
 * skipped before, otherwise requestUserManager fetches a QuestionModel and either stores label "1"
 * or "0" in GCConfigManager or shows a UserLabelDialog. Confirming in the dialog joins the answers
 * into a comma list and posts it; on success the dialog is closed and the model is fetched again
 * to store the refreshed label. The caller's callback gets CODE_FAILURE for each outcome that
 * shows no dialog, errors included, and CODE_SUCCESS only when the dialog is cancelled. The static
 * report helpers send analytics events under one category.
 */
package com.quaveza.gcenter.sdk.single;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvarel.framework.ui.toast.ToastUtils;
import com.quaveza.gcenter.sdk.api.GameCenterApi;
import com.quaveza.gcenter.sdk.api.basic.BasicApiException;
import com.quaveza.gcenter.sdk.api.basic.BasicResponse;
import com.quaveza.gcenter.sdk.api.basic.IRequestCallback;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.interfaces.ICallBack;
import com.quaveza.gcenter.sdk.utils.EventUtils;
import com.quaveza.gcenter.sdk.utils.GCViewTools;
import com.quaveza.gcenter.sdk.view.UserLabelDialog;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;
import com.quaveza.gcenter.sdk.view.user_label.model.QuestionModel;

import java.util.ArrayList;
import java.util.HashMap;

public class UserLabelManager {
    private Context context;

    /**
     * Built on the first response that needs answers and then kept, so later calls never build a
     * second dialog.
     */
    private UserLabelDialog userLabelDialog = null;
    /**
     * Receives a GCCode and a message for each outcome of requestUserManager, except when an
     * existing dialog makes that call do nothing.
     */
    private ICallBack<String> callBack;

    public UserLabelManager(Context context, @NonNull ICallBack<String> callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * 请求用户标签，用户已跳过时直接回调
     */
    public void requestUserLabel() {
        // The skip flag is set by the dialog's skip callback, so after one skip every later call
        // ends here without a network request.
        if (GCConfigManager.getInstance().isUserSkipLabelSelect()) {
            callBack.onCallBack(GCCode.CODE_FAILURE, "用户已经跳过");
            return;
        }
        requestUserManager();
    }

    /**
     * 请求用户身份，是否是S
     */
    public void requestUserManager() {
        GameCenterApi.getUserLabelQuestion(context, new IRequestCallback<BasicResponse<QuestionModel>>() {
            @Override
            public void onSuccess(BasicResponse<QuestionModel> questionModelBaseResponse) {
                if (null != questionModelBaseResponse && null != questionModelBaseResponse.data) {
                    QuestionModel questionModel = questionModelBaseResponse.data;
                    // A true student_flag wins over answer_flag and topic_list; the label is
                    // stored and the result is reported as CODE_FAILURE because no dialog is
                    // shown.
                    if (questionModel.student_flag) { //用户是S
                        GCConfigManager.getInstance().setUserLabel("1");
                        callBack.onCallBack(GCCode.CODE_FAILURE, "用户是S");
                    } else {
                        // The dialog is needed only when the questions are not yet answered and at
                        // least one topic exists; otherwise the user is labelled "0".
                        if (!questionModel.answer_flag && null != questionModel.topic_list && questionModel.topic_list.size() > 0) {  //存在弹窗
                            // When a dialog was built on an earlier call, this branch does nothing
                            // and the caller's callback is not invoked.
                            if (null == userLabelDialog) {
                                userLabelDialog = new UserLabelDialog(context, questionModel.title, questionModel.topic_list);
                                userLabelDialog.setConfirmCallback(new ICallBack<ArrayList<Answer>>() {
                                    @Override
                                    public void onCallBack(int code, ArrayList<Answer> answers) {
                                        sendAnswerToServer(answers);
                                    }
                                });
                                userLabelDialog.setSkipCallback(new ICallBack<Boolean>() {
                                    @Override
                                    public void onCallBack(int code, Boolean aBoolean) {
                                        // Besides the analytics event, the flag set here makes
                                        // requestUserLabel return at once from now on.
                                        report("skip", "click");
                                        GCConfigManager.getInstance().setUserSkipLabelSelect(true);
                                    }
                                });
                                userLabelDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        report("user_label", "exposure");
                                    }
                                });
                                userLabelDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // This is the only path that reports CODE_SUCCESS to the
                                        // caller.
                                        callBack.onCallBack(GCCode.CODE_SUCCESS, "答题结束");
                                    }
                                });
                                userLabelDialog.setAnswerClickCallBack(new ICallBack<Answer>() {
                                    @Override
                                    public void onCallBack(int code, Answer answer) {
                                        reportAnswerClick(answer);
                                    }
                                });
                                userLabelDialog.setSkipAble(false);
                                userLabelDialog.showReal(context);
                            }
                        } else {
                            GCConfigManager.getInstance().setUserLabel("0");
                            callBack.onCallBack(GCCode.CODE_FAILURE, "用户不是S");
                        }
                    }
                } else {
                    // A missing response or missing data is reported the same way as a failed
                    // request.
                    callBack.onCallBack(GCCode.CODE_FAILURE, "获取失败");
                }
            }

            @Override
            public void onFailed(BasicApiException throwable) {
                // String concatenation turns a null message into the text "null" rather than
                // passing null on.
                callBack.onCallBack(GCCode.CODE_FAILURE, "" + throwable.message);
            }

            @Override
            public void onCancel() {
                callBack.onCallBack(GCCode.CODE_FAILURE, "取消");
            }
        });
    }

    /**
     * 将答案数据发送给服务器
     */
    private void sendAnswerToServer(ArrayList<Answer> answers) {
        String answersString = getAllAnswer(answers);
        // A null or empty answer list sends nothing, reports nothing and leaves the dialog open.
        if (!TextUtils.isEmpty(answersString)) {
            reportConfirm(answers);
            GameCenterApi.sendUserLabelAnswer(context, answersString, new IRequestCallback<BasicResponse<Object>>() {
                @Override
                public void onSuccess(BasicResponse<Object> objectBaseResponse) {
                    // The dialog closes only after the server accepts the answers; on failure a
                    // toast is shown and the dialog stays open so the user can confirm again.
                    GCViewTools.cancelDialogSafe(userLabelDialog);
                    getUserLabel();
                }

                @Override
                public void onFailed(BasicApiException throwable) {
                    ToastUtils.shortToast("服务器请求失败");
                }

                @Override
                public void onCancel() {
                    ToastUtils.shortToast("服务器请求失败");
                }
            });
        }
    }

    /**
     * 发送答案给服务器后，用户获取用户最新是否是S 的标签
     */
    private void getUserLabel() {
        // Failures are ignored here, so the stored label keeps its earlier value when this request
        // fails.
        GameCenterApi.getUserLabelQuestion(context, new IRequestCallback<BasicResponse<QuestionModel>>() {
            @Override
            public void onSuccess(BasicResponse<QuestionModel> questionModelBaseResponse) {
                if (null != questionModelBaseResponse && null != questionModelBaseResponse.data) {
                    QuestionModel questionModel = questionModelBaseResponse.data;
                    GCConfigManager.getInstance().setUserLabel(questionModel.student_flag ? "1" : "0");
                }
            }

            @Override
            public void onFailed(BasicApiException throwable) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Answers "a" and "b" build "a,b," and the trailing comma is cut to give "a,b"; a null or
     * empty list gives "".
     */
    private String getAllAnswer(ArrayList<Answer> answers) {
        String result = "";
        if (null != answers) {
            for (Answer answer : answers) {
                result += answer.answer + ",";
            }
        }
        return TextUtils.isEmpty(result) ? "" : result.substring(0, result.length() - 1);
    }


    static void report(String event, String action) {
        // The map stays empty; only the event and action identify these events.
        HashMap<String, String> extra = new HashMap<>(8);
        EventUtils.trackEvent("NAGame/UserLabel", event, action, extra);
    }

    static void reportConfirm(ArrayList<Answer> answers) {
        HashMap<String, String> extra = new HashMap<>(8);
        if (null != answers) {
            for (Answer answer : answers) {
                // Subjects "男" and "女" go under "sex" and any other subject under "age"; with
                // several answers of one kind, the last one overwrites the earlier ones.
                if (TextUtils.equals(answer.subject, "男") || TextUtils.equals(answer.subject, "女")) {
                    extra.put("sex", answer.subject);
                } else {
                    extra.put("age", answer.subject);
                }
            }
        }
        EventUtils.trackEvent("NAGame/UserLabel", "confirm", "click", extra);
    }

    static void reportAnswerClick(Answer answer) {
        HashMap<String, String> extra = new HashMap<>(8);
        // A null answer still sends the event, just with an empty extra map.
        if (null != answer) {
            extra.put("value", answer.subject);
        }
        EventUtils.trackEvent("NAGame/UserLabel", "answer", "click", extra);
    }
}
