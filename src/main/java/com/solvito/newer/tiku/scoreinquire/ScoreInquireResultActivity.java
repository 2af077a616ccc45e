/*
 * Shows only the user's course score list and a share button, and fetches the data once when the
 * screen is created rather than on each resume. initData starts RequestMineScoreRunnable through
 * Utils.executeTask. The runnable stores the parsed data in mCourseScoreData, marks the score
 * rows, prepends a header row and posts a message to ScoreHandler. ScoreHandler then calls
 * refreshScoreData, which updates the share button and passes the rows to MineScoreFragment. The
 * share dialog reads mCourseScoreData rather than a captured parameter.
 */
package com.solvito.newer.tiku.scoreinquire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.coupon.model.Response;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

public class ScoreInquireResultActivity extends BaseFragmentActivity {

    private static final String TAG = ScoreInquireResultActivity.class.getSimpleName();

    /**
     * Success messages carry the CourseScoreData in obj; error messages carry nothing.
     */
    private static final int HANDLER_MESSAGE_RESULT_SUCCESS = 1;
    private static final int HANDLER_MESSAGE_RESULT_ERROR = -1;

    private Button mButtonShare;
    private ShareScoreDialog mShareScoreDialog;
    private MineScoreFragment mScoreFragment;

    MyDialog mLoadingDialog;

    private ScoreHandler mScoreHandler;
    /**
     * Null until the first successful response. The runnable sets it to the same object that then
     * gets the header row, so the share dialog sees the header as well.
     */
    private CourseScoreData mCourseScoreData;

    private void refreshScoreData(CourseScoreData courseScoreData) {
        final List<CourseScore> courseScores = courseScoreData.getListScore();
        // A size greater than 1 means at least one real score follows the header row at index 0.
        if (courseScores != null && courseScores.size() > 1) {
            mButtonShare.setVisibility(View.VISIBLE);
            mButtonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ScoreInquireResultActivity.this, "score_query_share2");
                    showShareScoreDialog();
                }
            });
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            mButtonShare.setVisibility(View.INVISIBLE);
        }
        // The list reaches the fragment in every case, including when it is null or holds only the
        // header.
        mScoreFragment.refreshData(courseScores);
    }

    /**
     * Starts this screen with the same slide-in transition the inquiry screen uses.
     */
    public static void show(Activity context) {
        Intent intent = new Intent(context, ScoreInquireResultActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_score_inquire_result);
        setTitle("成绩查询");
        initWidget();
        // Runs after initWidget, because the request result is written into the button and the
        // fragment built there.
        initData();
    }

    private void initWidget() {
        // Created on the thread running onCreate, so messages are handled on that thread's Looper.
        mScoreHandler = new ScoreHandler(ScoreInquireResultActivity.this);
        mLoadingDialog = new MyDialog(ScoreInquireResultActivity.this, R.style.dialog);
        mButtonShare = (Button) findViewById(R.id.score_inquire_btn_share);
        addMineScoreFragment();
    }

    private void initData() {
        getMineScore();
    }

    private void showShareScoreDialog() {
        if (mShareScoreDialog == null) {
            mShareScoreDialog = new ShareScoreDialog();
        }
        Bundle bundle = new Bundle();
        // Sends the field, which holds the latest successful response, not data passed in by the
        // click.
        bundle.putSerializable("CourseScoreData", mCourseScoreData);
        mShareScoreDialog.setArguments(bundle);
        mShareScoreDialog.show(getSupportFragmentManager(), "ShareScoreDialog");
    }

    private void addMineScoreFragment() {
        if (mScoreFragment == null) {
            mScoreFragment = new MineScoreFragment();
        }
        // Skips the commit when the fragment manager is destroyed, since committing then throws;
        // the commit itself runs later, not within this call.
        if (!getSupportFragmentManager().isDestroyed()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_score, mScoreFragment).commit();
        }
    }

    private void getMineScore() {
        mLoadingDialog.setTextTip("数据加载中");
        mLoadingDialog.show();
        Utils.executeTask(new RequestMineScoreRunnable());
    }

    private class RequestMineScoreRunnable implements Runnable {
        public RequestMineScoreRunnable() {

        }

        @Override
        public void run() {
            try {
                String url = getString(R.string.url_GetMineCourseScore);
                // Uses the same URL as the inquiry screen: subjectParentId fills the first
                // placeholder and the user id fills the second.
                url = String.format(url, ExamApplication.subjectParentId, ExamApplication.getAccountInfo().userId);
                HttpDownload download = new HttpDownload(url);
                String content = download.getContent();
                Gson gson = new Gson();
                Response<CourseScoreData> courseResponse = gson.fromJson(content, new TypeToken<Response<CourseScoreData>>() {
                }.getType());
                // Only S equal to 1 is success; null data then throws at the list check and ends
                // in the catch, which posts an error.
                if (courseResponse.getS() == 1) {
                    CourseScoreData courseScoreData = courseResponse.getData();
                    mCourseScoreData = courseScoreData;
                    if (courseScoreData.getListScore() != null) {
                        for (CourseScore score : courseScoreData.getListScore()) {
                            score.setType(1);
                        }
                        // Type 2 marks the header row, and type 1, set in the loop above, marks
                        // the score rows.
                        courseScoreData.getListScore().add(0, new CourseScore("科目", "成绩", 2));
                    }
                    Log.e(TAG, "---" + url);
                    Message message = Message.obtain();
                    message.what = HANDLER_MESSAGE_RESULT_SUCCESS;
                    message.obj = courseScoreData;
                    mScoreHandler.sendMessage(message);
                } else {
                    Message message = Message.obtain();
                    message.what = HANDLER_MESSAGE_RESULT_ERROR;
                    mScoreHandler.sendMessage(message);
                }
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
                // Every exception ends in the same error toast.
                mScoreHandler.sendEmptyMessage(HANDLER_MESSAGE_RESULT_ERROR);
            }
            // Runs after both the success and the failure path.
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Static, with a weak reference, so pending messages do not hold a finished activity; messages
     * that arrive after it is collected are ignored.
     */
    static class ScoreHandler extends Handler {
        WeakReference<ScoreInquireResultActivity> mScoreRef;

        public ScoreHandler(ScoreInquireResultActivity scoreInquireResultActivity) {
            mScoreRef = new WeakReference<ScoreInquireResultActivity>(scoreInquireResultActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ScoreInquireResultActivity scoreInquireResultActivity = mScoreRef.get();
            if (scoreInquireResultActivity != null) {
                switch (msg.what) {
                    case HANDLER_MESSAGE_RESULT_SUCCESS:
                        CourseScoreData courseScoreData = (CourseScoreData) msg.obj;
                        scoreInquireResultActivity.refreshScoreData(courseScoreData);
                        break;
                    case HANDLER_MESSAGE_RESULT_ERROR:
                        Toast.makeText(scoreInquireResultActivity, "查询异常", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    }
}
