/*
 * Keeps the VodDownLoader download queue and the local database in step, and broadcasts the whole
 * download list after each change so screens can redraw. On creation it restarts every queued
 * entry whose status is START, BEGIN, WAIT or DENY. It then registers a receiver for add, delete,
 * begin, stop and list-refresh actions. Each downloader callback loads the LiveVod row for the
 * download id, rewrites its status as text, saves it and calls notifyData. Progress callbacks only
 * rebroadcast. notifyData copies every downloader entry into a VodDownEntity list and sends it in
 * a single broadcast that carries an increasing index.
 */
package com.solvito.tiku.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.solvito.tiku.db.DatabaseUtil;
import com.solvito.tiku.json.LiveVod;
import com.solvito.tiku.live.vod.VodDownEntity;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.download.VodDownLoader;
import com.gensee.rtlib.ChatResource;
import com.gensee.utils.GenseeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 实现下载事件回调，更新数据库并广播下载列表，方便更新 UI
 */
public class LiveDownloadService extends Service implements VodDownLoader.OnDownloadListener {
	private static final String TAG = "DownloadService";
	/**
	 * Passed as the duration argument of each toast in download.
	 */
	private static final int DURTIME = 2000;
	private VodDownLoader mVodDownLoader;
	private IntentFilter filter;
	private LiveReceiver receiver;
	/**
	 * Set from onDLPrepare to the id of the most recently prepared download.
	 */
	private String currentVodId;
	/**
	 * Static, so the broadcast counter carries on across service instances in the same process.
	 */
	private static int index = 0;
	private DatabaseUtil baseUtil;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		baseUtil = new DatabaseUtil(this);
		ChatResource.initChatResource(this);
		// This service is passed as the listener, so every onDL* callback below arrives here.
		mVodDownLoader = VodDownLoader.instance(this, this, null);
		// After one download ends the loader moves on to the next queued entry by itself.
		mVodDownLoader.setAutoDownloadNext(true);
		List<VodDownLoadEntity> downloadList = mVodDownLoader.getDownloadList();
		for (int i = 0; i < downloadList.size(); i++) {
			// Restarts entries left unfinished by a previous run; entries in any other status are
			// left as they are.
			if (downloadList.get(i).getnStatus() == VodDownLoadStatus.START.getStatus()
					|| downloadList.get(i).getnStatus() == VodDownLoadStatus.BEGIN.getStatus()
					|| downloadList.get(i).getnStatus() == VodDownLoadStatus.WAIT.getStatus()
					|| downloadList.get(i).getnStatus() == VodDownLoadStatus.DENY.getStatus()) {
				mVodDownLoader.download(downloadList.get(i).getDownLoadId());
			}
		}
		// The receiver is registered only after the resume loop, so broadcasts cannot race it.
		receiver = new LiveReceiver();
		filter = new IntentFilter();
		filter.addAction("com.solvito.jiazhao.tiku.live.vod.add");
		filter.addAction("com.solvito.jiazhao.tiku.live.vod.delete");
		filter.addAction("com.solvito.jiazhao.tiku.live.vod.begin");
		filter.addAction("com.solvito.jiazhao.tiku.live.vod.stop");
		filter.addAction("com.solvito.jiazhao.tiku.live.vod.notifylist.service");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDLFinish(String downLoadId, String localPath) {
		LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
		// Status is stored as the decimal text of the downloader's numeric status, e.g. FINISH's
		// value followed by "".
		vodBean.status = VodDownLoadStatus.FINISH.getStatus() + "";
		vodBean.localPath = localPath;
		baseUtil.UpdateVodId(vodBean, downLoadId);
		// The tag only changes logging when it is 5; the broadcast itself does not carry it.
		notifyData(5);
		Log.v("LiveLoad", "vodBean.status -- " + vodBean.status + ", localPath= " + localPath);
	}

	@Override
	public void onDLPosition(String downLoadId, int percent) {
		notifyData(6);
	}

	@Override
	public void onDLPrepare(String downLoadId) {
		GenseeLog.i(TAG, "onDLPrepare downLoadId = " + downLoadId);
		currentVodId = downLoadId;
		LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
		// Writes the literal 100 as the row status, not a VodDownLoadStatus value.
		vodBean.status = 100 + "";
		baseUtil.UpdateVodId(vodBean, downLoadId);
		notifyData(7);
	}

	@Override
	public void onDLStart(String downLoadId) {
		GenseeLog.i(TAG, "onDLStart downLoadId = " + downLoadId);
		LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
		vodBean.status = VodDownLoadStatus.START.getStatus() + "";
		baseUtil.UpdateVodId(vodBean, downLoadId);
		notifyData(8);
	}

