/*
 * A full-screen dialog that unlocks chapters with a typed code; it shows itself as soon as it is
 * constructed. btn_ok reads the code and starts VerifyRunnable as a background task, which
 * requests url_UnlockChapter with the code formatted in. The reply's MsgCode decides which message
 * reaches mHandler. Success sets ExamApplication.IsLock to 1, calls the Listener, and closes both
 * the progress dialog and this one. Failure only reveals error_info, so the user can retry. The
 * code field is written by the click handler and read by the runnable.
 */
package com.solvito.newer.tiku.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class UnlockDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private EditText edit_code;
    private TextView btn_ok;
    private TextView error_info;
    private RelativeLayout btn_add_wenxin;
    /**
     * Assigned on the UI thread before the task starts and read by VerifyRunnable when it builds
     * the URL.
     */
    private String code = "";
    private MyDialog mMyDialog;
    private static final int SUCESS = 1;
    private static final int FAILED = 2;
    private Listener listerner;

    /**
     * Constructing the dialog shows it, so callers need not call show(). listener may be null; the
     * success branch checks for that.
     */
    public UnlockDialog(Context context, Listener listener) {
        super(context, R.style.upgrade_dialog);
        mContext = context;
        listerner = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setContentView(R.layout.view_unlock_dialog);
        setCanceledOnTouchOutside(true);
        initView();
        MobclickAgent.onEvent(context, "verify_study_play");
        show();
    }

    private void initView() {
        // Progress dialog showing a verifying tip; it is shown while the request runs and
        // dismissed by both handler branches.
        mMyDialog = new MyDialog(mContext, R.style.dialog);
        mMyDialog.setTextTip("正在验证");
        edit_code = (EditText) findViewById(R.id.edit_code);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        error_info = (TextView) findViewById(R.id.error_info);
        btn_add_wenxin = (RelativeLayout) findViewById(R.id.btn_add_weixin);
        btn_ok.setOnClickListener(this);
        btn_add_wenxin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok: {
                code = edit_code.getText().toString();
                // Empty input only toasts a prompt and sends no request. Whitespace-only input is
                // not empty and is sent as typed.
                if(TextUtils.isEmpty(code)){
                    MyToast.show(mContext, "请输入验证码", 1000);
                    return;
                }

                mMyDialog.show();
                // Hides the error from an earlier failed attempt before retrying.
                error_info.setVisibility(View.INVISIBLE);
                MobclickAgent.onEvent(mContext, "verify_ok");

                // The request runs off the UI thread; its result comes back only through mHandler.
                Utils.executeTask(new VerifyRunnable());
                break;
            }
            case R.id.btn_add_weixin:
                MobclickAgent.onEvent(mContext, "verify_add_weixin");
                Intent intent = new Intent(mContext,AddWeixinChapterActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so the UI
     * updates run there rather than on the task thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCESS: {
                    // Set before refresh(), so the listener already sees IsLock as 1.
                    ExamApplication.IsLock = 1;
                    if(listerner != null){
                        listerner.refresh();
                    }
                    mMyDialog.dismiss();
                    dismiss();
                    MyToast.show(mContext, "解锁成功", 1000);
                    break;
                }
                case FAILED:
                    mMyDialog.dismiss();
                    // On failure the dialog stays open with the error visible, so the user can
                    // enter another code.
                    error_info.setVisibility(View.VISIBLE);

                    break;
            }
        }
    };

    class VerifyRunnable implements Runnable {

        @Override
        public void run() {
            // url_UnlockChapter is a format pattern; the code is inserted by String.format exactly
            // as typed.
            String url = String.format(mContext.getString(R.string.url_UnlockChapter),code);
            try {
                HttpDownload httpDownload = new HttpDownload(url);
                String content = httpDownload.getContent();
                JSONObject object = new JSONObject(content);
                // optInt returns 0 when MsgCode is missing or not numeric. So {"MsgCode":1} sends
                // SUCESS, while {"MsgCode":0} or {} both send FAILED.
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

    // 隐藏软键盘
    public void hideSoftWindow() {
        // Uses edit_code's window token, so it only works after initView has bound the views.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_code.getWindowToken(), 0);
    }
    public interface Listener{
        void refresh();
    }
}
