/*
 * Title-less dialog built from a layout whose close button dismisses it.
 */
package com.solvito.newer.tiku.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.solvito.jiazhao.R;

/** Tells that score inquiry is not open for the region yet. */
public class TicketToastDialog extends Dialog {

    public TicketToastDialog(Context context) {
        super(context, R.style.upgrade_dialog);
        // The window feature has to be requested before setContentView, or Android throws because
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_ticket_toast_dialog);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
