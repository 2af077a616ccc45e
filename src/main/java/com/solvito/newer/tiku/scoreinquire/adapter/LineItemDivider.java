/*
 * Item decoration that paints a grey band under each visible child of a RecyclerView, from the
 * list's left padding plus an optional indent to its right padding edge. The band can be left off
 * the adapter's last item.
 */
package com.solvito.newer.tiku.scoreinquire.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A thin line under each row of a vertical list. */
public class LineItemDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;
    private boolean mHasBottomLine = true;
    private int mLinePaddingLeft;

    public LineItemDivider(Context context, int orientation) {
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        // One pixel per density unit and at least 1: density 3.0 gives 3 px, while density 0.75
        // truncates to 0 and is raised to 1.
        mHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    public void setHasBottomLine(boolean hasBottomLine) {
        mHasBottomLine = hasBottomLine;
    }

    public void setLinePaddingLeft(int paddingLeft) {
        mLinePaddingLeft = paddingLeft;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // With no adapter, last is 0, so the item at position 0 is treated as the last one.
        int last = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount() - 1;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (!mHasBottomLine && parent.getChildAdapterPosition(child) == last) {
                continue;
            }
            c.drawRect(parent.getPaddingLeft() + mLinePaddingLeft, child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mHeight, mPaint);
        }
    }
}
