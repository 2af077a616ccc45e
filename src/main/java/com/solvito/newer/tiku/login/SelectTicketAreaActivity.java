/*
 * Single-choice list of the region names from a string array resource, with the row of the
 * incoming areaId checked. Tapping a row returns that row's name and id to the caller with
 * RESULT_OK and closes the screen.
 */
package com.solvito.newer.tiku.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.BaseActivity;

/**
 * Lists the regions with the one handed in ("area", "areaId") marked, and returns the picked
 * "area" and "areaId"; a region's id is its position + 1.
 */
public class SelectTicketAreaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择地区");
        final String[] areas = getResources().getStringArray(R.array.ticket_areas);
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, areas));
        // Ids start at 1, so the row is areaId minus one; a missing areaId defaults to 1 and
        // checks the first row, while areaId 3 checks row 2.
        listView.setItemChecked(getIntent().getIntExtra("areaId", 1) - 1, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("area", areas[position]);
                // Position 0 is returned as id 1, which keeps ids and rows in step with the check
                // above.
                data.putExtra("areaId", position + 1);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
