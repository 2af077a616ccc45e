/*
 * Lists a subject's unfinished practice papers, loading them from the server page by page. The
 * first visit shows the loading view and asks for page 1; reaching the last row asks for the next
 * page until the page count is reached. Each request runs through Utils.executeTask and its result
 * comes back to mHandler, which appends the page, records the page number and count, and switches
 * between the content, empty and failure states.
 */
package com.solvito.newer.tiku.test_fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.view.MyScrollView;
import com.solvito.tiku.chapter.RoundProgressBar2;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.NewPaperHistoryInfo;
import com.solvito.tiku.json.NewPaperHistoryParser;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 未完成（历史练习界面）: unfinished practice, page by page, each row with its answered share.
 */
@SuppressLint("ValidFragment")
public class NewUnCompleteHistoryFragment extends BaseFragment {
	private int mSubjectId;
	private ListView mListView;
	public MyScrollView mMyScrollView;
	/**
	 * Collects every loaded page; the adapter reads this same list, so appending to it and
	 * notifying is enough to refresh the rows.
	 */
	private final List<NewPaperHistoryInfo> mList = new ArrayList<NewPaperHistoryInfo>();
	private int mPageIndex; //页码
	private int mPageCount; //总页数
	/**
	 * True while a request is out, so reaching the end again does not ask for a page twice.
	 */
	private boolean mLoading;

	public NewUnCompleteHistoryFragment() {
	}

	/** The subject id is kept in the arguments and the panel is found again, so a recreated fragment has both. */
	public NewUnCompleteHistoryFragment(int subjectId, SlidingUpPanelLayout layout) {
		Bundle args = new Bundle();
		args.putInt("SubjectId", subjectId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.new_paper_history_fragment, null);
		mListView = (ListView) mainView.findViewById(R.id.list);
		mMyScrollView = (MyScrollView) mainView.findViewById(R.id.scrollView);
		mSubjectId = getArguments().getInt("SubjectId");
		((SlidingUpPanelLayout) getActivity().findViewById(R.id.sliding_layout)).setScrollableView(mMyScrollView);
		mListView.setAdapter(new ArrayAdapter<NewPaperHistoryInfo>(getActivity(), 0, mList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_new_history_practice, null);
				}
				NewPaperHistoryInfo info = mList.get(position);
				((TextView) convertView.findViewById(R.id.tv_name)).setText(info.Title);
				((TextView) convertView.findViewById(R.id.tv_excercise_time)).setText(info.DateFormatStr);
				((TextView) convertView.findViewById(R.id.tv_number)).setText("已做" + info.UserQuestionCount + "/" + info.TotalQuestionsCount + "道");
				((TextView) convertView.findViewById(R.id.tv_user_time)).setText(NewCompleteHistoryFragment.getTimeFormat(info.ElapsedTime));
				RoundProgressBar2 bar = (RoundProgressBar2) convertView.findViewById(R.id.roundProgressBar_history);
				bar.setStrRoundName(info.Label);
				// Max and divisor are at least 1, so a paper with no questions causes no division
				// by zero; 12 of 40 answered gives 30 percent.
				bar.setMax(Math.max(info.TotalQuestionsCount, 1));
				bar.setProgress(info.UserQuestionCount);
				bar.SetIntegerPercent(info.UserQuestionCount * 100 / Math.max(info.TotalQuestionsCount, 1));
				return convertView;
			}
		});
		NewCompleteHistoryFragment.onLastRow(mListView, new Runnable() {
			@Override
			public void run() {
				if (mLoading) {
					return;
				}
				// mPageIndex is the last page received; while it is below mPageCount the next page
				// is requested, otherwise a no-more-data toast shows.
				if (mPageIndex < mPageCount) {
					load(mPageIndex + 1);
				} else {
					MyToast.show(getActivity(), "没有更多数据~", 1);
				}
			}
		});
		setContentView(mainView);
		// The parent wraps mainView together with the loading and empty views, and the frame it
		// returns is what gets shown.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onFirstUserVisible() {
		showHideLoading(true);
		load(1);
	}

	/** Requests one page; the handler hears it as what = the page, obj = the parsed map or null. */
	private void load(final int page) {
		mLoading = true;
		// The URL template takes the page first and the subject id second, both as strings.
		final String url = String.format(getString(R.string.url_new_unfinished), "" + page, "" + mSubjectId);
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				// The page number travels as the message's what, so the handler knows which page
				// arrived.
				mHandler.obtainMessage(page, NewPaperHistoryParser.parse(new HttpDownload(url).getContent())).sendToTarget();
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The flag is cleared before the result is checked, so a failed request does not block
			// later ones.
			mLoading = false;
			showHideLoading(false);
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			if (map == null) {
				// A failure before anything has loaded shows the empty view with a network hint;
				// with rows already shown it only toasts and keeps the list.
				if (mList.isEmpty()) {
					showHideEmpty(true, "检查你的网络~", null);
				} else {
					MyToast.show(getActivity(), "数据加载失败~", 1);
				}
				return;
			}
			mPageIndex = msg.what;
			mPageCount = (Integer) map.get("PageCount");
			// Pages are appended, never replaced, so page 2 follows page 1 in the list.
			mList.addAll((List<NewPaperHistoryInfo>) map.get("NewPaperHistoryInfosList"));
			((ArrayAdapter) mListView.getAdapter()).notifyDataSetChanged();
			if (mList.isEmpty()) {
				showHideEmpty(true, "暂无未完成练习~", null);
			} else {
				showContentView(true);
			}
		}
	};
}
