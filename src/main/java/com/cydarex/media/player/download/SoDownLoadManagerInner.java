/*
 * Downloads a zip of native player libraries described by a remote A/B config (url, md5, enable
 * flag), checks it, unpacks it into a folder under the app's files dir that is named after the app
 * version, and then asks the player service on the main thread to load the libraries.
 * QkmDownLoadPlayerSo reads the config, saves url and md5 in preferences, and calls
 * downLoadPlayerSo. That method skips the work when a verified copy already exists; otherwise it
 * submits a PlayerSODownloadTask to a single-thread executor and records it in mTasks. The task
 * makes up to ten attempts to download (or reuse a cached zip), check the zip MD5, unzip, and
 * check each library against its .md5 sidecar, and preferences hold the zip path, the lib folder
 * name and the last successful md5. The result is posted to mHandler, which clears the mTasks
 * entry so a later call or retryDownloadPlayerSo can submit again.
 */
package com.cydarex.media.player.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.security.MD5Utils;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.StreamResource;
import com.norvarel.framework.http.napi.util.Util;
import com.norvarel.cydarex.lib.statistic.StatisticService;
import com.cydarex.media.player.utils.QkmLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 下载so资源逻辑
 *
 * 1、通过AB获取远程配置参数 - so下载地址、MD5
 * 2、检测已下载的so是否存在且MD5一致，一致则略过，否则进入下载
 * 3、下载文件后进行md5校验，解压并校验so文件，根据结果删除或者保存起来
 */
public class SoDownLoadManagerInner {

    private static final String TAG = SoDownLoadManagerInner.class.getSimpleName();
    /**
     * Message code the download task sends to mHandler; msg.obj carries the Boolean result.
     */
    private static final int DOWNLOAD_STATUS = 1;
    /**
     * Root folder under getFilesDir(); getSoDir appends the app version name, so each app version
     * gets its own library tree.
     */
    private static final String SO_DIR_NAME = "player_all_so_libs";
    /**
     * Sidecar suffix: every non-.md5 file "x" in the unzipped folder must have a sibling "x.md5"
     * holding its expected hash.
     */
    private static final String MD5_SUFFIX = ".md5";
    /**
     * Compared with mExecuteCount using ">": at a count of 8 the check is false, so a ninth task
     * may still be submitted through retryDownloadPlayerSo, and after that retries return early.
     */
    private static final int MAX_RETRY_EXECUTE_COUNT = 8; //下载任务执行次数上限
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SoDownLoadManagerInner sInstance;
    /**
     * Key of the single mTasks entry; while it is present, a task is queued or running and
     * isNeedDownLoad refuses new ones.
     */
    public static final int TYPE_DOWNLOAD_PLAYER_SO_ZIP = 7;
    /**
     * A single worker thread, so submitted tasks run one after another and never overlap.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Concurrent map because entries are added on the calling thread and removed on the main
     * thread by mHandler.
     */
    private Map<Integer, PlayerSODownloadTask> mTasks = new ConcurrentHashMap<>();
    /**
     * Last non-empty url and md5 accepted by setParams; retryDownloadPlayerSo reloads them from
     * preferences when empty.
     */
    private String mDownloadUrl;
    private String mFileMd5;
    /**
     * Incremented once per task created, numbering tasks 1, 2, 3…; passed to each task only for
     * reporting.
     */
    private AtomicInteger mExecuteCount = new AtomicInteger(); //提交执行任务的次数
    /**
     * Parsed config, cached after the first successful read; while it is null, the A/B service is
     * queried again on each call.
     */
    private SoZip playerAllSoZip = null;

    /**
     * Private so getInstance is the only way to obtain the manager.
     */
    private SoDownLoadManagerInner() {
    }

    public static SoDownLoadManagerInner getInstance() {
        if (sInstance == null) {
            synchronized (SoDownLoadManagerInner.class) {
                if (sInstance == null) {
                    sInstance = new SoDownLoadManagerInner();
                }
            }
        }
        return sInstance;
    }

