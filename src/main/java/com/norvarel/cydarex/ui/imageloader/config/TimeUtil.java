/*
 * Runs the given CallBack once on the calling thread, reading System.currentTimeMillis() before
 * and after it. The method returns nothing.
 */
package com.norvarel.cydarex.ui.imageloader.config;

public class TimeUtil {

    public static void countTime(CallBack callBack){
        long startTime = System.currentTimeMillis();
        callBack.doSomething();
        long endTime = System.currentTimeMillis();
    }

    public interface CallBack{
        void doSomething();

    }
}
