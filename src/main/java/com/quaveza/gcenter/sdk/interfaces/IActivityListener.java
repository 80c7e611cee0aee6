/*
 * Receives the host Activity's lifecycle, result, back-press, configuration, intent and permission
 * events, one method per Android callback with the same parameters.
 */
package com.quaveza.gcenter.sdk.interfaces;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;

public interface IActivityListener
{
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    /**
     * Both arrays are annotated non-null and, as in the Android Activity callback, line up by
     * index.
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onRestart();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();
}
