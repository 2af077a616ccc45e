/*
 * The entry list is found as the first child of the content view. One test checks the entry count
 * and what one entry starts. The other test first taps the practice entry with no server open,
 * waits for the failure toast and sees no dialog. It then serves a two-subject list, waits for the
 * picker dialog, picks the first row, and expects the hub screen with that subject's id and name.
 */
package com.solvito.newer.tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.solvito.TestServer;

import com.solvito.newer.tiku.test_activity.NewPaperNoteSubjectsActivity;
import com.solvito.newer.tiku.test_activity.UserHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void eachEntryOpensItsScreen() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        ListView entries = findList(activity);
        assertEquals(7, entries.getCount());

        // A null view with position 4 and id 4: the fifth entry.
        entries.performItemClick(null, 4, 4);
        // Consumes the intent that the tap started, so a later call will not return it again.
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewPaperNoteSubjectsActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(3, history.getIntExtra("SelectIntent", 0));
    }

    @Test
    public void practiceHubOpensForThePickedSubject() throws Exception {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        findList(activity).performItemClick(null, 1, 1);
        // No server is listening yet, so the request fails and the toast appears without any
        // picker dialog.
        TestServer.until(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The server closes when this block ends, once the dialog is up; the assertions after it
        // only use the dialog and need no network.
        try (TestServer server = new TestServer().on("/subject/list",
                "{\"S\":1,\"Data\":[{\"SubjectID\":101,\"ExamName\":\"科目一\"},{\"SubjectID\":102,\"ExamName\":\"科目二\"}]}")) {
            findList(activity).performItemClick(null, 1, 1);
            TestServer.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The adapter items are the ExamName strings in reply order, so index 1 is the second
        // subject.
        assertEquals("科目二", dialog.getListView().getAdapter().getItem(1));
        // Picking row 0 must pass on the first subject's id, 101, and its name.
        dialog.getListView().performItemClick(null, 0, 0);
        Intent hub = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHistoryActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(101, hub.getIntExtra("SubjectID", 0));
        assertEquals("科目一", hub.getStringExtra("SelectSubjectName"));
    }

    private static ListView findList(StartActivity activity) {
        return (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
