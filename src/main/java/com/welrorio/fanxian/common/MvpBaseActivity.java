/*
 * Adds a presenter to BaseActivity. Subclasses supply it through getPresenter, the BaseView
 * loading and result methods forward to BaseActivity, and onDestroy releases the presenter.
 */
package com.welrorio.fanxian.common;

import android.os.Bundle;

/**
 * BaseActivity with a presenter; the presenter is created before super.onCreate runs initData.
 */
public abstract class MvpBaseActivity<T extends BasePresenter> extends BaseActivity implements BaseView<T> {
    protected T mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = getPresenter();
        super.onCreate(savedInstanceState);
    }

    /**
     * Called once per onCreate; the result stays in mPresenter until onDestroy.
     */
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
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the presenter clears its view reference, and nulling mPresenter drops this
        // activity's hold on it. The check skips both steps when getPresenter returned null.
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }
}
