package com.tencent.mmkv;

import java.io.File;

/**
 * STAND-IN for Tencent MMKV (com.tencent:mmkv): the served library keeps its store in an
 * Android-only native library that cannot load on this JVM. Only the members the program calls:
 * initialize (makes the root directory, loads no native code) and setLogLevel.
 */
public class MMKV {

    private static String rootDir;
    private static MMKVLogLevel logLevel = MMKVLogLevel.LevelInfo;

    public interface LibLoader {
        void loadLibrary(String libName);
    }

    public static String initialize(String rootDir, LibLoader loader) {
        new File(rootDir).mkdirs();
        MMKV.rootDir = rootDir;
        return rootDir;
    }

    public static void setLogLevel(MMKVLogLevel level) {
        logLevel = level;
    }
}
