/*
 * Base builder for AlertDialogs with a custom layout. The subclass's initView inflates mRootView
 * and assigns the view fields its layout has. The constructor then hides every one of them and
 * installs the root as the dialog content. Each setter fills and shows one view, does nothing when
 * that field is null, and returns the builder for chaining. Button and close clicks pass
 * mAlertDialog to the listener and then dismiss it, so create, build or show must have run to
 * store that dialog.
 */
package com.norvarel.framework.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.norvarel.framework.ui.view.CircleImageView;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;

/**
 * 自定义ui主题类通用view，该类提供了相配套的属性，但也可以根据随意调整，
 * 在xml布局文件中自定义的属性可以在该类调整，自由性大
 *
 */

public abstract class AbstractDialogBuilder extends AlertDialog.Builder {

    /**
     * Selects which close image setCloseButton wires up.
     */
    public enum CloseLayoutMode {
        TOP,
        BOTTOM
    }

    public enum OrientationMode {
        HORIZONTAL,
        VERTICAL
    }

    /**
     * Set once by each constructor: HORIZONTAL unless the three-argument constructor passes
     * another mode.
     */
    protected final OrientationMode mButtonOrientation;
    protected Context mContext;
    protected AlertDialog mAlertDialog;

    protected LayoutInflater mLayoutInflater;


    protected View mRootView;
    protected TextView mTitleTextView;
    protected TextView mPositiveText;
    protected TextView mButtonGapText;
    protected TextView mNegativeText;
    protected CircleImageView mBigCircleImageView;
    protected NetworkImageView mIconImage;
    protected TextView mMessageTextView;
    protected ImageView mBottomCloseImage;
    protected ImageView mTopCloseImage;
    protected LinearLayout mBottomCloseImageLayout;

    /**
     * A theme id of 0 makes init inflate from the plain context.
     */
    private int mThemeStyle;

    /**
     * Wraps the context in the theme, so both the base Builder and the inflater resolve attributes
     * from themeResId.
     */
    private static Context getContextThemeWrapper(Context context, int themeResId) {
        return new ContextThemeWrapper(context, themeResId);
    }

    protected abstract void initView();

    /**
     * init calls initView from here, which runs before the subclass's own constructor body and
     * field initializers. initView therefore cannot rely on subclass fields that are set there.
     */
    public AbstractDialogBuilder(Context context, int themeResId) {
        super(getContextThemeWrapper(context, themeResId), themeResId);
        mContext  = context;
        mThemeStyle = themeResId;
        mButtonOrientation = OrientationMode.HORIZONTAL;
        init();
    }

    public AbstractDialogBuilder(Context context, int themeResId, OrientationMode mode) {
        super(getContextThemeWrapper(context, themeResId), themeResId);
        mContext  = context;
        mThemeStyle = themeResId;
        mButtonOrientation = mode;
        init();
    }


    /**
     * 默认设置控件显示
     */
    private void init() {
        // The inflater is set before initView runs, so a subclass can use mLayoutInflater inside
        // it. With a nonzero theme, inflated views resolve attributes against a fresh theme
        // wrapper.
        if (mThemeStyle == 0) {
            mLayoutInflater = LayoutInflater.from(mContext);
        } else{
            mLayoutInflater = LayoutInflater.from(getContextThemeWrapper(mContext, mThemeStyle));
        }
        initView();
        // Runs after initView so that every view the subclass found starts hidden until a setter
        // shows it. setView then installs mRootView, which initView must have assigned.
        resetView();
        // set RootView
        setView(mRootView);
    }

