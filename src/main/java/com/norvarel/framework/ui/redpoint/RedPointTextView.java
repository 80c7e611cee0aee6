/*
 * Adds text sizing to the badge base. onMeasure fixes the height from one of two dimensions
 * depending on stroke support. When a subclass asks for shape distinction and the text is a single
 * character, the width is set equal to the height. init sets padding that matches this choice, and
 * setText reruns init for those subclasses, because both shape and padding depend on the text
 * length.
 */
package com.norvarel.framework.ui.redpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.norvarel.framework.ui.R;

public abstract class RedPointTextView extends RedPoint {

    public RedPointTextView(Context context) {
        super(context);
    }

    public RedPointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPointTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean fitOval = fitDrawOval();
        if (supportStroke()) {
            int heightSpec = getContext().getResources().getDimensionPixelSize(R.dimen.red_point_prompt_with_stroke_height);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY);
            if (fitOval) {
                // Reusing the exact height spec makes the view square. For example, text "5" in a
                // distinguishing subclass measures height by height, while for "12" the incoming
                // width spec is kept and the text plus padding decides the width.
                widthMeasureSpec = heightMeasureSpec;
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int heightSpec = getContext().getResources().getDimensionPixelSize(R.dimen.red_point_prompt_height);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY);
            if (fitOval) {
                widthMeasureSpec = heightMeasureSpec;
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        // Only subclasses that distinguish the oval need a rebuild here, since for the others the
        // background does not depend on the text.
        if (distinguishOval()) {
            init();
        }
    }

    @Override
    protected void init() {
        super.init();
        // 内部显示的内容大小会影响控件的大小
        if (fitDrawOval()) {
            // There is no padding when the view is forced square. Otherwise horizontal padding
            // from the dimension widens the badge around longer text.
            setPadding(0, 0, 0, 0);
        } else {
            int paddingSize = getContext().getResources().getDimensionPixelSize(R.dimen.red_point_prompt_padding);
            setPadding(paddingSize, 0, paddingSize, 0);
        }
    }

    @Override
    protected void decorateText() {
        // 显示的默认样式
        setGravity(Gravity.CENTER);
        setTextColor(getContext().getResources().getColor(R.color.red_point_text_color));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.f);
    }

    /**
     * 计算是否需要根据样式调整，如果内容只有占一个字符，只有需要适当调整来适配
     * @return true - 需要调整
     */
    public final boolean fitDrawOval() {
        return distinguishOval() && contentToOval();
    }

    /**
     * 当前显示的内容是否只需要占一个字符
     * @return true-只占一个字符
     */
    public final boolean contentToOval() {
        // True only for exactly one character: "9" gives true, while null, empty and "99" give
        // false.
        CharSequence text = getText();
        return (text != null) && (text.length() == 1);
    }

    /**
     * 是否需要根绝当前是否只显示一个字符做形状区分
     *
     * @return true-需要区分，false-不需要区分
     */
    protected abstract boolean distinguishOval();

}
