/*
 * Screen whose title follows the type extra and whose content lists the extras it was started
 * with.
 */
package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;

import com.solvito.newer.tiku.BaseActivity;

/** Records of a subject: type 1 wrong answers, 2 favourites, 3 notes. */
public class RecordsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("type", 0);
        // Any type other than 1 or 2, including a missing one read as 0, gets the title 笔记.
        setTitle(type == 1 ? "错题" : type == 2 ? "收藏" : "笔记");
        showIntentExtras();
    }
}
