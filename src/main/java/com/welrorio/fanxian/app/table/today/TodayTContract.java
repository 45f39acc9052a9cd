/*
 * MVP contract for the today-table screen: the presenter loads the user's table, asks for
 * replacement suggestions, fetches the combined energy summary and updates one table entry, and
 * the view receives each result through its matching callback.
 */
package com.welrorio.fanxian.app.table.today;

import com.welrorio.fanxian.common.BasePresenter;
import com.welrorio.fanxian.common.BaseView;
import com.welrorio.fanxian.model.DinnerRandom;
import com.welrorio.fanxian.model.EnergyModel;

import java.util.List;
import java.util.Map;

public interface TodayTContract {

    interface View extends BaseView<TodayTContract.Presenter> {
        /**
         * Receives both the stored table and the suggestions from tableRandom.
         */
        void tableListSuccess(List<DinnerRandom> list);
        /**
         * foodId and lock are the same values sent in the update, echoed back on success.
         */
        void tableUpdateSuccess(int foodId, boolean lock);
        /**
         * ratios keeps the key order of the server's object, and synthesisEnergys holds only
         * entries with a non-empty remark.
         */
        void foodEnergyCombine(Map<String, Integer> ratios, List<EnergyModel> synthesisEnergys);
    }

    abstract class Presenter extends BasePresenter<TodayTContract.View> {

        public Presenter(TodayTContract.View view) {
            super(view);
        }

        // 获取当前用户餐桌列表
        abstract void tableList();

        // 食物替换推荐
        abstract void tableRandom(String categoryId);

        /**
         * Unlike the other requests it takes no arguments.
         */
        abstract void foodEnergyCombine();

        // 修改餐桌上食物
        abstract void tableUpdate(String id, int foodId, boolean lock);
    }
}
