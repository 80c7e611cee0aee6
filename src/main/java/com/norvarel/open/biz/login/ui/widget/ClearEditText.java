/*
 * Adds a tap-to-clear icon in the right drawable slot of an EditText, shown only while the field
 * has focus and holds text. Focus changes and text changes both recompute whether the icon shows.
 * A touch released over the icon empties the field and reports the old text to an optional
 * OnClearListener.
 */
package com.norvarel.open.biz.login.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击清空
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    private Drawable mClearDrawable;
    private OnClearListener onClearListener;

    public interface OnClearListener {
        void onClear(String editString);

        void onFocusChanged(boolean hasFocus);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right-hand compound drawable. A drawable set there in XML becomes the
        // icon; otherwise the system delete icon is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic size here, or the icon would not appear.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // The view listens to its own focus, so calling setOnFocusChangeListener elsewhere would
        // replace this and stop both the icon updates and the onFocusChanged calls.
        setOnFocusChangeListener(this);
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area spans from the start of the right compound padding to the inner right
        // padding, which is the icon itself. A non-null right drawable means the icon is currently
        // shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            String editString = getText().toString();
            // Clearing also triggers onTextChanged, which hides the icon.
            setText("");
            if (onClearListener != null) {
                onClearListener.onClear(editString);
            }
            // The release is consumed, so it never reaches the normal EditText touch handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && length() > 0);
        if (onClearListener != null) {
            onClearListener.onFocusChanged(hasFocus);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(s, start, lengthBefore, lengthAfter);
        // The super constructor may call onTextChanged before mClearDrawable is assigned, hence
        // the null check.
        if (mClearDrawable != null) {
            setClearIconVisible(hasFocus() && s.length() > 0);
        }
    }
}
