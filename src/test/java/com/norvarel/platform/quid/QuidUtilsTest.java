/*
 * Checks that QuidUtils.getQuid yields a 32-character quid and stores it as JSON under quid_info
 * in the platform_quid preferences, from which QuidInfo.createFromJson reads the same quid back.
 * It also checks that an empty JSON object yields null and records the SP source's JSON error
 * state.
 */
package com.norvarel.platform.quid;

import static org.junit.Assert.*;

import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuidUtilsTest {

    @Test
    public void quidIsKeptAndReadBackFromItsStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a fresh process: the quid an earlier test read is kept in memory, but this test's store is empty
        Field kept = QuidUtils.class.getDeclaredField("sQuid");
        kept.setAccessible(true);
        kept.set(null, null);
        String quid = QuidUtils.getQuid(context);
        assertEquals(32, quid.length());
        String stored = context.getSharedPreferences("platform_quid", Context.MODE_PRIVATE).getString("quid_info", null);
        QuidLogInfo log = new QuidLogInfo();
        assertEquals(quid, QuidInfo.createFromJson(stored, log, QuidReadState.SP).getFinalQuid());
        // The same log object is reused, so its read state code reflects this last, failed parse.
        assertNull(QuidInfo.createFromJson("{}", log, QuidReadState.SP));
        assertEquals(QuidReadState.SP.getJsonErrorState(), log.mReadStateCode);
    }
}
