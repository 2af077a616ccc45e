/*
 * A full-screen chapter-unlock dialog with no code entry; it shows itself on construction and its
 * only button opens AddWeixinChapterActivity. Verification is started from outside through
 * unLockSucess, which runs VerifyRunnable against url_UnlockChapterNew as a background task.
 * Success sets ExamApplication.IsLock to 1, notifies the optional Listener and shows a toast.
 * Failure creates UnlockDialog2 and stores it in ExamApplication.unlockDialog2. Neither branch
 * dismisses this dialog.
 */
package com.solvito.newer.tiku.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class UnlockDialog1 extends Dialog implements View.OnClickListener {

    private Context mContext;
    private  RelativeLayout btn_add_wenxin;
    private Listener listerner;
    private final static int SUCESS = 1;
    private final static int FAILED = 2;

    public UnlockDialog1(Context context) {
        super(context, R.style.upgrade_dialog);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        setContentView(R.layout.view_unlock1_dialog);
        setCanceledOnTouchOutside(true);
        initView();
        MobclickAgent.onEvent(context, "verify_study_play");
        show();
    }

    /**
     * Optional; if unset when the result arrives, success still sets IsLock and shows the toast.
     */
    public void setListener(Listener listener) {
        listerner = listener;
    }

    private void initView() {
        btn_add_wenxin = (RelativeLayout) findViewById(R.id.btn_add_weixin);
        btn_add_wenxin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_weixin:
                MobclickAgent.onEvent(mContext, "verify_add_weixin");
                Intent intent = new Intent(mContext,AddWeixinChapterActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCESS: {
                    ExamApplication.IsLock = 1;
                    if(listerner != null){
                        listerner.refresh();
                    }

                    MyToast.show(mContext, "解锁成功", 1000);
                    break;
                }
                case FAILED:
                    // UnlockDialog2 shows itself in its constructor, and the static field in
                    // ExamApplication keeps the instance after this handler returns.
                    ExamApplication.unlockDialog2 = new UnlockDialog2(mContext);
                    ExamApplication.unlockDialog2.show();
                    break;
            }
        }
    };


    class VerifyRunnable implements Runnable {

        @Override
        public void run() {
            // Unlike UnlockDialog, no code is sent; the URL is the resource string as is.
            String url = mContext.getString(R.string.url_UnlockChapterNew);
            try {
                HttpDownload httpDownload = new HttpDownload(url);
                String content = httpDownload.getContent();
                JSONObject object = new JSONObject(content);
                // A missing or non-numeric MsgCode reads as 0 and takes the failure path.
                int MsgCode = object.optInt("MsgCode");
                if (MsgCode == 1) {
                    mHandler.sendEmptyMessage(SUCESS);
                } else {
                    mHandler.sendEmptyMessage(FAILED);
                }
            } catch (Exception e) {
                // Exceptions also take the failure path, which opens UnlockDialog2.
                e.printStackTrace();
                mHandler.sendEmptyMessage(FAILED);
            }
        }
    }
    public interface Listener{
        void refresh();
    }

    /**
     * Only starts the background check; success or failure is decided later in mHandler from the
     * server's MsgCode.
     */
    public void unLockSucess(){
        Utils.executeTask(new VerifyRunnable());

    }
}
