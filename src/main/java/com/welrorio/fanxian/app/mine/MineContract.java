/*
 * Pairs the mine screen's view and presenter. The presenter requests the user's info and a page of
 * their recipes, and the view receives either the info or the total count with that page's items.
 */
package com.welrorio.fanxian.app.mine;

import com.welrorio.fanxian.common.BasePresenter;
import com.welrorio.fanxian.common.BaseView;
import com.welrorio.fanxian.model.BaseInfo;
import com.welrorio.fanxian.model.DynamicModel;

import java.util.List;

//我的：个人信息和我的菜谱
public interface MineContract {
    interface View extends BaseView<Presenter> {
        void loadInfoSuccess(BaseInfo baseInfo);

        void userCookListData(int total, List<DynamicModel> models);
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * Package-private, so only classes in this package can implement or call these methods.
         */
        abstract void myInfo();

        abstract void userCookList(int pageIndex, String status);
    }
}
