/*
 * Sends search and follow requests through ApiRequest and turns each reply into a call on the
 * attached view. For the three searches, a reply with code 0 has its data written back to JSON
 * text by Gson and read with org.json for a total and a list array. Each list entry is then mapped
 * by Gson into a model before the page goes to the matching success callback. Any other code, or a
 * transport error, becomes searchError. Follow and unfollow show a loading state on start, hide it
 * on every outcome, and report success with the same object passed in. Every view call first
 * checks mView for null.
 */
package com.welrorio.fanxian.app.home.search.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrorio.fanxian.http.ApiRequest;
import com.welrorio.fanxian.http.HttpResult;
import com.welrorio.fanxian.http.HttpSubscriber;
import com.welrorio.fanxian.model.BaseInfo;
import com.welrorio.fanxian.model.CategorySubModel;
import com.welrorio.fanxian.model.NoviceModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryPresenter extends QueryContract.Presenter{

    public QueryPresenter(QueryContract.View view) {
        super(view);
    }

    @Override
    void cookSearch(int pageIndex, String keyword) {
        // Requests 10 items per page for the given page number and keyword.
        ApiRequest.foodList(-1, pageIndex, 10, keyword, new HttpSubscriber() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Transport errors reach the view the same way as a nonzero reply code.
                if (mView != null)
                    mView.searchError();
            }

            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                if (0 != httpResult.code && mView != null)
                    mView.searchError();
                // A nonzero code is reported as searchError, so the fragment ends its load.
                if (0 == httpResult.code) {

                    try {
                        // Gson turns data back into JSON text so org.json can read total and list
                        // by name.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(httpResult.data));
                        // optInt gives 0 when total is absent, and with total 0 the view turns
                        // load-more off after the first page, since its item count is never below
                        // 0.
                        int total = jsonObject.optInt("total");
                        List<NoviceModel> list = new ArrayList<>();
                        // getJSONArray throws JSONException when list is missing or is not an
                        // array, which jumps straight to the catch below.
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.optJSONObject(i);
                            // Each entry is printed back to a string and parsed by Gson; the
                            // anonymous TypeToken subclass only supplies the target type.
                            NoviceModel model = new Gson().fromJson(String.valueOf(itemObject), new TypeToken<NoviceModel>() { }.getType());
                            list.add(model);
                        }

                        // Checked again here because the earlier check only guarded the error
                        // call.
                        if (mView != null)
                            mView.cookListSuccess(total, list);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    void majorSearch(int pageIndex, String keyword) {
        // Same flow as cookSearch, but with 20 items per page and entries mapped to
        // CategorySubModel for majorListSuccess.
        ApiRequest.majorList(pageIndex, 20, keyword, new HttpSubscriber() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView != null)
                    mView.searchError();
            }

            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                if (0 != httpResult.code && mView != null)
                    mView.searchError();
                if (0 == httpResult.code) {

                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(httpResult.data));
                        int total = jsonObject.optInt("total");
                        List<CategorySubModel> list = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.optJSONObject(i);
                            CategorySubModel model = new Gson().fromJson(String.valueOf(itemObject), new TypeToken<CategorySubModel>() { }.getType());
                            list.add(model);
                        }

                        if (mView != null)
                            mView.majorListSuccess(total, list);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    void userSearch(int pageIndex, String keyword) {
        // Same flow again for users; no page size is passed here, and each entry becomes a
        // BaseInfo for userListSuccess.
        ApiRequest.userList(pageIndex, keyword, new HttpSubscriber() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView != null)
                    mView.searchError();
            }

            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                if (0 != httpResult.code && mView != null)
                    mView.searchError();
                if (0 == httpResult.code) {

                    try {
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(httpResult.data));
                        int total = jsonObject.optInt("total");
                        List<BaseInfo> list = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.optJSONObject(i);
                            BaseInfo model = new Gson().fromJson(String.valueOf(itemObject), new TypeToken<BaseInfo>() { }.getType());
                            list.add(model);
                        }

                        if (mView != null)
                            mView.userListSuccess(total, list);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    void follow(BaseInfo baseInfo) {
        // The id is sent as text, and the view shows loading from the start of the request until a
        // reply or an error arrives.
        ApiRequest.follow(String.valueOf(baseInfo.id), new HttpSubscriber() {
            @Override
            public void onStart() {
                super.onStart();
                if (mView != null)
                    mView.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Only hides loading; there is no error callback for follow, so the item's follow
                // flag stays as it was.
                super.onError(e);
                if (mView != null)
                    mView.hideLoading();
            }

            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                // Loading is hidden before the code is checked, so a rejected follow still clears
                // it.
                if (mView != null)
                    mView.hideLoading();

                if (0 == httpResult.code) {
                    // Hands back the caller's own BaseInfo, which lets the view change that list
                    // entry in place.
                    if (mView != null)
                        mView.followSuccess(baseInfo);

                }
            }
        });
    }

    @Override
    void unfollow(BaseInfo baseInfo) {
        // Mirrors follow, differing only in the endpoint and in calling unfollowSuccess.
        ApiRequest.unfollow(String.valueOf(baseInfo.id), new HttpSubscriber() {
            @Override
            public void onStart() {
                super.onStart();
                if (mView != null)
                    mView.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView != null)
                    mView.hideLoading();
            }

            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                if (mView != null)
                    mView.hideLoading();

                if (0 == httpResult.code) {
                    if (mView != null)
                        mView.unfollowSuccess(baseInfo);

                }
            }
        });
    }
}
