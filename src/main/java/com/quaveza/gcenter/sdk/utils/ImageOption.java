/*
 * Shape options for GCViewTools.setImageView; isCircle overrides isRoundRadius.
 */
package com.quaveza.gcenter.sdk.utils;

/**
 * 图片加载操作
 */
class ImageOption {
    boolean isRoundRadius = false;

    int roundRadius = 0;

    boolean isCircle = false;
}
