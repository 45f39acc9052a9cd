package com.welrorio.fanxian.app.publish;

import com.welrorio.fanxian.common.BasePresenter;
import com.welrorio.fanxian.common.BaseView;
import com.welrorio.fanxian.model.NoviceModel;

import java.util.List;

public interface RelatedContract {

    /**
     * Callback for food list results. total is the number of matches on the server, so the view
     * can tell when there is nothing more to load.
     */
    interface View extends BaseView<RelatedContract.Presenter> {
        void foodListSuccess(int total, List<NoviceModel> data);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View rootView) {
            super(rootView);
        }

        /**
         * Loads one page of food items matching keyword. show selects whether the loading dialog
         * is shown.
         */
        abstract void foodList(boolean show, int pageNum, String keyword);

    }
}
