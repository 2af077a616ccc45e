package com.solvito.tiku.view;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    /** A duration above LENGTH_LONG is taken as LENGTH_LONG. */
    public static void show(Context context, String text, int duration) {
        // Toast takes only LENGTH_SHORT or LENGTH_LONG. For example, 3500 becomes LENGTH_LONG.
        Toast.makeText(context, text, duration > Toast.LENGTH_LONG ? Toast.LENGTH_LONG : duration).show();
    }
}
