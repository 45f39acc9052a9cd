/*
 * Base presenter that holds its view until destroy clears the reference.
 */
package com.welrorio.fanxian.common;

public abstract class BasePresenter<V> {
    protected V mView;

    public BasePresenter(V view) {
        this.mView = view;
    }

    //页面销毁后不再回调
    public void destroy() {
        mView = null;
    }
}
