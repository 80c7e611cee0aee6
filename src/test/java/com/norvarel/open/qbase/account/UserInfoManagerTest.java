/*
 * Checks that UserInfoManager's login state lasts across init calls: updateUserInfo stores a user,
 * a later init reads it back, and logout clears it so the next init finds nobody. Calling init
 * again plays the part of a restart inside one test.
 */
package com.norvarel.open.qbase.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.biz.account.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {

    @Test
    public void keepsTheUserAcrossARestartUntilLogout() {
        Context ctx = RuntimeEnvironment.getApplication();
        UserInfoManager.init(ctx);
        // With no stored user, the manager reports no login and returns the shared UserModel.EMPTY
        // instance, checked by identity.
        assertFalse(UserInfoManager.hasLogin());
        assertSame(UserModel.EMPTY, UserInfoManager.getUserInfo());

        // The JSON uses the server field names member_id and is_bind_tel; is_bind_tel of 1 is what
        // makes hasBindTel true below.
        UserModel user = JSONUtils.toObj("{\"token\":\"t1\",\"member_id\":\"10001\",\"telephone\":\"13900000001\",\"is_bind_tel\":1}", UserModel.class);
        UserInfoManager.updateUserInfo(user);
        // a restart reads the user back from preferences
        UserInfoManager.init(ctx);
        assertTrue(UserInfoManager.hasLogin());
        assertEquals("t1", UserInfoManager.getToken());
        assertEquals("10001", UserInfoManager.getMemberId());
        assertTrue(UserInfoManager.getUserInfo().hasBindTel());

        UserInfoManager.logout();
        UserInfoManager.init(ctx);
        assertFalse(UserInfoManager.hasLogin());
        // After logout the token and member id read back as empty strings, not null.
        assertEquals("", UserInfoManager.getToken());
        assertEquals("", UserInfoManager.getMemberId());
    }
}
