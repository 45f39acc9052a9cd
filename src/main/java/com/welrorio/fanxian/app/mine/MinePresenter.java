/*
 * Fetches the signed-in user's profile and one page of their recipes, then hands the parsed
 * results to the view. Both calls first look for a cached user token and return without a request
 * when there is none, so in that case the view gets no callback. A response is used only when its
 * code is 0: its data is written back to JSON with Gson and parsed into the model types, and JSON
 * errors are only printed.
 */
package com.welrorio.fanxian.app.mine;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrorio.fanxian.BaseApp;
import com.welrorio.fanxian.http.ApiRequest;
import com.welrorio.fanxian.http.HttpResult;
import com.welrorio.fanxian.http.HttpSubscriber;
import com.welrorio.fanxian.model.BaseInfo;
import com.welrorio.fanxian.model.DynamicModel;
import com.welrorio.fanxian.util.ACache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinePresenter extends MineContract.Presenter {

    public MinePresenter(MineContract.View mView) {
        super(mView);
    }

    @Override
    void myInfo() {
        ACache aCache = ACache.get(BaseApp.getInstance());
        // An empty or missing token ends the call here, with no request and no callback to the
        // view.
        String userToken = aCache.getString("user_token");
        if (TextUtils.isEmpty(userToken)) {
            return;
        }
        ApiRequest.myInfo(new HttpSubscriber() {
            @Override
            public void onNext(HttpResult result) {
                super.onNext(result);
                // Responses with a non-zero code are dropped and the view is not told.
                if (result.code == 0) {
                    try {
                        // result.data is serialized back to JSON text with Gson and then read
                        // again as a BaseInfo.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(result.data));
                        BaseInfo baseInfo = new Gson().fromJson(String.valueOf(jsonObject), new TypeToken<BaseInfo>() {
                        }.getType());
                        if (mView != null)
                            mView.loadInfoSuccess(baseInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    void userCookList(int pageIndex, String status) {
        ACache aCache = ACache.get(BaseApp.getInstance());
        // Same token check as myInfo; with no token, no page is requested and pageIndex in the
        // fragment stays as it was set.
        String userToken = aCache.getString("user_token");
        if (TextUtils.isEmpty(userToken)) {
            return;
        }
        ApiRequest.userCookList(pageIndex, status, null, new HttpSubscriber() {
            @Override
            public void onNext(HttpResult result) {
                super.onNext(result);
                if (result.code == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(result.data));
                        // optInt yields 0 when "total" is absent, so the fragment's
                        // rows-below-total check turns load-more off.
                        int total = jsonObject.optInt("total");
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        List<DynamicModel> dynamicModels = new ArrayList<>();
                        // Without a "list" array the view is never called, so the fragment's rows
                        // and any running spinner stay as they were.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject itemObject = jsonArray.optJSONObject(i);
                                // Each entry is parsed on its own into a DynamicModel and kept in
                                // server order.
                                DynamicModel dynamicModel = new Gson().fromJson(String.valueOf(itemObject), new TypeToken<DynamicModel>() {
                                }.getType());
                                dynamicModels.add(dynamicModel);
                            }
                            if (mView != null)
                                mView.userCookListData(total, dynamicModels);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
