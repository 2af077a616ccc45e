/*
 * Builds a plain list of seven entries and opens a screen for the tapped row. Row 0 opens score
 * inquiry, and rows 2 to 6 open NewPaperNoteSubjectsActivity with SelectIntent set to the position
 * minus one. Row 1 first downloads the subject list in SubjectsRunnable, then offers a picker
 * dialog and opens UserHistoryActivity for the chosen subject.
 */
package com.solvito.newer.tiku;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.bean.ExamSubject;
import com.solvito.newer.tiku.scoreinquire.ScoreInquireActivity;
import com.solvito.newer.tiku.test_activity.NewPaperNoteSubjectsActivity;
import com.solvito.newer.tiku.test_activity.UserHistoryActivity;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.json.SlidingMenuExamListInfoPare;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;

import java.util.List;

/**
 * The launcher: opens the screens that the rest of the app would open. Entries 2 to 6 are the
 * subject lists of SelectIntent 1 to 5; the practice hub (entry 1) opens for a subject picked from
 * the subject list.
 */
public class StartActivity extends BaseActivity {

    static final String[] ENTRIES = {"成绩查询", "练习中心", "收藏", "错题", "历史", "笔记", "能力评估报告"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ENTRIES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    ScoreInquireActivity.show(StartActivity.this);
                } else if (position == 1) {
                    Utils.executeTask(new SubjectsRunnable());
                } else {
                    // Position minus one maps the rows to SelectIntent values: 收藏 at position 2
                    // sends 1, and 能力评估报告 at position 6 sends 5.
                    startActivity(new Intent(StartActivity.this, NewPaperNoteSubjectsActivity.class)
                            .putExtra("SelectIntent", position - 1));
                }
            }
        });
        setContentView(listView);
    }

    /** Loads the subject list, then asks for the subject whose practice hub opens. */
    class SubjectsRunnable implements Runnable {
        public void run() {
            String content = new HttpDownload(getString(R.string.url_slidingmenu_subject)).getContent();
            // The list is read from the parsed map under the key slidingMenuEaxmList; a null
            // result is dealt with on the UI thread below.
            final List<ExamSubject> subjects = (List<ExamSubject>) new SlidingMenuExamListInfoPare().parser(content).get("slidingMenuEaxmList");
            // The toast and the dialog touch views, so they are posted to the main thread with
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                public void run() {
                    // An empty or missing list shows a failure toast and opens nothing.
                    if (subjects == null || subjects.isEmpty()) {
                        MyToast.show(StartActivity.this, "数据加载失败", 1);
                        return;
                    }
                    // names is indexed like subjects, so the dialog's which picks the id and the
                    // shown name of the same entry.
                    final String[] names = new String[subjects.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = subjects.get(i).getExamName();
                    }
                    new AlertDialog.Builder(StartActivity.this).setItems(names, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(StartActivity.this, UserHistoryActivity.class)
                                    .putExtra("SubjectID", subjects.get(which).getSubjectID())
                                    .putExtra("SelectSubjectName", names[which]));
                        }
                    }).show();
                }
            });
        }
    }
}
