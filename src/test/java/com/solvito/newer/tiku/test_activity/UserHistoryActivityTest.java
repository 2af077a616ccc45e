/*
 * Checks that each of the four buttons on the user-history screen starts its screen with a type
 * extra, the subject id and the subject name taken from the starting intent. The subject id comes
 * from the account unless the starting intent carries a SubjectID.
 */
package com.solvito.newer.tiku.test_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserHistoryActivityTest {

    /**
     * Builds a new activity for each click and asserts that the subject name is passed on before
     * returning the started intent.
     */
    private static Intent click(Intent start, int button) {
        UserHistoryActivity a = Robolectric.buildActivity(UserHistoryActivity.class, start).setup().get();
        a.findViewById(button).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("科目一", next.getStringExtra("SelectSubjectName"));
        return next;
    }

    @Test
    public void buttonsOpenTheirScreensWithTheSubject() {
        AccountInfo account = new AccountInfo();
        account.subjectId = 5;
        ExamApplication.setAccountInfo(account);
        Intent start = new Intent().putExtra("SelectSubjectName", "科目一");
        int[] buttons = {R.id.btn_user_collection, R.id.btn_user_erro, R.id.btn_user_history, R.id.btn__user_notes};
        Class<?>[] screens = {RecordsActivity.class, RecordsActivity.class, NewPaperHistoryActivity.class, RecordsActivity.class};
        // Expected type extras for collection, wrong answers, history and notes.
        int[] types = {2, 1, 0, 3};
        for (int i = 0; i < 4; i++) {
            Intent next = click(start, buttons[i]);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getIntExtra("type", 0));
            // Without a SubjectID extra, the id comes from the account's subjectId 5.
            assertEquals(5, next.getIntExtra("SubjectId", 0));
        }
        // A SubjectID extra of 8 on the starting intent overrides the account's 5 for the history
        // button.
        assertEquals(8, click(start.putExtra("SubjectID", 8), R.id.btn_user_history).getIntExtra("SubjectId", 0));
    }
}
