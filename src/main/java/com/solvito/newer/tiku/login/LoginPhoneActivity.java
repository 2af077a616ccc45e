package com.solvito.newer.tiku.login;

import android.os.Bundle;

import com.solvito.newer.tiku.BaseActivity;

/** Login; statisticsType1 and statisticsType2 tell where the user came from. */
public class LoginPhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        // The content is the incoming extras, statisticsType1 and statisticsType2 among them.
        showIntentExtras();
    }
}
