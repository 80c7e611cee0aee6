/*
 * Runs IAccountModule against the servers from Servers.start: telephone and password login,
 * profile updates, logout, password change and recovery, refused requests, and access from another
 * process through AccountModuleProxy. Each test begins with no user saved. Failures come back
 * through Completable.blockingGet, which returns the error instead of throwing it, and codeOf
 * turns each error into the server's numeric code.
 */
package com.norvarel.cydarex.lib.account;

import static org.junit.Assert.*;

import android.content.Context;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.cydarex.basic.LocaleTimeTask;
import com.norvarel.cydarex.lib.Modules;
import com.norvarel.cydarex.lib.account.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import standin.Servers;

@RunWith(RobolectricTestRunner.class)
public class AccountModuleTest {

    private final Context ctx = App.get();
    private final IAccountModule account = Modules.account();
    private String servers;

    @Before
    public void setUp() throws Exception {
        // The returned value is kept so that a test which redirects Servers.SETTING can put it
        // back.
        servers = Servers.start();
        // Clearing the user makes each test start logged out, whatever ran before it.
        account.setUser(ctx, null);
    }

    private static List<NameValueUtils.NameValuePair> tel(String tel, String captcha) {
        return NameValueUtils.init().append("telephone", tel).append("captcha", captcha).build();
    }

    /**
     * Fails unless the error is an InvalidRequestException, then resolves its message through
     * AccountExceptionHelper to a code such as -126 or 40101.
     */
    private static int codeOf(Throwable e) {
        assertTrue(String.valueOf(e), e instanceof InvalidRequestException);
        return AccountExceptionHelper.resolve(e.getMessage()).code;
    }

    /**
     * Each latch opens on the first matching event, so await shows that the event happened within
     * the timeout.
     */
    private static class Listener implements IAccountModule.AccountChangeListener {
        final CountDownLatch login = new CountDownLatch(1);
        final CountDownLatch logout = new CountDownLatch(1);

        @Override
        public void onAccountLogin() {
            login.countDown();
        }

        @Override
        public void onAccountLogout() {
            logout.countDown();
        }
    }

    @Test
    public void telephoneLoginKeepsTheUserUntilLogout() throws Exception {
        Listener listener = new Listener();
        account.registerStateChangeCallback(ctx, listener);
        UserModel user = account.loginTel(ctx, tel("13800000001", "1234")).blockingGet();
        assertFalse(user.getToken().isEmpty());
        assertTrue(listener.login.await(5, TimeUnit.SECONDS));
        // After a login, LocaleTimeTask reports a positive time.
        assertTrue(LocaleTimeTask.getInstance().currentTime() > 0);
        assertEquals(user.getMemberId(), account.getUser(ctx).getMemberId());
        assertEquals(user.getMemberId(), account.getMemberIdOrZero(ctx));
        // The user is saved in the key-value store under key_account_lib_user, and the saved text
        // includes the token.
        assertTrue(Modules.dataSource(ctx).kv().getString("key_account_lib_user", "").contains(user.getToken()));

        account.updateUser(ctx, "nickname", "画师").blockingAwait();
        assertTrue(Modules.dataSource(ctx).kv().getString("key_account_lib_user", "").contains("画师"));
        // The newer update form returns text that includes the new value.
        assertTrue(account.updateUserNew(ctx, "nickname", "画师2").blockingGet().contains("画师2"));
        // the same member logs in again and keeps its id
        UserModel again = account.loginStrict(ctx, tel("13800000001", "5678")).blockingGet();
        assertEquals(user.getMemberId(), again.getMemberId());

        account.logout(ctx).blockingAwait();
        assertTrue(listener.logout.await(5, TimeUnit.SECONDS));
        assertEquals("0", account.getMemberIdOrZero(ctx));
        // The default "x" shows that the key now holds an empty string rather than being absent.
        assertEquals("", Modules.dataSource(ctx).kv().getString("key_account_lib_user", "x"));
        // the server no longer takes the old token
        account.setUser(ctx, again);
        // Putting the old user back shows that the server refuses its token after logout, with
        // code -126.
        assertEquals(-126, codeOf(account.updateUser(ctx, "nickname", "x").blockingGet()));
    }

