/*
 * Notified with a boolean, named isResumed, when a selection changes.
 */
package com.quaveza.gcenter.sdk.interfaces;

public  interface ISelector{
    void onSelectChange(boolean isResumed);
}
