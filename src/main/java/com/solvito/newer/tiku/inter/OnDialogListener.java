/*
 * Callbacks telling which of a dialog's two buttons, left or right, was tapped.
 */
package com.solvito.newer.tiku.inter;

public interface OnDialogListener {
    void onLeftButton();

    void onRightButton();
}
