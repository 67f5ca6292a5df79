/*
 * Checks the splash screen's first-launch agreement and the routing of a returning user, then
 * login. The routing depends on three calls, getab, getUserStatus and checkCurrentCityForIns, each
 * scripted through answer() and read back in the order they were sent. SettingUtil values written
 * by one launch are seen by the next launch in the same test.
 */
package com.talvivik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.talvivik.app.Utils.SettingUtil;
import com.talvivik.app.ui.SplashActivity;
import com.talvivik.app.ui.info.InFoJiBenActivity;
import com.talvivik.app.ui.login.LoginActivity;
import com.talvivik.app.ui.main.MainActivity;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Splash (agreement and the returning user's way in) and login. */
public class StartTest extends ScreenTestSupport {

    @Test
    public void firstLaunchShowsTheAgreementThatDecliningClosesAndAcceptingRemembers() {
        SplashActivity splash = launch(SplashActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        // The agreement dialog shows the xieyi_content string, and its left button declines.
        assertEquals(splash.getString(R.string.xieyi_content), text(window, R.id.tv_contet));
        assertEquals("不同意", text(window, R.id.tv_leftBtn));
        window.findViewById(R.id.tv_leftBtn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // Declining closes both the dialog and the splash screen and writes nothing, so the next
        // launch shows the agreement again.
        assertEquals("", SettingUtil.getString("KEY_FIRST"));

        splash = launch(SplashActivity.class, null);
        // Accepting stores KEY_FIRST and goes to login.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn).performClick();
        next(LoginActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals("KEY_FIRST", SettingUtil.getString("KEY_FIRST"));
    }

    /**
     * Scripts one answer per check and launches the splash screen. The earlier KEY_FIRST write
     * means no agreement dialog appears, and the routed screen must be started with the splash
     * finishing.
     */
    private void returning(int ab, int status, boolean city, Class<?> expected) throws Exception {
        answer("getab", 0, "{\"ab\":" + ab + "}");
        answer("getUserStatus", 0, "{\"status\":" + status + "}");
        answer("checkCurrentCityForIns", 0, "{\"checkCurrentCityRes\":" + city + "}");
        SplashActivity splash = launch(SplashActivity.class, null);
        assertEquals(null, ShadowDialog.getLatestDialog());
        next(expected);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningUserIsSentOnByAbStatusAndCityAndHomeWhenACheckFails() throws Exception {
        SettingUtil.putString("KEY_FIRST", "KEY_FIRST");
        SettingUtil.putString("KEY_TOKEN", "t1");
        returning(1, 0, true, MainActivity.class);
        // With ab 1 the user goes straight to the main screen; the first request, getab, carries
        // the stored token in its "token" header.
        assertEquals("t1", take().getHeader("token"));
        returning(0, 2, true, MainActivity.class);
        // With ab 0 the status is checked next, and status 2 goes to the main screen without a
        // city check.
        assertEquals("getab {}", request());
        assertEquals("getUserStatus {}", request());
        returning(0, 0, true, InFoJiBenActivity.class);
        request();
        request();
        // Only status 0 goes on to the city check. The requests of the previous launch are skipped
        // first, and the city is sent as an empty string.
        assertEquals("checkCurrentCityForIns {\"city\":\"\"}", request());
        // A city check answered false also leads to the main screen.
        returning(0, 1, false, MainActivity.class);
        // A getab code other than 0, here 33, sends the user to login.
        answer("getab", 33, "null");
        launch(SplashActivity.class, null);
        next(LoginActivity.class);
        // Each pass answers 500 to one check in turn, with all three ending on the main screen.
        // getab and getUserStatus are re-answered first because the previous pass's 500 would
        // otherwise still be in place.
        for (String check : new String[] {"getab", "getUserStatus", "checkCurrentCityForIns"}) {
            answer("getab", 0, "{\"ab\":0}");
            answer("getUserStatus", 0, "{\"status\":0}");
            answerRaw(check, new MockResponse().setResponseCode(500));
            launch(SplashActivity.class, null);
            next(MainActivity.class);
        }
    }

    @Test
    public void loginNeedsAPhoneAndStoresTheToken() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.tv_login_submit).performClick();
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());

        answer("login", 1, "null");
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(" 13800000000 ");
        login.findViewById(R.id.tv_login_submit).performClick();
        // On a non-zero code the toast shows the envelope's msg.
        await(() -> "msg1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("msg1", ShadowToast.getTextOfLatestToast());
        assertEquals("login {\"phone\":\"13800000000\"}", request());

        answer("login", 0, "{\"token\":\"tok\"}");
        login.findViewById(R.id.tv_login_submit).performClick();
        next(MainActivity.class);
        assertTrue(login.isFinishing());
        // A successful login stores both the returned token and the trimmed phone number.
        assertEquals("tok", SettingUtil.getString("KEY_TOKEN"));
        assertEquals("13800000000", SettingUtil.getString("KEY_PHON"));
    }
}
