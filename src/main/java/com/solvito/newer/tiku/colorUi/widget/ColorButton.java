package com.solvito.newer.tiku.colorUi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/** A button whose text colour comes from a colour attribute of the theme. */
public class ColorButton extends Button {

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColorResource(int attr) {
        TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(attr, value, true);
        setTextColor(value.data);
    }
}
