/*
 * Main game activity that ties the GCenter SDK into the Cocos2dx activity life cycle. onCreate
 * registers the activity with AndroidController, sets the SDK callback, measures the screen and
 * initialises GCSDKManager. It starts login only after loadAndCheckUpgrade calls back, whatever
 * code that reports. The life-cycle overrides call super first and then forward to the SDK method
 * of the same name, and resume and pause also notify AndroidController. The callback closes the
 * loop: a successful login starts the game, a successful logout logs in again, and a successful
 * exit finishes the activity.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.AndroidController;
import com.GCSDKManager;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entity.GCenterUserInfo;
import com.quaveza.gcenter.sdk.impl.GCenterSDKCallBackAdapter;
import com.quaveza.gcenter.sdk.interfaces.ICallBack;
import com.quaveza.gcenter.sdk.interfaces.IGCenterSDKCallBack;
import com.quaveza.gcenter.sdk.single.GCenterManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主 Activity
 */
public class AppActivity extends Cocos2dxActivity {

    // SDK 只持有回调的弱引用
    private final IGCenterSDKCallBack sdkCallBack = new GCenterSDKCallBackAdapter() {
        @Override
        public void GCenterSDKExitCallBack(int code, String message) {
            // Any other exit code leaves the activity open.
            if (code == GCCode.CODE_EXIT_SUCCESS) {
                finish();
            }
        }

        @Override
        public void GCenterSDKLoginCallBack(int code, String message, GCenterUserInfo gCenterUserInfo) {
            // A failed login does nothing here, so this callback starts no retry.
            if (code == GCCode.CODE_LOGIN_SUCCESS) {
                AndroidController.OnStartGame();
            }
        }

        @Override
        public void GCenterSDKLogoutCallBack(int code, String message) {
            if (code == GCCode.CODE_LOGOUT_SUCCESS) {
                // After a successful logout, login is requested again at once.
                GCenterSDK.getInstance().login();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the SDK calls below, because those can lead to AndroidController callbacks
        // such as OnStartGame.
        AndroidController.setMainActivity(this);
        // 全面屏：长宽比不小于 1.97
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Compares the long side with 1.97 times the short side in real pixels, so orientation
        // does not matter. For example, 2340x1080 gives 2340 >= 2127.6, which is true, while
        // 1920x1080 gives 1920 < 2127.6, which is false.
        AndroidController.isFullScreen = Math.max(dm.widthPixels, dm.heightPixels) >= 1.97f * Math.min(dm.widthPixels, dm.heightPixels);
        GCenterSDK.getInstance().setSDKCallBack(sdkCallBack);
        GCSDKManager.init(this);
        GCenterManager.loadAndCheckUpgrade(this, new ICallBack<Object>() {
            @Override
            public void onCallBack(int code, Object o) {
                // Both code and o are ignored, so login starts after any result of the upgrade
                // check.
                GCenterSDK.getInstance().login();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        GCenterSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GCenterSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GCenterSDK.getInstance().onResume();
        // The game side is told it is shown after the SDK has resumed. onPause mirrors this with
        // OnHideCallback.
        AndroidController.OnShowCallback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GCenterSDK.getInstance().onPause();
        AndroidController.OnHideCallback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GCenterSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GCenterSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GCenterSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GCenterSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GCenterSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AndroidController gets only the request code and the grant results, not the permission
        // names.
        AndroidController.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GCenterSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GCenterSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish does not happen here. The SDK
        // sees the back press first, then AndroidController.exit runs.
        GCenterSDK.getInstance().onBackPressed();
        AndroidController.exit();
    }
}
