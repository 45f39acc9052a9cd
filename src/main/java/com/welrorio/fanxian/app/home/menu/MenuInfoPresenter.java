/*
 * Issues the three menu-info requests through ApiRequest and turns each code-0 response into
 * models for the view. The response data is serialized back to JSON with Gson and parsed as a
 * JSONObject. Each item in its "list" is mapped to a FineFoodModel and handed over with the
 * "total" field. Every callback checks mView for null before touching the view. The two list
 * requests show and hide loading, and only userCookList reports failures, which the activity uses
 * to go on to the display cards.
 */
package com.welrorio.fanxian.app.home.menu;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrorio.fanxian.http.ApiRequest;
import com.welrorio.fanxian.http.HttpResult;
import com.welrorio.fanxian.http.HttpSubscriber;
import com.welrorio.fanxian.model.FineFoodModel;
import com.welrorio.fanxian.model.NoviceModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuInfoPresenter extends MenuInfoContract.Presenter {


    public MenuInfoPresenter(MenuInfoContract.View view) {
        super(view);
    }

    @Override
    void userCookList(int foodId, int pageIndex) {
        // The "pass" argument is sent unchanged alongside the page and id.
        ApiRequest.userCookListMenu(pageIndex, "pass", foodId, new HttpSubscriber() {
            @Override
            public void onStart() {
                super.onStart();
                if (mView != null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView != null) {
                    mView.hideLoading();
                }
                // A transport error is reported as userCookListError, so the activity still
                // requests the display cards.
                if (mView != null) {
                    mView.userCookListError();
                }
            }

            @Override
            public void onNext(HttpResult result) {
                super.onNext(result);
                if (mView != null) {
                    mView.hideLoading();
                }
                if (result.code == 0) {
                    try {
                        // Round-tripping through Gson gives a JSONObject whatever runtime type
                        // result.data has.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(result.data));
                        int total = jsonObject.optInt("total");
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        List<FineFoodModel> fineFoodModels = new ArrayList<>();
                        // Each element is turned back into a string and parsed with Gson on its
                        // own, so fields are filled by matching key names.
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.optJSONObject(i);
                            FineFoodModel model = new Gson().fromJson(String.valueOf(itemObject), new TypeToken<FineFoodModel>() {
                            }.getType());
                            fineFoodModels.add(model);
                        }
                        if (mView != null) {
                            mView.userCookListSuccess(total, fineFoodModels);
                        }
                    } catch (JSONException e) {
                        // An unreadable answer is reported as a failure, so the display cards
                        // still follow.
                        e.printStackTrace();
                        if (mView != null) {
                            mView.userCookListError();
                        }
                    }
                } else {
                    // A non-zero code is handled the same way as a transport error.
                    if (mView != null) {
                        mView.userCookListError();
                    }
                }
            }
        });
    }

    @Override
    void listCookDisplayCard(int pageIndex, int foodId) {
        ApiRequest.listCookDisplayCard(pageIndex, foodId, new HttpSubscriber() {
            @Override
            public void onStart() {
                super.onStart();
                if (mView != null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures here only hide loading; the view gets no callback and the list keeps
                // what it had.
                super.onError(e);
                if (mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void onNext(HttpResult result) {
                super.onNext(result);
                if (mView != null) {
                    mView.hideLoading();
                }
                if (result.code == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(result.data));
                        int total = jsonObject.optInt("total");
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        List<FineFoodModel> fineFoodModels = new ArrayList<>();
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.optJSONObject(i);
                            FineFoodModel model = new Gson().fromJson(String.valueOf(itemObject), new TypeToken<FineFoodModel>() {
                            }.getType());
                            fineFoodModels.add(model);
                        }
                        if (mView != null) {
                            // total is passed along, but the activity decides paging from the page
                            // size instead.
                            mView.cookDisplayCardSuccess(total, fineFoodModels);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    void foodInfo(int id) {
        // No loading indicator and no error callback: a failure or non-zero code leaves the header
        // unfilled.
        ApiRequest.foodInfo(id, new HttpSubscriber() {
            @Override
            public void onNext(HttpResult result) {
                super.onNext(result);
                if (result.code == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(result.data));
                        NoviceModel noviceModel = new Gson().fromJson(String.valueOf(jsonObject), new TypeToken<NoviceModel>() {
                        }.getType());
                        if (mView != null) {
                            mView.foodInfoSuccess(noviceModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
