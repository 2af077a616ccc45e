package com.solvito.newer.tiku.tools;

import android.os.Bundle;

import com.solvito.newer.tiku.BaseActivity;

/** Asks the user to add the WeChat account that unlocks chapters. */
public class AddWeixinChapterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加微信解锁章节");
        showIntentExtras();
    }
}