    /**
     * 设置控件默认隐藏
     */
    private void resetView() {
        if (mBigCircleImageView != null) {
            mBigCircleImageView.setVisibility(View.GONE);
        }
        if (mIconImage != null) {
            mIconImage.setVisibility(View.GONE);
        }
        if (mTitleTextView != null) {
            mTitleTextView.setVisibility(View.GONE);
        }
        if (mMessageTextView != null) {
            mMessageTextView.setVisibility(View.GONE);
        }
        if (mPositiveText != null) {
            mPositiveText.setVisibility(View.GONE);
        }
        if (mButtonGapText != null) {
            mButtonGapText.setVisibility(View.GONE);
        }
        if (mNegativeText != null) {
            mNegativeText.setVisibility(View.GONE);
        }
        if (mTopCloseImage != null) {
            mTopCloseImage.setVisibility(View.GONE);
        }
        if (mBottomCloseImage != null) {
            mBottomCloseImage.setVisibility(View.GONE);
        }
        if (mBottomCloseImageLayout != null) {
            mBottomCloseImageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public AlertDialog create() {
        // Each call builds a new dialog and overwrites the field that click handlers and dismiss
        // use.
        mAlertDialog = super.create();
        if (mAlertDialog.getWindow() != null) {
            // Routes the window's events back to the dialog itself, which implements
            // Window.Callback.
            mAlertDialog.getWindow().setCallback(mAlertDialog);
        }
        return mAlertDialog;
    }

    public AlertDialog build() {
        return create();
    }

    @Override
    public AlertDialog show() {
        AlertDialog alertDialog;
        try {
            // super.show calls the overridden create, so mAlertDialog is set on this path. If an
            // exception is thrown, it is printed and a dialog from the base create is returned;
            // that dialog is not shown and is not stored in mAlertDialog.
            alertDialog = super.show();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            alertDialog = super.create();

        }
        return alertDialog;
    }

    @Override
    public AbstractDialogBuilder setTitle(CharSequence title) {
        if (mTitleTextView != null) {
            // A null or empty title hides the view instead of showing a blank line.
            if (TextUtils.isEmpty(title)) {
                mTitleTextView.setVisibility(View.GONE);
            } else {
                mTitleTextView.setText(title);
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public AbstractDialogBuilder setTitleColor(int color) {
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(color);
        }
        return this;
    }

    public AbstractDialogBuilder setIconDrawable(Drawable drawable) {
        if (mIconImage != null) {
            // The icon is made visible even when drawable is null.
            mIconImage.setVisibility(View.VISIBLE);
            mIconImage.setImageDrawable(drawable);
        }
        return this;
    }

    public NetworkImageView getIconImageView() {
        return mIconImage;
    }

    public AbstractDialogBuilder setIconDrawableResource(@DrawableRes int resId) {
        if (mIconImage != null) {
            mIconImage.setVisibility(View.VISIBLE);
            mIconImage.setImageResource(resId);
        }
        return this;
    }

    public AbstractDialogBuilder setCircleIconDrawable(Drawable drawable) {
        if (mBigCircleImageView != null) {
            mBigCircleImageView.setVisibility(View.VISIBLE);
            mBigCircleImageView.setImageDrawable(drawable);
        }
        return this;
    }

    public AbstractDialogBuilder setCircleIconDrawableResource(@DrawableRes int resId) {
        if (mBigCircleImageView != null) {
            mBigCircleImageView.setVisibility(View.VISIBLE);
            mBigCircleImageView.setImageResource(resId);
        }
        return this;
    }

    @Override
    public AbstractDialogBuilder setMessage(CharSequence message) {
        if (mMessageTextView != null) {
            if (TextUtils.isEmpty(message)) {
                mMessageTextView.setVisibility(View.GONE);
            } else {
                mMessageTextView.setText(message);
                mMessageTextView.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public AbstractDialogBuilder setMessageColor(int color) {
        if (mMessageTextView != null) {
            mMessageTextView.setTextColor(color);
        }
        return this;
    }


    @Override
    public AbstractDialogBuilder setPositiveButton(final CharSequence text, final DialogInterface.OnClickListener listener) {
        if (mPositiveText != null) {
            // Empty text hides this button, but its text and click listener are still set. The gap
            // view shows only when the negative button is already visible. So with both setters
            // called, the second one decides: positive first leaves the gap GONE, then
            // setNegativeButton sees positive VISIBLE and shows it.
            if (TextUtils.isEmpty(text)) {
                mPositiveText.setVisibility(View.GONE);
            } else {
                mPositiveText.setVisibility(View.VISIBLE);
            }
            if (mButtonGapText != null) {
                if (mNegativeText != null && mNegativeText.getVisibility() == View.VISIBLE) {
                    mButtonGapText.setVisibility(View.VISIBLE);
                } else {
                    mButtonGapText.setVisibility(View.GONE);
                }
            }
            mPositiveText.setText(text);
            // The listener receives mAlertDialog, which is null if neither create nor show has
            // run, and BUTTON_POSITIVE. The dialog is dismissed whether or not a listener was
            // given.
            mPositiveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(mAlertDialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dismiss();
                }
            });
        }
        return this;
    }

    public AbstractDialogBuilder setPositiveColor(int color) {
        if (mPositiveText != null) {
            mPositiveText.setTextColor(color);
        }
        return this;
    }

    public AbstractDialogBuilder setPositiveBackgroundDrawable(Drawable drawable) {
        if (mPositiveText != null) {
            mPositiveText.setBackgroundDrawable(drawable);
        }
        return this;
    }

    public AbstractDialogBuilder setPositiveBackgroundResource(@DrawableRes int resId) {
        if (mPositiveText != null) {
            mPositiveText.setBackgroundResource(resId);
        }
        return this;
    }

    @Override
    public AbstractDialogBuilder setNegativeButton(final CharSequence text, final DialogInterface.OnClickListener listener) {
        if (mNegativeText != null) {
            if (TextUtils.isEmpty(text)) {
                mNegativeText.setVisibility(View.GONE);
            } else {
                mNegativeText.setVisibility(View.VISIBLE);
            }
            if (mButtonGapText != null) {
                // Mirror of the positive case: the gap shows only when the positive button is
                // already visible.
                if (mPositiveText != null && mPositiveText.getVisibility() == View.VISIBLE) {
                    mButtonGapText.setVisibility(View.VISIBLE);
                } else {
                    mButtonGapText.setVisibility(View.GONE);
                }
            }
            mNegativeText.setText(text);
            mNegativeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(mAlertDialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dismiss();
                }
            });
        }
        return this;
    }

    public AbstractDialogBuilder setNegativeColor(int color) {
        if (mNegativeText != null) {
            mNegativeText.setTextColor(color);
        }
        return this;
    }

    public AbstractDialogBuilder setNegativeBackgroundDrawable(Drawable drawable) {
        if (mNegativeText != null) {
            mNegativeText.setBackgroundDrawable(drawable);
        }
        return this;
    }

    public AbstractDialogBuilder setNegativeBackgroundResource(@DrawableRes int resId) {
        if (mNegativeText != null) {
            mNegativeText.setBackgroundResource(resId);
        }
        return this;
    }

    /**
     * A null type does nothing. BOTTOM needs mBottomCloseImage and also shows its container when
     * present; TOP needs mTopCloseImage. If the requested image is absent, nothing changes and the
     * other image is not used. A click passes BUTTON_NEUTRAL to the listener and then dismisses.
     */
    public AbstractDialogBuilder setCloseButton(CloseLayoutMode type, final DialogInterface.OnClickListener listener) {
        if (type != null) {
            if (type == CloseLayoutMode.BOTTOM && mBottomCloseImage != null) {
                if (mBottomCloseImageLayout != null) {
                    mBottomCloseImageLayout.setVisibility(View.VISIBLE);
                }
                mBottomCloseImage.setVisibility(View.VISIBLE);
                mBottomCloseImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(mAlertDialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                        dismiss();
                    }
                });
            } else if (type == CloseLayoutMode.TOP && mTopCloseImage != null) {
                mTopCloseImage.setVisibility(View.VISIBLE);
                mTopCloseImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(mAlertDialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                        dismiss();
                    }
                });
            }
        }
        return this;
    }

    @Override
    public AbstractDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Overridden only to narrow the return type, so chained calls can still reach this class's
        // setters.
        super.setOnDismissListener(onDismissListener);
        return this;
    }

    public void dismiss() {
        // A no-op before create or once the dialog is hidden, so repeated calls are harmless.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }
}
