/*
 * Adds no methods; it inherits the three application proxy hooks unchanged.
 */
package com.quaveza.gcenter.sdk.interfaces;

public interface IGCenterApplicationListener extends IGCenterChannelApplicationListener{
}
