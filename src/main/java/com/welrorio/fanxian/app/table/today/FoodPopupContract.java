/*
 * MVP contract for one tab of the food picker: the presenter fetches a page of foods for a
 * category and sub-id, and the view receives either the items with the server's overall total or
 * an error.
 */
package com.welrorio.fanxian.app.table.today;

import com.welrorio.fanxian.common.BasePresenter;
import com.welrorio.fanxian.common.BaseView;
import com.welrorio.fanxian.model.FineFoodModel;

import java.util.List;

public interface FoodPopupContract {

    interface View extends BaseView<Presenter> {
        void foodListSuccess(int total, List<FineFoodModel> foodList);

        void foodListError();
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        // 精品食谱列表
        abstract void foodList(int pageNumber, int categoryId, int majorId);

    }
}
