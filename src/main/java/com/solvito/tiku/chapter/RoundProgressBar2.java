/*
 * Every setter stores its value and calls invalidate, so the next onDraw picks it up. One Paint is
 * reused by the three drawing passes, so each pass first resets the shader, style, colour or text
 * size that the pass before it left on the paint. The centre number comes from SetIntegerPercent
 * alone and is not computed from progress and max.
 */
package com.solvito.tiku.chapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc shows progress of max, shaded from the start to the end colour, with the
 * percent number and its name in the middle and the round name under them.
 */
public class RoundProgressBar2 extends View {

    /**
     * Shared by every pass in onDraw, so settings made by one pass carry into the next unless they
     * are reset.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Divisor of the sweep angle in onDraw.
     */
    private int mMax = 100;
    private int mProgress;
    private int mStartColor = Color.GRAY;
    private int mEndColor = Color.GRAY;
    /**
     * Shown as the centre number; it is independent of mProgress.
     */
    private int mIntegerPercent;
    private String mPercentName = "%";
    private String mStrRoundName = "";

    public RoundProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setStartColor(int color) {
        mStartColor = color;
        invalidate();
    }

    public void setEndColor(int color) {
        mEndColor = color;
        invalidate();
    }

    public void SetIntegerPercent(int percent) {
        mIntegerPercent = percent;
        invalidate();
    }

    public void setPercentName(String name) {
        mPercentName = name;
        invalidate();
    }

    public void setStrRoundName(String name) {
        mStrRoundName = name;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        // The stroke is a twelfth of the width. For example, a width of 240 and a height of 240
        // give a stroke of 20, a centre at 120 and a radius of 120 - 20 = 100. The stroke spreads
        // half its width on each side of the radius, so the ring keeps a half-stroke margin inside
        // the view.
        float ring = width / 12;
        float cx = width / 2;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - ring;

        // Clears the gradient that the previous draw left for the arc, so the track is drawn in
        // flat grey.
        mPaint.setShader(null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ring);
        mPaint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setShader(new SweepGradient(cx, cy, mStartColor, mEndColor));
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at -90 degrees, the top, and sweeps clockwise 360 * progress / max degrees. The
        // float literal keeps the division from truncating: progress 25 of max 100 gives 9000f /
        // 100 = 90 degrees, a quarter turn.
        canvas.drawArc(oval, -90, 360f * mProgress / mMax, false, mPaint);

        mPaint.setShader(null);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mEndColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Text sizes follow the radius; with a radius of 100 the percent text is 50 and the name
        // is about 33.
        mPaint.setTextSize(radius / 2);
        // The y given to drawText is the baseline, so the number sits just above the centre and
        // the name's baseline is half a radius lower.
        canvas.drawText(mIntegerPercent + mPercentName, cx, cy, mPaint);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(radius / 3);
        canvas.drawText(mStrRoundName, cx, cy + radius / 2, mPaint);
    }
}
