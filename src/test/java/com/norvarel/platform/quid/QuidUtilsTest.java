/*
 * Checks that QuidUtils.getQuid returns a 32-character id and keeps it as JSON under quid_info in
 * the platform_quid preferences, from which QuidInfo reads the same id back.
 */
package com.norvarel.platform.quid;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuidUtilsTest {

    @Test
    public void quidIsKeptAndReadBackFromItsStore() {
        Context context = RuntimeEnvironment.getApplication();
        String quid = QuidUtils.getQuid(context);
        assertEquals(32, quid.length());
        String stored = context.getSharedPreferences("platform_quid", Context.MODE_PRIVATE).getString("quid_info", null);
        QuidLogInfo log = new QuidLogInfo();
        assertEquals(quid, QuidInfo.createFromJson(stored, log, QuidReadState.SP).getFinalQuid());
        // An empty JSON object yields null and records the SP state's JSON-error code in the log.
        assertNull(QuidInfo.createFromJson("{}", log, QuidReadState.SP));
        assertEquals(QuidReadState.SP.getJsonErrorState(), log.mReadStateCode);
    }
}
