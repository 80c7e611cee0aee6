package com.quaveza.gcenter.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PermissionUtil
 * <p>
 * Small wrapper to check whether an app has the right permission to use certain API
 * </p>
 */
public final class PermissionUtil {

    private static OnPermissionDialogListener sPermissionDialogListener = null;

    @SuppressLint("UseSparseArrays")
    private final static Map<Integer, Request> REQUEST_MAP = new HashMap<>();
    private static int requestId = 1;

    private PermissionUtil() {
    }

    public static void setPermissionDialogListener(OnPermissionDialogListener icb) {
        sPermissionDialogListener = icb;
    }


    /**
     * Check if the calling context has a set of permissions
     *
     * @param activity
     * @param permissions one or more permissions, such as ACCESS_FINE_LOCATION
     * @return true if all permissions are granted, false if at least one permission is not granted
     * @see PackageManager#PERMISSION_GRANTED
     */
    public static boolean hasPermissions(Activity activity, String[] permissions) {
        boolean hasAllPermission = true;
        // Below Android 6.0 permissions are granted at install, so this is always true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                hasAllPermission &= (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }

        return hasAllPermission;
    }

    /**
     * Request the permissions at run time
     *
     * @see #handleResult(Activity, int, String[], int[])
     */
    public static void requestPermissions(Activity activity, String[] permissions, OnPermissionListener listener) {

        Request request = new Request(activity, genRequestId(), permissions, listener);
        // A null listener or permission array returns without any callback.
        if (request.getPermissionListener() == null || request.getPermissionsNeeded() == null) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Pre-Android 6 no need to request permissions as they are granted upon installation
            request.getPermissionListener().gotPermissions(activity);
            return;
        }

        // Check runtime permission for Android 6.0+
        boolean needPermission = !hasPermissions(activity, request.getPermissionsNeeded());

        if (needPermission) {
            // Always true, so every missing permission goes through the map and the dialog hook.
            boolean shouldShowRequestPermissionRationale = true;

            if (shouldShowRequestPermissionRationale) {
                // Registered before the dialog or send, so handleResult can match the result
                // whichever path issues the request.
                REQUEST_MAP.put(request.getRequestId(), request);
                boolean handled = false;
                if (sPermissionDialogListener != null) {
                    // Shown GUIDE for permission
                    handled = sPermissionDialogListener.showDialog(activity, request);
                }
                // A listener returning true has to call request.send() itself; until then no
                // result arrives and the entry stays in the map.
                if (!handled) {
                    // Go to request the permission directly.
                    request.send();
                }
            }
        } else {
            request.getPermissionListener().gotPermissions(activity);
        }
    }

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Unknown codes are ignored, so results meant for other requesters pass through untouched.
        if (REQUEST_MAP.containsKey(requestCode)) {
            Request request = REQUEST_MAP.get(requestCode);
            REQUEST_MAP.remove(requestCode);

            if (null != request.getPermissionListener()) {
                // An empty result counts as rejection with an empty rejected list.
                boolean gotPermission = permissions.length > 0;

                List<String> rejectPermissions = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    gotPermission &= (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        rejectPermissions.add(permissions[i]);
                    }
                }

                if (gotPermission) {
                    request.getPermissionListener().gotPermissions(activity);
                } else {
                    request.getPermissionListener().rejectPermissions(activity, rejectPermissions);
                }
            }

        }
    }

    /**
     * Ids start at 2 and wrap after 1000 back to 1, keeping request codes small; an id can repeat
     * only after 1000 requests.
     */
    private static int genRequestId() {
        requestId++;
        if (requestId > 1000) {
            requestId = 1;
        }
        return requestId;
    }


    public static class Request {
        private Activity activity;
        private int requestId;
        private String[] permissionsNeeded;
        private OnPermissionListener permissionListener;

        private Request(Activity activity, int requestId, String[] permissionsNeeded, OnPermissionListener permissionListener) {
            this.activity = activity;
            this.requestId = requestId;
            this.permissionsNeeded = permissionsNeeded;
            this.permissionListener = permissionListener;
        }

        public Activity getActivity() {
            return activity;
        }

        private String[] getPermissionsNeeded() {
            return permissionsNeeded;
        }

        private int getRequestId() {
            return requestId;
        }

        private OnPermissionListener getPermissionListener() {
            return permissionListener;
        }

        public void send() {
            // Any exception from requestPermissions is swallowed; then no result comes back and
            // the map entry stays.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getActivity().requestPermissions(getPermissionsNeeded(), getRequestId());
                }
            } catch (Exception e) {

            }
        }
    }


    public interface OnPermissionListener {
        void gotPermissions(Activity activity);

        void rejectPermissions(Activity activity, List<String> rejectedPermissions);
    }

    public interface OnPermissionDialogListener {
        /**
         * @param activity
         * @param request
         * @return true if request permission has been handled by Yourself,
         * FALSE if you don't handle about show permission dialog
         */
        boolean showDialog(Activity activity, Request request);
    }
}
