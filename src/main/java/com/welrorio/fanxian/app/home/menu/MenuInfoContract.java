/*
 * Pairs the menu-info screen's view callbacks with the presenter requests that drive them: dish
 * info, the user's own entries and the paged display cards, each answered by the matching View
 * method.
 */
package com.welrorio.fanxian.app.home.menu;

import com.welrorio.fanxian.common.BasePresenter;
import com.welrorio.fanxian.common.BaseView;
import com.welrorio.fanxian.model.FineFoodModel;
import com.welrorio.fanxian.model.NoviceModel;

import java.util.List;

public interface MenuInfoContract {
    interface View extends BaseView<Presenter> {
        void foodInfoSuccess(NoviceModel data);
        void userCookListSuccess(int total, List<FineFoodModel> fineFoodModels);
        void userCookListError();
        void cookDisplayCardSuccess(int total, List<FineFoodModel> fineFoodModels);
    }

    abstract class Presenter extends BasePresenter<MenuInfoContract.View> {
        public Presenter(MenuInfoContract.View view) {
            super(view);
        }

        abstract void foodInfo(int id);
        /**
         * Takes the dish id first and the page second, the other way round from listCookDisplayCard.
         */
        abstract void userCookList(int foodId, int pageIndex);
        abstract void listCookDisplayCard(int pageIndex, int foodId);
    }
}
