/*
 * Pairs a search view with its presenter: the presenter runs paged searches for three result kinds
 * and follow or unfollow requests, and answers through the view callbacks, each list callback
 * carrying the server's total alongside one page of items.
 */
package com.welrorio.fanxian.app.home.search.fragment;

import com.welrorio.fanxian.common.BasePresenter;
import com.welrorio.fanxian.common.BaseView;
import com.welrorio.fanxian.model.BaseInfo;
import com.welrorio.fanxian.model.CategorySubModel;
import com.welrorio.fanxian.model.NoviceModel;

import java.util.List;

public interface QueryContract{

    interface View extends BaseView<Presenter> {
        void cookListSuccess(int total, List<NoviceModel> noviceModels);
        void majorListSuccess(int total, List<CategorySubModel> categorySubModels);
        void userListSuccess(int total, List<BaseInfo> baseInfos);
        void searchError();
        void followSuccess(BaseInfo baseInfo);
        void unfollowSuccess(BaseInfo baseInfo);
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * Declared without an access modifier, so only classes in this package can implement or
         * call these.
         */
        abstract void cookSearch(int pageIndex, String keyword);
        abstract void majorSearch(int pageIndex, String keyword);
        abstract void userSearch(int pageIndex, String keyword);
        abstract void follow(BaseInfo baseInfo);
        abstract void unfollow(BaseInfo baseInfo);
    }

}
