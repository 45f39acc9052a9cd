/*
 * Default subscriber for HttpResult requests that logs failures and shows them as toasts. onError
 * always shows a generic network message. onNext reacts only to a non-zero code and leaves
 * successful results to subclasses.
 */
package com.welrorio.fanxian.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welrorio.fanxian.BaseApp;

import rx.Subscriber;

/**
 * 默认的请求回调：失败时提示，子类按需重写 onStart/onNext/onError
 */
public class HttpSubscriber extends Subscriber<HttpResult> {
    public static final String TAG = "HttpSubscriber";

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request error", e);
        toast("网络异常");
    }

    @Override
    public void onNext(HttpResult result) {
        if (result.code != 0) {
            Log.w(TAG, "code " + result.code + " " + result.errMsg);
            // A non-zero code with a null or empty errMsg is logged but shows no toast.
            if (!TextUtils.isEmpty(result.errMsg)) toast(result.errMsg);
        }
    }

    private static void toast(String msg) {
        // Posting to the main looper lets toast be called from any thread; the toast uses the
        // application instance as its context.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT).show());
    }
}
