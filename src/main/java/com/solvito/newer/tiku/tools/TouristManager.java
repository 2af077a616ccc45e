/*
 * Decides whether a guest account may go ahead with an action. Each onClick overload reads
 * ExamApplication.getAccountInfo().isTourist. A logged-in user always gets the caller's
 * ClickListener run. A tourist is handled according to the shared static mProgramme: they may be
 * sent to goToLogin, shown a prompt through showDialog (whose right button also ends in
 * goToLogin), or let through. The caller's type1/type2 pair is carried unchanged into the launched
 * login or register Intent as statisticsType1 and statisticsType2.
 */
package com.solvito.newer.tiku.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.inter.OnDialogListener;
import com.solvito.newer.tiku.login.LoginPhoneActivity;
import com.solvito.newer.tiku.login.LoginPreAcitivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 权限判断  游客是否需要登录
 * 游客可以进的板块 不登录
 * 游客不可以进的板块或点击按钮  跳转到登录页面
 */
public class TouristManager {
    /**
     * Only PROGRAMME_TYPE_1 and PROGRAMME_TYPE_2 are compared against it, so any other value makes
     * every tourist click do nothing at all: no login, no dialog, no listener.
     */
    public static int mProgramme = 1; //游客登录方案类型（1，2）
    public static final int PROGRAMME_TYPE_1 = 1;
    public static final int PROGRAMME_TYPE_2 = 2;
    public static int mTotalExerciseNum = 0;
    public static int mTotalVideoNum = 0;
    public static int mTotalLectureNum = 0;
    public static int mTotalLiveNum = 0;
    public static int mExerciseNum = 0;
    public static int mVideoNum = 0;
    public static int mLectureNum = 0;
    public static int mLiveNum = 0;
    /**
     * Codes that callers pass as type1/type2; this class only forwards them as Intent extras and
     * never compares them.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_STUDY = 1;
    public static final int TYPE_VIEDO = 2;
    public static final int TYPE_FIND = 3;
    public static final int TYPE_MINE = 4;
    public static final int TYPE_EXERCISE = 5;
    public static final int TYPE_ZHANGVIDEO = 6;
    public static final int TYPE_ZHANGJIANGYI = 7;
    public static final int TYPE_PUBLICVIDEO = 8;
    public static final int TYPE_PUBLICVIDEOIN = 9;
    public static final int TYPE_VIPBUY = 10;
    public static final int TYPE_BANNER = 11;
    public static final int TYPE_XIAONENG = 12;


    /**
     * @param context 上下文
     * @param type1 本次跳到登录页面来源是否某个栏目  首页、视频、发现、我的
     * @param type2 具体板块
     * @param msg 文字提示信息
     * @param listener 回调
     */
    public static void onClick(final Context context,final int type1,final int type2,boolean isShowDialog,String msg,ClickListener listener) {

        // The tourist check comes first, so a logged-in user always runs the listener whatever
        // mProgramme or isShowDialog hold.
        if (ExamApplication.getAccountInfo().isTourist) {
            // Programme 1 ignores isShowDialog and msg. The tourist goes straight to login and the
            // listener is not run.
            if (mProgramme == PROGRAMME_TYPE_1) {
                goToLogin(context,type1,type2);
            } else if (mProgramme == PROGRAMME_TYPE_2) {
                // Under programme 2 the caller chooses. With the dialog, the listener is never
                // run: cancel does nothing and confirm opens login. Without it, the tourist
                // proceeds as if logged in.
                if (isShowDialog) {
                    showDialog(context,type1, type2,msg);
                } else {
                    listener.onClick();
                }
            }
        } else {
            listener.onClick();
        }
    }

    public static void onClick(final Context context,final int type1,final int type2,boolean isShowDialog,ClickListener listener) {
        // Overload that supplies the default prompt, which asks the user to log in or register to
        // keep their study data.
        String msg = "为保存你的学习数据，请登录/注册。";
        onClick(context, type1 ,type2, isShowDialog, msg,listener);
    }

    /**
     *
     * @param context 上下文
     * @param type1 本次跳到登录页面来源是否某个栏目  首页、视频、发现、我的
     * @param type2 具体板块
     * @param listener 按钮回调
     */
    public static void onClick(Context context, int type1,int type2,ClickListener listener) {
        // Stricter variant: both programme types send a tourist straight to login, so only
        // non-tourists reach the listener.
        if (ExamApplication.getAccountInfo().isTourist) {

            if (mProgramme == PROGRAMME_TYPE_1) {
                goToLogin(context, type1,type2);
            } else if (mProgramme == PROGRAMME_TYPE_2) {
                goToLogin(context, type1,type2);
            }
        } else {
            listener.onClick();
        }
    }

    /**
     * Looser variant: under programme 2 a tourist runs the listener with no prompt, just like a
     * logged-in user; only programme 1 forces login.
     */
    public static void onClick1(Context context, int type1,int type2,ClickListener listener) {
        if (ExamApplication.getAccountInfo().isTourist) {

            if (mProgramme == PROGRAMME_TYPE_1) {
                goToLogin(context, type1,type2);
            } else if (mProgramme == PROGRAMME_TYPE_2) {

                listener.onClick();
            }
        } else {
            listener.onClick();
        }
    }


    /**
     * Action to run once the user is let through; onClick carries no data, so the implementation
     * must capture what it needs.
     */
    public interface ClickListener {
        void onClick();
    }

    /**
     * 跳转到登录页面
     * @param context 上下文
     * @param type1 本次跳到登录页面来源是否某个栏目  首页、视频、发现、我的
     * @param type2 具体板块
     */
    public static void goToLogin(Context context,int type1,int type2){
        Intent loginIntent = new Intent(context, LoginPhoneActivity.class);
        loginIntent.putExtra("statisticsType1",type1);
        loginIntent.putExtra("statisticsType2",type2);
        // The cast on the next line requires context to be an Activity. Any other Context throws
        // ClassCastException after the login screen has already been started.
        context.startActivity(loginIntent);
        ((Activity)context).overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
    }

    /**
     * Same flow as goToLogin, including the Activity cast, but it opens LoginPreAcitivity instead
     * of LoginPhoneActivity.
     */
    public static void goToRegist(Context context,int type1,int type2){
        Intent registIntent = new Intent(context, LoginPreAcitivity.class);
        registIntent.putExtra("statisticsType1",type1);
        registIntent.putExtra("statisticsType2",type2);
        context.startActivity(registIntent);
        ((Activity)context).overridePendingTransition(R.anim.animation_right_in,R.anim.animation);
    }

    /**
     * 弹出登录Dialog
     * @param context  上下文
     * @param type1 本次跳到登录页面来源是否某个栏目  首页、视频、发现、我的
     * @param type2 具体板块
     * @param msg Dilog提示信息
     */
    public static void showDialog(final Context context,final int type1,final int type2,String msg) {

        // The buttons read cancel and login/register. The left callback is empty and the right one
        // calls goToLogin with the captured type codes, which is why those parameters are final.
        DialogUtils dialogUtils = new DialogUtils(context, 2, msg,new String[]{"取消","登录/注册"},false, new OnDialogListener(){
            @Override
            public void onLeftButton() {
            }

            @Override
            public void onRightButton() {
                goToLogin(context,type1,type2);
            }
        });
        dialogUtils.setPostiveTextColor(R.attr.new_wenzi_cheng);
        // Records a LoginDialogShow analytics event each time the prompt is built.
        MobclickAgent.onEvent(ExamApplication.getInstance(),"LoginDialogShow");
    }

}
