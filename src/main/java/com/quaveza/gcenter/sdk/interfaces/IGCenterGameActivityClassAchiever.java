package com.quaveza.gcenter.sdk.interfaces;

/**
 * 获取游戏自己的启动类
 */
public interface IGCenterGameActivityClassAchiever extends IBaseClassAchiever {
}
