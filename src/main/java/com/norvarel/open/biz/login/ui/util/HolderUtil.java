/*
 * Builds the login screen's agreement line, whose clickable segments open clauses through the
 * login UI bridge. It also keeps phone-number inputs sized and spaced while the user types,
 * prefills a stored phone number, renders HTML into a TextView and estimates how many SIM cards
 * are active. The text watchers set up by changeTextSize and usePhoneType change the EditText from
 * inside its own change callbacks, and getPhone is the formatter they share. getSimUsedCount asks
 * the subscription service first and falls back to TelephonyManager plus a reflective call through
 * getReflexMethodWithId, whose failures arrive as MethodNotFoundException.
 */
package com.norvarel.open.biz.login.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.login.fastlogin.FastLoginService;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.span.Spans;

import java.lang.reflect.Method;

public class HolderUtil {

    /**
     * Size given to every segment of the agreement text, both the plain words and the links.
     */
    private static final int fontSize = 11;

    /**
     * Joins plain lead-in text, an app-named user agreement link, a connector and a privacy link
     * into one Spans value; the two links call toClause with clause types 1 and 5.
     */
    public static void setProtocol(final TextView textView, final String loginWay) {
        String appName = LoginUiUtils.getProvider().getAppName();
        Spans spans = Spans.builder().text("登录表示同意").size(fontSize).color(textView.getContext().getResources().getColor(R.color.login_protocol_txt))
                .text("「" + appName + "用户协议」").size(fontSize).color(textView.getContext().getResources().getColor(R.color.login_protocol_url)).click(textView, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        LoginUiUtils.getService().toClause(widget.getContext(), 1, null);
                    }

                    // Overriding updateDrawState keeps the link in the protocol link colour and
                    // drops the underline that ClickableSpan draws by default.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(textView.getContext().getResources().getColor(R.color.login_protocol_url));
                        ds.setUnderlineText(false);
                    }
                }).text("和").size(fontSize).color(textView.getContext().getResources().getColor(R.color.login_protocol_txt))
                .text("「隐私政策」").size(fontSize).color(textView.getContext().getResources().getColor(R.color.login_protocol_url)).click(textView, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        LoginUiUtils.getService().toClause(widget.getContext(), 5, null);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(textView.getContext().getResources().getColor(R.color.login_protocol_url));
                        ds.setUnderlineText(false);
                    }
                })
                .build();
        textView.setText(spans);
    }

    /**
     * Same layout as setProtocol, but the first link is the operator's clause chosen from the
     * operator type, and a line break moves the app agreement and privacy links onto a second
     * line. An operator type outside the three cases leaves the first link label empty.
     */
    public static void setCmccProtocol(final TextView textView, final String loginWay) {
        String operatortype = FastLoginService.get().getOperatorType();
        String operatorProtocol = "";

        switch (operatortype) {
            case "cmcc":
                operatorProtocol = "「中国移动认证服务条款」";
                break;
            case "ctcc":
                operatorProtocol = "「中国电信认证服务条款」";
                break;
            case "cucc":
                operatorProtocol = "「中国联通认证服务条款」";
                break;
        }

        String appName = LoginUiUtils.getProvider().getAppName();
        Spans spans = Spans.builder().text("登录表示同意").size(fontSize).color(textView.getContext().getResources().getColor(R.color.login_protocol_txt))
                .text(operatorProtocol).size(fontSize).color(textView.getContext().getResources().getColor(R.color.login_protocol_url)).click(textView, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The type is chosen at click time from the captured operator type: cmcc
                        // gives 2, cucc gives 3, ctcc gives 4, and anything else passes -1 to
                        // toClause.
                        int type = -1;
                        switch (operatortype) {
                            case "cmcc":
                                type = 2;
                                break;
                            case "ctcc":
                                type = 4;
                                break;
                            case "cucc":
                                type = 3;
                                break;
                        }
                        LoginUiUtils.getService().toClause(widget.getContext(), type, null);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(textView.getContext().getResources().getColor(R.color.login_protocol_url));
                        ds.setUnderlineText(false);
                    }
                }).text("\n")
                .text("「" + appName + "用户协议」").size(fontSize).color(textView.getContext().getResources().getColor(R.color.login_protocol_url)).click(textView, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        LoginUiUtils.getService().toClause(widget.getContext(), 1, null);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(textView.getContext().getResources().getColor(R.color.login_protocol_url));
                        ds.setUnderlineText(false);
                    }
                }).text("和").size(fontSize).color(textView.getContext().getResources().getColor(R.color.login_protocol_txt))
                .text("「隐私政策」").size(fontSize).color(textView.getContext().getResources().getColor(R.color.login_protocol_url)).click(textView, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        LoginUiUtils.getService().toClause(widget.getContext(), 5, null);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(textView.getContext().getResources().getColor(R.color.login_protocol_url));
                        ds.setUnderlineText(false);
                    }
                })
                .build();
        textView.setText(spans);
    }

    /**
     * One-shot version for callers with their own watcher: empty text gets the hint size, any
     * other text gets the normal size, and a null EditText is ignored.
     */
    public static void changeTextSize(final EditText editText, final CharSequence s, final int hintTextSize, final int normalTextSize) {
        if (editText != null) {
            if (TextUtils.isEmpty(s)) {
                editText.setTextSize(hintTextSize);
            } else {
                editText.setTextSize(normalTextSize);
            }
        }
    }

    /**
     * Each change first switches to the hint size in beforeTextChanged, then onTextChanged settles
     * on the hint or normal size from the new text. The net result per keystroke is the same as
     * the one-shot overload.
     */
    public static void changeTextSize(final EditText editText, final int hintTextSize, final int normalTextSize) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (editText != null) {
                    editText.setTextSize(hintTextSize);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editText != null) {
                    if (TextUtils.isEmpty(s)) {
                        editText.setTextSize(hintTextSize);
                    } else {
                        editText.setTextSize(normalTextSize);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Reads the phone number saved under "key_telephone" and writes it into the field only when it
     * is non-empty. The cursor then moves to the end of whatever text the field holds, and when
     * needPopup is true the field takes focus and the keyboard opens. If a usePhoneType watcher is
     * already attached, this setText passes through it and comes out spaced.
     */
    public static void autoEditPhoneNumber(Context context, EditText editText, boolean needPopup) {
        String phoneNumber = (String) PreferenceUtil.getParam(context, "key_telephone", "");
        if (editText != null) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                editText.setText(phoneNumber);
            }

            CharSequence phoneText = editText.getText();
            if (phoneText != null && phoneText.length() > 0) {
                editText.setSelection(phoneText.length());
            }
            if (needPopup) {
                editText.requestFocus();
                KeyboardUtil.openSoftKeyboard(editText);
            }
        }
    }

    /**
     * Same spacing step as the watcher in the next method, for callers that already have their own
     * TextWatcher. Empty text returns at once; otherwise the field is rewritten only when the
     * formatted form differs.
     */
    public static void usePhoneType(final EditText editText, CharSequence s) {
        String contents = s.toString();
        int length = contents.length();
        if (length == 0)
            return;
        String phone = getPhone(contents);
        Log.i("PhoneContent",phone + "------"+contents);
        if (!phone.equals(contents)) {
            // For example "138 12345" is stripped to "13812345" and becomes "138 1234 5". setText
            // fires the attached watchers again, but getPhone returns already-formatted text
            // unchanged, so the second pass changes nothing and the loop stops.
            editText.setText(phone);
            // 新的光标所在位置
            Selection.setSelection(editText.getText(), phone.length());
        }
    }

    /**
     * Formats on every onTextChanged. When the spacing changes, the text is replaced and the
     * cursor is put at the end, even if the user was editing in the middle.
     */
    public static void usePhoneType(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("Phone", s + "-" + start + "-" + before + "-" + count);
                String contents = s.toString();
                int length = contents.length();
                if (length == 0)
                    return;
                String phone = getPhone(contents);
                Log.i("PhoneContent",phone + "------"+contents);
                if (!phone.equals(contents)) {
                    editText.setText(phone);
                    // 新的光标所在位置
                    Selection.setSelection(editText.getText(), phone.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.i("before-Phone", s + "-" + start + "-" + after + "-" + count);

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("after-Phone", s.toString());
            }
        });
    }

    /**
     * From API 24 it uses the two-argument Html.fromHtml with FROM_HTML_MODE_LEGACY; older devices
     * use the single-argument form, which gives the same legacy parsing.
     */
    public static void setHtml(TextView tv, String content) {
        Spanned spannedStr = null;
        if (Build.VERSION.SDK_INT >= 24) {
            spannedStr = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spannedStr = Html.fromHtml(content);
        }
        tv.setText(spannedStr);
    }

    /**
     * Groups characters as 3-4-4 after removing spaces: "1381" gives "138 1", "13812345678" gives
     * "138 1234 5678", and any characters past the eleventh are dropped. Any non-space character
     * counts toward the length, and empty input returns "".
     */
    public static String getPhone(String phone) {
        // 防止输入字符中有空格导致格式化错误
        String sPhone = phone.replace(" ", "");
        int length = sPhone.length();
        if (length <= 3) {
            return sPhone;
        } else if (length <= 7) {
            return sPhone.substring(0, 3).concat(" ").concat(sPhone.substring(3));
        } else if (length <= 11) {
            return sPhone.substring(0, 3).concat(" ").concat(sPhone.substring(3, 7)).concat(" ").concat(sPhone.substring(7));
        } else {
            return sPhone.substring(0, 3).concat(" ").concat(sPhone.substring(3, 7)).concat(" ").concat(sPhone.substring(7, 11));
        }

    }

    /**
     * On API 22 and later, the active subscription count from the subscription service is returned
     * directly, and that count may be 0; any exception there falls through to the fallback. The
     * fallback gives 1 when the default SIM is ready, then 2 when the reflective getSimState for
     * slot "1" reports ready, whatever the first check found.
     */
    public static int getSimUsedCount() {
        int sim = 0;
        if (Build.VERSION.SDK_INT >= 22) {
            try {
                final SubscriptionManager mSubscriptionManager = (SubscriptionManager) App.get().getSystemService("telephony_subscription_service");
                sim = mSubscriptionManager.getActiveSubscriptionInfoCount();
                return sim;
            } catch (Exception e) {

            }
        }

        TelephonyManager tm = (TelephonyManager) App.get().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            sim = 1;
        }
        try {
            // The reflective result is the state's toString, so it is parsed back to an int before
            // it is compared with SIM_STATE_READY.
            if (Integer.parseInt(getReflexMethodWithId("getSimState", "1")) == TelephonyManager.SIM_STATE_READY) {
                sim = 2;
            }
        } catch (MethodNotFoundException e) {

        }
        return sim;
    }

    /**
     * Looks up a public method with one int parameter by name on the runtime class of the
     * TelephonyManager, converts id to that parameter's type, invokes it and returns its toString,
     * or null when it returns null. Any exception, whether a missing method, a failed invoke or a
     * bad number, is rethrown as MethodNotFoundException carrying the method name.
     */
    private static String getReflexMethodWithId(String predictedMethodName, String id) throws MethodNotFoundException {
        String result = null;
        TelephonyManager telephony = (TelephonyManager) App.get().getSystemService(Context.TELEPHONY_SERVICE); // 取得相关系统服务
        try {
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;//两个卡的值都为int类型
            @SuppressLint("DiscouragedPrivateApi")
            Method getSimID = telephonyClass.getMethod(predictedMethodName, parameter);

            Class<?>[] parameterTypes = getSimID.getParameterTypes();
            Object[] obParameter = new Object[parameterTypes.length];
            // The id string is converted according to the parameter's simple type name, so "1" is
            // passed as the int 1 here.
            if (parameterTypes[0].getSimpleName().equals("int")) {
                obParameter[0] = Integer.valueOf(id).intValue();
            } else if (parameterTypes[0].getSimpleName().equals("long")) {
                obParameter[0] = Long.valueOf(id).longValue();
            } else {
                obParameter[0] = id;
            }
            @SuppressLint("MissingPermission")
            Object ob_phone = getSimID.invoke(telephony, obParameter);

            if (ob_phone != null) {
                result = ob_phone.toString();
            }
        } catch (Exception e) {
            throw new MethodNotFoundException(predictedMethodName);
        }
        return result;
    }

    /**
     * Checked exception holding only the method name; getSimUsedCount catches it and keeps the
     * count it already had.
     */
    private static class MethodNotFoundException extends Exception {
        public static final long serialVersionUID = -3241033488141442594L;

        MethodNotFoundException(String info) {
            super(info);
        }
    }
}
