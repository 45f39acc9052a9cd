/*
 * Keeps one process-wide reference to the Application, tracks open activities so they can all be
 * closed together, sets up LitePal at start and deletes the login-related cache keys. Callers pair
 * addActivity with removeActivity. finishAllActivity empties the list after it has finished each
 * activity.
 */
package com.welrorio.fanxian;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.welrorio.fanxian.util.ACache;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存单例、记录打开的页面、初始化 LitePal
 */
public class BaseApp extends Application {
    private static BaseApp instance;
    public static boolean isDebug = false;
    private final List<Activity> activityList = new ArrayList<>();

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned here as well as in onCreate, so getInstance already returns this object during
        // the earlier attachBaseContext stage.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    //关闭所有页面
    public void finishAllActivity() {
        // Loops over a copy, so a removeActivity call made while finishing cannot change the list
        // being iterated.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }

    //退出登录：清除用户数据，保留 is_first、language、user_phone
    public void clearCacheData() {
        ACache aCache = ACache.get(this);
        aCache.remove("user_token");
        aCache.remove("user_id");
        aCache.remove("user_model");
        aCache.remove("user_login");
        aCache.remove("user_image");
    }
}
