package com.solvito.newer.tiku;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvito.newer.tiku.scoreinquire.ScoreInquireActivity;
import com.solvito.newer.tiku.test_activity.NewPaperNoteSubjectsActivity;
import com.solvito.newer.tiku.test_activity.UserHistoryActivity;

/**
 * The launcher: opens the screens that the rest of the app would open. Entries 2 to 6 are the
 * subject lists of SelectIntent 1 to 5.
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
                    startActivity(new Intent(StartActivity.this, UserHistoryActivity.class));
                } else {
                    startActivity(new Intent(StartActivity.this, NewPaperNoteSubjectsActivity.class)
                            .putExtra("SelectIntent", position - 1));
                }
            }
        });
        setContentView(listView);
    }
}
