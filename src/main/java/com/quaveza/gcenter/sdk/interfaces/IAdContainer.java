/*
 * Supplies the ViewGroup into which an ad view can be placed.
 */
package com.quaveza.gcenter.sdk.interfaces;

import android.view.ViewGroup;

public interface IAdContainer {
    ViewGroup getContainer();
}
