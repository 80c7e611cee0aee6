/*
 * Robolectric tests for the bridge utilities: AppUtils package, app, system and web view helpers,
 * HttpUtils posts by action id, HttpLite typed GET and POST, LocationUtils position answers and
 * AlbumUtils gallery opening. Asynchronous tests pass a callback that writes its result into a
 * one-element array, then call await until that result appears. Network tests reach a server
 * through the Servers.SETTING system property, either the servers from Servers.start or a
 * MockWebServer with queued responses. tearDown clears that property, the shared App context and
 * the mock server after each test.
 */
package com.norvarel.bridge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.norvarel.bridge.Const;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.bridge.model.UploadImageTokenModel;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.QX5WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import standin.Servers;

@RunWith(RobolectricTestRunner.class)
public class BridgeUtilsTest {
    /**
     * Tests that use it queue their responses before the call, and calling url(...) starts it.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * Target type for HttpLite's JSON parsing, with field names that match the keys of the queued
     * bodies; it is public and static so it can be created without a BridgeUtilsTest instance.
     */
    public static class Bean {
        String name;
        int count;
    }

    /**
     * Runs after each test so the server address, the App context and the mock server of one test
     * do not carry into the next.
     */
    @After
    public void tearDown() throws Exception {
        System.clearProperty(Servers.SETTING);
        App.setApplicationContext(null);
        server.shutdown();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds in all, and idles the main
     * looper after each sleep so callbacks posted to the main thread get to run; the final
     * assertion fails with "no answer" if the condition is still false.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", done.call());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void checkAppInstalledLooksUpThePackage() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // Registers the package with the shadow package manager so the lookup finds it; the calls
        // below show that an unknown name, an empty name and a null context each answer false.
        shadowOf(app().getPackageManager()).installPackage(info);

        assertTrue(AppUtils.checkAppInstalled(app(), "com.tencent.mm"));
        assertFalse(AppUtils.checkAppInstalled(app(), "com.other"));
        assertFalse(AppUtils.checkAppInstalled(app(), ""));
        assertFalse(AppUtils.checkAppInstalled(null, "com.tencent.mm"));
    }

    @Test
    public void appAndSystemInfoFillTheirFields() {
        // getAppInfo later reports the third argument as nativeId; the step counter, the granted
        // permission and the simulated fix below feed countSensor, lat and lon.
        QApp.init(app(), null, "native-7");
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.5);
        location.setLongitude(114.25);
        shadowOf(manager).simulateLocation(location);

        ApiResponse.AppInfo appInfo = AppUtils.getAppInfo(app());
        assertEquals("org.cocos2d.idlecartoonist", appInfo.packageId);
        assertEquals("native-7", appInfo.nativeId);
        assertEquals("13", appInfo.versionCode);
        assertEquals("1.2.4", appInfo.versionName);
        assertTrue(appInfo.countSensor);
        // Coordinates are answered as strings, so 30.5 comes back as "30.5".
        assertEquals("30.5", appInfo.lat);
        assertEquals("114.25", appInfo.lon);
        assertNotNull(appInfo.network);

