/*
 * Presenter for a recipe-publishing screen that uploads images, creates, updates, loads and
 * deletes a cook recipe, and creates a food entry by title, handing each outcome back to the view.
 * Every method makes one ApiRequest call and reacts in its callback. The file upload uses a raw
 * OkHttp Callback and parses the JSON reply itself. The other calls use HttpSubscriber, whose
 * onStart, onError and onNext hooks drive the view's progress indicators. Every view call is
 * guarded by a null check on mView, so a reply that arrives when there is no view reaches nothing.
 */
package com.welrorio.fanxian.app.publish;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrorio.fanxian.http.ApiRequest;
import com.welrorio.fanxian.http.HttpResult;
import com.welrorio.fanxian.http.HttpSubscriber;
import com.welrorio.fanxian.model.CategorySubModel;
import com.welrorio.fanxian.model.CookStepModel;
import com.welrorio.fanxian.model.DynamicModel;
import com.welrorio.fanxian.model.Ingredient;
import com.welrorio.fanxian.model.MainIngredient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishPresenter extends PublishContract.Presenter {

    public PublishPresenter(PublishContract.View mView) {
        super(mView);
    }

    @Override
    void uploadMultipleFile(List<File> fileList) {
        if (null != mView) {
            mView.showUploading();
        }
        ApiRequest.uploadMultipleFile(fileList, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is logged, the indicator is cleared, and the exception
                // message is passed on as the upload error.
                e.printStackTrace();
                if (null != mView) {
                    mView.hideUploading();
                }
                if (null != mView) {
                    mView.uploadMultipleError(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The indicator is hidden before the body is read, so it clears even when the body
                // is null. In that case neither a success nor an error callback reaches the view.
                if (null != mView) {
                    mView.hideUploading();
                }
                ResponseBody body = response.body();
                if (null != body) {
                    String result = null;
                    try {
                        // string() reads the whole body at once and can throw IOException, which
                        // the catch below treats like a parse error.
                        result = body.string();
                        System.out.println("result is " + result);
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        // A code of 0 means the upload worked. "data" is then an array of objects,
                        // and the "url" of each is collected in server order. For example,
                        // [{"url":"a"},{"url":"b"}] yields ["a","b"].
                        if (code == 0) {//请求成功
                            JSONArray urlList = jsonObject.optJSONArray("data");
                            List<String> urls = new ArrayList<>();
                            for (int i = 0; i < urlList.length(); i++) {
                                JSONObject item = urlList.optJSONObject(i);
                                String url = item.optString("url");
                                urls.add(url);
                            }
                            if (null != mView) {
                                mView.uploadMultipleSuccess(urls);
                            }
                        } else {
                            // For any nonzero code, the server's "errMsg" text is reported as the
                            // upload error.
                            String errMsg = jsonObject.optString("errMsg");
                            if (null != mView) {
                                mView.uploadMultipleError(errMsg);
                            }
                        }
                    } catch (IOException | JSONException e) {
                        // A read or JSON failure is logged, and its message is reported through
                        // uploadMultipleError.
                        e.printStackTrace();
                        if (null != mView) {
                            mView.hideLoading();
                        }
                        if (null != mView) {
                            mView.uploadMultipleError(e.getMessage());
                        }
                    }
                }
            }
        });
    }

    @Override
    void cookCreate(int parentId, int foodId, String coverImage, String title, String remark,
                    String tips, boolean draft, List<CategorySubModel> mainList, List<CategorySubModel> seasoningList,
                    List<CookStepModel> stepList) {
        // Sends the whole recipe, with its ingredient, seasoning and step lists, as a new record.
        // The upload indicator covers the request from onStart until onError or onNext.
        ApiRequest.cookCreate(parentId, foodId, coverImage, title, remark, tips, draft, mainList, seasoningList, stepList,
                new HttpSubscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (null != mView) {
                            mView.showUploading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != mView) {
                            mView.hideUploading();
                        }
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        super.onNext(httpResult);
                        if (null != mView) {
                            mView.hideUploading();
                        }
                        // Only code 0 is acted on here. Any other code just hides the indicator
                        // and reports no result to the view.
                        if (httpResult.code == 0) {

                            // The cast requires data to hold a Double at runtime, which is what
                            // Gson produces for a bare JSON number in an untyped field. The int
                            // cast then drops any fraction, so 42.0 becomes 42. This local shadows
                            // the foodId parameter.
                            double foodId = (double) httpResult.data;
                            if (null != mView) {
                                mView.cookCreateSuccess((int) foodId);
                            }
                        }
                    }
                });
    }

    @Override
    void cookUpdate(int parentId, int foodId, String coverImage, String title, String remark, String tips, boolean draft,
                    List<CategorySubModel> mainList, List<CategorySubModel> seasoningList, List<CookStepModel> stepList) {
        // Sends the same fields as cookCreate, but this call is wrapped in the general loading
        // indicator rather than the upload one.
        ApiRequest.cookUpdate(parentId, foodId, coverImage, title, remark, tips, draft, mainList, seasoningList, stepList,
                new HttpSubscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (null != mView) {
                            mView.showLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != mView) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        super.onNext(httpResult);
                        if (null != mView) {
                            mView.hideLoading();
                        }
                        if (httpResult.code == 0) {
                            if (null != mView) {
                                // The reply's data is not read. Success reports the foodId this
                                // method was called with, which the anonymous subscriber captures.
                                mView.cookUpdateSuccess(foodId);
                            }
                        }
                    }
                });
    }

    @Override
    void cookDetail(int foodId) {
        // Loads one recipe and splits it into the header model and three lists that the editor can
        // fill in.
        ApiRequest.cookDetail(foodId, new HttpSubscriber() {
            @Override
            public void onStart() {
                super.onStart();
                if (null != mView) {
                    mView.showLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (null != mView) {
                    mView.hideLoading();
                }
            }

            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                if (null != mView) {
                    mView.hideLoading();
                }
                if (httpResult.code == 0) {
                    try {
                        // The untyped data is serialized back to JSON by Gson and re-parsed. This
                        // lets the same payload be read both as a whole DynamicModel and field by
                        // field below.
                        JSONObject body = new JSONObject(new Gson().toJson(httpResult.data));
                        DynamicModel detail = new Gson().fromJson(String.valueOf(body), new TypeToken<DynamicModel>() {
                        }.getType());

                        // Each "majorList" entry carries majorId, percent and unit itself, while
                        // its display fields sit in a nested "major" object. Both levels are
                        // flattened into one CategorySubModel.
                        JSONArray mainList = body.optJSONArray("majorList");
                        List<CategorySubModel> ingredients = new ArrayList<>();
                        for (int i = 0; mainList != null && i < mainList.length(); i++) {
                            JSONObject item = mainList.optJSONObject(i);
                            CategorySubModel submodel = new CategorySubModel();
                            MainIngredient detailModel = new Gson().fromJson(String.valueOf(item), new TypeToken<MainIngredient>() {
                            }.getType());

                            submodel.id = detailModel.majorId;
                            // String.valueOf turns the numeric percent into the text form that
                            // CategorySubModel keeps.
                            submodel.percent = String.valueOf(detailModel.percent);
                            submodel.unit = detailModel.unit;
                            submodel.coverImage = detailModel.major.coverImage;
                            submodel.title = detailModel.major.title;
                            submodel.unit1 = detailModel.major.unit1;
                            submodel.unit2 = detailModel.major.unit2;
                            submodel.remark = detailModel.major.remark;

                            ingredients.add(submodel);
                        }

                        // "seasoningList" has the same shape as the main list. Here seasoningId is
                        // the key and the nested object is "seasoning", and entries are flattened
                        // the same way.
                        JSONArray seasonList = body.optJSONArray("seasoningList");
                        List<CategorySubModel> seasonings = new ArrayList<>();
                        for (int i = 0; seasonList != null && i < seasonList.length(); i++) {
                            JSONObject item = seasonList.optJSONObject(i);
                            CategorySubModel submodel = new CategorySubModel();
                            Ingredient detailModel = new Gson().fromJson(String.valueOf(item), new TypeToken<Ingredient>() {
                            }.getType());

                            submodel.id = detailModel.seasoningId;
                            submodel.percent = String.valueOf(detailModel.percent);
                            submodel.unit = detailModel.unit;
                            submodel.coverImage = detailModel.seasoning.coverImage;
                            submodel.title = detailModel.seasoning.title;
                            submodel.unit1 = detailModel.seasoning.unit1;
                            submodel.unit2 = detailModel.seasoning.unit2;
                            submodel.remark = detailModel.seasoning.remark;

                            seasonings.add(submodel);
                        }

                        JSONArray cookList = body.optJSONArray("cookSteps");
                        List<CookStepModel> cookStepList = new ArrayList<>();
                        // A missing list, here or above, loads as an empty one.
                        if (null != cookList) {
                            for (int i = 0; i < cookList.length(); i++) {
                                JSONObject item = cookList.optJSONObject(i);
                                // Unlike the ingredient lists, each step object maps straight onto
                                // CookStepModel with no reshaping.
                                cookStepList.add(new Gson().fromJson(String.valueOf(item), new TypeToken<CookStepModel>() {
                                }.getType()));
                            }
                        }

                        // The header model and all three lists reach the view together in one
                        // call, after every list has been built.
                        if (null != mView) {
                            mView.detailSuccess(detail, ingredients, seasonings, cookStepList);
                        }
                    } catch (JSONException e) {
                        // A JSON failure is only logged, so the view gets no detail result. The
                        // loading indicator has already been hidden above.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    void cookDelete(int foodId) {
        // Deletion shows no indicator. The view hears back only when the reply's code is 0.
        ApiRequest.cookDelete(foodId, new HttpSubscriber() {
            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                if (httpResult.code == 0) {
                    if (null != mView) {
                        mView.cookDeleteSuccess();
                    }
                }
            }
        });
    }

    @Override
    void foodCreate(String title) {
        // Creates a food entry from a title alone, with no progress indicator shown.
        ApiRequest.foodCreate(title, new HttpSubscriber() {
            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                if (httpResult.code == 0) {
                    // As in cookCreate, the new id arrives as a Double and is truncated to int
                    // before it reaches the view.
                    double foodId = (double) httpResult.data;
                    if (null != mView) {
                        mView.foodCreateSuccess((int) foodId);
                    }
                }
            }
        });
    }
}
