/*
 * Runs a DownloadBuilder download of a published release package over HTTP under Robolectric. It
 * then checks the saved bytes, the progress notification present during the run, its removal on
 * completion, and the broadcast PendingIntent left behind. The download completes off the test
 * thread while the test keeps idling the main looper so posted callbacks run. onSuccess captures
 * the notifications still present at that moment.
 */
package com.norvarel.framework.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norvarel.framework.update.download.UpdateCallback;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Servers;
import standin.Upgrade;

/** DownloadBuilder: the package from the servers stand-in, with its progress notification and completion broadcast. */
@RunWith(RobolectricTestRunner.class)
public class DownloadBuilderTest {
    /**
     * The application context supplies the files directory, the notification manager and the
     * package name used below.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void downloadPostsProgressNotificationAndCompletionBroadcast() throws Exception {
        Upgrade.Release release = new Upgrade.Release();
        release.id = 31;
        release.versionCode = 99;
        release.apk = new byte[300 * 1024];
        // Seed 7 makes the payload bytes repeat between runs, and the byte comparison checks them
        // exactly.
        new java.util.Random(7).nextBytes(release.apk);
        Upgrade.publish(release);
        // Servers.start returns the base address, and the path carries the release id 31 published
        // above.
        String url = Servers.start() + "/app/update/package/31.apk";
        final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the first progress is past the notification period
        final List<Notification> whileRunning = new ArrayList<>();
        final String[] done = new String[1];
        File file = new File(ctx.getFilesDir(), "upgrade/pkg.apk");

        new DownloadBuilder(ctx).url(url).callback(new UpdateCallback() {
            @Override
            public void onSuccess(String path) {
                whileRunning.addAll(shadowOf(nm).getAllNotifications());
                done[0] = path;
            }
        }).download(file);
        // Polls for up to 15 seconds of wall time, idling the main looper on each pass so work
        // posted there runs; done[0] stays null until onSuccess.
        for (long end = System.currentTimeMillis() + 15000; done[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        assertEquals(file.getAbsolutePath(), done[0]);
        assertArrayEquals(release.apk, Files.readAllBytes(file.toPath()));
        // Exactly one notification existed at success time, with the progress text and the file
        // name as its title.
        assertEquals(1, whileRunning.size());
        assertEquals("下载中", shadowOf(whileRunning.get(0)).getContentText());
        assertEquals("pkg.apk", shadowOf(whileRunning.get(0)).getContentTitle());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty()); // completed: the notification goes
        PendingIntent broadcast = null;
        // The request code is the current time counted in ten-second steps, so the loop also tries
        // the neighbouring values in case a step boundary passed between the broadcast and this
        // check. FLAG_NO_CREATE makes getBroadcast return null where no matching PendingIntent
        // exists.
        int code = (int) System.currentTimeMillis() / 10000;
        for (int i = code - 1; i <= code + 1 && broadcast == null; i++) {
            broadcast = PendingIntent.getBroadcast(ctx, i, new Intent("com.norvarel.cydarex.download").setPackage(ctx.getPackageName()),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        }
        assertNotNull(broadcast);
        Intent sent = shadowOf(broadcast).getSavedIntent();
        assertEquals(file.getAbsolutePath(), sent.getStringExtra("path"));
        // The code extra is the file name's hash code, and the path extra is the full file path.
        assertEquals("pkg.apk".hashCode(), sent.getIntExtra("code", 0));
    }
}
