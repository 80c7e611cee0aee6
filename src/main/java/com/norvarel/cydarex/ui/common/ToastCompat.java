/*
 * On API level 25 only, swaps the handler inside a Toast's internal TN object for a proxy, using
 * reflection, so that exceptions thrown while showing or hiding are logged instead of reaching the
 * looper. executeReflect reads the private fields mTN and mHandler and installs a ProxyTNHandler.
 * The proxy looks up TN's handleShow and handleHide methods and calls them for each message it
 * receives. A static flag limits the swap to the first Toast passed in per process.
 */
package com.norvarel.cydarex.ui.common;

import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToastCompat {

    /**
     * Read once at class load and shared by every check in this class.
     */
    public static final int sdkInt = Build.VERSION.SDK_INT;
    /**
     * handleMessage switches on these msg.what codes: 0 shows, 1 hides and 2 cancels.
     */
    private static final int HIDE_TOAST = 1;
    private static final int CANCEL_TOAST = 2;
    private static final int SHOW_TOAST = 0;

    /**
     * Shared by every Toast passed in, so only the first one ever has its handler replaced.
     */
    private static boolean isReflectedHandler = false;

    public static void executeReflect(Toast toast) {
        // The bounds admit API level 25 alone, because 24 and 26 are both excluded.
        if (sdkInt > 24 && sdkInt < 26) {
            if (!isReflectedHandler) {
                reflectTNHandler(toast);
                // Set even when reflection failed, so a failed attempt is never retried.
                isReflectedHandler = true;
            }
        }
    }

    private static void reflectTNHandler(Toast toast) {
        try {
            // A missing field throws NoSuchFieldException, which is logged below, and the toast
            // keeps its own handler.
            Field tNField = Toast.class.getDeclaredField("mTN");
            if (tNField != null) {
                tNField.setAccessible(true);
                Object TN = tNField.get(toast);
                if (TN != null) {
                    Field mHandlerField = TN.getClass().getDeclaredField("mHandler");
                    if (mHandlerField != null) {
                        mHandlerField.setAccessible(true);
                        //替换mHandler
                        ProxyTNHandler proxyTNHandler = new ProxyTNHandler(TN);
                        // From here on, messages handled by TN's mHandler go to the proxy.
                        mHandlerField.set(TN, proxyTNHandler);
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 代理TN Handler
     */
    private static class ProxyTNHandler extends Handler {

        private Object tnObject;
        private Method handleShowMethod;
        private Method handleHideMethod;

        /**
         * A method that cannot be found stays null, and handleMessage then ignores that message
         * code.
         */
        ProxyTNHandler(Object tnObject) {
            this.tnObject = tnObject;
            try {
                handleShowMethod = tnObject.getClass().getDeclaredMethod("handleShow", IBinder.class);
                handleShowMethod.setAccessible(true);
                handleHideMethod = tnObject.getClass().getDeclaredMethod("handleHide");
                handleHideMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TOAST:
                    // A non-IBinder obj throws ClassCastException, which dispatchMessage catches
                    // and logs.
                    IBinder token = (IBinder) msg.obj;
                    if (handleShowMethod != null) {
                        try {
                            handleShowMethod.invoke(tnObject, token);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (WindowManager.BadTokenException e) {
                            //ignore exception
                            e.printStackTrace();
                        }
                    }
                    break;
                case HIDE_TOAST:
                    if (handleHideMethod != null) {
                        try {
                            handleHideMethod.invoke(tnObject);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Cancel gets the same handleHide call as hide.
                case CANCEL_TOAST:
                    if (handleHideMethod != null) {
                        try {
                            handleHideMethod.invoke(tnObject);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
}
