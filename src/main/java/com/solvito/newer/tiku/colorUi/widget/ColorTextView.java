package com.solvito.newer.tiku.colorUi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvito.newer.tiku.util.BaseUtils;

/** A text view whose background colour comes from a colour attribute of the theme. */
public class ColorTextView extends TextView {

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a theme attribute id, not a colour resource; the colour follows the view's context
     * theme.
     */
    public void setBackResource(int attr) {
        setBackgroundColor(BaseUtils.getThemeColor(getContext(), attr));
    }
}
