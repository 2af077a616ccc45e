/*
 * Shows a full-screen past-exam dialog as soon as it is constructed, reusing UnlockDialog2's
 * layout. Its one button logs an analytics event and opens AddPastExamWeixinChapterActivity. It
 * has no listener and no unLockSucess, so it never changes an unlock flag.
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
import com.umeng.analytics.MobclickAgent;

public class UnlockPastExamDialog2 extends Dialog implements View.OnClickListener {

    private Context mContext;
    private  RelativeLayout btn_add_wenxin;

    public UnlockPastExamDialog2(Context context) {
        super(context, R.style.upgrade_dialog);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // The layout is shared with UnlockDialog2, so R.id.btn_add_weixin must stay in
        // view_unlock2_dialog. Otherwise findViewById returns null and initView throws for both
        // dialogs.
        setContentView(R.layout.view_unlock2_dialog);
        setCanceledOnTouchOutside(true);
        initView();
        MobclickAgent.onEvent(context, "verify_study_play");
        // The constructor already shows the dialog, so callers such as UnlockPastExamDialog1 that
        // call show() again only repeat it.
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

}
