package com.solvito.newer.tiku.tools;

import android.os.Bundle;

import com.solvito.newer.tiku.BaseActivity;

/** Asks the user to add the WeChat account that unlocks past exams. */
public class AddPastExamWeixinChapterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加微信解锁历年真题");
        showIntentExtras();
    }
}
