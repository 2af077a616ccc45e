/*
 * Robolectric tests for the practice-history screen, which fetches statistics from the report
 * endpoint and shows unfinished and finished papers in two fragments, each filled page by page
 * from a local TestServer. setUp installs handlers that read the `report` and `done` fields when
 * each request arrives, so a test may change them before opening the activity. Tests start the
 * activity with open(), wait for asynchronous replies with TestServer.until, then inspect views
 * and the recorded request parameters. tearDown closes the server and resets the static
 * VersionConfig.papersLoadedState, which one test changes and which would otherwise leak into
 * later tests.
 */
package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.TestServer;
import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.test_fragment.NewCompleteHistoryFragment;
import com.solvito.newer.tiku.test_fragment.NewUnCompleteHistoryFragment;
import com.solvito.tiku.config.VersionConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewPaperHistoryActivityTest {

    /**
     * Records every request by path so tests can check the query parameters the screen sent.
     */
    private TestServer server;
    /**
     * Reply body for the report endpoint; replaced by tests that need other durations or a
     * malformed body.
     */
    private String report;
    /**
     * Fixed reply for the finished list; while null, the finished handler serves the two-page
     * sequence from pages().
     */
    private String done;

    @Before
    public void setUp() throws Exception {
        // 3725 seconds is 1 hour plus 125 seconds, and 125 seconds is 2 whole minutes, so the
        // screen shows 1时2分.
        report = report(3725);
        // Both lambdas read the fields at request time rather than capturing their values now.
        server = new TestServer().on("/practice/report", p -> report).on("/practice/finished", p -> done == null ? pages(p) : done);
    }

    @After
    public void tearDown() {
        server.close();
        VersionConfig.papersLoadedState = true;
    }

    private static String report(long duration) {
        // ExamCount is expected in the practice-count view and TotalCount in the question-count
        // view; DurationLen is in seconds.
        return "{\"S\":1,\"ExamPaperStatistics\":{\"DurationLen\":" + duration + ",\"ExamCount\":4},\"AnswerStatistics\":{\"TotalCount\":120}}";
    }

    /**
     * ElapsedTime 125 is expected to render as 2分5秒; the nested paper always has PaperId 7 with 8
     * of 10 answers right, which drive the ring and the analysis intent.
     */
    private static String row(String title, int type, String rate, double progress, int generate) {
        return "{\"ElapsedTime\":125,\"DateFormatStr\":\"2026-11-02 10:20\",\"Label\":\"练习\",\"Progress\":" + progress
                + ",\"Rate\":\"" + rate + "\",\"Title\":\"" + title + "\",\"Type\":" + type + ",\"UserExamPaper\":{\"IsGenerate\":" + generate
                + ",\"PaperId\":7,\"RightQuestionsCount\":8,\"TotalQuestionsCount\":10,\"UserExamPaperId\":70,\"UserQuestionCount\":10}}";
    }

    /**
     * PageCount 1 tells the list that no further page exists.
     */
    private static String page(String... rows) {
        return "{\"S\":\"1\",\"PageIndex\":1,\"PageCount\":1,\"Data\":[" + String.join(",", rows) + "]}";
    }

    /** Two pages: A and B, then C. */
    private static String pages(Map<String, String> p) {
        // Page 1 holds rows A and B; any other pageIndex yields C, and PageCount 2 makes that
        // second page the last.
        String rows = "1".equals(p.get("pageIndex")) ? row("A", 1, "0", 0, 0) + "," + row("B", 1, "0", 0, 0) : row("C", 1, "0", 0, 0);
        return "{\"S\":\"1\",\"PageCount\":2,\"Data\":[" + rows + "]}";
    }

    /** The user flings the list to its end and it comes to rest there. */
    private static void flingToEnd(ListView list) {
        list.fling(20000);
        // Advancing the list's looper by three seconds lets the fling finish, so the scroll
        // listener sees the last row and asks for the next page.
        shadowOf(list.getHandler().getLooper()).idleFor(Duration.ofSeconds(3));
    }

    private NewPaperHistoryActivity open() {
        return Robolectric.buildActivity(NewPaperHistoryActivity.class,
                new Intent().putExtra("SubjectId", 9)).setup().get();
    }

    private static String text(NewPaperHistoryActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first attached fragment of the requested class, and fails the test with the
     * class name when none is attached.
     */
    private static <T extends Fragment> T fragment(NewPaperHistoryActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    private static int rows(ListView list) {
        // Footer views, such as a loading row, are excluded; before an adapter is set the count is
        // 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private NewCompleteHistoryFragment finished(NewPaperHistoryActivity a) {
        // The btn_near_live tab shows the finished fragment, which sends its first request only
        // once shown.
        a.findViewById(R.id.btn_near_live).performClick();
        NewCompleteHistoryFragment f = fragment(a, NewCompleteHistoryFragment.class);
        // The loading view turns GONE once the first finished page has been handled, so callers
        // may read the list right away.
        TestServer.until(() -> f.getView().findViewById(R.id.base_loading).getVisibility() == View.GONE);
        return f;
    }

    @Test
    public void showsStatisticsAndBothTabs() {
        server.on("/practice/unfinished", page(row("U", 1, "0", 0, 0)));
        done = page(row("F1", 1, "80", 0.8, 0), row("F2", 1, "50", 0.5, 0));
        NewPaperHistoryActivity a = open();
        // ExamCount 4 reaching the screen means the report reply has been applied.
        TestServer.until(() -> "4".equals(text(a, R.id.tv_Practice_number)));
        assertEquals("9", server.requests.get("/practice/report").get("subjectId"));
        assertEquals("120", text(a, R.id.tv_question_number));
        // Hour value, hour unit, minute value and minute unit are joined to check the whole
        // duration text.
        assertEquals("1时2分", text(a, R.id.tv_Practice_hour) + text(a, R.id.tv_hour)
                + text(a, R.id.tv_Practice_minite) + text(a, R.id.tv_minite));

        ListView unfinished = fragment(a, NewUnCompleteHistoryFragment.class).getView().findViewById(R.id.list);
        TestServer.until(() -> rows(unfinished) == 1);
        assertEquals("9", server.requests.get("/practice/unfinished").get("subjectId"));
        // The finished tab has not been opened yet, so its list must not have been requested.
        assertFalse(server.requests.containsKey("/practice/finished"));

        ListView list = finished(a).getView().findViewById(R.id.list);
        assertEquals(2, rows(list));
        assertEquals("1", server.requests.get("/practice/finished").get("pageIndex"));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("F1", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2分5秒", ((TextView) first.findViewById(R.id.tv_user_time)).getText().toString());
    }

    @Test
    public void bothListsLoadTheirNextPageAtTheirLastRow() {
        server.on("/practice/unfinished", NewPaperHistoryActivityTest::pages);
        NewPaperHistoryActivity a = open();
        ListView unfinished = fragment(a, NewUnCompleteHistoryFragment.class).getView().findViewById(R.id.list);
        TestServer.until(() -> rows(unfinished) == 2);
        flingToEnd(unfinished);
        // Reaching the last row appends page 2, so the three rows are A, B and C.
        TestServer.until(() -> rows(unfinished) == 3);
        View last = unfinished.getAdapter().getView(2, null, unfinished);
        assertEquals("C", ((TextView) last.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2分5秒", ((TextView) last.findViewById(R.id.tv_user_time)).getText().toString());

        ListView finished = finished(a).getView().findViewById(R.id.list);
        flingToEnd(finished);
        TestServer.until(() -> rows(finished) == 3);
        assertEquals("2", server.requests.get("/practice/finished").get("pageIndex"));
        assertEquals("C", ((TextView) finished.getAdapter().getView(2, null, finished).findViewById(R.id.tv_name)).getText().toString());
        flingToEnd(finished);
        // After page 2 of 2, another fling only toasts that there is no more data and adds no row.
        TestServer.until(() -> "没有更多数据~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, rows(finished));

        // Leaving the tab and returning reloads the finished list from page 1, dropping back to
        // two rows.
        a.findViewById(R.id.btn_today_live).performClick();
        a.findViewById(R.id.btn_near_live).performClick();
        TestServer.until(() -> rows(finished) == 2);
        assertEquals("1", server.requests.get("/practice/finished").get("pageIndex"));
    }

    @Test
    public void recreatedScreenKeepsItsSubject() {
        server.on("/practice/unfinished", page());
        // recreate() rebuilds the activity, so the subject has to survive from the intent or saved
        // state.
        NewPaperHistoryActivity a = Robolectric.buildActivity(NewPaperHistoryActivity.class,
                new Intent().putExtra("SubjectId", 9)).setup().recreate().get();
        finished(a);
        assertEquals("9", server.requests.get("/practice/finished").get("subjectId"));
        assertEquals("9", server.requests.get("/practice/unfinished").get("subjectId"));
    }

    @Test
    public void shortDurationsShowSecondsOrMinutes() {
        // Under a minute, 45 seconds is shown as a value with the unit 秒, and both minute views
        // are hidden.
        report = report(45);
        NewPaperHistoryActivity a = open();
        TestServer.until(() -> "秒".equals(text(a, R.id.tv_hour)));
        assertEquals("45", text(a, R.id.tv_Practice_hour));
        assertEquals(View.GONE, a.findViewById(R.id.tv_Practice_minite).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_minite).getVisibility());

        // 125 seconds moves up one unit: 2 in the hour slot with 分, then 5 with 秒 in the minute
        // slot.
        report = report(125);
        NewPaperHistoryActivity b = open();
        TestServer.until(() -> "分".equals(text(b, R.id.tv_hour)));
        assertEquals("2分5秒", text(b, R.id.tv_Practice_hour) + text(b, R.id.tv_hour) + text(b, R.id.tv_Practice_minite) + text(b, R.id.tv_minite));
    }

    @Test
    public void reportWithoutStatisticsToasts() {
        // The report has no ExamPaperStatistics object, which must end in the load-failure toast.
        report = "{\"S\":1,\"AnswerStatistics\":{\"TotalCount\":120}}";
        open();
        TestServer.until(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void finishedRowsDrawRingAndOpenAnalysisOrReport() {
        // Row S is type 3 with rate 45; rows P and C are type 1 with IsGenerate 1 and 2, which
        // select the report type on click.
        done = page(row("S", 3, "45", 0.5, 0), row("P", 1, "80", 0.8, 1), row("C", 1, "80", 0.8, 2));
        NewPaperHistoryActivity a = open();
        ListView list = finished(a).getView().findViewById(R.id.list);
        View score = list.getAdapter().getView(0, null, list).findViewById(R.id.roundProgressBar_history);
        // For a type 3 row the ring runs to 90 with the rate as progress and no percent sign.
        assertEquals(90, (int) ReflectionHelpers.getField(score, "mMax"));
        assertEquals(45, (int) ReflectionHelpers.getField(score, "mProgress"));
        assertEquals("", ReflectionHelpers.getField(score, "mPercentName"));
        View plain = list.getAdapter().getView(1, null, list).findViewById(R.id.roundProgressBar_history);
        // For a type 1 row the ring's max is TotalQuestionsCount 10 and its progress
        // RightQuestionsCount 8, shown with a percent sign.
        assertEquals(10, (int) ReflectionHelpers.getField(plain, "mMax"));
        assertEquals(8, (int) ReflectionHelpers.getField(plain, "mProgress"));
        assertEquals("%", ReflectionHelpers.getField(plain, "mPercentName"));

        // With papersLoadedState false a click opens the analysis screen, passing PaperId 7 and
        // subject 9 as strings.
        VersionConfig.papersLoadedState = false;
        list.getAdapter().getView(0, null, list).performClick();
        Intent analysis = shadowOf(a).getNextStartedActivity();
        assertEquals(AnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals("7", analysis.getStringExtra("PaperID"));
        assertEquals("9", analysis.getStringExtra("SubjectID"));
        VersionConfig.papersLoadedState = true;
        // With the flag true each row opens the data report instead; the three rows are expected
        // to pass types 1, 1 and 2.
        int[] types = {1, 1, 2};
        for (int i = 0; i < 3; i++) {
            list.getAdapter().getView(i, null, list).performClick();
            Intent report = shadowOf(a).getNextStartedActivity();
            assertEquals(DataReportActivity.class.getName(), report.getComponent().getClassName());
            assertEquals(types[i], report.getIntExtra("type", 0));
        }
    }

    @Test
    public void emptyOrFailedFinishedListShowsItsMessage() {
        // An empty page and a reply with S "0" must each show their own message in the empty view.
        String[] replies = {page(), "{\"S\":\"0\"}"};
        String[] messages = {"暂无已完成练习~", "检查你的网络~"};
        for (int i = 0; i < 2; i++) {
            done = replies[i];
            TextView empty = finished(open()).getView().findViewById(R.id.base_empty);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(messages[i], empty.getText().toString());
        }
    }
}
