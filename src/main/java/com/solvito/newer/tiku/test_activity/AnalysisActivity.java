/*
 * Screen titled 解析 whose content lists the extras it was started with, one key and value per line.
 */
package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;

import com.solvito.newer.tiku.BaseActivity;

/** Analysis of a practised paper. */
public class AnalysisActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("解析");
        showIntentExtras();
    }
}
