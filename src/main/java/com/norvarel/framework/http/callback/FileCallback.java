/*
 * A file-transfer callback that subscribes to the default EventBus when constructed. It receives
 * every ProgressUpdateEvent posted there on the main thread and forwards each one to onProgress.
 * It unsubscribes on success, or on a done event unless uploadMore is set. saveFile writes a
 * stream to disk and remembers the target for subclasses.
 */
package com.norvarel.framework.http.callback;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileCallback extends ApiCallback {
    protected File file;
    private boolean uploadMore;

    /**
     * Registration happens in every constructor, so each instance stays on the bus until unregist
     * runs.
     */
    public FileCallback() {
        EventBus.getDefault().register(this);
    }

    public FileCallback(boolean uploadMore) {
        this();
        this.uploadMore = uploadMore;
    }

    public void unregist() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(Object result) {
        unregist();
    }

    @Override
    public void onCompleted() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressUpdateEvent event) {
        onProgress(event);
        // With uploadMore, a done event keeps the subscription, and only onSuccess removes it.
        if (event.done && !uploadMore) {
            unregist();
        }
    }

    /**
     * The target is recorded before writing, so file is set even when the write fails. The
     * IOException is printed and not rethrown.
     */
    public void saveFile(InputStream is, File target) {
        try {
            file = target;
            FileUtil.writeFile(is, target);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
