/*
 * Opens the system image picker for a result, after first checking for the storage-write
 * permission. When that permission is missing, openGallery only requests it. The caller must then
 * call doOpenAlbum itself once the permission is granted.
 */
package com.norvarel.bridge.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

public class AlbumUtils {

    public static void openGallery(Activity context, int reqCode, int requestPermissionsCode) {
        if (!PhoneUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // No picker is launched in this branch; the outcome of the request is tied to
            // requestPermissionsCode.
            PhoneUtils.requestPermissions(context, requestPermissionsCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else {
            doOpenAlbum(context, reqCode);
        }
    }


    public static void doOpenAlbum(Activity context, int reqCode) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        try {
            // The chosen image comes back to the activity's onActivityResult under reqCode. If the
            // launch throws, for example because no app can handle the intent, the exception is
            // only printed and no result ever arrives.
            context.startActivityForResult(Intent.createChooser(intent, "选择图片"), reqCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
