package com.norvarel.framework.core.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * an util to getContentUri
 */
public class ContentUriProvider {
    private static final String TAG = "ContentUriProvider";

    public static Uri getUriForFile(@NonNull Context context, @NonNull String authority, @NonNull File file) {
        Uri result;
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            try{
                // A failure here is only logged, and a Uri is still returned.
                file.setReadable(true, false);
            }catch (Exception e){
                e.printStackTrace();
            }
            result = Uri.fromFile(file);
        } else{
            result = ContentFileProvider.getUriForFile(context,authority,file);
        }
        return result;
    }
}
