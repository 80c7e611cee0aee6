/*
 * Shows a single digit from 0 to 9 and animates it rolling, with wraparound, to a target digit in
 * the chosen direction. setNumber records the start, the target and the total step count, then
 * invalidates to start a loop. In that loop onDraw draws the current digit and its neighbour
 * shifted by mOffset, then posts mScrollRunnable, which lowers mOffset and invalidates again. Each
 * time mOffset reaches -1, calNum advances the current digit, and the loop stops once it equals
 * the target. setText switches to static drawing by setting toPostion to -1.
 */
package com.norvarel.cydarex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ScrollNumber extends View {
    public static final String TAG = "ScrollNumber";

    private String mText = "0";
    /**
     * Scroll progress within one digit step, running from 0 down to -1; onDraw advances the digit
     * when it reaches -1.
     */
    private float mOffset;
    public static final float DEFAULT_VELOCITY = 0.15f;
    private float mTextCenterX;
    private int mTextHeight;
    private Paint thisPaint;
    private Paint nextPaint;
    private int mTextColor;
    /**
     * Total number of digit steps in the current scroll, used by mScrollRunnable as the
     * denominator of its progress fraction.
     */
    private int mDeltaNum;
    /**
     * Index of the digit drawn beside the current one: one after it for top, one before it for
     * bottom, wrapping at the list ends.
     */
    private int mNextNum;
    private Interpolator mInterpolator;

    /**
     * With top the digit index increases and the digits move up, the next one entering from below;
     * with bottom the index decreases and they move down.
     */
    ScollrOrientation scrolltype = ScollrOrientation.top;

    public void setScrolltype(ScollrOrientation scrolltype) {
        this.scrolltype = scrolltype;
    }

    List<String> numberList = new ArrayList<String>() {
        {
            add("0");
            add("1");
            add("2");
            add("3");
            add("4");
            add("5");
            add("6");
            add("7");
            add("8");
            add("9");
        }
    };
    private int thisPosition = 0;
    /**
     * Target index; -1 means mText is drawn statically with no scroll.
     */
    private int toPostion;

    public ScrollNumber(Context context) {
        this(context, null);
    }

    /**
     * 滚动方向
     */
    public enum ScollrOrientation {

        top, bottom
    }

    public ScrollNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextColor = 0xFF888888;
        mInterpolator = new AccelerateDecelerateInterpolator();

        thisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        thisPaint.setTextAlign(Paint.Align.CENTER);
        thisPaint.setTextSize(30);
        thisPaint.setTypeface(Typeface.DEFAULT_BOLD);
        thisPaint.setColor(mTextColor);

        nextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nextPaint.setTextAlign(Paint.Align.CENTER);
        nextPaint.setTextSize(30);
        nextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        nextPaint.setColor(mTextColor);

        measureTextHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        // Three text heights tall: the current digit's baseline sits at 2 * mTextHeight, leaving
        // one height of room for the incoming digit above or below it.
        int height = 3 * mTextHeight;
        setMeasuredDimension(width, height);
        mTextCenterX = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) >>> 1;
    }

    public void setNumber(int to) {
        setNumber(thisPosition, to);
    }


    /**
     * Sets the step count to a full cycle plus digit, advances one position at once via calNum and
     * schedules a scroll step; the target stays whatever toPostion already holds.
     */
    public void repetition(int digit) {
        mDeltaNum = numberList.size() + digit;
        calNum();
        postDelayed(mScrollRunnable, 0);
    }

    public void setNumber(int from, int to) {
        // Targets beyond the last list index are ignored.
        if (to <= numberList.size() - 1) {
            // Already on the target: only refresh the text when mText differs, with no animation.
            if (thisPosition == to) {
                if (!getmText().equals(numberList.get(to))) {
                    setText(to);
                }
            } else {
                mOffset = 0;
                thisPosition = from;
                toPostion = to;
                if (scrolltype == ScollrOrientation.top) {
                    // Steps are counted forward with wrap, e.g. from 3 to 1 gives 10 - 3 + 1 = 8
                    // steps, with next digit 4.
                    mDeltaNum = toPostion > thisPosition ?
                            toPostion - thisPosition :
                            numberList.size() - thisPosition + toPostion;
                    mNextNum = thisPosition + 1 >= numberList.size() ? 0 : thisPosition + 1;
                } else {
                    // Steps are counted backward with wrap, e.g. from 1 to 3 gives 10 - 3 + 1 = 8
                    // steps, with next digit 0.
                    mDeltaNum = thisPosition > toPostion ?
                            thisPosition - toPostion :
                            numberList.size() - toPostion + thisPosition;
                    mNextNum = thisPosition - 1 < 0 ? numberList.size() - 1 : thisPosition - 1;
                }
                measureWidth("0");
                invalidate();
            }
        }

    }

    public void setText(String text) {
        // Shows an arbitrary string without scrolling; thisPosition is left unchanged.
        toPostion = -1;
        mText = text;
        measureWidth(mText);
        invalidate();
    }

    public void setText(int index) {
        if (index <= numberList.size() - 1) {
            toPostion = -1;
            thisPosition = index;
            mText = numberList.get(index);
            measureWidth(mText);
            invalidate();
        }
    }

    /**
     * Exact specs use the given size; otherwise the width of the "0" glyph bounds is used, capped
     * by the spec size under AT_MOST, with horizontal padding added in every case.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = val;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                thisPaint.getTextBounds("0", 0, 1, mTextBounds);
                result = mTextBounds.width();
                break;
            default:
                break;
        }
        if (mode == MeasureSpec.AT_MOST)
            result = Math.min(result, val);
        return result + getPaddingLeft() + getPaddingRight();
    }

    private Rect mTextBounds = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        if (toPostion == -1) {
            thisPaint.setAlpha(255);
            nextPaint.setAlpha(0);
            canvas.drawText(mText, mTextCenterX, 2 * mTextHeight, thisPaint);
        } else {
            // A completed step is reset and moves to the next digit; non-negative offsets, such as
            // 0 right after setNumber, are held at 0.
            if (mOffset <= -1) {
                mOffset = 0;
                calNum();
            } else if (mOffset >= 0) {
                mOffset = 0;
            }
            // Posting the runnable from onDraw keeps the loop going one frame at a time; the
            // outgoing digit fades as the incoming one appears, e.g. at offset -0.5 both get alpha
            // 127.
            if (thisPosition != toPostion) {
                postDelayed(mScrollRunnable, 0);
                thisPaint.setAlpha((int) ((1 - Math.abs(mOffset)) * 255));
                nextPaint.setAlpha((int) (Math.abs(mOffset) * 255));
                drawText(canvas, mOffset * mTextHeight);
            } else {
                thisPaint.setAlpha(255);
                nextPaint.setAlpha(0);
                drawText(canvas, 0);
            }
        }
    }

    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            int needNum;
            if (scrolltype == ScollrOrientation.top) {
                needNum = toPostion > thisPosition ? toPostion - thisPosition
                        : numberList.size() - thisPosition + toPostion;
            } else {
                needNum = thisPosition > toPostion ? thisPosition - toPostion
                        : numberList.size() - toPostion + thisPosition;
            }
            // Fraction of steps done, eased by the interpolator; the step shrinks from 0.195 at t
            // = 0 to 0.045 at t = 1, so the roll slows toward the target. With 8 steps and 8
            // remaining, time is 0 and the first frames move 0.195 each.
            float time = (float) ((1 - needNum * 1.0 / mDeltaNum));
            float t = mInterpolator.getInterpolation(time);
            mOffset -= DEFAULT_VELOCITY * (1 - t + 0.3);
            invalidate();
        }
    };

    private void drawText(Canvas canvas, float offset) {
        int cur;
        int next;
        if (scrolltype == ScollrOrientation.top) {
            // The offset is in pixels here; top moves the pair up as the offset falls, bottom
            // moves it down.
            cur = (int) offset + 2 * mTextHeight;
            next = cur + mTextHeight;
        } else {
            cur = (int) -offset + 2 * mTextHeight;
            next = cur - mTextHeight;
        }
        // Keeps mText in step with the shown digit so getmText reports it during and after a
        // scroll.
        mText = numberList.get(thisPosition);
        canvas.drawText(mText, mTextCenterX, cur, thisPaint);
        canvas.drawText(numberList.get(mNextNum), mTextCenterX, next, nextPaint);
    }

    /**
     * Moves thisPosition one step in the scroll direction, wrapping 9 to 0 for top and 0 to 9 for
     * bottom, then recomputes the neighbour.
     */
    private void calNum() {
        if (scrolltype == ScollrOrientation.top) {
            thisPosition += 1;
            thisPosition = thisPosition >= numberList.size() ? 0 : thisPosition;
            mNextNum = thisPosition + 1 < numberList.size() ? thisPosition + 1 : 0;
        } else {
            thisPosition -= 1;
            thisPosition = thisPosition <= -1 ? numberList.size() - 1 : thisPosition;
            mNextNum = thisPosition - 1 < 0 ? numberList.size() - 1 : thisPosition - 1;
        }

    }

    private void measureTextHeight() {
        // Height comes from the glyph bounds of the current digit, so the constructor measures it
        // from "0".
        thisPaint.getTextBounds(numberList.get(thisPosition), 0, 1, mTextBounds);
        mTextHeight = mTextBounds.height();
    }

    /**
     * Both paints stay the same size; the new height changes the measured height, hence
     * requestLayout.
     */
    public void setTextSize(int size) {
        thisPaint.setTextSize(size);
        nextPaint.setTextSize(size);
        measureTextHeight();
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        thisPaint.setColor(mTextColor);
        nextPaint.setColor(mTextColor);
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public String getmText() {
        return mText;
    }

    /**
     * Only the first character of text is measured, and the width goes straight into the layout
     * params; nothing happens before the view has layout params.
     */
    private void measureWidth(String text) {
        if (getLayoutParams() != null) {
            thisPaint.getTextBounds(text, 0, 1, mTextBounds);
            getLayoutParams().width = mTextBounds.width();
            requestLayout();
        }
    }
}
