/*
 * Tests the tourist gate in TouristManager, driven by the account's isTourist flag and the static
 * mProgramme. Under programme 1 each onClick variant sends a tourist to the phone-login screen;
 * under programme 2 only the variant called with true asks in a dialog, the plain one goes to
 * login, and the others run the listener. Members run the listener under both programmes. Every
 * started screen carries the two statistics values passed in; tearDown restores programme 1 and
 * clears the account, both static.
 */
package com.solvito.newer.tiku.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.solvito.TestServer;
import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.login.LoginPhoneActivity;
import com.solvito.newer.tiku.login.LoginPreAcitivity;
import com.solvito.tiku.info.AccountInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TouristManagerTest {

    /**
     * A new activity is built for each test because JUnit creates a fresh instance per test
     * method.
     */
    private final LoginPhoneActivity activity = Robolectric.setupActivity(LoginPhoneActivity.class);
    private int calls;
    /**
     * Counts how often the gate let the action through.
     */
    private final TouristManager.ClickListener listener = () -> calls++;

    /**
     * Sets the static account and programme that every TouristManager call reads.
     */
    private void as(boolean tourist, int programme) {
        AccountInfo account = new AccountInfo();
        account.isTourist = tourist;
        ExamApplication.setAccountInfo(account);
        TouristManager.mProgramme = programme;
    }

    @After
    public void tearDown() {
        TouristManager.mProgramme = 1;
        ExamApplication.setAccountInfo(null);
    }

    private void opened(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The two numbers passed to TouristManager arrive as statisticsType1 and statisticsType2.
        assertEquals(3, intent.getIntExtra("statisticsType1", 0));
        assertEquals(7, intent.getIntExtra("statisticsType2", 0));
    }

    private Dialog dialog() {
        // The overload called with true is the one expected to show the login prompt under
        // programme 2.
        TouristManager.onClick(activity, 3, 7, true, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("为保存你的学习数据，请登录/注册。", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        return dialog;
    }

    @Test
    public void programmeOneSendsTouristToLogin() {
        as(true, 1);
        TouristManager.onClick(activity, 3, 7, true, "msg", listener);
        opened(LoginPhoneActivity.class);
        TouristManager.onClick(activity, 3, 7, false, listener);
        opened(LoginPhoneActivity.class);
        TouristManager.onClick(activity, 3, 7, listener);
        opened(LoginPhoneActivity.class);
        TouristManager.onClick1(activity, 3, 7, listener);
        opened(LoginPhoneActivity.class);
        // Programme 1 never prompts and never runs the listener for a tourist.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, calls);
    }

    @Test
    public void programmeTwoAsksOrLetsTouristThrough() {
        as(true, 2);
        Dialog dialog = dialog();
        TextView right = (TextView) dialog.findViewById(R.id.dialog_right);
        assertEquals("登录/注册", right.getText().toString());
        // The right button closes the dialog and opens login.
        right.performClick();
        TestServer.until(() -> true);
        assertFalse(dialog.isShowing());
        opened(LoginPhoneActivity.class);

        dialog = dialog();
        // The left button closes the dialog without opening any screen or running the listener.
        dialog.findViewById(R.id.dialog_left).performClick();
        TestServer.until(() -> true);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, calls);

        TouristManager.onClick(activity, 3, 7, listener);
        opened(LoginPhoneActivity.class);
        TouristManager.onClick(activity, 3, 7, false, listener);
        TouristManager.onClick1(activity, 3, 7, listener);
        // Only the false overload and onClick1 let the tourist through, which gives two calls.
        assertEquals(2, calls);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void memberAlwaysGoesOn() {
        for (int programme = 1; programme <= 2; programme++) {
            as(false, programme);
            TouristManager.onClick(activity, 3, 7, true, listener);
            TouristManager.onClick(activity, 3, 7, listener);
            TouristManager.onClick1(activity, 3, 7, listener);
        }
        // Three variants under two programmes, each running the listener once.
        assertEquals(6, calls);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registOpensPreLoginWithSource() {
        // Registration opens the pre-login screen with the same statistics extras.
        TouristManager.goToRegist(activity, 3, 7);
        opened(LoginPreAcitivity.class);
    }
}
