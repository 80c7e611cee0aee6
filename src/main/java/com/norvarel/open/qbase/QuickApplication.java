/*
 * Base Application that starts the app's shared services when the process starts.
 * attachBaseContext installs MultiDex and MMKV storage first. onCreate then sets up the
 * identifier, data tracker, user info, InnoMain, QApp runtime and web cache in a fixed order, and
 * finally registers the AppLifeBroker singleton for activity lifecycle callbacks. Later steps read
 * state that earlier steps load, such as the member id from UserInfoManager. Subclasses can
 * override the protected init steps and set sDebug.
 */
package com.norvarel.open.qbase;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.getkeepsafe.relinker.ReLinker;
import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.norvarel.open.qbase.applifecycle.AppLifeBroker;
import com.norvarel.open.qbase.inno.InnoMainHelper;
import com.norvarel.open.qbase.qapp.QAppBridge;
import com.norvarel.open.qbase.utils.AllsparkUtils;
import com.norvarel.open.webcache.H5CacheConfig;
import com.norvarel.open.webcache.H5CacheManager;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.platform.log.LogUtils;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

public abstract class QuickApplication extends Application {

    private static final String TAG = QuickApplication.class.getSimpleName();

    /**
     * Read by isDebug and copied into the web cache config when initWebCache runs, so a subclass
     * must set it before super.onCreate reaches that step.
     */
    protected static boolean sDebug = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // super.attachBaseContext must run before initMmkvUtil, because getFilesDir resolves
        // through the attached base context.
        MultiDex.install(base);
        initMmkvUtil(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initOaid(this);
        initDataTracker(this);
        // User info must load before initInnoSdk, which reads the stored member id.
        initUserInfo(this);
        initInnoSdk(this);
        initQRuntime(this);
        initWebCache(this);
        AppLifeBroker appLife = AppLifeBroker.getInstance();
        // Registered after all other setup, so lifecycle tracking starts with the tracker and user
        // state ready. Application.onCreate finishes before any activity starts.
        registerActivityLifecycleCallbacks(appLife);
    }

    protected void initMmkvUtil(Context context) {
        String root = getFilesDir().getAbsolutePath() + "/mmkv";
        // Keeps MMKV data under files/mmkv, loads its native library through ReLinker, and turns
        // its logging off.
        MMKV.initialize(root, new MMKV.LibLoader() {
            @Override
            public void loadLibrary(String libName) {
                ReLinker.loadLibrary(context, libName);
            }
        });
        MMKV.setLogLevel(MMKVLogLevel.LevelNone);
    }

    private void initUserInfo(Context context) {
        UserInfoManager.init(context);
    }

    /**
     * 初始化oaid
     *
     * @param context
     */
    protected void initOaid(Context context) {
        JFIdentifierManager.getInstance().initIdentifier(context);
    }

    /**
     * 初始化dataTracker
     *
     * @param context
     */
    protected void initDataTracker(Context context) {
        IDataTrackerProvider provider = getDataTrackerProvider();
        // If QKServiceManager has no IDataTrackerProvider, DataTracker stays uninitialized.
        if (provider != null) {
            DataTracker.init(context, provider);
        }
    }

    private IDataTrackerProvider getDataTrackerProvider() {
        IDataTrackerProvider provider = QKServiceManager.get(IDataTrackerProvider.class);
        return provider;
    }

    /**
     * 初始化innoSdk
     *
     * @param context
     */
    protected void initInnoSdk(Context context) {
        // When nobody is logged in, this is the member id of UserModel.EMPTY.
        String userId = UserInfoManager.getUserInfo().getMemberId();
        InnoMainHelper.init(context, userId, null, new InnoMain.SubChannelReturn() {
            @Override
            public void getResult(String s) {
                attributionCallback(s);
            }
        });
    }

    /**
     * 初始化QRuntime
     *
     * @param context
     */
    protected void initQRuntime(Context context) {
        IH5LocaleBridge bridge = new QAppBridge();
        String udid = AllsparkUtils.getNativeId();
        QApp.init(context, bridge, udid);
    }

    /**
     * 初始化webCache
     */
    protected void initWebCache(Context context) {
        H5CacheConfig config = new H5CacheConfig.Builder(this)
                .setChannel(AllsparkUtils.getAppNameId())
                .setAppId(AllsparkUtils.getVersionAdminId())
                .setReportPercent(10)
                .setAppVersion(AppUtil.getAppVersion())
                .setDebug(sDebug)
                .setMemberIdListener(new H5CacheConfig.MemberIdListener() {
                    // Because a listener is passed instead of a fixed value, the cache reads
                    // UserInfoManager's current member id whenever it asks, not only the one at
                    // startup.
                    @Override
                    public String getMemberId() {
                        return UserInfoManager.getMemberId();
                    }
                })
                .build();
        H5CacheManager.init(context, config);
    }

    /**
     * Receives the string InnoMain returns through the SubChannelReturn set in initInnoSdk. It
     * logs the string and saves it in preferences under inno_main_call_back_info, replacing any
     * earlier value.
     */
    public void attributionCallback(String deeplink) {
        LogUtils.e("InnoMainCallBack", deeplink);
        PreferenceUtil.putString(this, "inno_main_call_back_info", deeplink);
    }

    public static boolean isDebug() {
        return sDebug;
    }

}
