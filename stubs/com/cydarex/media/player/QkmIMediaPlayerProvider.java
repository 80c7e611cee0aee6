package com.cydarex.media.player;

import java.io.File;

/**
 * STAND-IN for the Qkm media player engine's provider (com.cydarex.media.player, not served by a
 * registry). The engine's libraries cannot load on this host: setIJKLibPath accepts (0) a folder
 * that holds the unzipped libraries (lib*.so) and refuses (-1) anything else. Players made after
 * an accepted path report the engine (type 2), otherwise the system player (type 1).
 */
public class QkmIMediaPlayerProvider {
    private static final QkmIMediaPlayerProvider INSTANCE = new QkmIMediaPlayerProvider();
    private volatile String mLibPath;

    public static QkmIMediaPlayerProvider sharedInstance() {
        return INSTANCE;
    }

    public int setIJKLibPath(String path) {
        File[] libs = path == null ? null : new File(path).listFiles((dir, name) -> name.startsWith("lib") && name.endsWith(".so"));
        if (libs == null || libs.length == 0) {
            return -1;
        }
        mLibPath = path;
        return 0;
    }

    boolean engineLoaded() {
        return mLibPath != null && new File(mLibPath).isDirectory();
    }
}
