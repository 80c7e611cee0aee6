/*
 * Builds a banner ad overlay. The constructor records the screen orientation, sets the view's id
 * from its hashCode, inflates the layout, places and shows or hides the close button according to
 * Options, and right away asks CpcAdManager to fill the ad container. attachToActivity then adds
 * the view to the activity's content FrameLayout, at the top or bottom edge, half the screen width
 * in landscape and full width in portrait. The close button, hide and detachFormActivity all
 * remove it from its parent again.
 */
package com.quaveza.gcenter.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.ads.CpcAdManager;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerCallBack;

//横幅广告视图
public class BannerAdView extends RelativeLayout {

    /**
     * May be null, in which case the close-button setup and the edge placement are skipped.
     */
    private Options option;
    /**
     * Reference to this view, used for adding and removing it and from the click listener.
     */
    private BannerAdView bannerAdView;
    private Context context;
    private ViewGroup container;
    private ImageView ivClose;
    /**
     * Read once in the constructor, so a later rotation does not change the width attachToActivity
     * uses.
     */
    private boolean isScreenLand=false;
    private int hashCode;
    private IAdBannerCallBack bannerCallBack;
    public BannerAdView(@NonNull Context context, @NonNull Options option, IAdBannerCallBack bannerCallBack) {
        super(context);
        isScreenLand= context.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE;
        this.option=option;
        this.context=context;
        bannerAdView=this;
        this.bannerCallBack=bannerCallBack;
        // The hash code becomes the view id.
        hashCode= bannerAdView.hashCode();
        bannerAdView.setId(hashCode);
        initView();
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.gc_layout_ad_banner, this, true);
        container= (ViewGroup) findViewById(R.id.banner_ad_container);
        ivClose=(ImageView) findViewById(R.id.iv_close);
        if (option != null) {
            ViewGroup.LayoutParams layoutParams = ivClose.getLayoutParams();
            if (layoutParams == null) {
                // Used only when the close icon has no layout params: a 30dp square FrameLayout
                // params.
                layoutParams = new FrameLayout.LayoutParams(ScreenUtil.dp2px(App.get(), 30), ScreenUtil.dp2px(App.get(), 30));
            }
            // If the params are some other type, the gravity below is not applied at all.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams currentLP = (FrameLayout.LayoutParams) layoutParams;
                // A closeBtPosition outside 1 to 4 leaves the gravity as it was.
                if (option.closeBtPosition == Options.CLOSE_RIGHT_TOP) {
                    currentLP.gravity = Gravity.RIGHT | Gravity.TOP;
                } else if (option.closeBtPosition == Options.CLOSE_RIGHT_BOTTOM) {
                    currentLP.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                } else if (option.closeBtPosition == Options.CLOSE_LEFT_BOTTOM) {
                    currentLP.gravity = Gravity.LEFT | Gravity.BOTTOM;
                } else if (option.closeBtPosition == Options.CLOSE_LEFT_TOP) {
                    currentLP.gravity = Gravity.LEFT | Gravity.TOP;
                }
                ivClose.setLayoutParams(currentLP);
            }

            // The close button is hidden unless closeAble is true.
            ivClose.setVisibility(option.closeAble ? View.VISIBLE : View.GONE);

        }

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                detachFormActivity();
            }
        });
         // The ad load starts here, inside the constructor, before the view is attached anywhere.
         CpcAdManager.getInstance().showBannerAd(container,"banner",bannerCallBack);
    }

    //将广告添加到activity 布局上
    public void attachToActivity(Activity activity){
        if(activity!=null){
            // The cast assumes the content root is a FrameLayout.
            FrameLayout contentView = (FrameLayout) activity.findViewById(android.R.id.content);
            if(contentView!=null){
               FrameLayout.LayoutParams params;
                // In landscape the width is half the screen. A 1920 px wide screen gives a 960 px
                // banner.
                if(isScreenLand){
                    params=  new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(context)/2,ViewGroup.LayoutParams.WRAP_CONTENT);
                }else {
                     params=  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Any bannerPosition other than POSITION_TOP counts as bottom. offset is converted
                // from dp to px and used as the margin on that edge.
                if(option!=null){
                    if(option.bannerPosition==Options.POSITION_TOP){
                        params.gravity= Gravity.CENTER_HORIZONTAL|Gravity.TOP;
                        params.topMargin=ScreenUtil.dp2px(App.get(),option.offset);
                    }else {
                        params.gravity= Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                        params.bottomMargin=ScreenUtil.dp2px(App.get(),option.offset);
                    }
                }
                // The view must be detached before it is attached again, because a view that
                // already has a parent cannot be added a second time.
                contentView.addView(bannerAdView,params);
            }
        }
    }


    /**
     * Hides the view and removes it. When there is no ViewGroup parent it does nothing, not even
     * hide.
     */
    public void detachFormActivity(){
        ViewParent parent = getParent();
        if(parent instanceof ViewGroup){
            bannerAdView.setVisibility(View.GONE);
            ((ViewGroup) parent).removeView(bannerAdView);
        }
    }

    public void hide() {
       detachFormActivity();
    }


    /**
     * Layout choices read at construction and at attach. The defaults are no close button, a
     * right-top close position and a bottom banner with no offset.
     */
    public static class Options {
        public static final int CLOSE_RIGHT_TOP = 1;
        public static final int CLOSE_RIGHT_BOTTOM = 2;
        public static final int CLOSE_LEFT_BOTTOM = 3;
        public static final int CLOSE_LEFT_TOP = 4;
        public static final int POSITION_TOP=2561;
        public static final int POSITION_BOTTOM=2562;
        public boolean closeAble = false;
        public int closeBtPosition = Options.CLOSE_RIGHT_TOP;
        public int bannerPosition = Options.POSITION_BOTTOM;
        public int offset = 0;
        public String index = "";
    }
}
