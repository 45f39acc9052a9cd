/*
 * Implements the profile presenter over ApiRequest: it fetches the profile, uploads an image file
 * and saves changed fields. Each call shows a loading indicator when it starts and hides it on
 * both success and failure, and mView is checked for null before every use. The profile and save
 * calls use HttpSubscriber, where result.code 0 means success, while the upload uses a plain
 * Retrofit callback and parses the JSON body by hand.
 */
package com.welrorio.fanxian.app.mine.info;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrorio.fanxian.http.ApiRequest;
import com.welrorio.fanxian.http.HttpResult;
import com.welrorio.fanxian.http.HttpSubscriber;
import com.welrorio.fanxian.model.BaseInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoEditPresenter extends InfoEditContract.Presenter {

    public InfoEditPresenter(InfoEditContract.View view) {
        super(view);
    }

    // 个人资料
    @Override
    void userProfile() {
        ApiRequest.userProfile(new HttpSubscriber() {
            @Override
            public void onStart() {
                super.onStart();
                if (mView != null) mView.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView != null) mView.hideLoading();
            }

            @Override
            public void onNext(HttpResult result) {
                super.onNext(result);
                if (mView != null) mView.hideLoading();
                // A non-zero code hides the loading indicator but makes no view callback.
                if (result.code == 0) {
                    try {
                        // result.data is serialized back to JSON by Gson, wrapped in a JSONObject,
                        // and that string is parsed into BaseInfo. Data that is not a JSON object
                        // throws JSONException, which is only printed.
                        JSONObject json = new JSONObject(new Gson().toJson(result.data));
                        BaseInfo info = new Gson().fromJson(String.valueOf(json), new TypeToken<BaseInfo>() {}.getType());

                        if (mView != null) mView.userProfileSuccess(info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // 上传头像或背景 文件
    @Override
    void uploadFile(int type, File file) {
        // Loading is shown here, before the request, because a Retrofit Callback has no start
        // hook.
        if (mView != null) mView.showLoading();

        ApiRequest.uploadFile(file, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (mView != null) mView.hideLoading();

                ResponseBody body = response.body();
                // Retrofit returns a null body for unsuccessful HTTP responses, and in that case
                // only the loading indicator is hidden.
                if (body != null) {
                    try {
                        // string() reads and consumes the whole body, so it can be called only
                        // once.
                        String result = body.string();
                        System.out.println("result is " + result);
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");

                        if (code == 0) {    // success
                            JSONObject data = jsonObject.optJSONObject("data");
                            // The uploaded file's address is read from the "url" field inside
                            // "data" and passed back with the original type.
                            String url = data.optString("url");

                            if (mView != null) mView.uploadFileSuccess(type, url);
                        } else {            // failure
                            // For a non-zero code, the errMsg field goes to uploadFileError. This
                            // is the only path that reaches it.
                            String msg = jsonObject.optString("errMsg");
                            if (mView != null) mView.uploadFileError(msg);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only hides the loading indicator and makes no error callback.
                if (mView != null) mView.hideLoading();
            }
        });
    }

    @Override
    void updateInfo(boolean isNickName, HashMap<String, Object> map, int type) {
        // Only map is sent to the server. isNickName and type are held by the callback and handed
        // back to the view on success.
        ApiRequest.userUpdate(map, new HttpSubscriber() {
            @Override
            public void onStart() {
                super.onStart();
                if (mView != null) mView.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView != null) mView.hideLoading();
            }

            @Override
            public void onNext(HttpResult result) {
                super.onNext(result);
                if (mView != null) mView.hideLoading();
                // Without code 0 there is no callback, so the activity's isUpdate flag stays
                // unchanged.
                if (result.code == 0) {
                    if (mView != null) mView.updateInfoSuccess(isNickName, map, type);
                }
            }
        });
    }
}
