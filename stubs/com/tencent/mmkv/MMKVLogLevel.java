package com.tencent.mmkv;

/**
 * STAND-IN for Tencent MMKV's log level enum (see MMKV.java).
 */
public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
