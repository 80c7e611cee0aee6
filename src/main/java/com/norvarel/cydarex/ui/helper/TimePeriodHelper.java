/*
 * Chooses a pull-to-refresh title from the clock time. setData keeps the first model's time
 * periods and display frequency in static fields. getShowText then returns a random title from the
 * first period that contains the current time, or sDefaultTitle otherwise. checkFrequencyShow
 * decides whether the current pull shows anything. The static state is shared by every instance.
 */
package com.norvarel.cydarex.ui.helper;

import android.text.TextUtils;

import com.norvarel.cydarex.ui.model.RefreshDateModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class TimePeriodHelper {

    private static RefreshDateModel sModel;
    private static List<RefreshDateModel.TimeDataBean> sTimeDataBeans;
    private static final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    public static String sDefaultTitle = "努力加载数据中";
    private static int lastIndex = 0;
    private Random mRandom;
    private static List<String> mTitleList;
    private static int showFrequency = 1;
    private int countPull = 0;

    public TimePeriodHelper() {
        mRandom = new Random();
        if (mTitleList == null) {
            mTitleList = new ArrayList<>();
        } else {
            mTitleList.clear();
        }
        mTitleList.add(sDefaultTitle);
    }

    public void setData(RefreshDateModel model) {
        // Only the first model is kept, so later calls do not replace the periods.
        if (sModel == null) {
            sModel = model;
        }
        if (sTimeDataBeans == null) {
            sTimeDataBeans = model.timeData;
        }
        // Set once only, and only from a value above 1.
        if (showFrequency == 1 && model.times > 1) {
            showFrequency = model.times;
        }
        String defaultTitle = model.defaultTitle;
        // Unlike the periods, a non-empty default title replaces the old one on every call.
        if (!TextUtils.isEmpty(defaultTitle)) {
            sDefaultTitle = defaultTitle;
        }
    }

    public String getShowText() {
        String res = sDefaultTitle;
        if (sTimeDataBeans == null || sTimeDataBeans.isEmpty()) {
            return res;
        }
        List<String> resList = null;
        // Times are compared as HHmmss integers, e.g. "09:30:00" becomes 93000 and "18:00:00"
        // becomes 180000.
        int curTime = date2Int(sdf.format(new Date()));
        for (RefreshDateModel.TimeDataBean timeDataBean : sTimeDataBeans) {
            boolean inPeriod = checkInPeriod(curTime, timeDataBean);
            if (inPeriod) {
                resList = timeDataBean.title;
                break;
            }
        }
        if (resList != null) {
            res = accessNoRepeatIndex(resList);
        }

        return res;
    }

    private boolean checkInPeriod(int curTime, RefreshDateModel.TimeDataBean timeDataBean) {
        int sTime = date2Int(timeDataBean.startTime);
        int eTime = date2Int(timeDataBean.endTime);
        // Both bounds are strict, so 09:00:00 itself falls outside 09:00:00–18:00:00, and a period
        // that wraps midnight (start above end) never matches.
        return curTime < eTime && curTime > sTime;
    }

    private int date2Int(String date) {
        int res = 0;
        try {
            // A null or unparsable value becomes 0.
            res = Integer.parseInt(date.replace(":", ""));
        } catch (Exception ex) {
            res = 0;
        }
        return res;
    }

    private String accessNoRepeatIndex(List<String> titles) {
        final int initSize = titles.size();
        String res;
        if (initSize == 1) {
            res = titles.get(0);
            return res;
        }

        // An empty list makes nextInt throw IllegalArgumentException. A repeat of lastIndex moves
        // one step on, or one back at the end; e.g. with 3 titles and lastIndex 2, a pick of 2
        // becomes 1.
        int nextIndex = mRandom.nextInt(titles.size());
        if (nextIndex == lastIndex) {
            nextIndex = nextIndex == initSize - 1 ? nextIndex - 1 : ++nextIndex;
        }
        // Static, so it is shared across title lists of different sizes.
        lastIndex = nextIndex;
        res = titles.get(nextIndex);
        return res;
    }

    /**
     * With a frequency of 3, calls return true, false, false, then true again as the count resets
     * to 0 and is incremented, so every third pull shows, starting with the first.
     */
    public boolean checkFrequencyShow() {
        boolean res = false;
        if (showFrequency > 1) {
            res = countPull == 0;
            if (showFrequency == countPull) {
                res = true;
                countPull = 0;
            }
            countPull++;
        } else {
            res = true;
        }
        return res;
    }
}
