/*
 * The past-exam counterpart of UnlockDialog1. It is shown on construction, its only button opens
 * AddPastExamWeixinChapterActivity, and unLockSucess runs VerifyRunnable against url_UnlockPapers
 * off the UI thread. A MsgCode of 1 sets ExamApplication.IsPastExamLock rather than IsLock,
 * notifies the optional Listener and shows a centred custom toast. Any other reply, or an
 * exception, creates UnlockPastExamDialog2 and stores it in ExamApplication.unlockPastExamDialog2.
 * Neither result dismisses this dialog.
 */
package com.solvito.newer.tiku.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class UnlockPastExamDialog1 extends Dialog implements View.OnClickListener {

    private Context mContext;
    private  RelativeLayout btn_add_wenxin;
    private Listener listerner;
    private final static int SUCESS = 1;
    private final static int FAILED = 2;

    public UnlockPastExamDialog1(Context context) {
        super(context, R.style.upgrade_dialog);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        setContentView(R.layout.view_unlock_pastexam1_dialog);
        setCanceledOnTouchOutside(true);
        initView();
        MobclickAgent.onEvent(context, "verify_study_play");
        show();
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
                Intent intent = new Intent(mContext,AddPastExamWeixinChapterActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Bound to the Looper of the thread that constructs the dialog, so the toast and the follow-up
     * dialog are created on that thread, not on the task thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCESS: {
                    ExamApplication.IsPastExamLock = 1;
                    if(listerner != null){
                        listerner.refresh();
                    }
                    // A custom-view toast from toast_view, centred with setGravity and shown for
                    // LENGTH_LONG. tv_message_toast must exist in that layout, or findViewById
                    // returns null and setText throws.
                    Toast toast = new Toast(getContext());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    View customToastView = LayoutInflater.from(getContext()).inflate(R.layout.toast_view, null);
                    TextView mTvMessageToast = (TextView) customToastView.findViewById(R.id.tv_message_toast);
                    mTvMessageToast.setText("解锁成功");
                    toast.setView(customToastView);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();

                    break;
                }
                case FAILED:
                    // The follow-up dialog shows itself on construction; the static field keeps
                    // the reference after the handler returns.
                    ExamApplication.unlockPastExamDialog2 = new UnlockPastExamDialog2(mContext);
                    ExamApplication.unlockPastExamDialog2.show();
                    break;
            }
        }
    };


    class VerifyRunnable implements Runnable {

        @Override
        public void run() {
            // A fixed URL with no parameters, unlike the formatted one in UnlockDialog.
            String url = mContext.getString(R.string.url_UnlockPapers);
            try {
                HttpDownload httpDownload = new HttpDownload(url);
                String content = httpDownload.getContent();
                JSONObject object = new JSONObject(content);
                // A missing or non-numeric MsgCode gives 0 and takes the failure path.
                int MsgCode = object.optInt("MsgCode");
                if (MsgCode == 1) {
                    mHandler.sendEmptyMessage(SUCESS);
                } else {
                    mHandler.sendEmptyMessage(FAILED);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(FAILED);
            }
        }
    }
    public interface Listener{
        void refresh();
    }

    /**
     * Only starts the background check; the outcome arrives later through mHandler.
     */
    public void unLockSucess(){
        Utils.executeTask(new VerifyRunnable());

    }

    /**
     * Optional; without it, success still sets IsPastExamLock and shows the toast, and only the
     * refresh call is skipped.
     */
    public void setListener(Listener listener) {
        listerner = listener;
    }
}
