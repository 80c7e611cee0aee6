/*
 * Drives RiskAverseKit's privacy, disagree, permissions and teenager dialogs in a Robolectric
 * activity. Callback results are recorded in calls and events posted to DataTracker in tracked.
 * Before each test, reflection resets the kit's static singleton and flags, init runs again with a
 * RiskAverseProvider, and DataTracker gets TrackerProvider, which parses each posted batch instead
 * of sending it. Tests find the shown dialog with ShadowDialog.getLatestDialog and click its
 * buttons by id. They then check which dialog is showing, what the callback received and which
 * permission request reached the activity.
 */
package com.norvarel.open.averse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvarel.open.averse.callback.IDialogCallback;
import com.norvarel.open.averse.dialog.DisAgreeDialog;
import com.norvarel.open.averse.dialog.PermissionsDialog;
import com.norvarel.open.averse.dialog.PrivacyDialog;
import com.norvarel.open.averse.dialog.TeenagerDialog;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.HttpRequestCallback;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.platform.datatracker.IStrategy;
import com.quaveza.gcenter.sdk.provider.RiskAverseProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 风控弹窗：RiskAverseKit 以游戏中心的 RiskAverseProvider 初始化后，在 Activity 中弹出
 */
@RunWith(RobolectricTestRunner.class)
public class RiskAverseKitTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Callback results in arrival order, as "click <which>" or "cancel"; several tests compare the
     * whole list.
     */
    private final List<String> calls = new ArrayList<>();
    // DataTracker 上报的 page/event/action
    private final List<String> tracked = new ArrayList<>();
    /**
     * One callback instance serves every dialog, so calls mixes the results of all dialogs shown
     * in a test.
     */
    private final IDialogCallback callback = new IDialogCallback() {
        @Override
        public void onClick(int which) {
            calls.add("click " + which);
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The kit is reset and re-initialised before DataTracker is set up and before the activity
        // is built.
        initKit(new RiskAverseProvider());
        DataTracker.init(RuntimeEnvironment.getApplication(), new TrackerProvider());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // RiskAverseKit 只初始化一次：每个用例重新开始
    private static void initKit(IRiskAverseProvider provider) throws Exception {
        // Sets the singleton to null and the two flags to false so init runs as on first use. A
        // renamed field makes getDeclaredField throw and fails the setup, and the boxed false only
        // fits boolean fields.
        for (String name : new String[]{"mInstance", "mInitialized", "isShowPrivacy"}) {
            Field field = RiskAverseKit.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("mInstance") ? null : false);
        }
        RiskAverseKit.init(provider);
    }

    /**
     * Clicks the view with this id in the most recently shown dialog and returns that dialog for
     * later checks. An id the dialog lacks gives a NullPointerException.
     */
    private static Dialog click(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    @Test
    public void privacyAgreeShowsProviderUrlAndCallsBackPositive() {
        RiskAverseKit.showPrivacyDialog(activity, callback);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        // The privacy web view's last loaded URL is compared with the URL from a fresh provider
        // instance.
        assertEquals(new RiskAverseProvider().getPrivacyUrl(),
                shadowOf((WebView) privacy.findViewById(R.id.privacy_web_view)).getLastLoadedUrl());

        click(R.id.btn_agree);
        assertFalse(privacy.isShowing());
        // Agreeing dismisses the dialog and reports BUTTON_POSITIVE exactly once.
        assertEquals(Arrays.asList("click " + IDialogCallback.BUTTON_POSITIVE), calls);
    }

    @Test
    public void privacyDisagreeGoesThroughDisAgreeDialogOnlyOnceAtATime() {
        RiskAverseKit.showPrivacyDialog(activity, callback);
        // Disagreeing hides the privacy dialog and opens a DisAgreeDialog over it.
        Dialog privacy = click(R.id.btn_privacy_disagree);
        Dialog disagree = ShadowDialog.getLatestDialog();
        assertTrue(disagree instanceof DisAgreeDialog && disagree.isShowing());
        assertFalse(privacy.isShowing());

        // 隐私弹窗流程未结束时不再弹
        RiskAverseKit.showPrivacyDialog(activity, callback);
        // The identity check shows no new dialog was created, so the latest one is still the
        // disagree dialog.
        assertSame(disagree, ShadowDialog.getLatestDialog());

        // 查看隐私：回到隐私弹窗
        click(R.id.btn_to_privacy);
        // Going back reshows the same PrivacyDialog object rather than a new one, and neither
        // dialog has called back yet.
        assertSame(privacy, ShadowDialog.getLatestDialog());
        assertTrue(privacy.isShowing());
        assertFalse(disagree.isShowing());
        assertTrue(calls.isEmpty());

        // A second disagree followed by the final disagree closes both dialogs and reports a
        // single cancel.
        click(R.id.btn_privacy_disagree);
        click(R.id.btn_disagree);
        assertFalse(privacy.isShowing() || disagree.isShowing());
        assertEquals(Arrays.asList("cancel"), calls);

        // 流程结束后可再次弹出
        RiskAverseKit.showPrivacyDialog(activity, callback);
        // After the flow has ended a new PrivacyDialog object is built, not the earlier one
        // reshown.
        assertNotSame(privacy, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
    }

    @Test
    public void permissionsDialogListsMissingPermissionsAndAgreeRequestsThem() {
        // PHONE is granted first, so only STORAGE counts as missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        String[] permissions = {PHONE, STORAGE};
        RiskAverseKit.requestPermissions(activity, permissions, 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionsDialog && dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.permission_content_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One row for the one missing permission. The row is created and bound by hand, and its
        // title matches the provider's permission entry at index 1.
        assertEquals(1, adapter.getItemCount());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(new RiskAverseProvider().getPermissions().get(1).getTitle(),
                ((TextView) holder.itemView.findViewById(R.id.permission_item_title)).getText().toString());
        // Nothing is asked of the system while the dialog is open.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        click(R.id.permission_agree_btn);
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Agreeing asks for the whole array passed in, granted PHONE included, with the caller's
        // request code 7.
        assertEquals(7, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
    }

    @Test
    public void permissionsWithoutDialogWhenGrantedOrUnlisted_closeRequestsNothing() {
        RiskAverseKit.requestPermissions(activity, new String[]{PHONE}, 3);
        // Closing through the close image dismisses the dialog without any system request.
        click(R.id.permission_close_image);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // 不在 provider 权限列表中的权限直接向系统申请
        RiskAverseKit.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 4);
        // The unlisted CAMERA request reaches the activity straight away, with code 4.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE, STORAGE);
        Dialog before = ShadowDialog.getLatestDialog();
        RiskAverseKit.requestPermissions(activity, new String[]{PHONE, STORAGE}, 5);
        // With every permission already granted no dialog appears, yet the system request is still
        // made, with code 5.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void permissionsCallbackForm() {
        String[] permissions = {PHONE, STORAGE};
        // Nothing is granted here, so both permissions are listed.
        RiskAverseKit.requestPermissions(activity, permissions, callback);
        assertEquals(2, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.permission_content_list))
                .getAdapter().getItemCount());
        click(R.id.permission_close_image);
        RiskAverseKit.requestPermissions(activity, permissions, callback);
        click(R.id.permission_agree_btn);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        Dialog before = ShadowDialog.getLatestDialog();
        RiskAverseKit.requestPermissions(activity, permissions, callback);
        assertSame(before, ShadowDialog.getLatestDialog());
        // Closing reports cancel, the agree click reports "click -1", and once all are granted the
        // callback gets "click -1" again without a new dialog; none of these reaches the activity
        // as a system request.
        assertEquals(Arrays.asList("cancel", "click -1", "click -1"), calls);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void teenagerDialogButtons() {
        // Each id gets a freshly shown dialog. The expected list shows that the know and close
        // buttons cancel and the link to teenager mode is positive, in the order of the ids.
        for (int id : new int[]{R.id.btn_know, R.id.btn_close, R.id.tv_to_teenager}) {
            RiskAverseKit.showTeenagerDialog(activity, callback);
            Dialog dialog = click(id);
            assertTrue(dialog instanceof TeenagerDialog);
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList("cancel", "cancel", "click " + IDialogCallback.BUTTON_POSITIVE), calls);
    }

    @Test
    public void reportTracksShowAndClickEventsWhenProviderEnablesIt() throws Exception {
        RiskAverseKit.showTeenagerDialog(activity, callback);
        // With the default provider, show and click events are recorded. The permissions dialog's
        // show event also carries the requested permission as a JSON array under limit_id.
        click(R.id.tv_to_teenager);
        RiskAverseKit.requestPermissions(activity, new String[]{PHONE}, callback);
        assertEquals(Arrays.asList("youth_protection_pop/youth_protection_pop/show",
                "youth_protection_pop/youth_protection_pop_into/click",
                "limits_open_pop/limits_open_pop/show [\"" + PHONE + "\"]"), tracked);

        tracked.clear();
        // Re-initialising with tracking turned off must stop every show and click event for both
        // dialogs.
        initKit(new RiskAverseProvider() {
            @Override
            public boolean isDataTrackerEnable() {
                return false;
            }
        });
        RiskAverseKit.showTeenagerDialog(activity, callback);
        click(R.id.btn_know);
        RiskAverseKit.requestPermissions(activity, new String[]{PHONE}, callback);
        click(R.id.permission_close_image);
        assertTrue(tracked.isEmpty());
    }

    /**
     * Acts as both the DataTracker provider and its strategy. postString decodes the JSON array
     * body and records each event as page/event/action, adding extend_info's limit_id when
     * present, then reports success with status 200.
     */
    private class TrackerProvider implements IDataTrackerProvider, IStrategy {
        @Override
        public void postString(String url, Map<String, String> params, String body, HttpRequestCallback cb) {
            try {
                JSONArray events = new JSONArray(body);
                for (int i = 0; i < events.length(); i++) {
                    JSONObject e = events.getJSONObject(i);
                    JSONObject extend = e.optJSONObject("extend_info");
                    tracked.add(e.getString("page") + "/" + e.getString("event") + "/" + e.getString("action")
                            + (extend == null ? "" : " " + extend.get("limit_id")));
                }
            } catch (Exception e) {
                // A body that isn't the expected JSON fails the test instead of being dropped.
                throw new AssertionError(e);
            }
            cb.onSuccess(200, "");
        }

        @Override
        public String getServerAddress() {
            // postString records events and never contacts this address.
            return "http://127.0.0.1/track";
        }

        @Override
        public int getBatchEventCount() {
            return 1;
        }

        @Override
        public int getPostMaxEventCount() {
            return 10;
        }

        @Override
        public long getPostPeriodSeconds() {
            return 60;
        }

        @Override
        public IStrategy getTrackerStrategy() {
            return this;
        }

        @Override
        public boolean isDebugMode() {
            return false;
        }

        @Override
        public String getMemberId() {
            return "";
        }

        @Override
        public long getGlobalTimestamp() {
            return 0;
        }

        @Override
        public String getVestName() {
            return "";
        }

        @Override
        public String getDefaultTopic() {
            return "";
        }

        @Override
        public String getInnoTopic() {
            return "";
        }

        @Override
        public String getInnoServerAddress() {
            return "";
        }
    }
}
