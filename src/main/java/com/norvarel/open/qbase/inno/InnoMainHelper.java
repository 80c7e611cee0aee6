/*
 * Starts the InnoMain SDK once per process, handing it the channel, member id and OAID, and keeps
 * the openId, isNew and remark it reports in static fields. The callback passed to init and any
 * callbacks queued through waitInitComplete all get those values when the SDK's getOpenid fires.
 * Queued callbacks are only released by that SDK callback, so init must run for them to fire.
 */
package com.norvarel.open.qbase.inno;

import android.content.Context;

import com.inno.innosdk.pb.InnoMain;
import com.inno.innosdk.pb.Option;
import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.utils.AllsparkUtils;
import com.norvarel.platform.log.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class InnoMainHelper {
    private static int mIsNew = 0;
    /**
     * Holds callbacks registered before the SDK answers; drained and cleared inside getOpenid.
     */
    private static final List<Callback> waitCallbacks = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicBoolean isInitComplete = new AtomicBoolean(false);
    private static final AtomicBoolean hasInit = new AtomicBoolean(false);

    private static String mOpenId;
    private static String mRemark;

    public static final String INNO_MAIN_CALL_BACK_INFO = "inno_main_call_back_info";

    public static void init(Context context, String userId, Callback callback, InnoMain.SubChannelReturn subChannelReturn) {
        // Only the first call goes on; later calls return at once and their callback is never
        // invoked.
        if (hasInit.get()) {
            return;
        }

        hasInit.set(true);
        isInitComplete.set(false);
        InnoMain.setJSReturnCallback(subChannelReturn);
        InnoMain.setValueMap("ch", AppUtil.getDtu(context));
        InnoMain.setValueMap("member_id", userId);
        InnoMain.setValueMap("oaid", JFIdentifierManager.getInstance().getOaid());

        Option option = new Option();
        option.setbReportJSData(true);
        InnoMain.startInno(context, AllsparkUtils.getAntiSpyId(), option, new InnoMain.CallBack() {

            @Override
            public void getOpenid(String openId, int isNew, String remark) {
                LogUtils.d("Push", "openId = " + openId + ", isNew = " + isNew + ",remark = " + remark);
                mOpenId = openId;
                mIsNew = isNew;
                mRemark = remark;
                // Set before notifying, so any waitInitComplete call from now on is answered
                // directly rather than queued.
                isInitComplete.set(true);
                notifyComplete(callback);
                // Each queued callback receives the same stored values as the init callback.
                Iterator<Callback> iterator = waitCallbacks.iterator();
                while (iterator.hasNext()) {
                    InnoMainHelper.notifyComplete(iterator.next());
                }
                waitCallbacks.clear();
                // The OAID is read again after the SDK answers and sent with action "oaid".
                Map<String, Object> map = new HashMap<>();
                map.put("action", "oaid");
                map.put("oaid", JFIdentifierManager.getInstance().getOaid());
                InnoMain.changeValueMap(map);
            }
        });
    }

    public static void waitInitComplete(Callback callback) {
        // When the values are already stored, the callback runs right away on the caller's thread.
        if (isInitComplete()) {
            notifyComplete(callback);
        } else {
            waitCallbacks.add(callback);
        }
    }

    public static boolean isInitComplete() {
        return isInitComplete.get();
    }

    private static void notifyComplete(Callback callback) {
        // A null callback is skipped, so init accepts null.
        if (callback != null) {
            callback.onComplete(mOpenId, mIsNew, mRemark);
        }
    }

    public interface Callback {
        void onComplete(String openId, int isNew, String remark);
    }
}