    @Test
    public void passwordsSetByModifyAndFindLetTheAccountLogIn() {
        account.loginTel(ctx, tel("13800000002", "1234")).blockingGet();
        account.modifyPwd(ctx, "1234", "13800000002", "secret1").blockingAwait();
        List<NameValueUtils.NameValuePair> byPwd = NameValueUtils.init()
                .append("telephone", "13800000002").append("password", "secret1").build();
        String memberId = account.loginAccount(ctx, byPwd).blockingGet().getMemberId();
        assertEquals(memberId, account.getUser(ctx).getMemberId());

        account.findPwd(ctx, "4321", "13800000002", "secret2").blockingAwait();
        // After findPwd, the old password is refused with 40101, and the new one logs in to the
        // same member.
        assertEquals(40101, codeOf(account.loginAccount(ctx, byPwd).ignoreElement().blockingGet()));
        assertEquals(memberId, account.loginAccount(ctx, NameValueUtils.init()
                .append("telephone", "13800000002").append("password", "secret2").build()).blockingGet().getMemberId());
    }

    @Test
    public void refusedRequestsLeaveTheUserAsItWas() throws Exception {
        // A two-digit captcha is refused with 40002.
        assertEquals(40002, codeOf(account.loginTel(ctx, tel("13800000003", "12")).ignoreElement().blockingGet()));
        // Password recovery for a telephone that never logged in is refused with 40102.
        assertEquals(40102, codeOf(account.findPwd(ctx, "1234", "13900000000", "secret1").blockingGet()));
        UserModel user = account.loginTel(ctx, tel("13800000003", "1234")).blockingGet();
        // Changing the password for a telephone other than the logged-in one is refused with
        // 40103.
        assertEquals(40103, codeOf(account.modifyPwd(ctx, "1234", "13800000009", "secret1").blockingGet()));

        MockWebServer broken = new MockWebServer();
        // An HTML body where JSON is expected makes the login fail with some error.
        broken.enqueue(new MockResponse().setBody("<html>502</html>"));
        broken.start();
        System.setProperty(Servers.SETTING, broken.url("/").toString());
        try {
            assertNotNull(account.loginTel(ctx, tel("13800000004", "1234")).ignoreElement().blockingGet());
        } finally {
            // The finally block puts the base URL back even if the assertion fails, so later calls
            // in this test reach the servers again.
            System.setProperty(Servers.SETTING, servers);
            broken.shutdown();
        }
        // The refused and failed requests left the saved user and its token unchanged.
        assertEquals(user.getToken(), account.getUser(ctx).getToken());
    }

    @Test
    public void anotherProcessReadsAndWritesTheUserThroughTheProvider() {
        UserModel user = account.loginTel(ctx, tel("13800000005", "1234")).blockingGet();
        // The proxy reads and writes the same saved user as the module.
        AccountModuleProxy proxy = AccountModuleProxy.get();
        assertEquals(user.getToken(), proxy.getUser(ctx).getToken());
        assertEquals(user.getMemberId(), proxy.getMemberIdOrZero(ctx));

        UserModel other = new UserModel();
        other.setMemberId("777");
        proxy.setUser(ctx, other);
        assertEquals("777", account.getMemberIdOrZero(ctx));
        // a user without a token keeps the token saved before
        assertEquals(user.getToken(), account.getUser(ctx).getToken());
        account.invalidateUser(ctx);
        assertEquals("0", proxy.getMemberIdOrZero(ctx));
        // After invalidateUser, getUser answers the shared UserModel.EMPTY instance, not null.
        assertSame(UserModel.EMPTY, proxy.getUser(ctx));
    }
}
