/*
 * Exercises the data sources exposed by IDataSourceModule: the key-value store and the Room
 * tables, each through its sync form and its Rx form. Sync calls go through bg, which runs them on
 * an io thread and waits for the result; Rx forms are blocked on directly. Single lookups of one
 * row or one value come wrapped in Optional, which value unwraps.
 */
package com.norvarel.cydarex.lib.datasource;

import static org.junit.Assert.*;

import com.norvarel.framework.core.common.App;
import com.norvarel.cydarex.lib.Modules;
import com.norvarel.cydarex.lib.datasource.api.Optional;
import com.norvarel.cydarex.lib.datasource.db.actions.*;
import com.norvarel.cydarex.lib.datasource.db.entities.*;
import com.norvarel.cydarex.lib.datasource.kv.KvDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class DataSourceModuleTest {

    private final IDataSourceModule module = Modules.dataSource(App.get());

    /** Room refuses the main thread: the sync forms run on a worker, as callers do. */
    private static <T> T bg(Callable<T> call) {
        // subscribeOn moves the call to an io thread, and blockingGet waits on the test thread for
        // its value or rethrows its error.
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static <T> T value(Single<Optional<T>> single) {
        // The Optional can hold null, as the lookups of missing rows show, so get() here may
        // return null.
        return single.blockingGet().get();
    }

    @Test
    public void kvPutGetRemoveClearOfEachTypeSyncAndRx() {
        KvDataSource kv = module.kv();
        kv.putBoolean("b", true);
        kv.putIntCompletable("i", 7).blockingAwait();
        // 1L << 40 does not fit in an int, so this checks that the long is stored whole.
        kv.putLong("l", 1L << 40);
        kv.putFloatCompletable("f", 1.5f).blockingAwait();
        kv.putString("s", "v");
        Set<String> set = new HashSet<>(Arrays.asList("x", "y"));
        // Rx puts are awaited so that the reads below see them.
        kv.putStringSetCompletable("ss", set).blockingAwait();
        kv.putBooleanCompletable("b2", true).blockingAwait();
        kv.putLongCompletable("l2", 2L).blockingAwait();
        kv.putStringCompletable("s2", "w").blockingAwait();
        kv.putInt("i2", 8);
        kv.putFloat("f2", 2.5f);
        kv.putStringSet("ss2", set);

        assertTrue(kv.getBoolean("b", false));
        assertTrue(value(kv.getBooleanSingle("b2", false)));
        assertEquals(7, kv.getInt("i", 0));
        assertEquals(8, (int) value(kv.getIntSingle("i2", 0)));
        assertEquals(1L << 40, kv.getLong("l", 0));
        assertEquals(2L, (long) value(kv.getLongSingle("l2", 0)));
        assertEquals(1.5f, kv.getFloat("f", 0), 0);
        assertEquals(2.5f, value(kv.getFloatSingle("f2", 0)), 0);
        assertEquals("v", kv.getString("s", null));
        assertEquals("w", value(kv.getStringSingle("s2", null)));
        assertEquals(set, kv.getStringSet("ss", null));
        assertEquals(set, value(kv.getStringSetSingle("ss2", null)));
        // the same store is seen through the module again
        assertEquals("v", module.kv().getString("s", null));

        // Both removal forms drop only their own key; the reads fall back to the given defaults
        // while "l" keeps its value.
        kv.remove("s");
        kv.removeCompletable("i").blockingAwait();
        assertEquals("d", kv.getString("s", "d"));
        assertEquals(-1, kv.getInt("i", -1));
        // A missing key read through the Single form comes back as an Optional holding the null
        // default.
        assertNull(value(kv.getStringSingle("s", null)));
        assertEquals(1L << 40, kv.getLong("l", 0));
        // Both clear forms empty the whole store.
        kv.clearCompletable().blockingAwait();
        assertFalse(kv.getBoolean("b", false));
        kv.putString("s", "v");
        kv.clear();
        assertEquals("d", kv.getString("s", "d"));
    }

    @Test
    public void eachTableInsertsThenQueriesBack() {
        final MainActivityModel act = new MainActivityModel();
        act.memberId = "m1";
        act.aid = "a1";
        act.startTime = 10;
        act.endTime = 20;
        act.hasFocus = true;
        final MainActivityDataSource acts = module.mainActivity();
        bg(() -> acts.insert(act));
        // The row spans 10 to 20, so timestamp 15 finds it and 25 does not.
        assertEquals(1, bg(() -> acts.loadMainActivitiesLiveDuringTimestamp(15)).size());
        assertTrue(value(acts.loadMainActivitiesLiveDuringTimestampWithMemberIdSingle("m1", 15)).get(0).hasFocus);
        assertEquals(0, bg(() -> acts.loadMainActivitiesLiveDuringTimestamp(25)).size());

        NewsReadModel read = new NewsReadModel();
        read.nid = "n1";
        read.read = true;
        module.newsRead().insertSingle(read).blockingGet();
        assertTrue(bg(() -> module.newsRead().loadReadNewsIn(Arrays.asList("n1", "n2"))).get(0).read);

        MainPopModel pop = new MainPopModel();
        pop.pid = "p1";
        pop.showCount = 2;
        pop.maxCount = 3;
        bg(() -> module.mainPop().insert(pop));
        assertEquals(3, value(module.mainPop().loadByIdSingle("p1")).maxCount);

        AppNotifyModel notify = new AppNotifyModel();
        notify.msgId = "msg";
        notify.notifyId = 42;
        value(module.appNotify().insertSingle(notify));
        assertEquals(42, bg(() -> module.appNotify().loadById("msg")).notifyId);

        PlayAnimRecordModel anim = new PlayAnimRecordModel();
        anim.animId = "anim";
        // The same object is inserted three times with different play times, giving rows at 100,
        // 200 and 300.
        for (long t : new long[]{100, 200, 300}) {
            anim.animPlayTime = t;
            bg(() -> module.animPlay().insert(anim));
        }
        // Only plays after the given time are counted: after 100 that is 200 and 300, so 2; after
        // 200 it is only 300.
        assertEquals(2, bg(() -> module.animPlay().loadAnimCount("anim", 100)).intValue());
        assertEquals(1, value(module.animPlay().loadAnimSingle("anim", 200)).size());

        WeMediaClickModel click = new WeMediaClickModel();
        click.authorId = 9;
        click.clickTime = 99;
        value(module.weMediaClick().insertSingle(click));
        assertEquals(99, bg(() -> module.weMediaClick().loadWeMediaClickList(Collections.singletonList(9L))).get(0).clickTime);

        UserLikeModel like = new UserLikeModel();
        like.memberId = "m1";
        like.contentId = "c1";
        // insert returns the new row id, which is positive.
        assertTrue(bg(() -> module.userLike().insert(like)) > 0);
        assertTrue(value(module.userLike().isUserLikeSingle("m1", "c1")));
        assertFalse(bg(() -> module.userLike().isUserLike("m1", "c2")));

        DataPvModel pv = new DataPvModel();
        pv.memberId = "m1";
        pv.pageSource = "3";
        pv.contentId = "c1";
        pv.menuId = "menu";
        pv.saveTime = 50;
        value(module.dataPv().insertSingle(pv));
        // pageSource is stored as the text "3" but matched here as the number 3.
        assertTrue(bg(() -> module.dataPv().exist("m1", 3, "c1", "menu")));
        // Only rows saved strictly before the time are deleted: 50 is not before 50, so nothing
        // goes, while 51 removes the one row.
        assertEquals(0, bg(() -> module.dataPv().deleteItemsBefore(50)).intValue());
        assertEquals(1, (int) value(module.dataPv().deleteItemsBeforeSingle(51)));
        assertFalse(value(module.dataPv().existSingle("m1", 3, "c1", "menu")));

        H5StorageModel h5 = new H5StorageModel();
        h5.localKey = "k";
        h5.localValue = "v";
        bg(() -> module.h5Storage().insert(h5));
        assertEquals("v", value(module.h5Storage().loadSingle("k")));

        AppLaunchModel launch = new AppLaunchModel();
        launch.uid = "u";
        value(module.appLaunch().insertSingle(launch));
        bg(() -> module.appLaunch().insert(launch));
        // Inserting the same launch twice, once in each form, counts as two launches.
        assertEquals(2, (int) value(module.appLaunch().getLaunchCountForUserSingle("u")));
        assertEquals(0, bg(() -> module.appLaunch().getLaunchCountForUser("other")).intValue());
    }

    @Test
    public void missingRowsComeBackEmpty() {
        // Missing single rows come back as an Optional holding null, lists come back empty and the
        // save time comes back as 0.
        assertNull(value(module.mainPop().loadByIdSingle("none")));
        assertNull(value(module.appNotify().loadByIdSingle("none")));
        assertNull(value(module.webHtmlCache().loadHtmlCacheSingle("none")));
        assertNull(value(module.gdtInstalls().loadSingle("none")));
        assertTrue(value(module.newsRead().loadReadNewsInSingle(Collections.singletonList("none"))).isEmpty());
        assertEquals(0L, (long) value(module.newsCache().getPreSaveTimeSingle("none", false)));
    }

    @Test
    public void gdtInstallsDeleteAndCount() {
        GDTInstallsDataSource gdt = module.gdtInstalls();
        GDTADInstallModel app = new GDTADInstallModel();
        app.packageName = "com.a";
        app.clickId = "click";
        // The array of report URLs must round-trip through the table intact.
        app.installReportUrl = new String[]{"http://r/1", "http://r/2"};
        bg(() -> gdt.insertAppToInstall(app));
        GDTADInstallModel other = new GDTADInstallModel();
        other.packageName = "com.b";
        value(gdt.insertAppToInstallSingle(other));
        assertEquals(2, (int) value(gdt.countSingle()));
        assertArrayEquals(app.installReportUrl, bg(() -> gdt.load("com.a")).installReportUrl);
        // Deletes answer the number of rows removed: 1 the first time, 0 once the row is gone.
        assertEquals(1, (int) value(gdt.deleteSingle(app)));
        assertEquals(0, bg(() -> gdt.delete(app)).intValue());
        List<GDTADInstallModel> all = value(gdt.allSingle());
        assertEquals(1, all.size());
        assertEquals("com.b", all.get(0).packageName);
        // Of the two rows counted before the delete, only com.b is left, so the count is 1.
        assertEquals(1, bg(gdt::count).intValue());
    }

    @Test
    public void webHtmlCacheDeletesByUrl() {
        WebHtmlCacheDataSource cache = module.webHtmlCache();
        for (String url : new String[]{"http://a", "http://b"}) {
            WebHtmlCacheModel page = new WebHtmlCacheModel();
            page.url = url;
            page.md5 = "md5-" + url;
            page.content = "<html>" + url;
            value(cache.insertSingle(page));
        }
        assertEquals("md5-http://a", bg(() -> cache.loadHtmlCache("http://a")).md5);
        // The sync delete removes the one row for the URL, and the repeat through the Single form
        // finds none.
        assertEquals(1, bg(() -> cache.deleteByUrl("http://a")).intValue());
        assertEquals(0, (int) value(cache.deleteByUrlSingle("http://a")));
        List<WebHtmlCacheModel> left = value(cache.rxLoadHtmlCacheSingle());
        assertEquals(1, left.size());
        assertEquals("<html>http://b", bg(cache::rxLoadHtmlCache).get(0).content);
    }

    @Test
    public void userActionsByTimeWindow() {
        UserActionDataSource actions = module.userAction();
        // Times run from 100 to 500, and the row at 500 belongs to another uid.
        for (long t = 1; t <= 5; t++) {
            UserActionModel action = new UserActionModel();
            action.uid = t == 5 ? "other" : "u";
            action.metric = "read";
            action.time = t * 100;
            action.data = "d" + t;
            bg(() -> actions.insert(action));
        }
        // load has no uid filter and includes the given time: 300, 400 and 500 match, giving 3
        // rows.
        assertEquals(3, bg(() -> actions.load(300, "read")).size());
        assertEquals(0, value(actions.loadSingle(0, "share")).size());
        // newest first, after the given time, paged
        List<UserActionModel> page = bg(() -> actions.loadOf("u", "read", 100, 1, 2));
        // For uid u after 100 the rows are 400, 300 and 200, newest first; skipping one and taking
        // two leaves 300 and 200.
        assertEquals(Arrays.asList(300L, 200L), Arrays.asList(page.get(0).time, page.get(1).time));
        // Offset 0 and limit 1 give the newest row, time 400, whose data is d4.
        assertEquals("d4", value(actions.loadOfSingle("u", "read", 100, 0, 1)).get(0).data);
    }

    @Test
    public void newsListSaveLoadDelete() {
        NewsListDataSource news = module.newsCache();
        DbNewsListModel a = new DbNewsListModel();
        a.cid = "255";
        a.saveTime = 1000;
        a.content = "{\"id\":1}";
        DbNewsListModel b = new DbNewsListModel();
        b.cid = "255";
        b.saveTime = 2000;
        b.content = "{\"id\":2}";
        DbNewsListModel video = new DbNewsListModel();
        video.cid = "255";
        video.isVideo = true;
        video.saveTime = 3000;
        news.saveNewsListCompletable(Arrays.asList(a, b)).blockingAwait();
        bg(() -> {
            news.saveNewsList(Collections.singletonList(video));
            return true;
        });
        // The video row is kept apart: the non-video list holds only a and b, with a first.
        List<DbNewsListModel> list = bg(() -> news.getNewsList("255", false));
        assertEquals(2, list.size());
        assertEquals("{\"id\":1}", list.get(0).content);
        // The pre-save time is the latest save time of the matching kind: 2000 for non-video rows
        // and 3000 for video.
        assertEquals(2000L, (long) value(news.getPreSaveTimeSingle("255", false)));
        assertEquals(3000L, bg(() -> news.getPreSaveTime("255", true)).longValue());
        // Deleting one kind leaves the other, so the video row survives.
        news.deleteNewsListCompletable("255", false).blockingAwait();
        assertTrue(value(news.getNewsListSingle("255", false)).isEmpty());
        assertEquals(1, bg(() -> news.getNewsList("255", true)).size());
        bg(() -> {
            news.deleteNewsList("255", true);
            return true;
        });
        // With no rows left, the pre-save time falls back to 0.
        assertEquals(0L, (long) value(news.getPreSaveTimeSingle("255", true)));
    }
}