    /**
     * Does nothing without a Context, a config, or enable == 1. url and md5 are saved under keys
     * suffixed with "_" + version name, e.g. "key_player_so_zip_url_1.2.0", so
     * retryDownloadPlayerSo can recover them when the fields are empty; a null version name gives
     * the suffix "_null".
     */
    public void QkmDownLoadPlayerSo() {
        Context context = App.get();
        if (context != null) {
            SoZip playerAllSoZip = getPlayerAllSoZip();
            if (playerAllSoZip == null || playerAllSoZip.enable != 1) {
                return;
            }
            String versionName = "_" + getVersionName();
            PreferenceUtil.setParam(context, "key_player_so_zip_url" + versionName, playerAllSoZip.url);
            PreferenceUtil.setParam(context, "key_player_so_zip_md5" + versionName, playerAllSoZip.md5);
            downLoadPlayerSo(playerAllSoZip.url, playerAllSoZip.md5);
        }
    }

    private SoZip getPlayerAllSoZip() {
        if (playerAllSoZip != null) {
            return playerAllSoZip;
        }
        // org.json optString yields "" and optInt yields 0 for missing keys, so a config without
        // "enable" is treated as disabled by QkmDownLoadPlayerSo.
        ISupportABServiceInner abService = QKServiceManager.get(ISupportABServiceInner.class).createNewService();
        JSONObject playersocfg = abService.getObject("SCX_player_sdk_opt_all_v2020041511", JSONObject.class);
        if (null != playersocfg) {
            try {
                playerAllSoZip = new SoZip();
                playerAllSoZip.url = playersocfg.optString("url");
                playerAllSoZip.md5 = playersocfg.optString("md5");
                playerAllSoZip.enable = playersocfg.optInt("enable");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return playerAllSoZip;
    }

    /**
     * 下载播放器SO文件
     *
     * @param url 下载url
     * @param md5 源文件MD5
     */
    private void downLoadPlayerSo(String url, String md5) {
        // setParams ignores empty values, so a retry with blank arguments keeps the previously
        // accepted url and md5.
        setParams(url, md5); //赋值有用的参数
        if (!isNeedDownLoad(url, md5)) {
            return; //不需要下载时退出下载过程
        }

        // The network is checked only after isNeedDownLoad passes, so this report fires only when
        // a download was actually wanted.
        if (!NetworkUtil.isNetworkConnected(App.get())) {
            report("before_down_network", "network not connected");
            return;
        }

        //提交下载任务
        PlayerSODownloadTask task = new PlayerSODownloadTask(url, md5, mExecuteCount.incrementAndGet(), mHandler);
        try {
            mExecutor.execute(task);
            // The task is recorded only after execute succeeds; on an exception nothing is stored,
            // and a later call can submit again.
            mTasks.put(TYPE_DOWNLOAD_PLAYER_SO_ZIP, task);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Public re-entry point that reuses the last known url and md5 and is subject to the
     * MAX_RETRY_EXECUTE_COUNT limit.
     */
    public void retryDownloadPlayerSo() {
        if (mExecuteCount.get() > MAX_RETRY_EXECUTE_COUNT) {
            return;
        }

        if (TextUtils.isEmpty(mDownloadUrl) || TextUtils.isEmpty(mFileMd5)) {
            Context context = App.get();
            if (context == null) {
                return;
            }
            String versionName = "_" + getVersionName();
            // Keys include the current version name, so parameters saved under a different app
            // version are not picked up.
            mDownloadUrl = PreferenceUtil.getString(context, "key_player_so_zip_url" + versionName, "");
            mFileMd5 = PreferenceUtil.getString(context, "key_player_so_zip_md5" + versionName, "");
            report("retryDownload_params", "url:" + mDownloadUrl + "--md5:" + mFileMd5);
        }

        downLoadPlayerSo(mDownloadUrl, mFileMd5);
    }

    /**
     * 赋值有用的参数
     *
     * @param url 下载url
     * @param md5 文件MD5
     */
    private void setParams(String url, String md5) {
        // Both values must be non-empty; otherwise the existing fields stay unchanged.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return;
        }
        this.mDownloadUrl = url;
        this.mFileMd5 = md5;
    }

    /**
     * 是否需要下载
     *
     * @param url 下载地址
     * @param md5 文件MD5
     * @return 返回是否需要下载
     */
    private boolean isNeedDownLoad(String url, String md5) {
        //如果下载参数不满足条件
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return false;
        }

        // The entry exists from submission until mHandler receives the task's result, which keeps
        // a second task from being queued meanwhile.
        if (mTasks.containsKey(TYPE_DOWNLOAD_PLAYER_SO_ZIP)) {
            return false; //如果下载请求任务已经请求过下载，直接退出下载过程
        }

        Context context = App.get();
        if (context == null) {
            return false;
        }

        // Skips only when the stored successful md5 equals the requested one and the library
        // folder still exists; a new md5 from config forces a fresh download even though older
        // libraries are present.
        String soZipMd5 = PreferenceUtil.getString(context, "key_player_so_zip_md5_success");
        boolean hasZipSuccess = TextUtils.equals(md5, soZipMd5) && playerSoExist();
        if (hasZipSuccess) {
            return false; //当前SO文件已经下载过了
        }

        return true;
    }

    /**
     * 播放器SO文件是否已经存在
     *
     * @return true - 存在；false - 不存在
     */
    public boolean playerSoExist() {
        // Existence is delegated to getPlayerSoFilePath, which returns null unless the resolved
        // path exists.
        String soFilePath = getPlayerSoFilePath();
        if (TextUtils.isEmpty(soFilePath)) {
            return false;
        }
        return true;
    }

    public static String getPlayerSoFilePath() {
        File playerSoFile = getPlayerSoFile();
        if (playerSoFile == null || !playerSoFile.exists()) {
            return null;
        }
        String soFilePath = playerSoFile.getPath();
        Logger.i(TAG, "--SoFilePath:" + soFilePath);
        return soFilePath;
    }

    /**
     * Resolves filesDir/player_all_so_libs/<version>/<key_player_so_path>. The stored value is the
     * unzip folder name written by verifyUnZippedFiles, so the result is that folder rather than a
     * single .so file. Calling getSoDir also creates the version folder when it is missing.
     */
    public static File getPlayerSoFile() {
        File soDir = getSoDir();
        if (soDir == null) {
            return null;
        }
        if (!soDir.exists() || !soDir.isDirectory()) {
            return null;
        }

        Context context = App.get();
        if (context == null) {
            return null;
        }
        String libPath = PreferenceUtil.getString(context, "key_player_so_path");
        if (TextUtils.isEmpty(libPath)) {
            return null;
        }
        File soFile = new File(soDir, libPath);
        if (!soFile.exists()) {
            return null;
        }
        return soFile;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersionName() {
        // A missing Context makes App.get() throw NullPointerException, which is caught here, so
        // callers receive null; getSoDir then treats the directory as unavailable.
        String version = null;
        try {
            PackageManager pm = App.get().getPackageManager();
            PackageInfo info = pm.getPackageInfo(App.get().getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            QkmLog.e(TAG, "getVersionName() error: ", e);
        }

        return version;
    }

    /**
     * For version "1.0" this yields filesDir/player_all_so_libs/1.0, created on demand by
     * getFilesDir.
     */
    private static File getSoDir() {
        Context context = App.get();
        if (context == null) {
            return null;
        }
        String version = getVersionName();
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        return getFilesDir(SO_DIR_NAME + "/" + version);
    }

    /**
     * 获取应用目录文件
     *
     * @param path 根目录下的路径
     * @return 返回创建好的目录文件
     */
    private static File getFilesDir(String path) {
        File dirFile = getFiles(path);
        if (dirFile == null) {
            return null;
        }

        if (!dirFile.exists()) {
            // The mkdirs result is ignored, so the returned directory may still not exist;
            // getPlayerSoFile checks exists() and isDirectory() itself.
            dirFile.mkdirs();
        }

        return dirFile;
    }

    /**
     * 获取应用目录文件
     *
     * @param path 根目录下的路径
     * @return 返回目录文件
     */
    private static File getFiles(String path) {
        Context context = App.get();
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        File baseDir = context.getFilesDir();
        if (baseDir == null) {
            return null;
        }
        // Only the parent is created here: for "player_all_so_libs/1.0" that is
        // filesDir/player_all_so_libs. Returns null when the parent cannot be made.
        File file = new File(baseDir, path);
        File parentFile = file.getParentFile();
        if (!parentFile.exists() || !parentFile.isDirectory()) {
            if (!parentFile.mkdirs()) {
                Logger.i(TAG, "getFiles[" + path + "] file mkdirs failure");
                file = null;
            }
        }
        return file;
    }

    /**
     * 删除本地文件
     *
     * @param file 需要删除的文件
     */
    private static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            // A false return from delete() passes silently; only thrown exceptions are printed.
            file.delete();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Bound to the main looper, so mTasks cleanup and library loading run on the main thread
     * regardless of the worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Removed before msg.what is inspected, so any message releases the in-flight marker,
            // whether the task succeeded or failed.
            mTasks.remove(TYPE_DOWNLOAD_PLAYER_SO_ZIP);
            switch (msg.what) {
                case DOWNLOAD_STATUS:
                    if (msg.obj instanceof Boolean) {
                        boolean success = (boolean) msg.obj;
                        if (success) {
                            //下载成功的代码位置
                            onDownLoadSuccess();
                        }
                        return;
                    }
            }
        }
    };

    /**
     * Exceptions from the player service are swallowed; the extracted files and preferences stay
     * in place.
     */
    private void onDownLoadSuccess() {
        try {
            //加载播放器SO文件
            QKServiceManager.get(IPlayerSoServiceInner.class).loadPlayerAllSo_inn();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void reportPreInit() {
        report("init_pre", "1");
    }

    /**
     * Sends a type/result pair to the statistics service under a fixed event id; exceptions are
     * caught so reporting does not interrupt the download flow.
     */
    public static void report(String type, String result) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("result", result);
            params.put("type", type);
            Logger.i(TAG, "report: " + params.toString());
            StatisticService.DELAY.onEvent(100013, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same event as report, plus the task's failed-attempt count and its submission number.
     */
    public static void reportDownLoadResult(String type, String result, int retryCount, int executeCount) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", type);
            params.put("result", result);
            params.put("retryCount", retryCount);
            params.put("executeCount", executeCount);
            Logger.i(TAG, "report: " + params.toString());
            StatisticService.DELAY.onEvent(100013, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the executor thread; a fresh instance is created per submission, so mRetryCount
     * starts at zero for each task.
     */
    private static class PlayerSODownloadTask implements Runnable {

        public String mUrl;
        public String mMd5;
        private Handler mHandler;
        private int mExecuteCount;
        private int mRetryCount = 0;
        /**
         * Ten attempts in total, with a 3-second pause after each failed one.
         */
        private static final int TASK_MAX_RETRY_COUNT = 10;
        private static final int SLEEP_TIME = 3 * 1000;

        public PlayerSODownloadTask(String url, String md5, int executeCount, Handler handler) {
            this.mUrl = url;
            this.mMd5 = md5;
            this.mExecuteCount = executeCount;
            this.mHandler = handler;
        }

        @Override
        public void run() {
            boolean downloadSuccess = false;
            // Success breaks before the increment, so mRetryCount equals the number of failed
            // attempts: success on the third try reports 2. If all ten fail, the loop also sleeps
            // after the last failure before reporting.
            do {
                try {
                    downloadSuccess = performDownLoad();
                    if (downloadSuccess) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, e.getMessage());
                }
                //休眠一段时间再继续下载
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only printed; the loop continues with the next
                    // attempt.
                    e.printStackTrace();
                }
                mRetryCount++;
            } while (mRetryCount < TASK_MAX_RETRY_COUNT);

            //下载结果上报
            reportDownLoadResult("download_result",
                    downloadSuccess ? "1" : "0",
                    mRetryCount,
                    mExecuteCount);

            Logger.d(TAG, "downloadSuccess:" + downloadSuccess + "--url:" + mUrl + "md5:" + mMd5);
            //发送下载最终结果
            if (mHandler != null) {
                try {
                    // The boolean is autoboxed into msg.obj, which is what mHandler's instanceof
                    // Boolean check expects.
                    mHandler.obtainMessage(DOWNLOAD_STATUS, downloadSuccess).sendToTarget();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        /**
         * 执行下载/校验/解压
         * 各步骤结果上报
         */
        private boolean performDownLoad() {
            // Each stage reports its outcome. Every failure goes through onDownLoadComplete(file,
            // false), which clears the cached zip path and deletes the zip so the next attempt
            // starts fresh. On success the zip path is kept, so a later task can reuse the file
            // through verifyCachedZip.
            boolean downSuccess = false;

            if (!NetworkUtil.isNetworkConnected(App.get())) {
                report("pre_down_network", "network not connected");
                return false;
            }
            report("pre_down", "1");
            Logger.i(TAG, "pre_down--url: " + mUrl);

            //下载已有文件检测，隐式处理掉检测过程中异常产生的临时文件
            DownLoadResponse resData = download(mUrl);
            File file = resData != null ? resData.file : null;
            boolean after_file_is_null = file == null || !file.exists();
            // 0 when no response object was produced here; download itself uses 0 for a reused
            // cached zip and -1 when no HTTP response arrived.
            int statusCode = resData != null ? resData.statusCode : 0;
            String message = resData != null ? resData.message : "";
            report("after_down", after_file_is_null ? "fail:" + statusCode + "--message:" + message : "1");

            //下载成功之后对文件进行校验
            if (after_file_is_null) {
                onDownLoadComplete(file, false);
                return false;
            }
            // 开始校验ZIP
            boolean zipVerifySuccess = verifyZip(file, mMd5);
            report("verify_zip", zipVerifySuccess ? "1" : "0");
            //ZIP校验失败时的处理
            if (!zipVerifySuccess) {
                onDownLoadComplete(file, false);
                return false;
            }

            // Extracts into a new timestamp-named folder under the version directory, so earlier
            // extractions are not overwritten.
            File zipSoFiles = unZipFile(file);
            boolean unZipSuccess = zipSoFiles != null && zipSoFiles.exists();
            report("unzip", unZipSuccess ? "1" : "0");
            if (!unZipSuccess) {
                onDownLoadComplete(file, false);
                return false;
            }

            // Also writes or clears the preferences that isNeedDownLoad and getPlayerSoFile read.
            boolean soFilesZipSuccess = verifyUnZippedFiles(zipSoFiles);
            report("verify_so", soFilesZipSuccess ? "1" : "0");
            if (!soFilesZipSuccess) {
                onDownLoadComplete(file, false);
                return false;
            }

            //能到这个位置，则下载和校验都是成功的
            downSuccess = true;
            onDownLoadComplete(file, true);

            return downSuccess;
        }

        /**
         * Tries the cached zip first and returns it with status 0 without network access.
         * Otherwise it streams the body into a cache-dir file in 16 KiB chunks until read returns
         * 0 or less. The HTTP status code is recorded but not checked here; the later MD5
         * comparison rejects bad content.
         */
        protected DownLoadResponse download(String url) {
            File resultFile = null; // 文件路径
            int statusCode = 0;
            File verifiedFile = verifyCachedZip();
            if (verifiedFile != null && verifiedFile.exists() && verifiedFile.isFile()) {
                return new DownLoadResponse(verifiedFile, 0, null, null);
            }

            // The timestamp in the hashed input gives each call a distinct temp name; if the hash
            // is empty, the raw millisecond value is used instead.
            String fileName = MD5Utils.getMD5Code(url + System.currentTimeMillis());
            if (TextUtils.isEmpty(fileName)) {
                fileName = System.currentTimeMillis() + "";
            }
            File tempFile = new File(App.get().getCacheDir(), fileName);

            StreamResource streamResource = null;
            InputStream in = null;
            FileOutputStream out = null;
            HttpResponse response = null;
            try {
                response = HttpUtils.downloadFileSync(url, new DownloadConfig());
                streamResource = response.resource();
                if (response == null || streamResource == null) {
                    throw new IOException("Cannot get http response!");
                }

                in = streamResource.openStream();
                out = new FileOutputStream(tempFile);
                byte[] buff = new byte[16 * 1024];
                int c = 0;
                while ((c = in.read(buff)) > 0) {
                    out.write(buff, 0, c);
                }
                statusCode = response.statusCode();
                resultFile = tempFile;
                return new DownLoadResponse(resultFile, statusCode, response.message(), null);
            } catch (Throwable t) {
                // Failure yields a null file. The message is taken from the cause when one exists,
                // because wrapped exceptions often carry the useful text there.
                return new DownLoadResponse(
                        null,
                        response != null ? response.statusCode() : -1,
                        t.getCause() != null ? t.getCause().getMessage() : t.getMessage(),
                        t);
            } finally {
                // All four resources are closed in finally on both the return and the failure
                // paths.
                Util.closeQuietly(in);
                Util.closeQuietly(streamResource);
                Util.closeQuietly(response);
                Util.closeQuietly(out);
            }
        }

        /**
         * Reuses the zip recorded in preferences only if its MD5 matches this task's md5.
         * Otherwise it clears the preference and deletes the file, so after a config md5 change
         * the old zip is discarded.
         */
        private File verifyCachedZip() {
            Context context = App.get();
            if (context == null) {
                return null;
            }
            //校验文件本地下载文件
            String zipPath = PreferenceUtil.getString(context, "key_player_so_zip_path", null);
            if (TextUtils.isEmpty(zipPath)) {
                return null;
            }
            File verifiedFile = new File(zipPath);
            //校验当前文件的MD5
            if (verifyZip(verifiedFile, mMd5)) {
                return verifiedFile;
            }
            PreferenceUtil.setParam(context, "key_player_so_zip_path", "");
            deleteFile(verifiedFile);
            return null;
        }

        /**
         * 校验ZIP包文件
         *
         * @param zipFile 需要校验的ZIP包文件
         * @param MD5     要求校验的MD5
         * @return true - 表示校验成功；false - 表示校验失败
         */
        private boolean verifyZip(File zipFile, String MD5) {
            // A null expected hash fails. The comparison ignores case, so upper- and lower-case
            // hex digests of the same file match.
            if (zipFile == null || !zipFile.exists() || MD5 == null) {
                return false;
            }
            String zipMD5 = MD5Utils.getFileMd5(zipFile.getAbsolutePath());
            if (!MD5.equalsIgnoreCase(zipMD5)) {
                report("zip_md5", "--zipMD5:" + zipMD5 + "--md5:" + MD5);
                return false;
            }
            return true;
        }

        /**
         * 解压下载下来的SO库文件
         *
         * @param soZip 需要解压的so文件夹
         * @return 返回解压成功后的SO库根目录路径
         */
        private File unZipFile(File soZip) {
            // Only an existing regular file is unzipped; a missing file is reported with the
            // "un_zip_fai" type.
            if (soZip == null || !soZip.exists() || !soZip.isFile()) {
                Logger.i(TAG, "unZip: soZip not exist");
                report("un_zip_fai", "soZip not exist");
                return null;
            }

            // Target example: filesDir/player_all_so_libs/<version>/<currentTimeMillis>.
            File toFile = new File(getSoDir(), System.currentTimeMillis() + "");
            if (!FileUtil.unzip(soZip.getAbsolutePath(), toFile.getAbsolutePath())) {
                Logger.i(TAG, "unZip: 解压zip失败");
                report("un_zip_fai", soZip.exists() ? "1" : "0");
                return null;
            }
            Logger.i(TAG, "unZip: to file Dir\n\t" + toFile.getAbsolutePath());
            return toFile;
        }

        /**
         * Every top-level entry must be a regular file, so any subdirectory fails the check. The
         * early returns leave the folder and preferences untouched; only an MD5 mismatch reaches
         * the cleanup branch below.
         */
        private boolean verifyUnZippedFiles(File soDir) {
            Context context = App.get();
            if (context == null) {
                return false;
            }
            boolean success = false;
            //解压后的SO库文件，
            //1、判断是否存在
            //2、判断是否存在MD5 文件
            //3、判断文件MD5是否匹配
            if (soDir == null || !soDir.exists() || !soDir.isDirectory()) {
                return false;
            }
            File[] soFiles = soDir.listFiles();
            if (soFiles == null || soFiles.length == 0) {
                return false;
            }
            // Set true only after the empty-folder case has returned, so an empty archive never
            // counts as success.
            success = true;
            for (File soFile : soFiles) {
                if (soFile == null || !soFile.exists() || !soFile.isFile()) {
                    return false;
                }
                // Sidecars are skipped as subjects; each one is read only when its library is
                // checked, so a .md5 file without a matching library does not cause a failure.
                if (soFile.getName().endsWith(MD5_SUFFIX)) {
                    continue;
                }
                File soMd5File = new File(soDir, soFile.getName() + MD5_SUFFIX);
                if (!soMd5File.exists() || !soMd5File.exists()) {
                    return false;
                }
                if (!verifySingleFile(soFile, soMd5File)) {
                    success = false;
                    break;
                }
            }
            // On a mismatch, clearing both preferences makes isNeedDownLoad request a download
            // again, and the extracted folder is deleted recursively.
            if (!success) {
                //资源问题，需要再次下载
                PreferenceUtil.setParam(context, "key_player_so_path", "");
                PreferenceUtil.setParam(context, "key_player_so_zip_md5_success", "");
                FileUtil.deleteDir(soDir.getAbsolutePath(), true);
            } else {
                // Stores only the folder name; getPlayerSoFile rebuilds the full path under the
                // current version directory.
                String name = soDir.getName();
                PreferenceUtil.setParam(context, "key_player_so_path", name);
                PreferenceUtil.setParam(context, "key_player_so_zip_md5_success", mMd5);
            }
            return success;
        }

        /**
         * 校验SO库文件的MD5码
         *
         * @param playerSoFile    播放器SO库文件
         * @param playerSoMd5File SO文件对应的MD5文件
         * @return true - 表示校验通过；false - 表示校验不通过
         */
        private boolean verifySingleFile(File playerSoFile, File playerSoMd5File) {
            if (playerSoFile == null
                    || !playerSoFile.exists() || !playerSoFile.isFile()) {
                return false;
            }
            if (playerSoMd5File == null
                    || !playerSoMd5File.exists() || !playerSoMd5File.isFile()) {
                return false;
            }
            // The sidecar's content is compared case-insensitively with the computed file hash; an
            // empty sidecar is reported and fails.
            String md5 = FileUtil.readFile(playerSoMd5File.getAbsolutePath());
            if (TextUtils.isEmpty(md5)) {
                report("md5", "md5 is empty");
                return false;
            }
            String fileMD5 = MD5Utils.getFileMd5(playerSoFile.getAbsolutePath());
            if (!md5.equalsIgnoreCase(fileMD5)) {
                report("md5_changed", "soFile:" + playerSoFile.getName() + "--soFileMd5:" + fileMD5 + "--so.md5:" + md5);
                return false;
            }
            return true;
        }

        /**
         * 下载回调
         *
         * @param downLoadFile 本地下载文件File
         * @param success      true - 结果成功；false - 结果失败
         */
        private void onDownLoadComplete(File downLoadFile, boolean success) {
            // Failure clears the cached zip path and deletes the file; success records its
            // absolute path for verifyCachedZip. Without a Context, nothing is changed.
            Context context = App.get();
            if (context == null) {
                return;
            }
            //下载失败
            if (!success) {
                PreferenceUtil.setParam(context, "key_player_so_zip_path", "");
                deleteFile(downLoadFile);
                return;
            }
            if (downLoadFile != null && downLoadFile.exists()) {
                PreferenceUtil.setParam(context, "key_player_so_zip_path", downLoadFile.getAbsolutePath());
            }
            return;
        }
    }

    /**
     * 配置类 - 下载系统内部so文件超时时间
     */
    private static class DownloadConfig extends Configure.CommonConfigure {

        @Override
        public int connectTimeout() {
            // Connect and read timeouts are 120000 ms (2 minutes) to allow for a large archive;
            // the write timeout is 30000 ms.
            return 120000;
        }

        @Override
        public int readTimeout() {
            return 120000;
        }

        @Override
        public int writeTimeout() {
            return 30000;
        }

        @Override
        public List<NameValueUtils.NameValuePair> basicParams() {
            // No common parameters are added to this download request, and needSign returns false.
            return null;
        }

        @Override
        public boolean needSign() {
            return false;
        }
    }

    /**
     * file is null on failure; statusCode is 0 for a reused cached zip and -1 when no HTTP
     * response was obtained; error holds the caught Throwable, if any.
     */
    public static class DownLoadResponse {
        public File file;
        public int statusCode;
        public String message;
        public Throwable error;

        public DownLoadResponse(File file, int statusCode, String message, Throwable error) {
            this.file = file;
            this.statusCode = statusCode;
            this.message = message;
            this.error = error;
        }
    }
}
