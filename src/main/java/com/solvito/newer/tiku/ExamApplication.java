/*
 * Keeps the running application, the image loader and the signed-in account in static fields, so
 * any screen can reach them without a context. The loader is set up in onCreate, and the account
 * is created lazily the first time it is asked for.
 */
package com.solvito.newer.tiku;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.tools.UnlockDialog2;
import com.solvito.newer.tiku.tools.UnlockPastExamDialog2;
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.info.AccountInfo;

/**
 * The application: holds the signed-in account and the app-wide state that the screens share.
 * Nothing here is persisted.
 */
public class ExamApplication extends Application {

    private static ExamApplication instance;
    private static AccountInfo accountInfo;

    public static ImageLoader imageLoader;
    public static int subjectParentId = VersionConfig.getSubjectParent();
    public static int IsLock;
    public static int IsPastExamLock;
    public static UnlockDialog2 unlockDialog2;
    public static UnlockPastExamDialog2 unlockPastExamDialog2;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    public static ExamApplication getInstance() {
        return instance;
    }

    public static AccountInfo getAccountInfo() {
        // Lazy creation means callers never get null; after setAccountInfo(null) the next call
        // starts again with a fresh empty AccountInfo.
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
        }
        return accountInfo;
    }

    public static void setAccountInfo(AccountInfo info) {
        accountInfo = info;
    }

    public static int getSubjectID() {
        return getAccountInfo().subjectId;
    }

    public static String getExamName() {
        // Relies on instance, which is set only in onCreate, so calling this before then throws a
        // NullPointerException.
        return instance.getString(R.string.exam_name);
    }
}
