package com.iclicash.advlib.core;

/**
 * STAND-IN for the iclicash CPC ad SDK's ad request (see ICliFactory).
 */
public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
