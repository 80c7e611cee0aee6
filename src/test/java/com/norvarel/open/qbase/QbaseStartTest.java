package com.norvarel.open.qbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.inno.InnoMainHelper;
import com.norvarel.open.qbase.utils.AllsparkUtils;
import com.norvarel.open.webcache.H5CacheConfig;
import com.norvarel.open.webcache.H5CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * QuickApplication 启动时初始化的各部分：应用信息、oaid、H5 缓存、inno
 */
@RunWith(RobolectricTestRunner.class)
public class QbaseStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // AllsparkUtils 读取游戏的 IAllsparkProvider（BuildConfig 及 GCBcModel）
    @Test
    public void allsparkUtilsAnswersFromTheProgramsProvider() {
        assertEquals("76", AllsparkUtils.getNativeId());
        assertEquals("qutoutiao", AllsparkUtils.getFlavor());
        assertEquals("1.2.4", AllsparkUtils.getVersionName());
        assertEquals("13", AllsparkUtils.getVersionCode());
        assertFalse(AllsparkUtils.isDebugMode());
    }

    // initIdentifier 之后有 oaid，之后的启动沿用同一个
    @Test
    public void identifierGivesTheSameOaidAfterInit() {
        JFIdentifierManager manager = JFIdentifierManager.getInstance();
        manager.initIdentifier(app);
        String oaid = manager.getOaid();
        assertNotEquals("", oaid);
        manager.initIdentifier(app);
        assertEquals(oaid, manager.getOaid());
    }

    // inno 只启动一次；启动前、启动完成后等待的都拿到结果
    @Test
    public void innoStartsOnceAndAnswersEveryWaiter() {
        final List<String> got = new ArrayList<>();
        InnoMainHelper.waitInitComplete((openId, isNew, remark) -> got.add("early " + openId + ":" + isNew));
        InnoMainHelper.init(app, "m1", (openId, isNew, remark) -> got.add("init " + openId + ":" + isNew), null);
        assertTrue(InnoMainHelper.isInitComplete());
        InnoMainHelper.waitInitComplete((openId, isNew, remark) -> got.add("late " + openId + ":" + isNew));
        InnoMainHelper.init(app, "m2", (openId, isNew, remark) -> got.add("again"), null);
        String tuid = InnoMain.loadTuid(app);
        assertEquals("[init " + tuid + ":1, early " + tuid + ":1, late " + tuid + ":1]", got.toString());
    }

    @Test
    public void h5CacheManagerKeepsItsConfig() {
        H5CacheConfig config = new H5CacheConfig.Builder(app)
                .setChannel(AllsparkUtils.getAppNameId())
                .setAppId(AllsparkUtils.getVersionAdminId())
                .setReportPercent(10)
                .build();
        H5CacheManager.init(app, config);
        assertSame(config, H5CacheManager.getConfig());
    }
}
