/*
 * Shows the user's exam ticket details and course scores, and reloads them from the server each
 * time the screen resumes. onResume shows the loading dialog and hands
 * RequestMineScoreDataRunnable to Utils.executeTask. The runnable builds the request URL, parses a
 * Response of CourseScoreData with Gson, marks the score rows, prepends a header row and then
 * posts a success or error message. ScoreInquireHandler receives that message and calls
 * refreshData, which fills the text views, shows or hides the ticket and score sections, and wires
 * the share button and the ticket area to the fetched data.
 */
package com.solvito.newer.tiku.scoreinquire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.coupon.model.Response;
import com.solvito.newer.tiku.test_activity.TicketActivity;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

public class ScoreInquireActivity extends BaseFragmentActivity {

    private static final String TAG = ScoreInquireActivity.class.getSimpleName();

    /**
     * Message codes: a success message carries the CourseScoreData in obj, while an error message
     * carries nothing and only triggers a toast.
     */
    private static final int HANDLER_MESSAGE_RESULT_SUCCESS = 1;
    private static final int HANDLER_MESSAGE_RESULT_ERROR = -1;

    private Button mButtonShare;
    private ShareScoreDialog mShareScoreDialog;

    private TextView mTextExamTicket;
    private TextView mTextExamName;
    private TextView mTextExamLocation;
    private TextView mTextExamDate;

    private MineScoreFragment mScoreFragment;

    private View mMineScoreContainer;
    private View mTicketContainer;

    private ImageView mImageAddMyTicket;

    /**
     * Shown before each request and dismissed at the end of the runnable's run, on both the
     * success and the failure path.
     */
    MyDialog mLoadingDialog;

    private ScoreInquireHandler mScoreInquireHandler;

