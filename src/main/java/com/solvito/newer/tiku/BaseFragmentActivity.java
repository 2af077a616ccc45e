package com.solvito.newer.tiku;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that host support fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Unlike BaseActivity, no reference to the content view is kept.
     */
    protected void setContentLayout(int layoutResID) {
        setContentView(layoutResID);
    }
}
