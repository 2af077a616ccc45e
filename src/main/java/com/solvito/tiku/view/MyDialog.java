package com.solvito.tiku.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.solvito.jiazhao.R;

/** Loading dialog: a spinner and a line of text. */
public class MyDialog extends Dialog {

    private final TextView mTextTip;

    /**
     * The layout is inflated and the tip view is found here, so setTextTip works even before show.
     * The theme goes straight to Dialog.
     */
    public MyDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.view_my_dialog);
        mTextTip = (TextView) findViewById(R.id.tv_tip);
    }

    public void setTextTip(String text) {
        mTextTip.setText(text);
    }
}
