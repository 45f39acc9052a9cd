/*
 * Adds a presenter to BaseFragment and exposes its dialog helpers as the public BaseView methods;
 * the presenter is destroyed together with the fragment, so a view made again reuses it.
 */
package com.welrorio.fanxian.common;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class MvpBaseFragment<T extends BasePresenter> extends BaseFragment implements BaseView<T> {
    /**
     * Set while this class's constructor runs, before any subclass fields are assigned, so
     * getPresenter must not depend on them. It lives until onDestroy, through any number of
     * views.
     */
    public T mPresenter = getPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract T getPresenter();

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showUploading() {
        super.showUploading();
    }

    @Override
    public void hideUploading() {
        super.hideUploading();
    }

    @Override
    public void showSuccess() {
        super.showSuccess();
    }

    @Override
    public void showError() {
        super.showError();
    }

    @Override
    protected void showTips(String tipWord, int iconType, int delayMillis) {
        super.showTips(tipWord, iconType, delayMillis);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }
}
