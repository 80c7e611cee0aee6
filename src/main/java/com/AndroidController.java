/*
 * Bridges a Cocos2d-x JavaScript game and Android. Static methods handle game requests such as
 * sharing, opening URLs, copying text, saving images and exiting. The On... callbacks push results
 * and lifecycle events back into script through window.NativeModule. The game must call GameStart
 * first, because isGameStart gates every native-to-script callback and anything sent before it is
 * dropped. Script callbacks are queued on the GL thread and intents are started on the UI thread,
 * while all state is static and shared by every caller.
 */
package com;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AndroidController {

    private static final String TAG = AndroidController.class.getName();
    /**
     * Set by setMainActivity; ShowShare and exit dereference it, so it must be set before either
     * is called.
     */
    private static Activity mActivity;//主Activity
    /**
     * False until GameStart runs; every On... callback checks it and silently does nothing while
     * it is false.
     */
    private static boolean isGameStart = false;
    public static boolean isFullScreen = false;

    public static String adId = "";
    /**
     * Time of the last back press that showed the exit prompt; starting at 0 makes the first call
     * always exceed the 2000 ms window.
     */
    private static long exitTime = 0;
    /**
     * Only one path is remembered: a second SaveImage before the permission result replaces the
     * first, and onRequestPermissionsResult clears it.
     */
    private static String pendingImageUrl;//等待存储权限的图片

    public static void setMainActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * 开始游戏
     */
    public static void GameStart(String adId) {
        Log.d(TAG, "GameStart adId = " + adId);
        // The flag is set before OnIsFullScreen so that its callback passes the isGameStart check
        // instead of being dropped.
        isGameStart = true;
        AndroidController.adId = adId;
        OnIsFullScreen();
    }

    public static void ShowRewardVideo() {
        Log.d(TAG, "ShowRewardVideo");
        GCSDKManager.showRewardedVideo();
    }

    public static void ShowShare(String imageUrl) {
        Log.d(TAG, "ShowShare imageUrl = " + imageUrl);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            String packageName = mActivity.getPackageName();
            String providerName = packageName + ".TTFileProvider";
            uri = FileProvider.getUriForFile(AppActivity.getContext(), providerName, new File(imageUrl));
        } else {
            uri = Uri.fromFile(new File(imageUrl));
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");

        ((Cocos2dxActivity) AppActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.getContext().startActivity(Intent.createChooser(intent, "Share to"));
            }
        });


    }

    //调用手机浏览器
    public static void GotoWebView(String url) {
        Log.d(TAG, "GotoWebView url = " + url);
        final Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);

        ((Cocos2dxActivity) AppActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no installed app handles the parsed URI, startActivity throws
                // ActivityNotFoundException.
                AppActivity.getContext().startActivity(intent);
            }
        });
    }

    public static void GetDeviceId() {
        Log.d(TAG, "GetDeviceId");
        String deviceId = GetDevice.readDeviceID(Cocos2dxActivity.getContext());
        // The stored id from readDeviceID is used when nonblank; a blank or whitespace-only value
        // falls back to GetDevice.getDeviceId.
        if (deviceId.trim().isEmpty()) {
            deviceId = GetDevice.getDeviceId(Cocos2dxActivity.getContext());
        }
        // Both the id and the device info reach script only if GameStart has already run.
        OnGetDeviceId(deviceId);
        onGetDeviceInfo();
        Log.d("GetDeviceID ", deviceId);
    }

    public static void CopyText(String text) {
        Log.d(TAG, "CopyText");
        ClipboardManager cm = (ClipboardManager) AppActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }

    /**
     * 保存图片到本地相册
     *
     * @param imageUrl 图片路径
     */
    public static void SaveImage(String imageUrl) {
        Log.d(TAG, "SaveImage1111:" + imageUrl);
        String[] PERMISSIONS_REQ = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        boolean granted = true;
        // Runtime permissions exist from API 23; on older devices granted stays true and the save
        // proceeds directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int stor1 = ContextCompat.checkSelfPermission(AppActivity.getContext(), PERMISSIONS_REQ[0]);
            int stor2 = ContextCompat.checkSelfPermission(AppActivity.getContext(), PERMISSIONS_REQ[1]);
            // 0 is PackageManager.PERMISSION_GRANTED, so missing read or write permission triggers
            // a request.
            if (stor1 != 0 || stor2 != 0)
                granted = false;
            //读取信息权限
            if (!granted) {
                // The path is kept so onRequestPermissionsResult can retry it; the request code
                // 321 must match the check there.
                pendingImageUrl = imageUrl;
                ActivityCompat.requestPermissions((Cocos2dxActivity) AppActivity.getContext(), PERMISSIONS_REQ, 321);
                return;
            }
        }

        // decodeFile returns null for a missing or undecodable file, and nothing is saved in that
        // case.
        Bitmap bmp = BitmapFactory.decodeFile(imageUrl);
        if (bmp == null) {
            Log.d(TAG, "SaveImage decode failed:" + imageUrl);
            return;
        }
        // Names are a 14-digit timestamp to the second, so two saves within the same second get
        // the same name and the second replaces the first in saveBitmap.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        saveBitmap(bmp, sdf.format(new Date()) + ".JPEG");

        Log.d(TAG, "SaveImage2222:");
    }

    /**
     * 存储权限的结果：授权后保存等待中的图片
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        String imageUrl = pendingImageUrl;
        // Results for other request codes, or arriving with no pending image, are ignored.
        if (requestCode != 321 || imageUrl == null) {
            return;
        }
        // Cleared before the grant check so a denied request does not leave a stale path to be
        // saved later.
        pendingImageUrl = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // An empty grantResults array, as when the request is cancelled, passes the loop but is
        // not treated as granted; otherwise SaveImage rechecks the permissions, finds them
        // granted, and decodes and saves.
        if (grantResults.length > 0) {
            SaveImage(imageUrl);
        }
    }

    public static void saveBitmap(Bitmap bitmap, String bitName) {
        //获取SDCARD
        String fileName = Environment.getExternalStorageDirectory().getPath() + "/" + bitName;
        File file = new File(fileName);

        // Deleting an existing file of the same name makes the write replace it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // Writes a quality-90 JPEG; only when compression succeeds is the stream closed and
            // the file inserted into MediaStore, which adds a gallery entry titled bitName.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();

                MediaStore.Images.Media.insertImage(AppActivity.getContext().getContentResolver(), file.getAbsolutePath(), bitName, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The scan broadcast is sent even when writing failed, asking the media scanner to index
        // the path.
        AppActivity.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
    }

    // 再次进入游戏回调
    public static void OnShowCallback() {
        Log.d("SYS", "ONSHOW");
        if (isGameStart) {
            ((Cocos2dxActivity) AppActivity.getContext()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "OnShowCallBack begin");
                    String script = "window.NativeModule.callBack_onShow();";
                    Log.d(TAG, "script: " + script);
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        }
    }

    //暂停库的回调
    public static void OnHideCallback() {
        Log.d("SYS", "ONHIDE");
        if (isGameStart) {
            ((Cocos2dxActivity) AppActivity.getContext()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "OnHideCallBack begin");
                    String script = "window.NativeModule.callBack_onHide();";
                    Log.d(TAG, "script: " + script);
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        }
    }

    //视频播放完成回调
    public static void OnVideoComplete() {
        Log.d("SYS", "OnVideoComplete");
        if (isGameStart) {
            ((Cocos2dxActivity) AppActivity.getContext()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "OnVideoComplete begin");
                    String script = "window.NativeModule.callBack_OnVideoComplete();";
                    Log.d(TAG, "script: " + script);
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        }
    }



    public static void exit() {
        Log.d("SYS", "exit");
        // Double-press exit, for example: a first press at t shows the toast and stores t, a press
        // at t+1500 finishes the activity and ends the process, and a press at t+2500 shows the
        // toast again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(mActivity.getApplicationContext(), "再按一次退出程序",
                                Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // Presses within 100 ms of the prompt are ignored and do not move exitTime, so one
            // bounced press does not exit.
            if(System.currentTimeMillis()-exitTime>100){
                mActivity.finish();
                System.exit(0);
            }
        }
    }

    public static void OnGetDeviceId(final String deviceId) {
        Log.d("SYS", "OnGetDeviceId");
        if (isGameStart) {
            ((Cocos2dxActivity) AppActivity.getContext()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "OnGetDeviceId begin");
                    // The id is escaped so quotes, backslashes or line breaks in it cannot end the
                    // JS string literal early.
                    String script = "window.NativeModule.callBack_OnGetDeviceId(\"" + escapeJs(deviceId) + "\");";
                    Log.d(TAG, "script: " + script);
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        }
    }

    // 转义后再拼入 JS 字符串字面量
    private static String escapeJs(String value) {
        // A null value passes through unchanged, so string concatenation puts the text null into
        // the script.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first; doing it later would also double the backslashes just
        // added for quotes and newlines. For example, a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public static void onGetDeviceInfo() {
        Log.d("SYS", "onGetDeviceInfo");
        if (isGameStart) {
            // 手机型号
            final String str = "model:" +
                    android.os.Build.MODEL + "|brand:" +
                    android.os.Build.BRAND + "|system_version:" +
                    android.os.Build.VERSION.RELEASE;

            ((Cocos2dxActivity) AppActivity.getContext()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "OnGetDeviceId begin");
                    String script = "window.NativeModule.callBack_OnGetDeviceInfo(\"" + str + "\");";
                    Log.d(TAG, "script: " + script);
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        }
    }

    public static void OnStartGame() {
        Log.d("SYS", "OnStartGame");
        if (isGameStart) {
            ((Cocos2dxActivity) AppActivity.getContext()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String script = "window.NativeModule.callBack_OnStartGame();";
                    Log.d(TAG, "script: " + script);
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        }
    }

    public static void OnIsFullScreen() {
        Log.d("SYS", "OnIsFullScreen");
        if (isGameStart) {
            ((Cocos2dxActivity) AppActivity.getContext()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "OnIsFullScreen begin");
                    // isFullScreen is read when the runnable runs on the GL thread, not when
                    // OnIsFullScreen is called, and reaches script as the string "true" or
                    // "false".
                    String script = "window.NativeModule.callBack_OnIsFullScreen(\"" + isFullScreen + "\");";
                    Log.d(TAG, "script: " + script);
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        }
    }

    /**
     * Like the other callbacks, the tip is sent only after GameStart and is evaluated on the GL
     * thread.
     */
    public static void onShowTip(final String str) {
        Log.d("SYS", "onShowTip");
        if (isGameStart) {
            ((Cocos2dxActivity) AppActivity.getContext()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onShowTip begin");
                    String script = "window.NativeModule.callBack_OnShowTip(\"" + str + "\");";
                    Log.d(TAG, "script: " + script);
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        }
    }
}
