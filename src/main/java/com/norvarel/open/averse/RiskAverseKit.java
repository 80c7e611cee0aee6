/*
 * Static entry points that put an explanatory dialog in front of a runtime permission request and
 * that show privacy and teenager dialogs, each gated by a switch from the provider given to init.
 * The request methods narrow the permissions to those not granted and described. If any remain,
 * they show a PermissionsDialog and ask the system only on its positive callback; otherwise they
 * ask at once. The privacy flow links a privacy dialog and a disagree dialog that reopen each
 * other until the user accepts or declines in both, and a static flag keeps a second flow from
 * starting meanwhile. A report is sent each time one of these dialogs is shown.
 */
package com.norvarel.open.averse;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;

import com.norvarel.open.averse.callback.IDialogCallback;
import com.norvarel.open.averse.data.PermissionModel;
import com.norvarel.open.averse.dialog.BaseDialog;
import com.norvarel.open.averse.dialog.DisAgreeDialog;
import com.norvarel.open.averse.dialog.PermissionsDialog;
import com.norvarel.open.averse.dialog.PrivacyDialog;
import com.norvarel.open.averse.dialog.TeenagerDialog;
import com.norvarel.open.averse.report.RiskAverseConstants;
import com.norvarel.open.averse.report.RiskAverseReport;

import java.util.ArrayList;

public class RiskAverseKit extends AbstractRiskAverseKit {

    /**
     * Set by init, or by getInstance with a null provider if that runs first.
     */
    private static volatile RiskAverseKit mInstance;
    private static volatile boolean mInitialized = false;
    /**
     * True from the moment a privacy flow opens until one of its two final callbacks runs; while
     * it is true, showPrivacyDialog does nothing.
     */
    private static volatile boolean isShowPrivacy = false;

    private RiskAverseKit(IRiskAverseProvider provider) {
        super(provider);
    }

    /**
     * Both checks are needed because getInstance can set mInstance while mInitialized stays false,
     * and a later init must still replace that provider-less kit.
     */
    private static boolean isInitialized() {
        return mInitialized && mInstance != null;
    }

    /**
     * Only the first effective call installs a provider; later calls are ignored, so the provider
     * cannot be swapped afterwards.
     */
    public static synchronized void init(IRiskAverseProvider provider) {
        if (!isInitialized()) {
            mInstance = new RiskAverseKit(provider);
            mInitialized = true;
        }
    }

