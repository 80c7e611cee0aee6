/*
 * Gives every IActivityListener callback listed here an empty body, so a subclass overrides only
 * the lifecycle events it needs. The class is abstract, so it is used only through such
 * subclasses.
 */
package com.quaveza.gcenter.sdk.impl;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.quaveza.gcenter.sdk.interfaces.IActivityListener;

public abstract class ActivityListenerAdapter implements IActivityListener {
    /**
     * Each body does nothing, so any event a subclass does not override is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
