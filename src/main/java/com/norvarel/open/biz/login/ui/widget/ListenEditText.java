/*
 * Reports cut, copy and paste from the text context menu to an optional IClipCallback. Cut and
 * copy are reported first and then still carried out by the base class. Paste is handed entirely
 * to the callback.
 */
package com.norvarel.open.biz.login.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 监听剪切、复制、粘贴的输入框
 */
public class ListenEditText extends AppCompatEditText {

    private IClipCallback mClipCallback;

    public interface IClipCallback {
        void onCut(Object value);

        void onCopy(Object value);

        void onPaste(Object value);
    }

    public ListenEditText(Context context) {
        super(context);
    }

    public ListenEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClipCallback(IClipCallback clipCallback) {
        mClipCallback = clipCallback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (mClipCallback != null) {
            switch (id) {
                case android.R.id.cut:
                    // The value passed is read before super performs the cut, so it still holds
                    // the full text.
                    mClipCallback.onCut(getText());
                    break;
                case android.R.id.copy:
                    mClipCallback.onCopy(getText());
                    break;
                case android.R.id.paste:
                    // 粘贴由回调处理（从剪贴板取出验证码分到各输入框）
                    mClipCallback.onPaste(getText());
                    // Returning true without calling super means the default paste never happens,
                    // so only the callback changes the text.
                    return true;
                default:
                    break;
            }
        }
        // Cut, copy and every other menu item end up here, as does any item when no callback is
        // set, which keeps the normal EditText behaviour.
        return super.onTextContextMenuItem(id);
    }
}
