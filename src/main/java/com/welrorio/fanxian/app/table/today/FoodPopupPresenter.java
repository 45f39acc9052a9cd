/*
 * Fetches one page of foods for the picker and passes the parsed result to the FoodPopupContract
 * view. Each call builds its own HttpSubscriber: a network error or a non-zero result code reports
 * foodListError, while code 0 is parsed into a total and a list of FineFoodModel for
 * foodListSuccess. Every callback checks mView for null before using it.
 */
package com.welrorio.fanxian.app.table.today;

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

public class FoodPopupPresenter extends FoodPopupContract.Presenter {

    public FoodPopupPresenter(FoodPopupContract.View view) {
        super(view);
    }

    @Override
    void foodList(int pageNumber, int categoryId, int majorId) {

        HttpSubscriber subscriber = new HttpSubscriber() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView != null)
                    mView.foodListError();
            }

            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                // Non-zero codes report an error and the block below runs only for code 0; a
                // JSONException there is only printed, and then the view hears nothing.
                if (httpResult.code != 0 && mView != null)
                    mView.foodListError();
                if (httpResult.code == 0) {
                    try {
                        // The data is expected to be an object holding "total" and a "list" array;
                        // a missing "list" gives a null array here and an empty page.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(httpResult.data));
                        // optInt gives 0 when "total" is missing, which makes the fragment turn
                        // load-more off.
                        int total = jsonObject.optInt("total");
                        JSONArray dataList = jsonObject.optJSONArray("list");
                        List<FineFoodModel> foodList = new ArrayList<>();
                        for (int i = 0; dataList != null && i < dataList.length(); i++) {
                            JSONObject jsonObj = dataList.optJSONObject(i);
                            // Each element is turned back into a string and read by Gson into a
                            // FineFoodModel.
                            FineFoodModel foodModel = new Gson().fromJson(String.valueOf(jsonObj), new TypeToken<FineFoodModel>() {
                            }.getType());
                            foodList.add(foodModel);
                        }
                        if (mView != null)
                            mView.foodListSuccess(total, foodList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The arguments go in the order categoryId, majorId, pageNumber, which differs from this
        // method's own order.
        ApiRequest.homeFoodList(categoryId, majorId, pageNumber, subscriber);
    }
}
