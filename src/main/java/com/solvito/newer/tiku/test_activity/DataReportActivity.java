package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;

import com.solvito.newer.tiku.BaseActivity;

/** Report of a subject: type 2 the ability report, 1 a paper's report. */
public class DataReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type counts as 0 and gets the paper report title.
        setTitle(getIntent().getIntExtra("type", 0) == 2 ? "能力评估报告" : "试卷报告");
        showIntentExtras();
    }
}
