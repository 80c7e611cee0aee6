/*
 * After a successful download, the saved file is decoded into a Bitmap and passed to the Bitmap
 * overload.
 */
package com.norvarel.framework.http.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageCallback extends FileCallback {

    public Bitmap bitmap;

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The argument's static type is Bitmap, so this calls onSuccess(Bitmap), not this method.
        // A file that cannot be decoded gives null.
        onSuccess(bitmap);
    }

    public void onSuccess(Bitmap bitmap) {
    }
}
