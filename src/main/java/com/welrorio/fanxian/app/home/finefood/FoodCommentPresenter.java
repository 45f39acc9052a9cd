/*
 * Sends the comment screen's requests through ApiRequest and reports the results back to the View.
 * Each call builds an anonymous HttpSubscriber whose onNext treats code 0 as success, and every
 * View call is guarded by a null check on mView. Only comment shows and hides a loading indicator
 * and reports failures. The list, like and delete requests make no View call on errors or non-zero
 * codes.
 */
package com.welrorio.fanxian.app.home.finefood;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrorio.fanxian.http.ApiRequest;
import com.welrorio.fanxian.http.HttpResult;
import com.welrorio.fanxian.http.HttpSubscriber;
import com.welrorio.fanxian.model.CommentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodCommentPresenter extends FoodCommentContract.Presenter{

    public FoodCommentPresenter(FoodCommentContract.View mView) {
        super(mView);
    }

    @Override
    void comment(int parentId, int foodId, int cookId, String content) {
        // ApiRequest.comment takes foodId, cookId, parentId, content, which is a different order
        // from this method's own parameters.
        ApiRequest.comment(foodId, cookId, parentId, content, new HttpSubscriber(){
            @Override
            public void onStart() {
                super.onStart();
                if (mView != null){
                    mView.showLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a transport error both hideLoading and commentError run, so the indicator
                // started in onStart is closed and the View clears its reply target.
                super.onError(e);
                if (mView != null){
                    mView.hideLoading();
                }
                if (mView != null){
                    mView.commentError();
                }
            }

            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                if (mView != null){
                    mView.hideLoading();
                }
                // A non-zero code is reported like an error, so the View resets parentId in both
                // failure cases.
                if (httpResult.code == 0){
                    if (mView != null){
                        mView.commentSuccess();
                    }
                }else {
                    if (mView != null){
                        mView.commentError();
                    }
                }
            }
        });
    }

    @Override
    void commentList(int pageIndex, int cookId) {
        // Pages hold 15 items. The View's load-more check compares the count it holds with the
        // total returned here.
        ApiRequest.commentList(pageIndex, 15, cookId, new HttpSubscriber(){
            @SuppressWarnings("unchecked")
            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                if (httpResult.code == 0){
                    try {
                        // data is turned back into JSON with Gson and parsed as a JSONObject to
                        // read total and list. Each entry of list is then parsed into a
                        // CommentModel with Gson.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(httpResult.data));
                        int total = jsonObject.optInt("total");
                        JSONArray list = jsonObject.optJSONArray("list");
                        List<CommentModel> commentModelList = new ArrayList<>();
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject commentObj = list.optJSONObject(i);
                            CommentModel commentModel = new Gson().fromJson(String.valueOf(commentObj), new TypeToken<CommentModel>(){}.getType());
                            commentModelList.add(commentModel);
                        }
                        if (mView != null){
                            mView.commentListSuccess(total, commentModelList);
                        }
                    } catch (JSONException e) {
                        // A JSON parse failure is only printed, and the View is not called.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    void likeComment(int foodId, int cookId, CommentModel commentModel , boolean isLike) {
        // Only commentModel.id goes to the server. The same object and the pre-request isLike are
        // handed back so the View can invert them.
        ApiRequest.likeComment(foodId, cookId, commentModel.id, isLike, new HttpSubscriber(){
            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                if (httpResult.code == 0){
                    if (mView != null){
                        mView.likeCommentSuccess(commentModel, isLike);
                    }
                }
            }
        });
    }

    @Override
    void delComment(boolean isChildComment, CommentModel commentModel) {
        ApiRequest.delComment(commentModel.id, new HttpSubscriber(){
            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                if (httpResult.code == 0){
                    if (mView != null){
                        // isChildComment is passed through unchanged for the View to use.
                        mView.delCommentSuccess(isChildComment, commentModel);
                    }
                }
            }
        });
    }
}
