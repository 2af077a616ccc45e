/*
 * Builds a share text from the CourseScoreData argument: the subject name, then the ticket number
 * or the ID card, then one line per score row. The dialog shows that text and, when the share
 * button is tapped, hands it to the system chooser as plain text.
 */
package com.solvito.newer.tiku.scoreinquire;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows the subject, ticket and scores of the "CourseScoreData" argument and shares them as text.
 */
public class ShareScoreDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CourseScoreData data = (CourseScoreData) getArguments().getSerializable("CourseScoreData");
        StringBuilder text = new StringBuilder();
        text.append(data.getSubjectName()).append('\n');
        // A null or empty ticket falls back to the ID card, so the second line shows the ID card
        // when no ticket was given.
        text.append(data.getExamTicks() == null || data.getExamTicks().isEmpty() ? data.getIDCard() : data.getExamTicks());
        for (CourseScore score : data.getListScore()) {
            // Only type 1 rows are scores; the type 2 header row is left out of the text.
            if (score.getType() == 1) {
                text.append('\n').append(score.getCourseName()).append(": ").append(score.getScore());
            }
        }
        // Final so that the click listener shares exactly the text that is shown.
        final String message = text.toString();
        return new AlertDialog.Builder(getActivity())
                .setTitle("分享成绩")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_TEXT, message);
                        startActivity(Intent.createChooser(send, "分享成绩"));
                    }
                })
                .create();
    }
}
