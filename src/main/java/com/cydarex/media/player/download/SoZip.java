/*
 * Holds one player library archive's download address, expected MD5 and enable flag.
 */
package com.cydarex.media.player.download;

/**
 * 播放器SO压缩包的AB配置：下载地址、MD5、是否开启
 */
public class SoZip {
    public String url;
    public String md5;
    public int enable;
}
