/*
 * Loads the user's drafts page by page and deletes a draft by id through ApiRequest. Results are
 * reported to the view only when the response code is 0. A list response is turned back into JSON
 * text with Gson and read with org.json for "total" and "list". Gson then parses each item into a
 * FineFoodModel.
 */
package com.welrorio.fanxian.app.mine.drafts;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrorio.fanxian.http.ApiRequest;
import com.welrorio.fanxian.http.HttpResult;
import com.welrorio.fanxian.http.HttpSubscriber;
import com.welrorio.fanxian.model.FineFoodModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraftsPresenter extends DraftsContract.Presenter {

    public DraftsPresenter(DraftsContract.View view) {
        super(view);
    }

    @Override
    void userCookList(int pageNum) {
        // There is no show flag here, so every call shows the loading indicator in onStart.
        ApiRequest.userCookList(pageNum, "draft", "", new HttpSubscriber() {
            @Override
            public void onStart() {
                super.onStart();
                if (mView != null) mView.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // hideLoading runs on both error and success, so the indicator shown in onStart is
                // cleared either way.
                if (mView != null) mView.hideLoading();
            }

            @Override
            public void onNext(HttpResult result) {
                super.onNext(result);
                if (mView != null) mView.hideLoading();
                if (result.code == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(result.data));

                        // total falls back to 0 when absent, which makes the view turn load-more
                        // off.
                        int total = jsonObject.optInt("total");
                        JSONArray array = jsonObject.optJSONArray("list");
                        List<FineFoodModel> list = new ArrayList<>();
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            // Each array element is serialized again and read by Gson into a
                            // FineFoodModel, keeping server order.
                            FineFoodModel model = new Gson().fromJson(String.valueOf(object),
                                    new TypeToken<FineFoodModel>() {}.getType());
                            list.add(model);
                        }

                        if (mView != null) mView.userCookListSuccess(total, list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    void cookDelete(FineFoodModel model) {
        // Deletes by the model's id and returns the same model object on success, so the view can
        // remove that exact row.
        ApiRequest.cookDelete(model.id, new HttpSubscriber() {
            @Override
            public void onNext(HttpResult result) {
                super.onNext(result);
                if (result.code == 0) {
                    if (mView != null) mView.cookDeleteSuccess(model);
                }
            }
        });
    }
}
