/*
 * Builds a title-less dialog from a layout, fills in the message and the button texts, and shows
 * it inside the constructor, so creating an instance is enough to display it. The same object
 * listens to both buttons; a tap first dismisses the dialog, then calls the listener's right or
 * left method.
 */
package com.solvito.newer.tiku.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.util.BaseUtils;

/**
 * A message dialog that shows itself at once; type 2 has two buttons, else only the right one.
 * A button closes it and tells the listener.
 */
public class DialogUtils implements View.OnClickListener {

    private final Dialog mDialog;
    private final Button mRightButton;
    private final OnDialogListener mListener;

    public DialogUtils(Context context, int type, String message, String[] buttons, boolean cancelable, OnDialogListener listener) {
        mListener = listener;
        mDialog = new Dialog(context, R.style.upgrade_dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.view_dialog_utils);
        mDialog.setCancelable(cancelable);
        ((TextView) mDialog.findViewById(R.id.dialog_message)).setText(message);
        Button leftButton = (Button) mDialog.findViewById(R.id.dialog_left);
        mRightButton = (Button) mDialog.findViewById(R.id.dialog_right);
        // The right button takes the last text and the left the first: type 2 with {取消, 确定} shows
        // 取消 on the left and 确定 on the right, while type 1 with {知道了} shows only 知道了 on the right.
        // The array needs at least one entry.
        mRightButton.setText(buttons[buttons.length - 1]);
        mRightButton.setOnClickListener(this);
        if (type == 2) {
            leftButton.setText(buttons[0]);
            leftButton.setOnClickListener(this);
        } else {
            leftButton.setVisibility(View.GONE);
        }
        mDialog.show();
    }

    public void setPostiveTextColor(int attr) {
        mRightButton.setTextColor(BaseUtils.getThemeColor(mDialog.getContext(), attr));
    }

    @Override
    public void onClick(View v) {
        mDialog.dismiss();
        if (v == mRightButton) {
            mListener.onRightButton();
        } else {
            mListener.onLeftButton();
        }
    }
}
