/*
 * Runs an app-upgrade check and reacts to its result with dialogs, red-dot state and report
 * events. checkUpgrade builds query parameters, headers and a save directory, configures an
 * UpdateBuilder and starts the check. Every builder callback goes first to an AppUpdateCallback,
 * which shows or updates dialogs. The caller's listener is then hooked to whichever dialog that
 * callback last shown. Static fields hold the last upgrade item, task id, red-dot holder and
 * report logger, so their values carry over from one instance and check to the next.
 */
package com.norvarel.open.qbase.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.ActivityUtil;
import com.norvarel.framework.core.utils.MsgUtil;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.UriUtil;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.http.napi.util.Preconditions;
import com.norvarel.framework.update.UpdateBuilder;
import com.norvarel.framework.update.basic.UpdateInitializer;
import com.norvarel.framework.update.download.IUpdateCallback;
import com.norvarel.framework.update.exception.DownloadFileMd5CheckException;
import com.norvarel.framework.update.update.model.UpdateDataItem;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.norvarel.platform.log.LogUtils;
import com.norvarel.qu.open.lite.R;
import com.norvarel.cydarex.pop.DialogManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AppUpgradeManager {
    private final static String TAG = AppUpgradeManager.class.getSimpleName();
    /**
     * Static report hook shared by all instances; when null, download and install events are
     * simply not reported.
     */
    private static ReportLogger sReportLogger;
    /**
     * Replaced on every checkUpgrade call; AppUpdateCallback reads this field for dismissRedDot
     * and retry, so it uses this instance's most recent builder.
     */
    private UpdateBuilder builder;
    private static UpdateDataItem sItemData;//缓存的任务版本信息
    private static RedDoter sRedDoter; //小红点控制者
    private static String sTaskId; //当前任务id

    public static void setsReportLogger(ReportLogger sReportLogger) {
        AppUpgradeManager.sReportLogger = sReportLogger;
    }

    /**
     * Returns a new instance on every call, so UpdateInitializer.init runs again each time.
     */
    public static AppUpgradeManager obtain(Context context) {
        return new AppUpgradeManager(context);
    }

    public AppUpgradeManager(Context context) {
        Preconditions.checkNotNull(context, "App upgrade init context is NULL!!!");
        UpdateInitializer.init(context);
    }

    /**
     * 检查版本更新
     *
     * @param needDot  是否需要通知红点
     */
    public void checkUpgrade(final Activity activity, final boolean isManual, final boolean needDot,
                             @NonNull final IUpgradeDialogListener listener) {
        // Checks stop early when this URL fails UriUtil.checkValidUrl, the same as for a null
        // activity.
        String upgradeUrl = Common.CHECK_UPDATE_URL;
        // Built with an instance initializer in an anonymous HashMap subclass; the token is read
        // once, when checkUpgrade is called.
        final HashMap<String, String> headers = new HashMap<String, String>() {
            {
                put("Token", UserInfoManager.getToken());
            }
        };

        if (activity == null || !UriUtil.checkValidUrl(upgradeUrl)) {
            LogUtils.e(TAG, "checkUpgrade: invalid param activity is null");
            // The listener is still told the flow finished, so callers waiting on it are not left
            // hanging when no check runs.
            listener.onFinished();
            return;
        }

        Preconditions.checkNotNull(activity, "App upgrade activity is NULL!!!");

        HashMap<String, String> queryParams = buildQueryParams(activity, isManual, needDot);
        if (queryParams == null) {
            LogUtils.e(TAG, "checkUpgrade: invalid query params");
        }

        File apkSaveDir = buildApkSaveDir(activity);
        if (apkSaveDir == null) {
            LogUtils.e(TAG, "checkUpgrade: invalid destDir");
        }

        final AppUpdateCallback callback = new AppUpdateCallback(activity, isManual);
        builder = new UpdateBuilder(activity.getApplicationContext())
                .url(upgradeUrl)
                .params(queryParams)
                .headers(headers)
                .savePath(apkSaveDir.getAbsolutePath())
                .icon(R.mipmap.ic_launcher)
                .callback(new IUpdateCallback() {
                    @Override
                    public void onCheck(boolean hasUpgrade, boolean needDownload, UpdateDataItem entity, String errMsg, boolean backDownloading) {
                        callback.onCheck(hasUpgrade, needDownload, entity, errMsg, backDownloading);
                        Dialog dialog = callback.getActivityDialog();

                        // When no dialog was shown, the listener finishes at once. Because this
                        // runs on every event, including each progress event, onFinished can run
                        // more than once per check.
                        onUpgradeDialogDismiss(dialog, listener);
                    }

                    @Override
                    public void onSuccess(String path) {
                        callback.onSuccess(path);
                        Dialog dialog = callback.getActivityDialog();
                        onUpgradeDialogDismiss(dialog, listener);
                    }

                    @Override
                    public void onFailed(Throwable throwable, boolean preloadErr, boolean backDownloadErr) {
                        callback.onFailed(throwable, preloadErr, backDownloadErr);
                        Dialog dialog = callback.getActivityDialog();
                        onUpgradeDialogDismiss(dialog, listener);
                    }

                    @Override
                    public void onProgress(ProgressUpdateEvent progressUpdateEvent) {
                        callback.onProgress(progressUpdateEvent);
                        Dialog dialog = callback.getActivityDialog();
                        onUpgradeDialogDismiss(dialog, listener);
                    }

                    @Override
                    public void onInstall() {
                        callback.onInstall();
                        Dialog dialog = callback.getActivityDialog();
                        onUpgradeDialogDismiss(dialog, listener);
                    }
                });
        // Only automatic checks replace the static red-dot holder, so dismissCurrRedDotManually
        // acts on the red dot from the most recent automatic check.
        if (!isManual) {
            sRedDoter = new RedDoter(builder);
        }
        builder.check();
    }

    private void onUpgradeDialogDismiss(Dialog dialog, final IUpgradeDialogListener listener) {
        if (listener != null) {
            if (dialog == null) {
                listener.onFinished();
            } else {
                // Dialog keeps a single dismiss listener, so a later event on the same dialog
                // replaces this one rather than adding another.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onFinished();
                    }
                });
            }
        }
    }

    protected File buildApkSaveDir(Activity activity) {
        return new File(activity.getApplicationContext().getFilesDir(), "upgrade");
    }

    /**
     * Flags become "1" or "0"; for example isManual true and needDot false give manual=1 and
     * redPoint=0. The task id saved by the previous check is sent back as sTaskId; it is left out
     * while none has been saved.
     */
    protected HashMap<String, String> buildQueryParams(Activity activity, boolean isManual, boolean needDot) {
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", "1");
        params.put("manual", isManual ? "1" : "0");
        params.put("redPoint", needDot ? "1" : "0");
        params.put("tk", InnoMain.loadInfo(activity.getApplicationContext()));
        params.put("tuid", InnoMain.loadTuid(activity.getApplicationContext()));
        params.put("oaid", JFIdentifierManager.getInstance().getOaid());
        params.put("member_id", UserInfoManager.getMemberId());
        if (!TextUtils.isEmpty(sTaskId)) {
            params.put("sTaskId", sTaskId);
        }
        return params;
    }

    /**
     * 手动消除升级小红点
     */
    public static void dismissCurrRedDotManually() {
        if (sRedDoter != null) {
            sRedDoter.dismissRedDot();
        }
    }

    /**
     * 网络是否满足条件
     *
     * @param onLyUsingWiFi 是否仅仅wifi下更新
     */
    protected boolean networkPreconditionSatisfied(Context context, int onLyUsingWiFi) {
        // Any value of onLyUsingWiFi other than 1 passes without a network lookup. With 1, the
        // check passes only when getNetworkState returns 1. A null context always fails.
        return context != null && (1 != onLyUsingWiFi || NetworkUtil.getNetworkState(context) == 1);
    }

    class AppUpdateCallback implements IUpdateCallback {
        /**
         * Held weakly so a pending callback does not keep a finished activity alive; each handler
         * returns early once the activity no longer exists.
         */
        private WeakReference<Activity> activityRef;
        private boolean isManual;
        /**
         * Last dialog this callback showed, of any kind; checkUpgrade uses it to decide when the
         * listener finishes.
         */
        private Dialog activityDialog;
        private UpgradeCheckDialog checkDialog;
        private UpgradeErrorDialog errorDialog;

        public AppUpdateCallback(Activity activity, boolean isManual) {
            activityRef = new WeakReference<>(activity);
            this.isManual = isManual;
        }

        @Override
        public void onCheck(boolean hasUpgrade, boolean needDownload, UpdateDataItem entity, String errMsg, boolean backDownloading) {
            Activity activity = activityRef.get();
            if (!ActivityUtil.checkActivityExist(activity)) return;

            // A background download is already running, so the cached item from an earlier check
            // is shown again with progress visible. If nothing is cached, nothing is shown.
            if (backDownloading) {
                if (sItemData != null) {
                    final UpdateDataItem dataItem = sItemData;
                    UpgradeCheckDialog retryDialog = getUpgradeCheckDialog(dataItem, activity);
                    retryDialog.setNeedDownload(true);
                    retryDialog.showProgress(true);
                    DialogManager.showDialog(activity, retryDialog);
                    checkDialog = retryDialog;
                    activityDialog = checkDialog;
                    controlRedDot(dataItem);
                }
                return;
            }

            // Automatic checks with no new version stay silent. Manual ones show the up-to-date
            // dialog, or a toast when the check reported an error message.
            if (!hasUpgrade) { //没有新版本
                if (isManual) {
                    if (TextUtils.isEmpty(errMsg)) {
                        UpgradeNewestDialog newestDialog = new UpgradeNewestDialog(activity);
                        DialogManager.showDialog(activity, newestDialog);
                        activityDialog = newestDialog;
                    } else {
                        MsgUtil.shortToast(errMsg);
                    }
                }
                return;
            }
            //         有新的版本
            if (entity != null) {
                // The item is cached before the network gate. A rejected automatic check still
                // replaces sItemData but keeps the old sTaskId and red-dot state.
                sItemData = entity;
                if (isManual || networkPreconditionSatisfied(activity.getApplicationContext(), entity.wifi)) {
                    sTaskId = "" + entity.id;
                    // displayMode 2、3 时弹窗
                    if (isManual || entity.displayMode == 2 || entity.displayMode == 3) {
                        UpgradeCheckDialog upgradeCheckDialog = getUpgradeCheckDialog(entity, activity);
                        upgradeCheckDialog.setNeedDownload(needDownload);
                        DialogManager.showDialog(activity, upgradeCheckDialog);
                        checkDialog = upgradeCheckDialog;
                        activityDialog = checkDialog;
                    }
                    controlRedDot(entity);

                }
            }
        }

        private void controlRedDot(UpdateDataItem entity) {
            // displayMode 1、3 时显示红点
            if (isManual || (entity.displayMode != 3 && entity.displayMode != 1)) {
                if (isManual) {
                    // A manual check also asks the builder to dismiss the red dot for this
                    // smallVersion.
                    builder.dismissRedDot(entity.smallVersion);
                }
                UpgradeDotNotifier.notify(false);
                if (sRedDoter != null) {
                    sRedDoter.setDotedAppVersion("");
                }
            } else {
                UpgradeDotNotifier.notify(true);
                if (sRedDoter != null) {
                    // Recording smallVersion lets dismissCurrRedDotManually later dismiss this
                    // exact dot through the holder's builder.
                    sRedDoter.setDotedAppVersion(entity.smallVersion);
                }
            }
        }

        @NonNull
        private UpgradeCheckDialog getUpgradeCheckDialog(UpdateDataItem entity, Activity activity) {
            // The id comes from sItemData, not entity. Both callers pass sItemData or an entity
            // just stored there, so the two match.
            UpgradeCheckDialog upgradeCheckDialog = new UpgradeCheckDialog(activity, builder, isManual, sItemData.id);
            upgradeCheckDialog.setUpgradeTitle(entity.title);
            upgradeCheckDialog.setPackage(entity.version, entity.size);
            upgradeCheckDialog.setDesc(entity.desc);
            // Only force == 1 marks the upgrade as forced; any other value leaves it optional.
            upgradeCheckDialog.setForce(entity.force == 1);
            upgradeCheckDialog.setPriority(65538);
            return upgradeCheckDialog;
        }

        @Override
        public void onSuccess(String path) {
            // A forced upgrade keeps its dialog open after the download and switches it out of
            // download mode with the progress hidden. An optional one is dismissed.
            final boolean force = sItemData != null && sItemData.force == 1;
            if (checkDialog != null) {
                if (!force) {
                    checkDialog.dismiss();
                } else {
                    checkDialog.setNeedDownload(false);
                    checkDialog.showProgress(false);
                }
            }


            // The report map carries the channel, manual/silent status and upgrade id, and is
            // built whether or not a logger is set.
            final Map<String, Object> map = new HashMap<>();
            map.put("channel", "download");
            map.put("status", isManual ? 1 : 0); // 0: 静默更新； 1:手动更新
            map.put("selectedId", sItemData.id);

            if (sReportLogger != null) {
                sReportLogger.dlSuccess(map);
            }
        }

        @Override
        public void onFailed(Throwable e, boolean preloadErr, boolean backDownloadErr) {
            final Map<String, Object> map = new HashMap<>();
            map.put("channel", "download");
            map.put("status", isManual ? 1 : 0); // 0: 静默更新； 1:手动更新
            map.put("selectedId", sItemData.id);
            String error = e != null
                    ? e.getMessage()
                    : "";
            // MD5 verification failures are reported with type md5. Every other failure, including
            // a null throwable, is reported as download.
            if (e != null && e instanceof DownloadFileMd5CheckException) {
                map.put("type", "md5");
            } else {
                map.put("type", "download");
            }

            if (sReportLogger != null) {
                sReportLogger.dlFail(map);
            }


            // The failure is reported before this check, so it is logged even when the activity is
            // gone.
            final Activity activity = activityRef.get();
            if (!ActivityUtil.checkActivityExist(activity)) return;

            // The error dialog is skipped only for a preload error that is not also a
            // background-download error. For example, preloadErr true with backDownloadErr false
            // shows nothing, while preloadErr false always shows it.
            if (!preloadErr || backDownloadErr) {
                final boolean isShowing = errorDialog != null && errorDialog.isShowing();
                // Only one error dialog is shown at a time; a failure arriving while one is
                // visible adds no second dialog.
                if (!isShowing) {
                    errorDialog = new UpgradeErrorDialog(activity, new UpgradeErrorDialog.Callback() {
                        @Override
                        public void onRetry() {
                            // Retry works only when the check dialog exists and is hidden, which
                            // is the state after it was cancelled below when the error dialog
                            // appeared.
                            if (checkDialog != null && !checkDialog.isShowing()) {
                                builder.retry();
                                // The hidden check dialog is rebuilt through buildReal for the
                                // activity captured at failure time. It is then shown with
                                // progress visible, and the error dialog is cancelled.
                                checkDialog = (UpgradeCheckDialog) checkDialog.buildReal(activity);
                                checkDialog.setPriority(1048577);
                                checkDialog.showProgress(true);
                                DialogManager.showDialog(activity, checkDialog);
                                activityDialog = checkDialog;
                                if (errorDialog != null && errorDialog.isShowing()) {
                                    errorDialog.cancel();
                                }
                            }
                        }
                    });
                    if (sItemData != null) {
                        errorDialog.setForce(sItemData.force == 1);
                    }
                    DialogManager.showDialog(activity, errorDialog);
                    activityDialog = errorDialog;
                    // The check dialog is cancelled so that only the error dialog stays visible;
                    // onRetry relies on the check dialog being hidden.
                    if (checkDialog != null && checkDialog.isShowing()) {
                        checkDialog.cancel();
                    }
                }
            }
        }

        @Override
        public void onProgress(ProgressUpdateEvent progressUpdateEvent) {
            if (checkDialog != null) {
                // Progress is shown only on a check dialog; if none was shown, the event is
                // dropped.
                checkDialog.onProgressUpdate(progressUpdateEvent.bytes, progressUpdateEvent.total);
            }
        }

        @Override
        public void onInstall() {
            final Map<String, Object> map = new HashMap<>();
            map.put("channel", "install");
            map.put("status", isManual ? 1 : 0); // 0: 静默更新； 1:手动更新
            // Uses the same channel/status/selectedId layout as the download reports, with channel
            // set to install.
            map.put("selectedId", sItemData.id);

            if (sReportLogger != null) {
                sReportLogger.install(map);
            }
        }

        public Dialog getActivityDialog() {
            return activityDialog;
        }
    }

    /**
     * Pairs the builder of the most recent automatic check with the version whose red dot is
     * shown, so the dot can be dismissed later from outside the callback.
     */
    private class RedDoter {
        private UpdateBuilder initialUpgradeBuilder;
        private String redDotTag;

        public RedDoter(UpdateBuilder initialUpgradeBuilder) {
            this.initialUpgradeBuilder = initialUpgradeBuilder;
        }

        public void setDotedAppVersion(String redDotTag) {
            this.redDotTag = redDotTag;
        }

        public void dismissRedDot() {
            // Does nothing while the tag is null or empty, which is the state after controlRedDot
            // clears the dot.
            if (initialUpgradeBuilder != null && !TextUtils.isEmpty(redDotTag))
                initialUpgradeBuilder.dismissRedDot(redDotTag);
        }
    }

    /**
     * All three callbacks receive channel, status and selectedId entries. dlFail also receives
     * type, either md5 or download.
     */
    public interface ReportLogger {
        void dlSuccess(Map<String, Object> data);

        void dlFail(Map<String, Object> data);

        void install(Map<String, Object> data);
    }
}
