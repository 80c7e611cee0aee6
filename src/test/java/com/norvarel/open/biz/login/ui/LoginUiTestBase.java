package com.norvarel.open.biz.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.ui.activity.GraphVerifyDialog;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.norvarel.platform.datatracker.DataTracker;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Passport;
import standin.Servers;

/**
 * Set-up and user actions for the login screen tests: the passport stand-in, the program's login-kit provider
 * and the game-center LoginUiBridge, a host activity the screens are started from.
 */
public abstract class LoginUiTestBase {
    /**
     * Seeding from the clock gives each run different numbers; newTel adds 1 and pads to 8 digits
     * after "137", e.g. 41 gives 13700000042.
     */
    private static int tel = (int) Math.abs(System.nanoTime() % 40000000);
    /**
     * Static so that tearDown can reach every screen the test opened.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();
    Activity host;

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @Before
    public void setUp() {
        UserInfoManager.init(RuntimeEnvironment.getApplication());
        // No user is carried over from the previous test.
        UserInfoManager.logout();
        // the screens' reports are not under test here: none left queued for the tracker tests that follow
        DataTracker.init(RuntimeEnvironment.getApplication(), null);
        // ClickUtil keeps the last click time of an earlier test's clock
        ClickUtil.isFastDoubleClick(-1);
        // Screens are started from host; open reads the intent host last started.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Screens left open would still take the EventBus events of the next test. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    static String newTel() {
        return String.format("137%08d", ++tel);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (answers come from the servers stand-in). */
    static void await(String what, BooleanSupplier condition) {
        // 15 s of real time, for answers that come back on other threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            idle();
            try {
                // The short sleep gives the server threads time to answer between looper runs.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast keeps a later wait for the same text from matching this one.
        ShadowToast.reset();
    }

    /** A user's click: later than the double-click guards, then the main looper runs. */
    static void click(View view) {
        // Advancing the looper clock also runs any countdown ticks due in these 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Takes the intent off the queue, so each started screen is opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** The login page (a ViewPager child) holding the view with this id. */
    static View page(Activity login, int id) {
        View view = login.findViewById(id);
        // The id must lie inside a ViewPager page, or the walk goes past the top of the view tree.
        while (!(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
        idle();
    }

    /** A LoginKit call's data (the test's own set-up, not the screen under test). */
    @SuppressWarnings("unchecked")
    static <T> T call(Consumer<IRequestCallback<GeneralResponse<T>>> request) {
        // An array, so the anonymous callback can store the answer.
        Object[] answer = new Object[1];
        request.accept(new IRequestCallback<GeneralResponse<T>>() {
            public void onSuccess(GeneralResponse<T> response) {
                answer[0] = response;
            }

            public void onFailed(Throwable throwable) {
                answer[0] = throwable;
            }

            public void onCancel() {
                answer[0] = new AssertionError("cancelled");
            }
        });
        await("answer", () -> answer[0] != null);
        // A failure or a cancel ends the test here, not with a null result later.
        if (answer[0] instanceof Throwable) {
            throw new AssertionError((Throwable) answer[0]);
        }
        return ((GeneralResponse<T>) answer[0]).data;
    }

    /** Registers the telephone with the passport and keeps the user as the program does. */
    static UserModel signIn(String phone) {
        Context ctx = RuntimeEnvironment.getApplication();
        // This counts as the number's first SMS, so any later send to the same number asks for the
        // picture captcha.
        SmsCaptchaModel sms = call(cb -> LoginKit.get().getSmsCaptcha(ctx, phone, 7, "", 0, cb));
        UserModel user = call(cb -> LoginKit.get().loginByCaptcha(ctx, phone, Passport.sms(phone), sms.id, cb));
        UserInfoManager.updateUserInfo(user);
        return user;
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog(Class<T> type) {
        await(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    /** The picture captcha asked for after a 40171: reads the picture and types it in. */
    static void solvePicture() throws Exception {
        GraphVerifyDialog dialog = dialog(GraphVerifyDialog.class);
        // The private field imgID is read by name; renaming it breaks this.
        Field imgId = GraphVerifyDialog.class.getDeclaredField("imgID");
        imgId.setAccessible(true);
        // The picture is loaded after the dialog shows.
        await("picture", () -> Passport.picture(intOf(imgId, dialog)) != null);
        ((EditText) dialog.findViewById(R.id.rpv_normal)).setText(Passport.picture(intOf(imgId, dialog)));
        // A correct picture sends the SMS and closes the dialog.
        awaitToast("验证码已发送");
        assertFalse(dialog.isShowing());
    }

    private static int intOf(Field field, Object target) {
        try {
            return field.getInt(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static String wrong(String code) {
        StringBuilder sb = new StringBuilder();
        for (char c : code.toCharArray()) {
            // Each digit goes up by one, wrapping 9 to 0: "0931" becomes "1042"; only digit input
            // is expected.
            sb.append((char) ('0' + (c - '0' + 1) % 10));
        }
        return sb.toString();
    }
}