        // The same ANDROID_ID value is expected as both androidID and deviceCode.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        ApiResponse.SystemInfo systemInfo = AppUtils.getSystemInfo(app());
        assertEquals("Android", systemInfo.os);
        assertEquals(app().getResources().getDisplayMetrics().widthPixels, systemInfo.width);
        assertEquals(app().getResources().getDisplayMetrics().heightPixels, systemInfo.height);
        assertTrue(systemInfo.density > 0);
        assertEquals("a1b2", systemInfo.androidID);
        assertEquals("a1b2", systemInfo.deviceCode);
    }

    @Test
    public void openActivityStartsTheWebViewWithTheUrl() {
        ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
        options.url = "https://h5.example/coin";
        AppUtils.openActivity(app(), options);

        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(QX5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://h5.example/coin", intent.getStringExtra(Const.WEBVIEW_URL));
        // Without a mode, the intent carries no FLAG_ACTIVITY_NEW_DOCUMENT bit.
        assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    }

    @Test
    public void newDocumentModeOpensAnotherTaskOnlyForANewUrl() {
        ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
        options.url = "https://h5.example/doc";
        // Mode 2 opens the page in document mode; the same URL is opened twice so the two intents
        // can be compared.
        options.mode = 2;
        AppUtils.openActivity(app(), options);
        AppUtils.openActivity(app(), options);

        Intent second = shadowOf(app()).getNextStartedActivity(); // 最近启动的先出
        Intent first = shadowOf(app()).getNextStartedActivity();
        // The first open of this URL gets FLAG_ACTIVITY_NEW_DOCUMENT together with
        // FLAG_ACTIVITY_MULTIPLE_TASK, so it starts a task of its own.
        assertTrue((first.getFlags() & Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0);
        assertTrue((first.getFlags() & Intent.FLAG_ACTIVITY_MULTIPLE_TASK) != 0);
        assertTrue((second.getFlags() & Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0);
        // The repeated URL keeps the document flag but drops FLAG_ACTIVITY_MULTIPLE_TASK, so it
        // does not ask for another task.
        assertEquals(0, second.getFlags() & Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    }

    @Test
    public void uploadTokenPostAnswersTheModelAndRefusesASecondWhileRunning() throws Exception {
        // Starts the servers that answer action 200010.
        Servers.start();
        // Captured locals must be effectively final, so the lambdas write into arrays; got holds
        // isSuccess and then response.
        final Object[] got = new Object[2];
        final boolean[] second = new boolean[1];
        List<NameValueUtils.NameValuePair> params = NameValueUtils.init().append("suffix", "png").build();
        HttpUtils.post(app(), 200010, params, (isSuccess, type, actionId, error, response) -> {
            got[0] = isSuccess;
            got[1] = response;
        });
        // This second post for the same action is made while the first is still running, so it is
        // refused: its callback never fires and a warning is logged instead, both checked below.
        HttpUtils.post(app(), 200010, params, (isSuccess, type, actionId, error, response) -> second[0] = true);

        await(() -> got[1] != null);
        assertEquals(true, got[0]);
        UploadImageTokenModel model = (UploadImageTokenModel) got[1];
        assertTrue(model.isValidResponse());
        // The file name follows the "suffix" parameter, so "png" gives a name ending in ".png".
        assertTrue(model.getFileName().endsWith(".png"));
        assertFalse(second[0]);
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            refused |= item.type == Log.WARN && "请求中...".equals(item.msg);
        }
        assertTrue(refused);

        // 请求结束后可再次请求
        got[1] = null;
        // Once the first post has answered, the same action is accepted again and answers.
        HttpUtils.post(app(), 200010, params, (isSuccess, type, actionId, error, response) -> got[1] = response);
        await(() -> got[1] != null);
    }

    @Test
    public void uploadTokenPostReportsAFailedRequest() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        // Points the code at the mock server for this test only, because tearDown clears the
        // property.
        System.setProperty(Servers.SETTING, server.url("/").toString());
        final Object[] got = new Object[3];
        // Null params are accepted here; got keeps isSuccess, type and actionId.
        HttpUtils.post(app(), 200010, null, (isSuccess, type, actionId, error, response) -> {
            got[0] = isSuccess;
            got[1] = type;
            got[2] = actionId;
        });

        await(() -> got[0] != null);
        assertEquals(false, got[0]);
        // A failed post reports type 1 and echoes the action id 200010.
        assertEquals(1, got[1]);
        assertEquals(200010, got[2]);
        // Action 200010 is sent to the /sts/token path.
        assertEquals("/sts/token", server.takeRequest().getPath());
    }

    @Test
    public void httpLiteParsesTheAnswerIntoTheCallbackType() throws Exception {
        // Only the first body is labelled as JSON; the second has no Content-Type and must still
        // be parsed. The third, a 404, drives the failure path.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"name\":\"get\",\"count\":3}"));
        server.enqueue(new MockResponse().setBody("{\"name\":\"post\",\"count\":4}"));
        server.enqueue(new MockResponse().setResponseCode(404));
        final Bean[] beans = new Bean[2];
        final Exception[] failed = new Exception[1];
        final boolean[] failedDone = new boolean[1];

        // The query map is form-encoded into the URL, so "a b" becomes "q=a+b"; the second map is
        // sent as request headers.
        HttpLite.get().doGet(server.url("/lite").toString(), Collections.singletonMap("q", "a b"),
                Collections.singletonMap("token", "t1"), new HttpLite.HttpCallback<Bean>() {
                    @Override
                    public void onSuccess(Bean bean) {
                        beans[0] = bean;
                    }
                });
        await(() -> beans[0] != null);
        RecordedRequest get = server.takeRequest();
        assertEquals("/lite?q=a+b", get.getPath());
        assertEquals("t1", get.getHeader("token"));
        assertEquals("get", beans[0].name);
        assertEquals(3, beans[0].count);

        // The POST body map is written as a JSON object, {"k":"v"}.
        HttpLite.get().doPost(server.url("/lite").toString(), Collections.singletonMap("k", "v"),
                new HttpLite.HttpCallback<Bean>() {
                    @Override
                    public void onSuccess(Bean bean) {
                        beans[1] = bean;
                    }
                });
        await(() -> beans[1] != null);
        assertEquals("{\"k\":\"v\"}", server.takeRequest().getBody().readUtf8());
        assertEquals(4, beans[1].count);

        // This overload takes no header map; the 404 answer goes to onFail, not onSuccess.
        HttpLite.get().doGet(server.url("/missing").toString(), null, new HttpLite.HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
            }

            @Override
            public void onFail(Exception e) {
                failed[0] = e;
                failedDone[0] = true;
            }
        });
        // The wait uses failedDone because onFail receives a null exception, so failed[0] alone
        // cannot show that the callback ran.
        await(() -> failedDone[0]);
        assertNull(failed[0]);
    }

    @Test
    public void currentPositionAnswersCoordinatesOrTheErrorInfo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ApiResponse.PositionInfo[] got = new ApiResponse.PositionInfo[1];
        // LocationUtils holds the bridge callback, and each answer overwrites got[0], so every
        // check below reads the latest answer.
        LocationUtils.setBridgeCallBack(info -> got[0] = (ApiResponse.PositionInfo) info);

        // 没有权限：申请权限，用户拒绝后回答错误信息
        LocationUtils.getCurrentPosition(activity);
        // Without the permission nothing is answered yet; only a permission request with
        // PERMISSION_LOCATION_REQUESTCODE is made.
        assertNull(got[0]);
        assertEquals(LocationUtils.PERMISSION_LOCATION_REQUESTCODE,
                shadowOf(activity).getLastRequestedPermission().requestCode);
        LocationUtils.onRequestPermissionsResult(activity, LocationUtils.PERMISSION_LOCATION_REQUESTCODE,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial answers error code -2 and no coordinates.
        assertEquals(-2, got[0].errorInfo.errorCode);
        assertNull(got[0].coordInfo);

        // 有权限但没有定位
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationUtils.getCurrentPosition(activity);
        // With the permission but no known fix, the answer is error code -1, given right away.
        assertEquals(-1, got[0].errorInfo.errorCode);

        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.5);
        location.setLongitude(113.75);
        location.setAccuracy(8f);
        shadowOf(manager).simulateLocation(location);
        // A granted result runs the lookup again, and this time it finds the simulated fix.
        LocationUtils.onRequestPermissionsResult(activity, LocationUtils.PERMISSION_LOCATION_REQUESTCODE,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(got[0].errorInfo);
        assertEquals("22.5", got[0].coordInfo.lat);
        assertEquals("113.75", got[0].coordInfo.lon);
        // Accuracy is a float turned into a string, so 8f gives "8.0"; a positive timestamp is set
        // as well.
        assertEquals("8.0", got[0].coordInfo.accuracy);
        assertTrue(got[0].timestamp > 0);
    }

    @Test
    public void openGalleryStartsThePickerOrAsksForStorage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is the request code for the picker and the third is the one for the
        // storage permission request.
        AlbumUtils.openGallery(activity, 7, 8);
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivityForResult(); // 权限申请
        // Without storage permission no picker starts, and the permission request is the only
        // recorded entry.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlbumUtils.openGallery(activity, 7, 8);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent picker = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
    }
}
