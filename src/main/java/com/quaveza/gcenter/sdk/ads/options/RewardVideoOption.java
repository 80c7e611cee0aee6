package com.quaveza.gcenter.sdk.ads.options;

/**
 * 激励视频广告参数
 */
public class RewardVideoOption {
    //广告位序号，拼接在广告渠道后
    public String index = "";
}
