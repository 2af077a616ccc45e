/*
 * Lists exam subjects and, when a row is tapped, opens the screen chosen by the "SelectIntent"
 * flag, passing the tapped subject's ID as "SubjectId". Loading shows a dialog and then reads
 * cached JSON from shared preferences under a per-user key. A non-empty parsed cache is posted to
 * the handler at once, and a background download of the list runs in every case. The main-thread
 * handler copies each successful result into mListInfo, which backs the adapter, and dismisses the
 * dialog on either outcome.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.ExamSubject;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.json.SlidingMenuExamListInfoPare;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.StaticMemberUtils;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目列表
 */
public class NewPaperNoteSubjectsActivity extends BaseActivity {
    private ListView listView;
    private SelectSubjectAdapter mSelectSubjectAdapter;
    private MyDialog mMyDialog;
    private final int SUCCESS = 273;
    private final int FAILED = 546;
    private List<ExamSubject> mListInfo;
    /**
     * 1 to 5 pick both the title and the target screen; it is 0 when the extra is absent.
     */
    private int flag;
    /**
     * Holds the raw JSON last read from the cache or the network; the download overwrites it from
     * the worker thread.
     */
    private String mCurrentContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_activity_select_subject);
        listView = (ListView) findViewById(R.id.gridView);
        flag = getIntent().getIntExtra("SelectIntent", 0);
        initData();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // The list is created before setAdapter so the adapter's getCount, which reads mListInfo
        // directly, has something to count.
        mSelectSubjectAdapter = new SelectSubjectAdapter();
        mListInfo = new ArrayList<ExamSubject>();
        listView.setAdapter(mSelectSubjectAdapter);

        mMyDialog = new MyDialog(this, R.style.dialog);
        // Stays open until the handler receives SUCCESS or FAILED.
        mMyDialog.show();
        executeControl();//获取 对应考试类别
        setTitle(getTitle(flag));
    }

    /**
     * 获取 标题
     *
     * @param flag
     * @return
     */
    private String getTitle(int flag) {
        // Any flag outside 1 to 5 leaves the title empty.
        String title = "";
        switch (flag) {
            case 1:
                title = "收藏";
                break;
            case 2:
                title = "错题";
                break;
            case 3:
                title = "历史";
                break;
            case 4:
                title = "笔记";
                break;
            case 5:
                title = "能力评估报告";
                break;
            default:
                break;
        }
        return title;
    }


    /**
     * 获取 对应考试类别
     */
    protected void executeControl() {
        // The key joins the user ID and the subject parent with an underscore; for example user
        // "42" and parent 7 give "42_7". The empty default means nothing is cached.
        mCurrentContent = MySharedPreferences.getMySharedPreferences(this).getValue(ExamApplication.getAccountInfo().userId + "_" + VersionConfig.getSubjectParent(), "");
        if (!("").equals(mCurrentContent)) {
            SlidingMenuExamListInfoPare slidingMenuExamListInfo = new SlidingMenuExamListInfoPare();
            List<ExamSubject> listInfo = (List<ExamSubject>) slidingMenuExamListInfo.parser(mCurrentContent).get("slidingMenuEaxmList");
            Message msg = new Message();
            // A cache that parses to a null or empty list posts nothing, so the dialog waits for
            // the network result. A usable list is also stored through StaticMemberUtils.
            if (listInfo != null && listInfo.size() > 0) {
                StaticMemberUtils.setSlidingMenuExamList(listInfo);
                msg.what = SUCCESS;
                msg.obj = listInfo;
                mHandler.sendMessage(msg);
            }
            // The download runs even after a cache hit, so the cached list is refreshed with the
            // network copy when it succeeds.
            Utils.executeTask(new SlidingMenuExamListRunnable(VersionConfig.getSubjectParent()));
        } else {
            Utils.executeTask(new SlidingMenuExamListRunnable(VersionConfig.getSubjectParent()));
        }
    }

    /**
     * 根据请求回来的数据返回handler处理
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    // Either result closes the loading dialog. A later second SUCCESS, such as the
                    // network result after the cache, replaces the list again.
                    mMyDialog.dismiss();
                    List<ExamSubject> listInfoCache = (List<ExamSubject>) msg.obj;
                    mListInfo.clear();
                    mListInfo.addAll(listInfoCache);
                    mSelectSubjectAdapter.notifyDataSetChanged();
                    break;
                case FAILED:
                    mMyDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 请求科目列表，结果交给handler处理
     */
    class SlidingMenuExamListRunnable implements Runnable {
        int subjectID;

        public SlidingMenuExamListRunnable(int subjectID) {
            this.subjectID = subjectID;
        }

        public void run() {
            try {
                String url = getExamListInfoListURL();
                HttpDownload downloader = new HttpDownload(url);

                SlidingMenuExamListInfoPare slidingMenuExamListInfo = new SlidingMenuExamListInfoPare();
                // Overwrites mCurrentContent from the worker thread before parsing.
                mCurrentContent = downloader.getContent();
                List<ExamSubject> listInfo = (List<ExamSubject>) slidingMenuExamListInfo.parser(mCurrentContent).get("slidingMenuEaxmList");

                Message msg = new Message();
                // An empty or missing list, like an exception, is treated as a failure, which only
                // closes the dialog.
                if (listInfo != null && listInfo.size() != 0) {
                    msg.what = SUCCESS;
                    msg.obj = listInfo;
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = FAILED;
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(FAILED);
            }
        }

        private String getExamListInfoListURL() {
            String url = String.format(getString(R.string.url_slidingmenu_subject));
            return url;
        }
    }

    /**
     * Caches the row's name view so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView mTvName;
    }

    /**
     * 列表适配器
     */
    class SelectSubjectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListInfo.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the subject; click handling reads mListInfo by
            // position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when there is no row to recycle; recycled rows get their holder back
            // from the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(NewPaperNoteSubjectsActivity.this).inflate(
                        R.layout.new_select_subjet_item, null);
                holder = new ViewHolder();
                holder.mTvName = (TextView) convertView.findViewById(R.id.comm_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mTvName.setText(mListInfo.get(position).getExamName());
            // The listener is reset on every bind so a recycled row opens the subject at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // Flags 1, 2 and 4 open the records screen with types 2, 1 and 3. Flag 3 opens
                    // the history screen with no type. Flag 5 logs an analytics event and opens
                    // the report screen with type 2.
                    switch (flag) {
                        case 1:
                            intent = new Intent(NewPaperNoteSubjectsActivity.this, RecordsActivity.class);
                            intent.putExtra("type", 2);
                            break;
                        case 2:
                            intent = new Intent(NewPaperNoteSubjectsActivity.this, RecordsActivity.class);
                            intent.putExtra("type", 1);
                            break;
                        case 3:
                            intent = new Intent(NewPaperNoteSubjectsActivity.this, NewPaperHistoryActivity.class);
                            break;
                        case 4:
                            intent = new Intent(NewPaperNoteSubjectsActivity.this, RecordsActivity.class);
                            intent.putExtra("type", 3);
                            break;
                        case 5://报告
                            MobclickAgent.onEvent(NewPaperNoteSubjectsActivity.this, "estimate_score");
                            intent = new Intent(NewPaperNoteSubjectsActivity.this, DataReportActivity.class);
                            intent.putExtra("type", 2);
                            break;
                        default:
                            break;
                    }
                    // NewPaperHistoryActivity reads this extra and falls back to the application
                    // subject when it is 0.
                    intent.putExtra("SubjectId", mListInfo.get(position).getSubjectID());
                    startActivity(intent);
                    // Replaces the default transition with a slide in from the right.
                    overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
                }
            });
            return convertView;
        }
    }
}
