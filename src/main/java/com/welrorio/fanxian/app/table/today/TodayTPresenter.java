/*
 * Talks to the server for the today-table screen and turns each reply into calls on the
 * TodayTContract view. tableList, tableRandom and tableUpdate return without a request when no
 * "user_token" is cached, while foodEnergyCombine sends its request without that check. Each
 * method builds its own HttpSubscriber, acts only on result code 0 and skips the view when mView
 * is null; JSON errors are printed and dropped. tableRandom's suggestions arrive through
 * tableListSuccess, the same callback that delivers the stored table.
 */
package com.welrorio.fanxian.app.table.today;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrorio.fanxian.BaseApp;
import com.welrorio.fanxian.http.ApiRequest;
import com.welrorio.fanxian.http.HttpResult;
import com.welrorio.fanxian.http.HttpSubscriber;
import com.welrorio.fanxian.model.DinnerRandom;
import com.welrorio.fanxian.model.EnergyModel;
import com.welrorio.fanxian.util.ACache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayTPresenter extends TodayTContract.Presenter {

    public TodayTPresenter(TodayTContract.View view) {
        super(view);
    }

    // 获取当前用户餐桌列表
    @Override
    void tableList() {

        // An empty or missing token ends the call before any request, so the view gets no callback
        // at all.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        if (TextUtils.isEmpty(token)) return;

        HttpSubscriber subscriber = new HttpSubscriber() {
            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                if (httpResult.code == 0) {
                    try {
                        // The data is re-serialised with Gson, parsed as a JSON array, and each
                        // element is read into a DinnerRandom, keeping the server's order.
                        JSONArray jsonArray = new JSONArray(new Gson().toJson(httpResult.data));
                        List<DinnerRandom> dinnerRandomList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            DinnerRandom dinnerRandom = new Gson().fromJson(String.valueOf(jsonObject), new TypeToken<DinnerRandom>() {}.getType());
                            dinnerRandomList.add(dinnerRandom);
                        }
                        if (mView != null) {
                            mView.tableListSuccess(dinnerRandomList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ApiRequest.tableList(subscriber);
    }

    // 食物替换推荐
    @Override
    void tableRandom(String categoryId) {

        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        if (TextUtils.isEmpty(token)) return;

        HttpSubscriber subscriber = new HttpSubscriber() {
            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                if (httpResult.code == 0) {
                    try {
                        // Parsing is the same as in tableList.
                        JSONArray jsonArray = new JSONArray(new Gson().toJson(httpResult.data));
                        List<DinnerRandom> dinnerRandomList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            DinnerRandom dinnerRandom = new Gson().fromJson(String.valueOf(jsonObject), new TypeToken<DinnerRandom>() {}.getType());
                            dinnerRandomList.add(dinnerRandom);
                        }
                        if (mView != null) {
                            // Suggestions are passed to tableListSuccess, the same callback
                            // tableList uses.
                            mView.tableListSuccess(dinnerRandomList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ApiRequest.tableRandom(categoryId, subscriber);
    }

    @Override
    void foodEnergyCombine() {

        HttpSubscriber subscriber = new HttpSubscriber() {
            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                if (httpResult.code == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(httpResult.data));
                        JSONObject ratiosObject = jsonObject.optJSONObject("ratios");
                        // keys() walks the "ratios" object and the LinkedHashMap keeps that order;
                        // optInt turns a value that cannot be read as a number into 0.
                        Iterator<String> keys = ratiosObject.keys();
                        Map<String, Integer> ratios = new LinkedHashMap<>();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            ratios.put(key, ratiosObject.optInt(key));
                        }
                        List<EnergyModel> energys = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.optJSONArray("synthesisEnergys");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.optJSONObject(i);
                            EnergyModel energyModel = new Gson().fromJson(String.valueOf(jsonObj), new TypeToken<EnergyModel>() {}.getType());
                            // Entries with a null or empty remark are dropped; for example, three
                            // entries where one has remark "" give a list of two.
                            if (!TextUtils.isEmpty(energyModel.remark))
                                energys.add(energyModel);
                        }
                        if (mView != null)
                            mView.foodEnergyCombine(ratios, energys);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ApiRequest.foodEnergyCombine(subscriber);
    }

    // 修改餐桌上食物
    @Override
    void tableUpdate(String id, int foodId, boolean lock) {

        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        if (TextUtils.isEmpty(token)) return;

        HttpSubscriber subscriber = new HttpSubscriber() {
            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                // On success the view gets back the foodId and lock this call sent, not values
                // from the reply.
                if (httpResult.code == 0) {
                    if (mView != null)
                        mView.tableUpdateSuccess(foodId, lock);
                }
            }
        };
        ApiRequest.tableUpdate(id, foodId, lock, subscriber);
    }
}
