package com.solvito.newer.tiku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.solvito.newer.tiku.test_activity.NewPaperNoteSubjectsActivity;
import com.solvito.newer.tiku.test_activity.UserHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void eachEntryOpensItsScreen() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        ListView entries = findList(activity);
        assertEquals(7, entries.getCount());

        entries.performItemClick(null, 1, 1);
        assertEquals(UserHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        entries.performItemClick(null, 4, 4);
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewPaperNoteSubjectsActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(3, history.getIntExtra("SelectIntent", 0));
    }

    private static ListView findList(StartActivity activity) {
        return (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
