/*
 * Shows a paged list of finished practice papers for one subject, loaded from a server. When the
 * fragment becomes visible, or the user stops scrolling at the last row, a CompleteHistoryRunnable
 * is handed to Utils.executeTask. That task builds the URL, downloads and parses the reply, stores
 * the page count in mPageCount, and posts a Success, Success_Next or Failed message to mHandler.
 * The handler then changes mNewPaperHistoryInfosList and refreshes the adapter. mPageIndex,
 * mPageCount and mLoadingNext are shared by the scroll listener, the task and the handler. Tapping
 * a row opens an analysis screen or a report screen for that paper.
 */
package com.solvito.newer.tiku.test_fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.view.MyScrollView;
import com.solvito.tiku.chapter.RoundProgressBar2;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.AccountInfo;
import com.solvito.tiku.info.NewPaperHistoryInfo;
import com.solvito.tiku.json.NewPaperHistoryParser;
import com.solvito.tiku.util.IntentUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewCompleteHistoryFragment extends BaseFragment{
	/**
	 * Last page merged into the list. A reload sets it back to 1 and each non-empty next page adds
	 * 1, so a load-more request asks for mPageIndex + 1.
	 */
	private int mPageIndex = 1; //页码
	/**
	 * Total page count from the most recent successful parse; the background task writes it.
	 */
	private int mPageCount; //总页数
	/**
	 * Set before a next-page task starts and cleared by Success_Next or Failed, so repeated scroll
	 * stops cannot queue parallel next-page loads.
	 */
	private boolean mLoadingNext; //下一页请求中
	private int mSubjectId;
	/**
	 * Backing list of the adapter. A reload replaces its contents, while a next page is appended
	 * to it.
	 */
	private List<NewPaperHistoryInfo> mNewPaperHistoryInfosList = null;
	private ListView mListView;
	private Activity mActivity;
	private LayoutInflater mInflater;
	private View mainView;
	private HistoryExerciseAdpter mHistoryExerciseAdpter = null;
	
	public MyScrollView mMyScrollView;
	
	public NewCompleteHistoryFragment() {
	}

	/**
	 * A non-default constructor takes the subject id; it is kept in the arguments, which a
	 * fragment recreated through the empty constructor gets back.
	 */
	@SuppressLint("ValidFragment")
	public NewCompleteHistoryFragment(int subjectid) {
		mSubjectId = subjectid;
		Bundle args = new Bundle();
		args.putInt("SubjectId", subjectid);
		setArguments(args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reads the subject id back from the arguments, so a fragment rebuilt through the empty
		// constructor still knows its subject.
		mSubjectId = getArguments().getInt("SubjectId");
		mActivity = getActivity();
		// initData uses mListView, which initView sets in onCreateView, and onCreateView runs
		// before onActivityCreated.
		initData();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		mainView = inflater.inflate(R.layout.new_paper_history_fragment, null);
		setContentView(mainView);
		initView();
	return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void initData() {
		// Each call makes a fresh list and adapter and adds one more ViewStub footer.
		// onFirstUserVisible calls it again.
		mNewPaperHistoryInfosList = new ArrayList<NewPaperHistoryInfo>();
		mHistoryExerciseAdpter = new HistoryExerciseAdpter();
		mListView.setAdapter(mHistoryExerciseAdpter);
		// Footers are included in ListView.getCount, which is why onLastRow subtracts
		// getFooterViewsCount.
		mListView.addFooterView(new ViewStub(getActivity()));
	}
	
	private void initView() {
		mListView = (ListView)mainView.findViewById(R.id.list);
		mMyScrollView = (MyScrollView)mainView.findViewById(R.id.scrollView);
		onLastRow(mListView, new Runnable() {
			@Override
			public void run() {
				if (mLoadingNext) {
					return;
				}
				// Example: after page 1 of 3 is shown, page 2 is requested. At page 3 of 3, the
				// message carries a null obj, so the handler only clears mLoadingNext and shows
				// the no-more toast.
				if (mPageIndex < mPageCount) {
					mLoadingNext = true;
					Utils.executeTask(new CompleteHistoryRunnable(true));
				} else {
					mHandler.sendEmptyMessage(Success_Next); // no page left: its "no more" toast
				}
			}
		});
	}

	/** Runs loadNext each time the user stops scrolling the list at its last row. */
	static void onLastRow(final ListView list, final Runnable loadNext) {
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE
						&& list.getLastVisiblePosition() >= list.getCount() - 1 - list.getFooterViewsCount()) {
					loadNext.run();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onFirstUserVisible() {
		// First display rebuilds list and adapter, shows the loading state, then fetches page 1.
		initData();
		showHideLoading(true);
		Utils.executeTask(new CompleteHistoryRunnable(false));
	}

	@Override
	public void onUserVisible() {
		Log.v("onUserVisible", "------");
		// Each later return to view reloads page 1 without a loading indicator. Success then
		// resets paging.
		Utils.executeTask(new CompleteHistoryRunnable(false));
	}
	
	
	
	/**
	 * Message codes shared by the task and mHandler.
	 */
	private final int Success_Next = 819;
	private final int Success = 273;
	private final int Failed = 546;
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Success:
				List<NewPaperHistoryInfo> listCach = (List<NewPaperHistoryInfo>) (msg.obj);
				// A reload always restarts paging at page 1 and replaces any pages loaded earlier.
				mPageIndex = 1;
				showHideLoading(false);
				// An empty first page shows the empty state and leaves the list unchanged.
				if (listCach == null || listCach.size() == 0) {
					showHideEmpty(true, "暂无已完成练习~", null);
				} else {
					showContentView(true);
					mNewPaperHistoryInfosList.clear();
					mNewPaperHistoryInfosList.addAll(listCach);
					mHistoryExerciseAdpter.notifyDataSetChanged();
				}
				break;
			case Success_Next:
				mLoadingNext = false;
				List<NewPaperHistoryInfo> listCachNext = (List<NewPaperHistoryInfo>) (msg.obj);
				// A null obj comes from the no-more-pages branch in onLastRow.
				if (listCachNext == null || listCachNext.size() == 0) {
					//show next no more
					MyToast.show(getActivity(), "没有更多数据~", 1);
				} else {
					//next page
					mPageIndex++;
					mNewPaperHistoryInfosList.addAll(listCachNext);
					mHistoryExerciseAdpter.notifyDataSetChanged();
				}
				break;
			case Failed:
				mLoadingNext = false;
				showHideLoading(false);
				// A failure with no rows shows an empty state with a network hint. With rows
				// already shown, it keeps them and shows a toast instead.
				if(mNewPaperHistoryInfosList.size() == 0) {
					showHideEmpty(true, "检查你的网络~", null);
				} else {
					MyToast.show(getActivity(), "数据加载失败~", 1);
				}
				break;
			}
		}
	};
	
	/**
	 * 已完成（历史练习界面）
	*/
	class CompleteHistoryRunnable implements Runnable {
		private boolean Bloadmore;
		public CompleteHistoryRunnable(boolean bloadmore) {
			Bloadmore = bloadmore;
		}
		@Override
		public void run() {
			// getString needs an attached fragment. A detached fragment sends no message, so
			// mLoadingNext stays as it was.
			if (isAdded()) {
				// The page to load and subject id fill the two format slots of the URL resource in
				// that order.
				String url = String.format(getString(R.string.url_new_finished), "" + (Bloadmore ? mPageIndex + 1 : 1), "" + mSubjectId);
				Log.v("HistoryPractice", "url = " + url);
				try {
					HttpDownload httpDownload = new HttpDownload(url);
					String content = httpDownload.getContent();
					Log.v("HistoryPractice", "content = " + content);
					HashMap<String, Object> hashMap= NewPaperHistoryParser.parse(content);
					// A null parse result counts as failure. Any exception from the download, the
					// parse, the casts or the PageCount unboxing also sends Failed.
					if (hashMap == null) {
						mHandler.sendEmptyMessage(Failed);
					} else {
						List<NewPaperHistoryInfo> newPaperHistoryInfosCach = (List<NewPaperHistoryInfo>)hashMap.get("NewPaperHistoryInfosList");
						mPageCount = (Integer)hashMap.get("PageCount");
						Message msg = new Message();
						// The message code tells the handler whether to replace the list or append
						// to it.
						if (Bloadmore) {
							msg.what = Success_Next;
						} else {
							msg.what = Success;
						}
						msg.obj = newPaperHistoryInfosCach;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(Failed);
					e.printStackTrace();
				}
			}
		}
		
	}

	
	/**
	 * Adapter(完成练习的列表)
	 */
	class HistoryExerciseAdpter extends BaseAdapter {
		@Override
		public int getCount() {
			return mNewPaperHistoryInfosList.size();
		}

		@Override
		public Object getItem(int position) {
			return mNewPaperHistoryInfosList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row keeps its ViewHolder in the tag, so lookups happen only once per
			// inflated view.
			if (convertView == null ) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_new_history_practice, null);
				viewHolder.roundProgressBar_history = (RoundProgressBar2)convertView.findViewById(R.id.roundProgressBar_history);
				viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
				viewHolder.tv_excercise_time = (TextView)convertView.findViewById(R.id.tv_excercise_time);
				viewHolder.tv_user_time = (TextView)convertView.findViewById(R.id.tv_user_time);
				viewHolder.tv_number = (TextView)convertView.findViewById(R.id.tv_number);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			final NewPaperHistoryInfo newPaperHistoryInfo = mNewPaperHistoryInfosList.get(position);
			viewHolder.tv_name.setText(newPaperHistoryInfo.Title);
			viewHolder.tv_excercise_time.setText(newPaperHistoryInfo.DateFormatStr);
			viewHolder.tv_number.setText("共" + newPaperHistoryInfo.TotalQuestionsCount + "道");
			viewHolder.tv_user_time.setText(getTimeFormat(newPaperHistoryInfo.ElapsedTime));
			viewHolder.roundProgressBar_history.setStrRoundName(newPaperHistoryInfo.Label);
			// The percentage is Progress times 100, truncated: 0.756 gives 75.
			viewHolder.roundProgressBar_history.SetIntegerPercent((int)(newPaperHistoryInfo.Progress * 100));
			if (newPaperHistoryInfo.Type == 3) { 
				viewHolder.roundProgressBar_history.setPercentName("");
				viewHolder.roundProgressBar_history.setStartColor(Color.parseColor(getActivity().getString(R.string.new_hsitory_roundscore_start)));
				viewHolder.roundProgressBar_history.setEndColor(Color.parseColor(getActivity().getString(R.string.new_hsitory_roundscore_end)));
				// Max is Rate divided by Progress, so that Rate against max shows Progress.
				// Example: Rate "80" with Progress 0.8 gives max 100 and progress 80. A Progress
				// of 0 makes the double quotient Infinity, whose int cast is Integer.MAX_VALUE. If
				// Rate is also 0 the quotient is NaN, which casts to 0, and max is then floored to
				// 1.
				viewHolder.roundProgressBar_history.setMax(Math.max((int)(Integer.parseInt(newPaperHistoryInfo.Rate) * 1.0 / newPaperHistoryInfo.Progress), 1));
				viewHolder.roundProgressBar_history.setProgress(Integer.parseInt(newPaperHistoryInfo.Rate));
			} else {
				viewHolder.roundProgressBar_history.setPercentName("%");
				viewHolder.roundProgressBar_history.setStartColor(Color.parseColor(getActivity().getString(R.string.new_bg)));
				viewHolder.roundProgressBar_history.setEndColor(Color.parseColor(getActivity().getString(R.string.new_bg)));
				// Other types show right answers out of total questions. Max is floored at 1 so a
				// paper with zero questions never gets max 0.
				viewHolder.roundProgressBar_history.setMax(Math.max(newPaperHistoryInfo.TotalQuestionsCount, 1));
				viewHolder.roundProgressBar_history.setProgress(newPaperHistoryInfo.RightQuestionsCount);
			}
			
			// The listener is set on every bind, so the captured item always matches the row's
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("SubjectID", "" + mSubjectId);
					bundle.putString("PaperID", "" + newPaperHistoryInfo.PaperId);
					bundle.putString("ParseMark", "PaperResult");
					bundle.putString("DisplayTitle", newPaperHistoryInfo.Title);
					bundle.putString("UserExamPaperId", "" + newPaperHistoryInfo.UserExamPaperId);
					bundle.putInt("ExamType", 0);
					bundle.putBoolean("IsExercise", true);
					bundle.putString("ParseMark", "PaperResult");
					// The title is also copied into the shared account info before the next screen
					// starts.
					AccountInfo accountInfo = ExamApplication.getAccountInfo();
					accountInfo.displayTitle = newPaperHistoryInfo.Title;
					ExamApplication.setAccountInfo(accountInfo);
					bundle.putString("DisplayTitle", newPaperHistoryInfo.Title);
					
					// If papers are not loaded, the analysis screen opens in analysis mode.
					// Otherwise IsGenerate 0 or 1 opens the paper report, and any other value
					// opens the capacity report.
					if (!VersionConfig.getPapersLoadedState()) {
						bundle.putBoolean("AnalysisModle", true);
						bundle.putString("SubjectID", "" + mSubjectId);
						bundle.putString("PaperID", "" + newPaperHistoryInfo.PaperId);
						IntentUtil.startDisplayAnalysisActivity(getActivity(), bundle);
					} else {
						if (newPaperHistoryInfo.IsGenerate == 0 || newPaperHistoryInfo.IsGenerate == 1) {
							IntentUtil.startPapersReportActivity(getActivity(), bundle);
						} else {
							IntentUtil.startCapacityReportActivity(getActivity(), bundle);
						}
					}
				}
			});
			return convertView;
		} 
		
		class ViewHolder {
			RoundProgressBar2 roundProgressBar_history;
			TextView tv_name;
			TextView tv_excercise_time;
			TextView tv_user_time;
			TextView tv_number;
		}
	}
	
	/** 格式化用时 */
	static String getTimeFormat(long elapsedTime) {
		String timeFormat = "";
		// Examples: 45 gives "45秒", and 60 still gives "60秒". 125 gives "2分5秒", and 3600 gives
		// "60分0秒". 3725 gives "1时2分", so seconds are dropped above an hour.
		if (elapsedTime <= 60) {
			timeFormat = elapsedTime + "秒";
		} else if (elapsedTime <= 60 * 60) {
			timeFormat = (elapsedTime) / 60 + "分" +
					(elapsedTime) % 60 + "秒";
		} else {
			timeFormat = (elapsedTime) / 60 / 60 + "时" +
					(elapsedTime) / 60 % 60 + "分";
		}
		return timeFormat;
	}
}
