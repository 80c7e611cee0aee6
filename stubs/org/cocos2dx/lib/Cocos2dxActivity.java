package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for Cocos2d-x's org.cocos2dx.lib.Cocos2dxActivity (the engine is not served by a
 * registry). Plays the engine's part only: getContext() answers the running game activity and
 * runOnGLThread(Runnable) queues the runnable on the engine's one GL thread, where the game's
 * bridge calls (Cocos2dxJavascriptJavaBridge.callsFrom) also run.
 */
public abstract class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;

    static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }

    public void runOnGLThread(final Runnable runnable) {
        // Unlike Cocos2d-x, which queues the runnable on its GLSurfaceView's render thread, this
        // stub uses a daemon executor.
        GL_THREAD.execute(runnable);
    }
}
