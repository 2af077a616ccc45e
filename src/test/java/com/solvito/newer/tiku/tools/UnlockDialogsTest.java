/*
 * Tests the unlock dialogs against a TestServer. UnlockDialog sends a typed code to
 * /unlock/chapter, while UnlockDialog1 and UnlockPastExamDialog1 request /unlock/chapterNew and
 * /unlock/papers from unLockSucess. MsgCode 1 sets the static ExamApplication.IsLock or
 * IsPastExamLock, runs the refresh listener and toasts; MsgCode 0 leaves the flag at 0 and stores
 * a follow-up dialog in a static field. tearDown resets all four statics so that one test's unlock
 * does not carry into the next.
 */
package com.solvito.newer.tiku.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvito.TestServer;
import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.login.LoginPhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnlockDialogsTest {

    private final LoginPhoneActivity activity = Robolectric.setupActivity(LoginPhoneActivity.class);
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
    }

    @After
    public void tearDown() {
        server.close();
        ExamApplication.IsLock = 0;
        ExamApplication.IsPastExamLock = 0;
        ExamApplication.unlockDialog2 = null;
        ExamApplication.unlockPastExamDialog2 = null;
    }

    private void opens(Dialog dialog, Class<?> screen) {
        dialog.findViewById(R.id.btn_add_weixin).performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void codeIsCheckedByServerAndUnlocks() {
        // Only the code A1b2 gets MsgCode 1; any other code gets 0.
        server.on("/unlock/chapter", p -> "{\"MsgCode\":" + ("A1b2".equals(p.get("code")) ? 1 : 0) + "}");
        // A one-element array lets the lambda count refreshes.
        int[] refreshed = {0};
        UnlockDialog dialog = new UnlockDialog(activity, () -> refreshed[0]++);
        View ok = dialog.findViewById(R.id.btn_ok);
        View error = dialog.findViewById(R.id.error_info);
        EditText code = (EditText) dialog.findViewById(R.id.edit_code);

        // With no code typed, the dialog toasts a prompt and stays the latest dialog.
        ok.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        code.setText("0000");
        ok.performClick();
        // A rejected code shows error_info and leaves the dialog open, the flag at 0 and the
        // listener unrun.
        TestServer.until(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(dialog.isShowing());
        assertEquals(0, ExamApplication.IsLock);
        assertEquals(0, refreshed[0]);
        // The dialog's button opens the chapter contact screen.
        opens(dialog, AddWeixinChapterActivity.class);

        code.setText("A1b2");
        ok.performClick();
        // An accepted code closes the dialog, sets IsLock and refreshes exactly once.
        TestServer.until(() -> !dialog.isShowing());
        assertEquals(1, ExamApplication.IsLock);
        assertEquals(1, refreshed[0]);
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedChapterUnlockShowsWeixinPrompt() {
        server.on("/unlock/chapterNew", "{\"MsgCode\":0}");
        // The rejected reply must leave the follow-up dialog in ExamApplication.unlockDialog2,
        // shown.
        new UnlockDialog1(activity).unLockSucess();
        TestServer.until(() -> ExamApplication.unlockDialog2 != null);
        assertTrue(ExamApplication.unlockDialog2.isShowing());
        assertEquals(0, ExamApplication.IsLock);
        opens(ExamApplication.unlockDialog2, AddWeixinChapterActivity.class);
    }

    @Test
    public void refusedPastExamUnlockShowsItsPrompt() {
        server.on("/unlock/papers", "{\"MsgCode\":0}");
        UnlockPastExamDialog1 dialog = new UnlockPastExamDialog1(activity);
        // The past-exam dialog's button opens the past-exam contact screen even before any unlock
        // attempt.
        opens(dialog, AddPastExamWeixinChapterActivity.class);
        dialog.unLockSucess();
        TestServer.until(() -> ExamApplication.unlockPastExamDialog2 != null);
        assertTrue(ExamApplication.unlockPastExamDialog2.isShowing());
        assertEquals(0, ExamApplication.IsPastExamLock);
        opens(ExamApplication.unlockPastExamDialog2, AddPastExamWeixinChapterActivity.class);
    }

    @Test
    public void acceptedUnlocksSetOnlyTheirFlag() {
        server.on("/unlock/chapterNew", "{\"MsgCode\":1}").on("/unlock/papers", "{\"MsgCode\":1}");
        int[] refreshed = {0};
        UnlockPastExamDialog1 papers = new UnlockPastExamDialog1(activity);
        papers.setListener(() -> refreshed[0]++);
        papers.unLockSucess();
        // Acceptance sets only IsPastExamLock; IsLock stays 0.
        TestServer.until(() -> ExamApplication.IsPastExamLock == 1);
        assertEquals(1, refreshed[0]);
        assertEquals(0, ExamApplication.IsLock);
        // The past-exam success toast uses the custom layout, unlike the chapter one checked
        // below.
        assertEquals("解锁成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message_toast)).getText().toString());

        UnlockDialog1 chapter = new UnlockDialog1(activity);
        chapter.setListener(() -> refreshed[0]++);
        chapter.unLockSucess();
        TestServer.until(() -> ExamApplication.IsLock == 1);
        // The chapter unlock refreshes once more, for two in total.
        assertEquals(2, refreshed[0]);
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        // After a successful chapter unlock its dialog is still showing.
        assertTrue(chapter.isShowing());
        // Accepted unlocks create neither follow-up dialog.
        assertSame(null, ExamApplication.unlockDialog2);
        assertSame(null, ExamApplication.unlockPastExamDialog2);
    }
}
