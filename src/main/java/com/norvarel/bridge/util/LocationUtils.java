/*
 * Gets the device's position for a bridge caller and reports it through a single static callback.
 * A caller registers the callback with setBridgeCallBack and then calls getCurrentPosition. If
 * neither location permission is held, it requests both, and the Activity must pass its permission
 * result to onRequestPermissionsResult, which retries when granted or reports error -2. The lookup
 * picks the most accurate cached fix across providers and reports its coordinates and a timestamp,
 * or error -1 when there is none.
 */
package com.norvarel.bridge.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ICallback;

import java.util.List;
import java.util.Locale;

/**
 * @description : 获取地理位置信息工具类
 */
public class LocationUtils {

    /**
     * Matched in onRequestPermissionsResult to recognise the location request, so it must differ
     * from other request codes the Activity uses.
     */
    public static final int PERMISSION_LOCATION_REQUESTCODE = 1001;

    /**
     * Shared by every call; each setBridgeCallBack replaces it, so only the latest registered
     * receiver gets results.
     */
    private static ICallback<ApiResponse.PositionInfo> bridgeCallback;
    /*
     * 获取当前地理位置
     * @param 上下文activity
     */
    public static void getCurrentPosition(Activity activity) {
        ApiResponse.PositionInfo result = new ApiResponse.PositionInfo();
        // Either permission is enough to continue; when both are missing, nothing is reported
        // until the permission result arrives.
        if (!PhoneUtils.hasPermission(activity,Manifest.permission.ACCESS_FINE_LOCATION) &&
                !PhoneUtils.hasPermission(activity,Manifest.permission.ACCESS_COARSE_LOCATION)) { //判断是否有权限
            PhoneUtils.requestPermissions(activity,PERMISSION_LOCATION_REQUESTCODE,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION});  //申请位置权限
        } else {
            Location location = getLastKnownLocation(activity);   //获取用户同意权限后的操作
            // Null when no provider has a cached fix or every provider threw SecurityException.
            if(location == null){
                result.errorInfo = new ApiResponse.ErrorInfo();
                result.errorInfo.errorCode = -1;
                result.errorInfo.errorMsg = "获取位置信息失败";
                bridgeCallback.action(result);
                return;
            }

            result.coordInfo = new ApiResponse.CoordInfo();
            result.coordInfo.lat = String.valueOf(location.getLatitude());
            result.coordInfo.lon = String.valueOf(location.getLongitude());
            result.coordInfo.speed = String.valueOf(location.getSpeed());
            result.coordInfo.accuracy = String.valueOf(location.getAccuracy());
            result.coordInfo.altitudeAccuracy = String.valueOf(location.getAccuracy());

            // Time the result was built, not the time the fix was taken.
            result.timestamp = System.currentTimeMillis();

            bridgeCallback.action(result);
        }
    }

    /**
     * Takes a raw ICallback and stores it in the typed field without a check.
     */
    public static void setBridgeCallBack(ICallback callback) {
        bridgeCallback = callback;
    }

    /**
     * 根据经纬度获取地理位置
     * @param context
     * @return
     */
    private static List<Address> getAddress(Context context, double lon, double lat){
        List<Address> result = null;
        try {
            Geocoder gc = new Geocoder(context, Locale.getDefault());
            // Geocoder expects latitude first, the reverse of this method's parameter order; at
            // most one address is asked for, and the result stays null if the call throws.
            result = gc.getFromLocation(lat, lon, 1);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 获取 最佳定位点
     * @param context
     * @return
     */
    private static Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // Lists every provider, enabled or not.
        List<String> providers = locationManager.getAllProviders();
        Location bestLocation = null;
        for (String provider : providers) {
            Location l;
            try {
                // Returns only a cached fix and does not start a new location request.
                l = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                continue;
            }
            if (l == null)
                continue;
            // A smaller accuracy value is a tighter radius; with fixes of 25 m and 8 m the 8 m one
            // wins, and a tie keeps the earlier provider.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /*
     * 动态权限申请后的回调方法
     * 参数与系统Activity的回调参数一致
     * 需要在Activity的回调方法内也需要加上 LocationUtils.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String permissions[],
                                                  @NonNull int[] grantResults) {
        ApiResponse.PositionInfo result = new ApiResponse.PositionInfo();
        // Other request codes fall through untouched, so the Activity can forward all of its
        // results here.
        switch (requestCode) {
            case PERMISSION_LOCATION_REQUESTCODE:
                // Only the first entry is checked, which matches fine location because it was
                // requested first; an empty array from a cancelled dialog counts as denied.
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {  //用户同意
                    // Permissions are checked again, and the result or error is delivered through
                    // the callback.
                    getCurrentPosition(activity);
                } else {
                    Toast.makeText(activity,"没有定位权限",Toast.LENGTH_SHORT).show();
                    result.errorInfo = new ApiResponse.ErrorInfo();
                    result.errorInfo.errorCode = -2;
                    result.errorInfo.errorMsg = "没有定位权限";
                    bridgeCallback.action(result);
                }
                break;
        }
    }
}