    /**
     * Falls back to a provider-less kit so callers never get null. That kit reports every feature
     * disabled, so the request methods go straight to the system or the callback, and the show
     * methods do nothing.
     */
    public static RiskAverseKit getInstance() {
        if (mInstance == null) {
            mInstance = new RiskAverseKit(null);
        }
        return mInstance;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        RiskAverseKit averseKit = RiskAverseKit.getInstance();
        if (averseKit.isPermissionEnable()) {
            final ArrayList<PermissionModel> models = averseKit.getPermissions(activity,permissions);
            if (models != null && !models.isEmpty()) {
                IDialogCallback callback = new IDialogCallback() {
                    @Override
                    public void onClick(int which) {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                PermissionsDialog dialog = new PermissionsDialog(activity, models, callback);
                dialog.show();
                // Reports the full requested array, not only the names that the dialog lists.
                RiskAverseReport.onRuesetPermission(RiskAverseConstants.DIALOG_PERMISSIONS,permissions);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPermissions(final Fragment fragment, final String[] permissions, final int requestCode) {
        RiskAverseKit averseKit = RiskAverseKit.getInstance();
        if (averseKit.isPermissionEnable()) {
            final ArrayList<PermissionModel> models = averseKit.getPermissions(fragment.getContext(),permissions);
            if (models != null && !models.isEmpty()) {
                IDialogCallback callback = new IDialogCallback() {
                    @Override
                    public void onClick(int which) {
                        fragment.requestPermissions(permissions, requestCode);
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                PermissionsDialog dialog = new PermissionsDialog(fragment.getContext(), models, callback);
                dialog.show();
                RiskAverseReport.onRuesetPermission(RiskAverseConstants.DIALOG_PERMISSIONS,permissions);
            } else {
                fragment.requestPermissions(permissions, requestCode);
            }
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPermissions(final android.support.v4.app.Fragment fragment, final String[] permissions, final int requestCode) {
        RiskAverseKit averseKit = RiskAverseKit.getInstance();
        if (averseKit.isPermissionEnable()) {
            final ArrayList<PermissionModel> models = averseKit.getPermissions(fragment.getContext(),permissions);
            if (models != null && !models.isEmpty()) {
                IDialogCallback callback = new IDialogCallback() {
                    @Override
                    public void onClick(int which) {
                        fragment.requestPermissions(permissions, requestCode);
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                PermissionsDialog dialog = new PermissionsDialog(fragment.getContext(), models, callback);
                dialog.show();
                RiskAverseReport.onRuesetPermission(RiskAverseConstants.DIALOG_PERMISSIONS,permissions);
            } else {
                fragment.requestPermissions(permissions, requestCode);
            }
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Leaves the system request to the caller. The callback receives BUTTON_POSITIVE at once when
     * the switch is off or nothing needs explaining; otherwise the dialog drives it, and its close
     * button reaches callback.onCancel. The callback is called here without a null check, so it
     * must be non-null.
     */
    public static void requestPermissions(Context context,String[] permissions,IDialogCallback callback) {
        RiskAverseKit averseKit = RiskAverseKit.getInstance();
        if (averseKit.isPermissionEnable()) {
            ArrayList<PermissionModel> models = averseKit.getPermissions(context,permissions);
            if (models != null && !models.isEmpty()) {
                PermissionsDialog dialog = new PermissionsDialog(context, models, callback);
                dialog.show();
                RiskAverseReport.onRuesetPermission(RiskAverseConstants.DIALOG_PERMISSIONS,permissions);
            } else {
                callback.onClick(IDialogCallback.BUTTON_POSITIVE);
            }
        } else {
            callback.onClick(IDialogCallback.BUTTON_POSITIVE);
        }
    }

    /**
     * Synchronized so that the flag check and set cannot interleave between two callers and start
     * two flows.
     */
    public static synchronized void showPrivacyDialog(Context context, final IDialogCallback callback) {
        RiskAverseKit averseKit = RiskAverseKit.getInstance();
        if (averseKit.isPrivacyEnable() && !isShowPrivacy) {
            isShowPrivacy = true;

            // Both dialogs are built up front so that each callback can switch to the other
            // without re-creating it.
            final BaseDialog privacyDialog = new PrivacyDialog(context);
            final BaseDialog disAgreeDialog = new DisAgreeDialog(context);

            privacyDialog.setDialogCallback(new IDialogCallback() {
                @Override
                public void onClick(int which) {
                    // A positive result from the privacy dialog ends the flow: both dialogs close,
                    // the flag is cleared so a new flow may start, and the caller gets the same
                    // which.
                    if (privacyDialog != null) {
                        privacyDialog.dismiss();
                    }

                    if (disAgreeDialog != null) {
                        disAgreeDialog.dismiss();
                    }
                    isShowPrivacy = false;
                    if (callback != null) {
                        callback.onClick(which);
                    }
                }

                @Override
                public void onCancel() {
                    // Declining privacy opens the disagree dialog instead of ending the flow, so
                    // the flag stays set.
                    disAgreeDialog.show();
                    privacyDialog.dismiss();
                }
            });

            disAgreeDialog.setDialogCallback(new IDialogCallback() {
                @Override
                public void onClick(int which) {
                    // Returning from the disagree dialog reopens the same privacy dialog instance.
                    disAgreeDialog.dismiss();
                    privacyDialog.show();
                }

                @Override
                public void onCancel() {

                    // Disagreeing a second time ends the flow: both dialogs close, the flag is
                    // cleared and the caller gets onCancel.
                    if (privacyDialog != null) {
                        privacyDialog.dismiss();
                    }

                    if (disAgreeDialog != null) {
                        disAgreeDialog.dismiss();
                    }
                    isShowPrivacy = false;
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });

            privacyDialog.show();
            RiskAverseReport.onShow(RiskAverseConstants.DIALOG_PRIVACY,RiskAverseConstants.EVENT_SHOW_PRIVACY_DIALOG);
        }
    }

    /**
     * Unlike the privacy flow, there is no guard flag, so each call while the switch is on shows a
     * new dialog; callback is used without a null check and must be non-null.
     */
    public static synchronized void showTeenagerDialog(Context context, final IDialogCallback callback) {
        RiskAverseKit averseKit = RiskAverseKit.getInstance();
        if (averseKit.isTeenagerEnable()) {
            final BaseDialog teenagerDialog = new TeenagerDialog(context);
            teenagerDialog.setDialogCallback(new IDialogCallback() {
                @Override
                public void onClick(int which) {
                    if (teenagerDialog != null) {
                        teenagerDialog.dismiss();
                    }
                    callback.onClick(which);
                }

                @Override
                public void onCancel() {
                    if (teenagerDialog != null) {
                        teenagerDialog.dismiss();
                    }
                    callback.onCancel();
                }
            });
            teenagerDialog.show();
            RiskAverseReport.onShow(RiskAverseConstants.DIALOG_TEENAGER,RiskAverseConstants.EVENT_SHOW_TEENAGER_DIALOG);
        }
    }

}
