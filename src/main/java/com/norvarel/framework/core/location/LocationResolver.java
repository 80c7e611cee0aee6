/*
 * Looks up a last known position from the device's enabled location providers. getLocation calls
 * getBDLocation with the App context and copies the pair into a LocationItem.
 */
package com.norvarel.framework.core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.norvarel.framework.core.common.App;

/**
 * 取系统最近一次的定位（无权限或无定位时为 0,0）
 */
public class LocationResolver {

    public static LocationItem getLocation() {
        LocationItem item = new LocationItem();
        double[] location = getBDLocation(App.get());
        item.Latitude = location[0];
        item.Longitude = location[1];
        return item;
    }

    /**
     * @return {纬度, 经度}
     */
    public static double[] getBDLocation(Context context) {
        double[] result = new double[2];
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers. The first one with a cached fix
            // wins, without comparing accuracy or age.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    result[0] = location.getLatitude();
                    result[1] = location.getLongitude();
                    break;
                }
            }
        } catch (Exception e) {
            // 没有定位权限
        }
        // Any exception, such as a missing permission or a null context, leaves both values at
        // 0.0.
        return result;
    }
}
