/*
 * setUp installs an account with userId 1001 and starts a fresh server; tearDown closes the server
 * so that the fixed port is freed. open serves a canned Data object, starts the screen, and waits
 * until the request has arrived and the exam-date text is filled, which shows that the reply has
 * been applied. The tests cover a full reply, a reload after pause and resume, an ID card used in
 * place of the ticket, a missing ticket, a closed subject, and failed replies. shared drives the
 * share dialog and returns the text of the send intent inside the chooser.
 */
package com.solvito.newer.tiku.scoreinquire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvito.TestServer;
import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.TicketActivity;
import com.solvito.tiku.info.AccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreInquireActivityTest {

    /**
     * Two score rows shared by the tests. The reload test replaces "92", which appears only once
     * here, with the score it wants.
     */
    private static final String SCORES = "\"listScore\":[{\"CourseName\":\"科目一\",\"Score\":\"96\"},{\"CourseName\":\"科目四\",\"Score\":\"92\"}]";
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        AccountInfo account = new AccountInfo();
        account.userId = 1001;
        // The request is expected to carry this userId, as "1001".
        ExamApplication.setAccountInfo(account);
        // A new server for each test. Handlers are added later, by open or by the test itself.
        server = new TestServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private ScoreInquireActivity open(String data) {
        // Wraps the fields given, so open("\"State\":0") serves {"S":1,"Data":{"State":0}}.
        server.on("/score/GetMineCourseScore", "{\"S\":1,\"Data\":{" + data + "}}");
        ScoreInquireActivity activity = Robolectric.setupActivity(ScoreInquireActivity.class);
        // Waits for both the request and a non-empty date. Even an empty ExamDateName leads to a
        // placeholder text, so the ID-card test's wait still ends.
        TestServer.until(() -> server.requests.containsKey("/score/GetMineCourseScore")
                && !text(activity, R.id.text_exam_date).isEmpty());
        return activity;
    }

    private static String text(ScoreInquireActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTicketAndScoresOpensTicketAndShares() {
        ScoreInquireActivity activity = open("\"State\":0,\"ExamTicks\":\"110105202612\",\"ProvinceId\":1,\"ProvinceName\":\"北京\","
                + "\"ExamDateId\":5,\"ExamDateName\":\"2026年12月\",\"SubjectName\":\"机动车驾驶人考试\"," + SCORES);
        // The server-side view of the parameters; subjectParentId is the same 1 that
        // VersionConfig.getSubjectParent returns.
        assertEquals("1", server.requests.get("/score/GetMineCourseScore").get("subjectParentId"));
        assertEquals("1001", server.requests.get("/score/GetMineCourseScore").get("userId"));
        assertEquals("110105202612", text(activity, R.id.text_exam_ticket));
        assertEquals("机动车驾驶人考试", text(activity, R.id.text_subject_name));
        assertEquals("北京", text(activity, R.id.text_exam_location));
        assertEquals("2026年12月", text(activity, R.id.text_exam_date));
        // With a ticket present, the add image is hidden and the scores block is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.image_add_ticket).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_mine_score).getVisibility());
        RecyclerView table = (RecyclerView) activity.findViewById(R.id.score_inquire_recycler);
        // Two score rows give three items. Item 0 has view type 2 and item 1 has type 1, so one
        // item of its own type comes before the rows.
        assertEquals(3, table.getAdapter().getItemCount());
        assertEquals(2, table.getAdapter().getItemViewType(0));
        assertEquals(1, table.getAdapter().getItemViewType(1));

        activity.findViewById(R.id.rl_my_ticket).performClick();
        Intent ticket = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), ticket.getComponent().getClassName());
        // The ticket screen receives the parsed CourseScoreData as a Serializable extra.
        assertEquals("110105202612", ((CourseScoreData) ticket.getSerializableExtra("CourseScoreData")).getExamTicks());

        // Each course appears in the shared text as its name, a colon and a space, then its score.
        assertTrue(shared(activity).contains("科目四: 92"));
    }

    /** The user taps share, then the dialog's share button; gives the text sent. */
    private static String shared(ScoreInquireActivity activity) {
        activity.findViewById(R.id.score_inquire_btn_share).performClick();
        // The dialog is a fragment tagged ShareScoreDialog, so the wait lasts until the fragment
        // manager holds it.
        TestServer.until(() -> activity.getSupportFragmentManager().findFragmentByTag("ShareScoreDialog") != null);
        AlertDialog dialog = (AlertDialog) ((ShareScoreDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("ShareScoreDialog")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A single looper pass, so that work posted by the button click runs before the started
        // intent is read.
        TestServer.until(() -> true);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareAfterReloadSendsTheReloadedScores() {
        // An array, because the lambda may only capture an effectively final local. The server
        // reads score[0] on every request, so changing it changes the next reply.
        String[] score = {"92"};
        server.on("/score/GetMineCourseScore", p -> "{\"S\":1,\"Data\":{\"State\":0,\"ExamTicks\":\"1\",\"ExamDateName\":\""
                + score[0] + "\"," + SCORES.replace("92", score[0]) + "}}");
        ActivityController<ScoreInquireActivity> controller = Robolectric.buildActivity(ScoreInquireActivity.class).setup();
        TestServer.until(() -> "92".equals(text(controller.get(), R.id.text_exam_date)));
        assertTrue(shared(controller.get()).contains("科目四: 92"));
        score[0] = "95";
        // Pause and resume must query the server again. After waiting for "95", the share has to
        // carry the reloaded score and not the first one.
        controller.pause().resume();
        TestServer.until(() -> "95".equals(text(controller.get(), R.id.text_exam_date)));
        assertTrue(shared(controller.get()).contains("科目四: 95"));
    }

    @Test
    public void idCardStandsInForTicketAndRegionZeroBecomesBeijing() {
        // ProvinceId 0, no ExamTicks and an empty list. The ticket field shows the ID card, the
        // location is Beijing, the date shows a placeholder, the subject shows the app's exam
        // name, and the scores block is hidden.
        ScoreInquireActivity activity = open("\"State\":0,\"IDCard\":\"110105199001011234\",\"ProvinceId\":0,\"ExamDateName\":\"\",\"listScore\":[]");
        assertEquals("110105199001011234", text(activity, R.id.text_exam_ticket));
        assertEquals("北京", text(activity, R.id.text_exam_location));
        assertEquals("无考试", text(activity, R.id.text_exam_date));
        assertEquals(ExamApplication.getExamName(), text(activity, R.id.text_subject_name));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_mine_score).getVisibility());
        activity.findViewById(R.id.rl_my_ticket).performClick();
        CourseScoreData handed = (CourseScoreData) shadowOf(activity).getNextStartedActivity().getSerializableExtra("CourseScoreData");
        // The province id 0 from the reply reaches the ticket screen as 1.
        assertEquals(1, handed.getProvinceId());
    }

    @Test
    public void withoutTicketShowsAddImage() {
        // With neither ExamTicks nor IDCard, the ticket text is hidden and the add image shown.
        // There is no listScore, so the scores block is hidden too.
        ScoreInquireActivity activity = open("\"State\":0,\"ProvinceId\":3,\"ProvinceName\":\"上海\",\"ExamDateName\":\"2026年12月\"");
        assertEquals(View.GONE, activity.findViewById(R.id.text_exam_ticket).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_add_ticket).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_mine_score).getVisibility());
    }

    @Test
    public void closedSubjectHidesScoresAndRefusesTicket() {
        // State 1 hides the ticket and the scores even though the reply has both. A tap on the
        // ticket row then starts nothing and shows a toast instead.
        ScoreInquireActivity activity = open("\"State\":1,\"ExamTicks\":\"110105202612\",\"ProvinceId\":1,\"ProvinceName\":\"北京\",\"ExamDateName\":\"2026年12月\"," + SCORES);
        assertEquals(View.GONE, activity.findViewById(R.id.text_exam_ticket).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_mine_score).getVisibility());
        activity.findViewById(R.id.rl_my_ticket).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("该科目尚未开启查分功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedOrMissingReplyToasts() {
        // No handler is registered for the path yet, so the request fails and the screen toasts.
        // Next, a reply with S 0 must give the same toast.
        Robolectric.setupActivity(ScoreInquireActivity.class);
        TestServer.until(() -> "查询异常".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the first toast, so the second wait cannot pass on it.
        ShadowToast.reset();
        server.on("/score/GetMineCourseScore", "{\"S\":0,\"Msg\":\"未知的科目\"}");
        Robolectric.setupActivity(ScoreInquireActivity.class);
        TestServer.until(() -> "查询异常".equals(ShadowToast.getTextOfLatestToast()));
    }
}
