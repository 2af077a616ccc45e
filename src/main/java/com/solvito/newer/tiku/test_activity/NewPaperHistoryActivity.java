/*
 * Shows a subject's practice history: two tab buttons and a ViewPager switch between an
 * unfinished-papers page (index 0) and a finished-papers page (index 1), under a sliding panel
 * whose header shows summary statistics. Button clicks and page swipes both set currentTag and
 * then call doChange, which resizes the tab underlines, and setMode, which recolours the tabs and
 * points the panel at the active fragment's scroll view. A background runnable downloads the
 * statistics into instance fields and then posts Success or Failed. The handler then writes those
 * fields into the header views on the main thread.
 */
package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorButton;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.test_fragment.NewCompleteHistoryFragment;
import com.solvito.newer.tiku.test_fragment.NewUnCompleteHistoryFragment;
import com.solvito.newer.tiku.util.BaseUtils;
import com.solvito.newer.tiku.util.PixelsUtil;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 练习历史Activity
 *
 */
public class NewPaperHistoryActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ColorButton mBtnUnComplete, mBtnComplete;
    private ColorTextView mTvUnCompleteLine, mTvCompleteLine;
    private ViewPager mViewPager;
    private ArrayList<Fragment> list = null;
    /**
     * 0 selects the unfinished tab and 1 the finished tab; doChange and setMode ignore any other
     * value.
     */
    private int currentTag = 0;//标记切换的位置  
    private NewUnCompleteHistoryFragment mNewUnCompleteHistoryFragment;//新 未完成
    private NewCompleteHistoryFragment mNewCompleteHistoryFragment;//新 已完成
    /**
     * Filled by the background runnable before it posts Success, and read only by the handler
     * after that message arrives.
     */
    private int TotalCount, ExamCount;
    /**
     * The handler treats this as seconds, splitting it into seconds, minutes or hours for display.
     */
    private long DurationLen;//持续时间
    private TextView tv_question_number, tv_Practice_number, tv_Practice_hour, tv_Practice_minite, tv_hour, tv_minite;
    /**
     * Message codes that pass the outcome of the statistics request from the worker thread to
     * mHandler.
     */
    private final int Success = 273;
    private final int Failed = 546;
    private int mSubjectId;
    private SlidingUpPanelLayout mLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_new_paper_history);
        // Must run before initData, which uses mViewPager, mLayout and the tab views looked up
        // here.
        findViewById();
        initData();
    }

    private void initData() {
        // A missing or zero extra falls back to the application-wide subject ID, so the screen
        // still loads when opened without one.
        mSubjectId = getIntent().getIntExtra("SubjectId", 0);
        if (mSubjectId == 0) {
            mSubjectId = ExamApplication.getSubjectID();
        }

        mViewPager.setVisibility(View.VISIBLE);
        list = new ArrayList<Fragment>();
        mNewCompleteHistoryFragment = new NewCompleteHistoryFragment(mSubjectId);
        mNewUnCompleteHistoryFragment = new NewUnCompleteHistoryFragment(mSubjectId, mLayout);
        // The order of insertion fixes the page index: unfinished is page 0 and finished is page
        // 1, matching currentTag and the two buttons.
        list.add(mNewUnCompleteHistoryFragment);
        list.add(mNewCompleteHistoryFragment);

        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));//设置适配器
        // A limit of 2 keeps both fragments alive while the other page is shown.
        mViewPager.setOffscreenPageLimit(2);

        //获取 屏幕高度
        int maxheight = BaseUtils.getScreenHeight() - PixelsUtil.dip2px(this, 200) - PixelsUtil.dip2px(this, 48) - PixelsUtil.dip2px(this, 10) - BaseUtils.getStatusBarHeight();
        mLayout.setPanelHeight(maxheight);//设置Panel高度
        // Runs off the main thread; its result reaches the views only through mHandler.
        Utils.executeTask(new NewPaperHistroyDataRunnable());

        // Applies the initial tab styling. setMode reads the fragments' scroll views, so the
        // fragments must exist before this call.
        doChange(currentTag);
    }

    private void findViewById() {//找到 各控件
        mBtnUnComplete = (ColorButton) findViewById(R.id.btn_today_live);
        mBtnComplete = (ColorButton) findViewById(R.id.btn_near_live);
        mTvUnCompleteLine = (ColorTextView) findViewById(R.id.tv_today_live);
        mTvCompleteLine = (ColorTextView) findViewById(R.id.tv_near_live);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        tv_question_number = (TextView) findViewById(R.id.tv_question_number);
        tv_Practice_number = (TextView) findViewById(R.id.tv_Practice_number);
        tv_Practice_hour = (TextView) findViewById(R.id.tv_Practice_hour);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_Practice_minite = (TextView) findViewById(R.id.tv_Practice_minite);
        tv_minite = (TextView) findViewById(R.id.tv_minite);

        mBtnUnComplete.setOnClickListener(this);
        mBtnComplete.setOnClickListener(this);

        mBtnUnComplete.setText("未完成");
        mBtnComplete.setText("已完成");
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only two pages exist, so each swipe maps the position straight onto currentTag
                // before restyling.
                if (position == 0) {
                    currentTag = 0;
                    doChange(currentTag);
                } else if (position == 1) {
                    currentTag = 1;
                    doChange(currentTag);
                }
            }
        });
        setTitle("练习历史");
    }


    /**
     * 根据不同的点击位置，来设置各相关控件的可见与不可见
     *
     * @param tag
     */
    protected void doChange(int tag) {
        // setMode reads currentTag rather than tag, so every caller sets currentTag first to keep
        // the two in agreement.
        setMode();
        if (tag == 0) {
            ViewGroup.LayoutParams unCompleteParams = mTvUnCompleteLine.getLayoutParams();
            // The selected tab's underline is made 2 px high and the other 1 px, both as layout
            // heights in pixels.
            unCompleteParams.height = 2;
            mTvUnCompleteLine.setLayoutParams(unCompleteParams);

            ViewGroup.LayoutParams completeParams = mTvCompleteLine.getLayoutParams();
            completeParams.height = 1;
            mTvCompleteLine.setLayoutParams(completeParams);
        } else if (tag == 1) {
            ViewGroup.LayoutParams unCompleteParams = mTvUnCompleteLine.getLayoutParams();
            unCompleteParams.height = 1;
            mTvUnCompleteLine.setLayoutParams(unCompleteParams);

            ViewGroup.LayoutParams completeParams = mTvCompleteLine.getLayoutParams();
            completeParams.height = 2;
            mTvCompleteLine.setLayoutParams(completeParams);
        }
    }

    /**
     * Serves the fragments from list by position, so the page count is the list size: two here.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }


        @Override
        public int getCount() {
            return list.size();
        }
    }


    private void setMode() {
        if (currentTag == 0) {
            mBtnComplete.setTextColorResource(R.attr.new_wenzi_shen);
            mBtnUnComplete.setTextColorResource(R.attr.new_wenzi_cheng);
            mTvUnCompleteLine.setBackResource(R.attr.new_wenzi_cheng);
            mTvCompleteLine.setBackResource(R.attr.new_fenge_line);
            // Lets the sliding panel pass drags to the visible fragment's scroll view instead of
            // the hidden one.
            mLayout.setScrollableView(mNewUnCompleteHistoryFragment.mMyScrollView);
        } else if (currentTag == 1) {
            mBtnComplete.setTextColorResource(R.attr.new_wenzi_cheng);
            mBtnUnComplete.setTextColorResource(R.attr.new_wenzi_shen);
            mTvUnCompleteLine.setBackResource(R.attr.new_fenge_line);
            mTvCompleteLine.setBackResource(R.attr.new_wenzi_cheng);
            mLayout.setScrollableView(mNewCompleteHistoryFragment.mMyScrollView);
        }
    }


    @Override
    public void onClick(View v) {
        // Besides restyling, each click moves the pager. If the page changes, onPageSelected then
        // runs doChange again with the same tag.
        switch (v.getId()) {
            case R.id.btn_today_live:
                currentTag = 0;
                doChange(currentTag);
                mViewPager.setCurrentItem(currentTag);
                break;
            case R.id.btn_near_live:
                currentTag = 1;
                doChange(currentTag);
                mViewPager.setCurrentItem(currentTag);
                break;
            default:
                break;
        }

    }

    class NewPaperHistroyDataRunnable implements Runnable {
        @Override
        public void run() {
            // The subject ID is the single format argument of the report URL resource.
            String url = String.format(getString(R.string.url_myPractice_report), "" + mSubjectId);
            try {
                HttpDownload httpDownload = new HttpDownload(url);
                String content = httpDownload.getContent();
                Log.v("NewPaperHistroyDataRunnable", "content = " + content);
                JSONObject jsonObject = new JSONObject(content);
                // optJSONObject returns null for a missing section, so the next call throws; the
                // catch then sends Failed instead of Success.
                JSONObject ExamPaperjsonObject = jsonObject.optJSONObject("ExamPaperStatistics");
                DurationLen = ExamPaperjsonObject.optLong("DurationLen");
                ExamCount = ExamPaperjsonObject.optInt("ExamCount");
                JSONObject AnswerStatisticsjsonObject = jsonObject.optJSONObject("AnswerStatistics");
                TotalCount = AnswerStatisticsjsonObject.optInt("TotalCount");

                // Sent only after all three fields are assigned, so the handler reads the complete
                // values.
                mHandler.sendEmptyMessage(Success);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(Failed);
            }
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Success:
                    tv_question_number.setText(TotalCount + "");
                    tv_Practice_number.setText(ExamCount + "");
                    // Up to 60 s shows only seconds and hides the second pair of views. Up to 3600
                    // s shows minutes and seconds: 125 becomes 2 and 5. Beyond that it shows hours
                    // and minutes: 3725 becomes 3725/60/60 = 1 and 3725/60%60 = 62%60 = 2.
                    if (DurationLen <= 60) {
                        tv_Practice_hour.setText(DurationLen + "");
                        tv_hour.setText("秒");

                        tv_Practice_minite.setVisibility(View.GONE);
                        tv_minite.setVisibility(View.GONE);
                    } else if (DurationLen <= 60 * 60) {
                        tv_Practice_hour.setText(DurationLen / 60 + "");
                        tv_hour.setText("分");
                        tv_Practice_minite.setText(DurationLen % 60 + "");
                        tv_minite.setText("秒");
                    } else {
                        tv_Practice_hour.setText(DurationLen / 60 / 60 + "");
                        tv_hour.setText("时");
                        tv_Practice_minite.setText(DurationLen / 60 % 60 + "");
                        tv_minite.setText("分");
                    }
                    break;
                case Failed:
                    // On failure the header views keep whatever text they had, and only a long
                    // toast is shown.
                    MyToast.show(NewPaperHistoryActivity.this, "数据加载失败", Toast.LENGTH_LONG);
                    break;
            }
        }
    };
}
