/*
 * Tests for the subject chooser, which a SelectIntent flag from 1 to 5 turns into the favourites,
 * wrong-answer, history, notes or ability-report picker. It loads subjects from /subject/list for
 * the account set in setUp and shows a cached copy from shared preferences before the network
 * reply. The server handler blocks on the `held` latch, so a test can inspect the screen while its
 * request is still pending and then release it. tearDown counts the latch down before closing the
 * server so that no held request is left waiting.
 */
package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.TestServer;
import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.AccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NewPaperNoteSubjectsActivityTest {

    private static final String SUBJECTS = "{\"S\":1,\"Data\":[{\"SubjectID\":101,\"ExamName\":\"科目一\"}]}";
    private TestServer server;
    /**
     * Volatile because the server thread reads it while the test thread may replace it; a count of
     * 0 lets requests through at once, and tests that need to hold the reply set a count of 1.
     */
    private volatile CountDownLatch held = new CountDownLatch(0);
    /**
     * Read by the handler at reply time, so a test can change it before opening the screen.
     */
    private String reply = SUBJECTS;

    @Before
    public void setUp() throws Exception {
        AccountInfo account = new AccountInfo();
        account.userId = 1001;
        ExamApplication.setAccountInfo(account);
        server = new TestServer().on("/subject/list", p -> {
            try {
                // Waits at most ten seconds, then replies anyway even if the latch was never
                // released.
                held.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return reply;
        });
    }

    @After
    public void tearDown() {
        held.countDown();
        server.close();
    }

    private static NewPaperNoteSubjectsActivity open(int flag) {
        return Robolectric.buildActivity(NewPaperNoteSubjectsActivity.class,
                new Intent().putExtra("SelectIntent", flag)).setup().get();
    }

    private static String name(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.comm_name)).getText().toString();
    }

    @Test
    public void eachFlagTitlesListsAndOpensItsScreen() {
        String[] titles = {"收藏", "错题", "历史", "笔记", "能力评估报告"};
        // Flags 1, 2 and 4 go to the records screen, flag 3 to the history screen and flag 5 to
        // the data report.
        Class<?>[] screens = {RecordsActivity.class, RecordsActivity.class, NewPaperHistoryActivity.class,
                RecordsActivity.class, DataReportActivity.class};
        // Type extra each flag must pass on, in flag order.
        int[] types = {2, 1, 0, 3, 2};
        for (int flag = 1; flag <= 5; flag++) {
            NewPaperNoteSubjectsActivity a = open(flag);
            ListView list = a.findViewById(R.id.gridView);
            TestServer.until(() -> list.getAdapter().getCount() == 1);
            assertEquals(titles[flag - 1], a.getTitle().toString());
            assertEquals("科目一", name(list, 0));
            list.getAdapter().getView(0, null, list).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[flag - 1].getName(), next.getComponent().getClassName());
            assertEquals(types[flag - 1], next.getIntExtra("type", 0));
            // The clicked subject's SubjectID 101 is passed on as SubjectId.
            assertEquals(101, next.getIntExtra("SubjectId", 0));
        }
    }

    @Test
    public void cachedListShowsBeforeNetworkReplacesIt() {
        // Seeds the cached subject list for user 1001 that the screen is expected to read before
        // its request completes.
        RuntimeEnvironment.getApplication().getSharedPreferences("tiku", Context.MODE_PRIVATE)
                .edit().putString("1001_1", SUBJECTS).commit();
        held = new CountDownLatch(1);
        reply = SUBJECTS.replace("科目一", "科目二");
        NewPaperNoteSubjectsActivity a = open(1);
        ListView list = a.findViewById(R.id.gridView);
        // Runs the main looper while the server reply is still held, so only the cached list can
        // be showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("科目一", name(list, 0));
        held.countDown();
        // Once released, the network reply replaces the cached name.
        TestServer.until(() -> "科目二".equals(name(list, 0)));
    }

    @Test
    public void emptyReplyLeavesListEmptyAndClosesDialog() {
        reply = "{\"S\":1,\"Data\":[]}";
        held = new CountDownLatch(1);
        NewPaperNoteSubjectsActivity a = open(3);
        // The loading dialog is up while the reply is held, and must close even when the reply has
        // no subjects.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        held.countDown();
        TestServer.until(() -> !loading.isShowing());
        assertEquals(0, ((ListView) a.findViewById(R.id.gridView)).getAdapter().getCount());
    }
}
