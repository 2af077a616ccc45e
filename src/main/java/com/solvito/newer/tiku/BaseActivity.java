package com.solvito.newer.tiku;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the plain screens: the content comes from a layout id, the title goes to the action bar.
 */
public class BaseActivity extends Activity {

    private View mContentView;

    /**
     * Kept so getContentView can return the inflated root.
     */
    protected void setContentLayout(int layoutResID) {
        mContentView = getLayoutInflater().inflate(layoutResID, null);
        setContentView(mContentView);
    }

    protected View getContentView() {
        return mContentView;
    }

    /** Content of a screen that only shows what it was handed: one line per extra. */
    protected void showIntentExtras() {
        // Replaces any earlier content; with no extras the view is left empty. Each line reads
        // key: value, e.g. "type: 2".
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setText(text);
        // From here getContentView returns this text view.
        mContentView = textView;
        setContentView(textView);
    }
}
