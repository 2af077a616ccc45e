/*
 * The last unlock step, a full-screen dialog shown as soon as it is constructed. Its button opens
 * AddWeixinChapterActivity, and unLockSucess lets callers apply an unlock directly. That method
 * makes no network request: it sets ExamApplication.IsLock to 1, notifies the optional Listener
 * and shows a toast, and it leaves the dialog open.
 */
package com.solvito.newer.tiku.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.view.MyToast;
import com.umeng.analytics.MobclickAgent;

public class UnlockDialog2 extends Dialog implements View.OnClickListener {

    private Context mContext;
    private  RelativeLayout btn_add_wenxin;
    private Listener listerner;

    public UnlockDialog2(Context context) {
        super(context, R.style.upgrade_dialog);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        setContentView(R.layout.view_unlock2_dialog);
        setCanceledOnTouchOutside(true);
        initView();
        MobclickAgent.onEvent(context, "verify_study_play");
        show();
    }

    /**
     * May stay unset; unLockSucess checks for null before calling refresh.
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


    public void unLockSucess(){
        // Sets the global flag with no check of its own, and before refresh(), so the listener
        // sees IsLock as 1.
        ExamApplication.IsLock = 1;
        if(listerner != null){
            listerner.refresh();
        }
        MyToast.show(mContext, "解锁成功", 1000);
    }
    public interface Listener{
        void refresh();
    }
}
