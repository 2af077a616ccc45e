/*
 * A fresh server per test, closed in tearDown. shareButtonAfter serves State 0 with the given
 * list, waits until the score table has items, taps share, runs one more looper pass, and returns
 * the button. With one score the table has two items, the button stays visible and the
 * ShareScoreDialog fragment exists. With an empty list the button is INVISIBLE, and with no
 * handler the screen shows the failure toast.
 */
package com.solvito.newer.tiku.scoreinquire;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvito.TestServer;
import com.solvito.jiazhao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreInquireResultActivityTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private View shareButtonAfter(String listScore) {
        server.on("/score/GetMineCourseScore", "{\"S\":1,\"Data\":{\"State\":0,\"listScore\":" + listScore + "}}");
        ScoreInquireResultActivity activity = Robolectric.setupActivity(ScoreInquireResultActivity.class);
        RecyclerView table = (RecyclerView) activity.findViewById(R.id.score_inquire_recycler);
        // The empty-list test reaches its assertion only if an empty listScore still gives the
        // table at least one item.
        TestServer.until(() -> table.getAdapter().getItemCount() > 0);
        activity.findViewById(R.id.score_inquire_btn_share).performClick();
        // One looper pass, so that work posted by the click runs before the button is checked.
        TestServer.until(() -> true);
        return activity.findViewById(R.id.score_inquire_btn_share);
    }

    @Test
    public void showsScoresAndShares() {
        View share = shareButtonAfter("[{\"CourseName\":\"科目一\",\"Score\":\"96\"}]");
        assertEquals(View.VISIBLE, share.getVisibility());
        // The activity is recovered from the returned button's context.
        ScoreInquireResultActivity activity = (ScoreInquireResultActivity) share.getContext();
        // One score row gives two items.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.score_inquire_recycler)).getAdapter().getItemCount());
        assertEquals(true, activity.getSupportFragmentManager().findFragmentByTag("ShareScoreDialog") != null);
    }

    @Test
    public void missingReplyToasts() {
        Robolectric.setupActivity(ScoreInquireResultActivity.class);
        TestServer.until(() -> "查询异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hidesShareWithoutScores() {
        assertEquals(View.INVISIBLE, shareButtonAfter("[]").getVisibility());
    }
}