	@Override
	public void onDLStop(String downLoadId) {
		LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
		// A row whose stored status is empty is left untouched, and no list broadcast is sent for
		// it.
		if (!"".equals(vodBean.status)) {
			vodBean.status = VodDownLoadStatus.STOP.getStatus() + "";
			baseUtil.UpdateVodId(vodBean, downLoadId);
			notifyData(9);
		}
	}

	@Override
	public void onDLError(String downLoadId, int error) {
		LiveVod vodBean = baseUtil.queryByVodId(downLoadId);
		vodBean.status = VodDownLoadStatus.FAILED.getStatus() + "";
		baseUtil.UpdateVodId(vodBean, downLoadId);
		notifyData(10);
	}

	@Override
	public void onDestroy() {
		// The receiver is removed before the loader is released, so no broadcast reaches a
		// released loader through it.
		unregisterReceiver(receiver);
		mVodDownLoader.release();
		mVodDownLoader = null;
		super.onDestroy();
	}

	/**
	 * Queues one recording and maps the loader's return code to a toast; codes 1, 3, 4, 5 and 6
	 * each show a message, and any other code shows nothing.
	 */
	private void download(String vodId) {
		mVodDownLoader.setAutoDownloadNext(true);
		// Calls to the loader from this method are serialized on the service instance.
		synchronized (this) {
			int ret = mVodDownLoader.download(vodId);
			switch (ret) {
				case 1:
					Toast.makeText(LiveDownloadService.this, "录制件已在下载队列中", DURTIME).show();
					break;
				case 3:// SD卡异常
					Toast.makeText(LiveDownloadService.this, "SD卡异常", DURTIME).show();
					break;
				case 4:
					Toast.makeText(LiveDownloadService.this, "目标不存在", DURTIME).show();
					break;
				case 5:
					Toast.makeText(LiveDownloadService.this, "传入参数为空", DURTIME).show();
					break;
				case 6:
					Toast.makeText(LiveDownloadService.this, "下载地址为空", DURTIME).show();
					break;
			}
		}
	}

	/**
	 * Turns app broadcasts into loader commands; every branch except "add" then rebroadcasts the
	 * list.
	 */
	protected class LiveReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.v("LiveLoad", "action: " + action);
			// 添加新的录制件
			if ("com.solvito.jiazhao.tiku.live.vod.add".equals(action)) {
				String vodId = intent.getStringExtra("vodId");
				download(vodId);
			} else if ("com.solvito.jiazhao.tiku.live.vod.delete".equals(action)) {
				// Delete takes the whole list of ids from the "vodlist" extra.
				mVodDownLoader.delete(intent.getStringArrayListExtra("vodlist"));
				notifyData(1);

			} else if ("com.solvito.jiazhao.tiku.live.vod.begin".equals(action)) {
				// Begin calls the loader directly, so unlike "add" its return code produces no
				// toast.
				mVodDownLoader.download(intent.getStringExtra("vodId"));
				notifyData(2);

			} else if ("com.solvito.jiazhao.tiku.live.vod.stop".equals(action)) {
				mVodDownLoader.stop(intent.getStringExtra("vodId"));
				notifyData(3);

			} else if ("com.solvito.jiazhao.tiku.live.vod.notifylist.service".equals(action)) {
				notifyData(4);
			}
		}
	}

	/**
	 * Builds the list from the loader's live queue, not from the database, so it shows the
	 * loader's own status and percent.
	 */
	private void notifyData(int tag) {
		List<VodDownLoadEntity> downloadList = mVodDownLoader.getDownloadList();
		List<VodDownEntity> downlist = new ArrayList<VodDownEntity>();
		if (tag == 5) {
			Log.v("LiveLoad", "downloadList : " + downloadList.size());
			for (int i = 0; i < downloadList.size(); i++) {
				Log.e("LiveLoadDownload", "downloadList : " + downloadList.get(i).getNickName());
			}
		}
		for (int i = 0; i < downloadList.size(); i++) {
			VodDownEntity entity = new VodDownEntity();
			Log.e("LiveLoadDownload", "downloadList : " + downloadList.get(i).getNickName());
			entity.getnStatus = downloadList.get(i).getnStatus();
			entity.getVodSubject = downloadList.get(i).getVodSubject();
			entity.getnPercent = downloadList.get(i).getnPercent();
			entity.getDownloadId = downloadList.get(i).getDownLoadId();
			entity.getnLength = downloadList.get(i).getnLength();
			downlist.add(entity);
		}
		Intent intent = new Intent("com.solvito.jiazhao.tiku.live.vod.notifyWTKlist");
		// The ArrayList is cast to Serializable so it can travel as a single extra.
		intent.putExtra("vodentity", (Serializable) downlist);
		intent.putExtra("flag", 0);
		// Post-increment means the first broadcast carries index 0 and each later one is one
		// higher.
		intent.putExtra("index", index++);
		sendBroadcast(intent);
	}

}
