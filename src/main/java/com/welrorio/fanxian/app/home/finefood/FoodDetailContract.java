/*
 * Defines the contract between the food detail screen and its presenter. The Presenter starts
 * requests keyed by cook, food or user ids, and the View receives each result through a matching
 * callback. The comment requests and callbacks have the same signatures as in FoodCommentContract,
 * so a detail screen can drive the same comment flow as the comment screen. The Presenter receives
 * its View through the BasePresenter constructor.
 */
package com.welrorio.fanxian.app.home.finefood;

import com.welrorio.fanxian.common.BasePresenter;
import com.welrorio.fanxian.common.BaseView;
import com.welrorio.fanxian.model.CommentModel;
import com.welrorio.fanxian.model.CookStepModel;
import com.welrorio.fanxian.model.DynamicModel;
import com.welrorio.fanxian.model.EnergyModel;
import com.welrorio.fanxian.model.FineFoodModel;
import com.welrorio.fanxian.model.Ingredient;
import com.welrorio.fanxian.model.MainIngredient;

import java.util.List;
import java.util.Map;

public interface FoodDetailContract {
    interface View extends BaseView<Presenter>{
        /**
         *
         * @param dynamicModel 动态、菜谱实体类
         * @param mainIngredientList 主料菜谱
         * @param ingredientList 配菜菜谱
         * @param cookStepModels 步骤实体类
         */
        void detailSuccess(DynamicModel dynamicModel, List<MainIngredient> mainIngredientList,
                           List<Ingredient> ingredientList, List<CookStepModel> cookStepModels);
        /**
         * Unlike commentError, this failure carries a code the View can branch on.
         */
        void detailError(int code);
        void followSuccess();
        void unfollowSuccess();
        void collectSuccess(boolean isCollect);
        void commentSuccess();
        void commentError();
        void commentListSuccess(int total, List<CommentModel> list);
        void likeCommentSuccess(CommentModel commentModel,boolean isLike);
        void delCommentSuccess(boolean isChildComment,CommentModel commentModel);
        void cookDeleteSuccess();
        /**
         * Two results arrive together: a map from String keys to Integer values, and the list that
         * the trailing note marks as shown by default.
         */
        void cookMajorEnergySuccess(Map<String, Integer> displayCardEnergy, List<EnergyModel> defaultEnergys);   //默认展示的energy
        void cookDisplayCardSuccess(int total, List<FineFoodModel> list);
    }

    abstract class Presenter extends BasePresenter<View>{

        public Presenter(View mView) {
            super(mView);
        }

        abstract void cookDetail(int cookId);
        abstract void follow(int userId);
        abstract void unfollow(int userId);
        /**
         * Takes both foodId and cookId plus the target state; collectSuccess reports a boolean
         * back.
         */
        abstract void collect(int foodId, int cookId,boolean isCollect);
        abstract void comment(int parentId, int foodId, int cookId, String content);
        abstract void likeComment(int foodId, int cookId, CommentModel commentModel,boolean isLike);
        abstract void delComment(boolean isChildComment,CommentModel commentModel);
        abstract void commentList(int pageIndex, int cookId);
        abstract void cookDelete(int cookId);
        abstract void getCookMajorEnergy(int cookId);
        /**
         * These methods are package-private, like the rest of the Presenter's requests.
         */
        abstract void listCookDisplayCard(int foodId);
    }
}
