package com.solvito.newer.tiku.login;

import android.os.Bundle;

import com.solvito.newer.tiku.BaseActivity;

/** Registration; statisticsType1 and statisticsType2 tell where the user came from. */
public class LoginPreAcitivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("注册");
        // The content is the incoming extras, statisticsType1 and statisticsType2 among them.
        showIntentExtras();
    }
}
