/*
 * Registered as a non-singleton IPlayerSoServiceInner, loadPlayerAllSo_inn reports a pre-init
 * event and fetches the file path from SoDownLoadManagerInner. It hands that path to the shared
 * media player provider and reports the result code under "init". When the code is not 0, it asks
 * the manager to retry the download.
 */
package com.cydarex.media.player.download;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.cydarex.media.player.QkmIMediaPlayerProvider;

@QkServiceDeclare(
        api = IPlayerSoServiceInner.class,
        singleton = false
)
public class PlayerSoServiceImplInner implements  IPlayerSoServiceInner{

    private final String TAG = "PlayerSoServiceImplInner";

    @SuppressLint("LongLogTag")
    @Override
    public void loadPlayerAllSo_inn() {
        SoDownLoadManagerInner.reportPreInit();
        String basePath = SoDownLoadManagerInner.getPlayerSoFilePath();
        // -100 is what gets reported when the path is null or empty, so that case always leads to
        // a retry.
        int ret = -100;
        if (!TextUtils.isEmpty(basePath)) {
            ret = QkmIMediaPlayerProvider.sharedInstance().setIJKLibPath(basePath);
        }
        SoDownLoadManagerInner.report("init", "" + ret);
        if (ret != 0) {
            SoDownLoadManagerInner.getInstance().retryDownloadPlayerSo();
        }
    }

    @Override
    public void loadPlayerAllSo_inn(String callId) {

    }

}
