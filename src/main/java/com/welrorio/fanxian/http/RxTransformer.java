/*
 * Supplies a reusable transformer so that a stream subscribes on the io scheduler and delivers its
 * results on the Android main thread.
 */
package com.welrorio.fanxian.http;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxTransformer {
    //io 线程请求，主线程回调
    public static <T> Observable.Transformer<T, T> defaultSchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
