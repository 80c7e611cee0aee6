/*
 * Tracks live activities through lifecycle callbacks so that all of them can be finished at once.
 * The single instance comes from a holder class and is created on the first getInstance call.
 * Created activities are added and destroyed ones removed; finishAllActivity ends those not
 * already finishing and then empties the list.
 */
package com.quaveza.gcenter.sdk.single;

import android.app.Activity;
import android.os.Bundle;

import com.norvarel.cydarex.lifecycle.AppLifeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录程序打开的activity，关闭应用时全部结束（在 GCenterManager.init 中注册）
 */
public class GCActivityManager extends AppLifeAdapter {
    private final List<Activity> activities = new ArrayList<>();

    public static GCActivityManager getInstance() {
        return Inner.instance;
    }

    private static class Inner {
        private static GCActivityManager instance = new GCActivityManager();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束所有activity
     */
    public void finishAllActivity() {
        // Iterates a copy, so the list may change while activities finish.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
