package com.solvito.newer.tiku.colorUi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.solvito.newer.tiku.util.BaseUtils;

/** A button whose text colour comes from a colour attribute of the theme. */
public class ColorButton extends Button {

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * attr is a theme attribute id, not a colour resource; the colour comes from the current
     * theme.
     */
    public void setTextColorResource(int attr) {
        setTextColor(BaseUtils.getThemeColor(getContext(), attr));
    }
}