    /**
     * Changes the passed data before showing it, so the defaulted province also reaches the share
     * dialog and TicketActivity, which receive this same object.
     */
    private void refreshData(final CourseScoreData courseScoreData) {
        if (courseScoreData.getProvinceId() == 0) {
            //服务器当前未设置的地区，默认为：北京
            courseScoreData.setProvinceName("北京");
            courseScoreData.setProvinceId(1);
        }
        mTextExamLocation.setText(courseScoreData.getProvinceName());
        // An empty subject name falls back to the application's exam name, and an empty date shows
        // a no-exam text.
        mTextExamName.setText(TextUtils.isEmpty(courseScoreData.getSubjectName()) ? ExamApplication.getExamName() : courseScoreData.getSubjectName());
        mTextExamDate.setText(TextUtils.isEmpty(courseScoreData.getExamDateName()) ? "无考试" : courseScoreData.getExamDateName());
        // State 0 shows the ticket number and the scores; any other state hides both and keeps
        // only the add-ticket image.
        if (courseScoreData.getState() == 0) {
            if (!TextUtils.isEmpty(courseScoreData.getExamTicks()) || !TextUtils.isEmpty(courseScoreData.getIDCard())) {
                // The exam ticket takes priority over the ID card: with an empty ticket and a
                // filled ID card, the ID card number is shown.
                mTextExamTicket.setText(TextUtils.isEmpty(courseScoreData.getExamTicks()) ? courseScoreData.getIDCard() : courseScoreData.getExamTicks());
                mTextExamTicket.setVisibility(View.VISIBLE);
                mImageAddMyTicket.setVisibility(View.GONE);
            } else {
                mTextExamTicket.setVisibility(View.GONE);
                mImageAddMyTicket.setVisibility(View.VISIBLE);
            }
            List<CourseScore> courseScores = courseScoreData.getListScore();
            // Greater than 1 because index 0 holds the header row the runnable inserted: two
            // scores from the server give size 3 and show the section, while an empty list gives
            // size 1 and hides it.
            if (courseScores != null && courseScores.size() > 1) {
                mMineScoreContainer.setVisibility(View.VISIBLE);
                mScoreFragment.refreshData(courseScores);
                mButtonShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(ScoreInquireActivity.this, "score_query_share1");
                        // Shares the data from this refresh, which the listener captured.
                        showShareScoreDialog(courseScoreData);
                    }
                });
            } else {
                mMineScoreContainer.setVisibility(View.GONE);
            }
            // The listener is replaced on each refresh, so a tap always uses the newest data; it
            // opens TicketActivity with the data as a Serializable extra under the key
            // CourseScoreData, unless the state is 1.
            mTicketContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (courseScoreData.getState() == 1) {
                        Toast.makeText(ScoreInquireActivity.this, "该科目尚未开启查分功能", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(ScoreInquireActivity.this, TicketActivity.class);
                        intent.putExtra("CourseScoreData",courseScoreData);
                        startActivity(intent);
                    }
                }
            });
        } else {
            mTextExamTicket.setVisibility(View.GONE);
            mImageAddMyTicket.setVisibility(View.VISIBLE);
            mMineScoreContainer.setVisibility(View.GONE);
            // For a nonzero state, a tap on the ticket area shows a toast when the state is 1 and
            // otherwise opens TicketActivity with the data.
            mTicketContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (courseScoreData.getState() == 1) {
                        Toast.makeText(ScoreInquireActivity.this, "该科目尚未开启查分功能", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(ScoreInquireActivity.this, TicketActivity.class);
                        intent.putExtra("CourseScoreData",courseScoreData);
                        startActivity(intent);
                    }

                }
            });
            mTextExamTicket.setVisibility(View.GONE);
            mMineScoreContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Starts this screen from the given activity with a slide-in transition;
     * overridePendingTransition must follow startActivity for the animation to apply.
     */
    public static void show(Activity context) {
        Intent intent = new Intent(context, ScoreInquireActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_score_inquire);
        setTitle("成绩查询");
        // The widgets must exist before onResume starts the first fetch, because its result is
        // written into them.
        initWidget();
        initData();
    }

    protected void initWidget() {
        // Built on the thread running onCreate, so the handler uses that thread's Looper and
        // handleMessage runs there, where views may be touched.
        mScoreInquireHandler = new ScoreInquireHandler(ScoreInquireActivity.this);
        mLoadingDialog = new MyDialog(ScoreInquireActivity.this, R.style.dialog);
        mButtonShare = (Button) findViewById(R.id.score_inquire_btn_share);

        mTextExamTicket = (TextView) findViewById(R.id.text_exam_ticket);
        mTextExamName = (TextView) findViewById(R.id.text_subject_name);
        mTextExamLocation = (TextView) findViewById(R.id.text_exam_location);
        mTextExamDate = (TextView) findViewById(R.id.text_exam_date);
        mTicketContainer = findViewById(R.id.rl_my_ticket);
        mMineScoreContainer = findViewById(R.id.ll_mine_score);
        mImageAddMyTicket = (ImageView) findViewById(R.id.image_add_ticket);

        addMineScoreFragment();
    }

    private void showShareScoreDialog(CourseScoreData courseScoreData) {
        if (mShareScoreDialog == null) {
            mShareScoreDialog = new ShareScoreDialog();
        }
        // Arguments are replaced on every show so later refreshes share the latest data.
        Bundle bundle = new Bundle();
        bundle.putSerializable("CourseScoreData", courseScoreData);
        mShareScoreDialog.setArguments(bundle);
        mShareScoreDialog.show(getSupportFragmentManager(), "ShareScoreDialog");
    }

    private void addMineScoreFragment() {
        if (mScoreFragment == null) {
            mScoreFragment = new MineScoreFragment();
        }
        // Skips the transaction once the fragment manager is destroyed, because committing at that
        // point throws.
        if (!getSupportFragmentManager().isDestroyed()) {
            // commit only schedules the transaction, so the fragment's views are built later
            // rather than within this call.
            getSupportFragmentManager().beginTransaction().replace(R.id.container_score, mScoreFragment).commit();
        }
    }

    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, including on return from TicketActivity, so each return
        // shows the loading dialog again.
        getMineScoreData();
    }

    private void getMineScoreData() {
        mLoadingDialog.setTextTip("数据加载中");
        mLoadingDialog.show();
        Utils.executeTask(new RequestMineScoreDataRunnable());
    }

    /**
     * An inner class, so it can reach the activity's resources, the handler and the dialog; its
     * results reach the views only through the handler's messages.
     */
    private class RequestMineScoreDataRunnable implements Runnable {
        public RequestMineScoreDataRunnable() {

        }

        @Override
        public void run() {
            try {
                String url = getString(R.string.url_GetMineCourseScore);
                // The URL template's first placeholder gets subjectParentId and the second gets
                // the user id.
                url = String.format(url, ExamApplication.subjectParentId, ExamApplication.getAccountInfo().userId);
                HttpDownload download = new HttpDownload(url);
                String content = download.getContent();
                Gson gson = new Gson();
                // A null body or an unparsable reply throws and lands in the catch, which reports
                // it as an error.
                Response<CourseScoreData> courseResponse = gson.fromJson(content, new TypeToken<Response<CourseScoreData>>() {
                }.getType());
                // Only S equal to 1 counts as success, and any other value posts an error. A
                // success with null data throws at the list check below, and the catch reports it.
                if (courseResponse.getS() == 1) {
                    CourseScoreData courseScoreData = courseResponse.getData();
                    if (courseScoreData.getListScore() != null) {
                        for (CourseScore score : courseScoreData.getListScore()) {
                            score.setType(1);
                        }
                        // The header row of type 2 goes in front of the scores, which is why
                        // callers test for a size greater than 1.
                        courseScoreData.getListScore().add(0, new CourseScore("科目", "成绩", 2));
                    }
                    Log.e(TAG, "---" + url);
                    Message message = Message.obtain();
                    message.what = HANDLER_MESSAGE_RESULT_SUCCESS;
                    message.obj = courseScoreData;
                    mScoreInquireHandler.sendMessage(message);
                } else {
                    Message message = Message.obtain();
                    message.what = HANDLER_MESSAGE_RESULT_ERROR;
                    mScoreInquireHandler.sendMessage(message);
                }
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
                // Any exception, whether from the network, from parsing or from missing data,
                // becomes the same error toast.
                mScoreInquireHandler.sendEmptyMessage(HANDLER_MESSAGE_RESULT_ERROR);
            }
            // Placed outside the try so the dialog closes on every path.
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a finished activity alive; if
     * the activity is already gone, the message is dropped.
     */
    static class ScoreInquireHandler extends Handler {
        WeakReference<ScoreInquireActivity> mScoreRef;

        public ScoreInquireHandler(ScoreInquireActivity scoreInquireActivity) {
            mScoreRef = new WeakReference<ScoreInquireActivity>(scoreInquireActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ScoreInquireActivity scoreInquireActivity = mScoreRef.get();
            if (scoreInquireActivity != null) {
                switch (msg.what) {
                    case HANDLER_MESSAGE_RESULT_SUCCESS:
                        CourseScoreData courseScoreData = (CourseScoreData) msg.obj;
                        scoreInquireActivity.refreshData(courseScoreData);
                        break;
                    case HANDLER_MESSAGE_RESULT_ERROR:
                        Toast.makeText(scoreInquireActivity, "查询异常", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    }
}
