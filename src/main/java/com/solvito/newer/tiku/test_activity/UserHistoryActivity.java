/*
 * Shows four buttons for the current subject's records and opens the matching list screen for
 * each. The subject name and ID come from the launching intent, with the account's subjectId as
 * the fallback ID, and every screen opened here receives both. Collections, wrong answers and
 * notes all open RecordsActivity, told apart by the type extra 2, 1 and 3. History opens
 * NewPaperHistoryActivity. Three of the four taps also log an analytics event.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.umeng.analytics.MobclickAgent;

public class UserHistoryActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_user_collection;
	private Button btn_user_erro;
	private Button btn_user_history;
	private Button btn__user_notes;
	private String SelectSubjectName;
	private int SubjectID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_user_history);
		findViewById();
	}

	/**
	 * Looks the buttons up inside getContentView() rather than the whole window, then reads the
	 * subject extras and uses the name as the title.
	 */
	private void findViewById() {
		btn_user_collection = (Button) getContentView().findViewById(R.id.btn_user_collection);
		btn_user_erro = (Button) getContentView().findViewById(R.id.btn_user_erro);
		btn_user_history = (Button) getContentView().findViewById(R.id.btn_user_history);
		btn__user_notes = (Button) getContentView().findViewById(R.id.btn__user_notes);

		btn_user_collection.setOnClickListener(this);
		btn_user_erro.setOnClickListener(this);
		btn_user_history.setOnClickListener(this);
		btn__user_notes.setOnClickListener(this);

		SelectSubjectName = getIntent().getStringExtra("SelectSubjectName");
		// Without a SubjectID extra, the account's current subjectId is used.
		SubjectID = getIntent().getIntExtra("SubjectID", ExamApplication.getAccountInfo().subjectId);
		setTitle(SelectSubjectName);
		Log.v("SubjectID", "SubjectID :: " + SubjectID);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_user_collection:
			MobclickAgent.onEvent(UserHistoryActivity.this, "V3_ExerciseCollect");
			Intent collectionIntent = new Intent(this, RecordsActivity.class).putExtra("type", 2);
			// Collections and notes also pass an empty data extra, which the wrong-answer case
			// does not.
			collectionIntent.putExtra("data", "");
			collectionIntent.putExtra("SubjectId", SubjectID);
			collectionIntent.putExtra("SelectSubjectName", SelectSubjectName);
			startActivity(collectionIntent);
			overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			break;

		// Unlike the other three buttons, this one logs no analytics event.
		case R.id.btn_user_erro:
			Intent wrongIntent = new Intent(this, RecordsActivity.class).putExtra("type", 1);
			wrongIntent.putExtra("SubjectId", SubjectID);
			wrongIntent.putExtra("SelectSubjectName", SelectSubjectName);
			startActivity(wrongIntent);
			overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			break;

		case R.id.btn_user_history:
			MobclickAgent.onEvent(UserHistoryActivity.this, "V3_new_user_history");
			Intent historyIntent = new Intent(this, NewPaperHistoryActivity.class);
			historyIntent.putExtra("SubjectId", SubjectID);
			historyIntent.putExtra("SelectSubjectName", SelectSubjectName);
			startActivity(historyIntent);
			overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			break;

		case R.id.btn__user_notes:
			MobclickAgent.onEvent(UserHistoryActivity.this, "V3_ExerciseNote");
			Intent notesIntent = new Intent(this, RecordsActivity.class).putExtra("type", 3);
			notesIntent.putExtra("data", "");
			notesIntent.putExtra("SubjectId", SubjectID);
			notesIntent.putExtra("SelectSubjectName", SelectSubjectName);
			startActivity(notesIntent);
			overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
			break;

		default:
			break;
		}

	}
}
