/*
 * Stand-in for the Gensee streaming SDK, which no package registry serves, and whose server this
 * machine cannot reach. It keeps the download list, queues a recording on download(), and moves
 * the active one through prepare, start, position and finish, writing a local file, with each
 * step reported to the listener on the main thread. Not the vendor's code.
 */
package com.gensee.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class VodDownLoader {

    public interface OnDownloadListener {
        void onDLPrepare(String downLoadId);

        void onDLStart(String downLoadId);

        void onDLPosition(String downLoadId, int percent);

        void onDLFinish(String downLoadId, String localPath);

        void onDLStop(String downLoadId);

        void onDLError(String downLoadId, int error);
    }

    /** Bytes that one step of a download writes. */
    private static final int STEP_BYTES = 1024;
    private static final int STEP_PERCENT = 25;
    private static final long STEP_MILLIS = 100;

    private static VodDownLoader sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<VodDownLoadEntity> mList = new ArrayList<VodDownLoadEntity>();
    private final File mDir;
    private OnDownloadListener mListener;
    private boolean mAutoDownloadNext;
    private VodDownLoadEntity mActive;

    private VodDownLoader(Context context, String dir) {
        mDir = dir == null ? new File(context.getFilesDir(), "vod") : new File(dir);
    }

    public static synchronized VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
        if (sInstance == null) {
            sInstance = new VodDownLoader(context.getApplicationContext(), dir);
        }
        sInstance.mListener = listener;
        return sInstance;
    }

    public void setAutoDownloadNext(boolean autoDownloadNext) {
        mAutoDownloadNext = autoDownloadNext;
    }

    public List<VodDownLoadEntity> getDownloadList() {
        return new ArrayList<VodDownLoadEntity>(mList);
    }

    /** 0 queued, 1 already queued or running, 3 no storage, 5 no id. */
    public int download(String downLoadId) {
        if (downLoadId == null || downLoadId.isEmpty()) {
            return 5;
        }
        if (!mDir.isDirectory() && !mDir.mkdirs()) {
            return 3;
        }
        VodDownLoadEntity entity = find(downLoadId);
        if (entity == null) {
            entity = new VodDownLoadEntity(downLoadId);
            mList.add(entity);
        } else if (entity == mActive || entity.nStatus == VodDownLoadStatus.WAIT.getStatus()
                || entity.nStatus == VodDownLoadStatus.FINISH.getStatus()) {
            return 1;
        }
        entity.nStatus = VodDownLoadStatus.WAIT.getStatus();
        if (mActive == null) {
            begin(entity);
        }
        return 0;
    }

    public void stop(String downLoadId) {
        VodDownLoadEntity entity = find(downLoadId);
        if (entity == null) {
            return;
        }
        entity.nStatus = VodDownLoadStatus.STOP.getStatus();
        if (entity == mActive) {
            mHandler.removeCallbacksAndMessages(null);
            mActive = null;
            next();
        }
        mListener.onDLStop(downLoadId);
    }

    public void delete(List<String> downLoadIds) {
        if (downLoadIds == null) {
            return;
        }
        for (String id : downLoadIds) {
            VodDownLoadEntity entity = find(id);
            if (entity == null) {
                continue;
            }
            mList.remove(entity);
            new File(mDir, id).delete();
            if (entity == mActive) {
                mHandler.removeCallbacksAndMessages(null);
                mActive = null;
                next();
            }
        }
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mActive = null;
        mListener = null;
        sInstance = null;
    }

    private VodDownLoadEntity find(String downLoadId) {
        for (VodDownLoadEntity entity : mList) {
            if (entity.getDownLoadId().equals(downLoadId)) {
                return entity;
            }
        }
        return null;
    }

    private void next() {
        if (!mAutoDownloadNext) {
            return;
        }
        for (VodDownLoadEntity entity : mList) {
            if (entity.nStatus == VodDownLoadStatus.WAIT.getStatus()) {
                begin(entity);
                return;
            }
        }
    }

    private void begin(final VodDownLoadEntity entity) {
        mActive = entity;
        entity.nStatus = VodDownLoadStatus.BEGIN.getStatus();
        entity.nPercent = 0;
        entity.nLength = 0;
        new File(mDir, entity.getDownLoadId()).delete();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onDLPrepare(entity.getDownLoadId());
                entity.nStatus = VodDownLoadStatus.START.getStatus();
                mListener.onDLStart(entity.getDownLoadId());
                mHandler.postDelayed(new Step(entity), STEP_MILLIS);
            }
        });
    }

    /** Writes one step of the recording and reports it, then the finish or the error. */
    private class Step implements Runnable {
        private final VodDownLoadEntity entity;

        Step(VodDownLoadEntity entity) {
            this.entity = entity;
        }

        @Override
        public void run() {
            File file = new File(mDir, entity.getDownLoadId());
            try {
                FileOutputStream out = new FileOutputStream(file, true);
                out.write(new byte[STEP_BYTES]);
                out.close();
            } catch (Exception e) {
                entity.nStatus = VodDownLoadStatus.FAILED.getStatus();
                mActive = null;
                mListener.onDLError(entity.getDownLoadId(), 1);
                next();
                return;
            }
            entity.nLength = file.length();
            entity.nPercent += STEP_PERCENT;
            mListener.onDLPosition(entity.getDownLoadId(), entity.nPercent);
            if (entity.nPercent < 100) {
                mHandler.postDelayed(this, STEP_MILLIS);
            } else {
                entity.nStatus = VodDownLoadStatus.FINISH.getStatus();
                mActive = null;
                mListener.onDLFinish(entity.getDownLoadId(), file.getAbsolutePath());
                next();
            }
        }
    }
}
