/*
 * Builds the HTTP calls for a recipe, meal-table and social app and sends them through Retrofit
 * service interfaces. Most methods read the signed-in user's token from ACache under "user_token"
 * on every call, put their arguments into a fresh parameter map, and ask
 * ServiceFactory.getInstance().createService for an ApiService. They then compose
 * RxTransformer.defaultSchedulers() and subscribe the caller's Subscriber<HttpResult>, so results
 * only ever come back through that subscriber. Some methods send no token, and a few pick a
 * different endpoint or return early when the token is empty. The two file uploads skip the Rx
 * path and report through Retrofit or OkHttp callbacks instead.
 */
package com.welrorio.fanxian.http;

import android.os.Build;
import android.text.TextUtils;

import com.welrorio.fanxian.BaseApp;
import com.welrorio.fanxian.model.CategorySubModel;
import com.welrorio.fanxian.model.CookStepModel;
import com.welrorio.fanxian.model.TableSetting;
import com.welrorio.fanxian.util.ACache;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;

import rx.Subscriber;

/**
 * Holds only static methods and no per-call state, so nothing needs to happen in a particular
 * order. Because the token is read again on every call, a token stored after sign-in is used by
 * the very next request.
 */
public class ApiRequest {


    public static final String TAG = "ApiRequest";
    /**
     * 获取验证码
     *
     * @param mobile
     */
    public static void smsCode(String mobile, Subscriber<HttpResult> subscriber) {
        // No token is read here, so this request can be made before the user has signed in.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        ServiceFactory.getInstance().createService(ApiService.class)
                .smsCode(params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 登录
     *
     * @param mobile
     * @param code
     */
    public static void login(String mobile, String code, Subscriber<HttpResult> subscriber){
        // Takes no token and reads device details from android.os.Build at call time, so the
        // values describe the phone the app is running on.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile",mobile);
        params.put("code",code);
        // Going by the code, "deviceName" carries the brand and "deviceType" carries the model.
        params.put("deviceName", Build.BRAND);
        params.put("deviceType", Build.MODEL);
        // Builds the OS string by prefixing the release name, so a device reporting release "10"
        // sends "Android 10".
        params.put("operatingSystem", "Android " + Build.VERSION.RELEASE);
        ServiceFactory.getInstance().createService(ApiService.class)
                .login(params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 获取首页轮播图广告
     *
     * @param subscriber
     */
    public static void bannerData(Subscriber<HttpResult> subscriber) {
        // Takes no parameters and no token; the request is fully defined by the ApiService method.
        ServiceFactory.getInstance().createService(ApiService.class)
                .bannerData()
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 获取精品菜箱标签
     *
     * @param pageNum
     * @param pageSize
     * @param tagGroupCode
     * @param isNeedUserInfo
     * @param subscriber
     */
    public static void fineFood(int pageNum, int pageSize, String tagGroupCode,
                                boolean isNeedUserInfo, Subscriber<HttpResult> subscriber) {
        // pageNum and pageSize go in as Strings, while isNeedUserInfo goes in as a Boolean object;
        // the map holds mixed value types.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("tagGroupCode", tagGroupCode);
        params.put("isNeedUserInfo", isNeedUserInfo);

        // The token decides which endpoint is used. Without a token the plain variant is called;
        // with one, the token is passed alongside the same params.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        // TextUtils.isEmpty treats both null and "" as empty, so a missing cache entry and a blank
        // token both take the anonymous branch.
        if (TextUtils.isEmpty(token)) {
            ServiceFactory.getInstance().createService(ApiService.class)
                    .fineFood(params)
                    .compose(RxTransformer.defaultSchedulers())
                    .subscribe(subscriber);
        } else {
            // Uses the same params map as the anonymous branch; only the endpoint and the extra
            // token argument differ.
            ServiceFactory.getInstance().createService(ApiService.class)
                    .fineFoodWithToken(token, params)
                    .compose(RxTransformer.defaultSchedulers())
                    .subscribe(subscriber);
        }
    }



    /**
     * 获取所有菜箱一级分类
     *
     * @param subscriber
     */
    public static void foodCategory(Subscriber<HttpResult> subscriber) {
        ServiceFactory.getInstance().createService(ApiService.class)
                .foodCategory()
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 获取推荐关注的人
     *
     * @param subscriber
     */
    public static void followRecommend(String foodId, Subscriber<HttpResult> subscriber) {
        // The paging is fixed at pageNum 1, pageSize 10 and cookNum 3. Every call therefore asks
        // for the same first page, and callers cannot page further through this method.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", String.valueOf(10));
        params.put("pageNum", String.valueOf(1));
        params.put("cookNum", String.valueOf(3));
        ServiceFactory.getInstance().createService(ApiService.class)
                .followRecommend(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 关注动态接口
     *
     * @param pageNum
     * @param subscriber
     */
    public static void followDynamic(int pageNum, String foodId, Subscriber<HttpResult> subscriber) {
        // pageSize is fixed at 10, so the caller moves through results only by raising pageNum.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", String.valueOf(10));
        params.put("pageNum", String.valueOf(pageNum));
        ServiceFactory.getInstance().createService(ApiService.class)
                .followDynamic(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 关注别人
     *
     * @param fromUserId
     * @param subscriber
     */
    public static void follow(String fromUserId, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // String.valueOf on a String returns the same text, except that a null id becomes the
        // four-character text "null" rather than a null map value.
        params.put("fromUserId", String.valueOf(fromUserId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .follow(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 取消关注别人
     *
     * @param fromUserId
     * @param subscriber
     */
    public static void unfollow(String fromUserId, Subscriber<HttpResult> subscriber) {
        // Sends the same single-key map as follow; only the ApiService method differs, so both
        // ends must agree on what fromUserId identifies.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        params.put("fromUserId", String.valueOf(fromUserId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .unfollow(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    public static void tableList(Subscriber<HttpResult> subscriber) {
        // A token-only call with no parameter map; whatever the cache returns is passed straight
        // through, including null.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        ServiceFactory.getInstance().createService(ApiService.class)
                .tableList(token)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 吃饭
     *
     * @param id,subscriber
     */
    public static void tableRandom(String id, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // An empty or null id is left out entirely, so the request then carries an empty map
        // rather than an "id" key with a blank value.
        if (!TextUtils.isEmpty(id)){
            params.put("id", id);
        }
        ServiceFactory.getInstance().createService(ApiService.class)
                .tableRandom(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 更新点餐桌状态
     *
     * @param id,foodId,lock,subscriber
     */
    public static void tableUpdate(String id, int foodId, boolean lock, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // -1 is the sentinel for "no food". For example, tableUpdate("7", -1, true, s) sends only
        // id and lock, while foodId 12 adds foodId "12". lock goes in as a Boolean object, and id
        // is put even when it is null.
        if (foodId != -1){
            params.put("foodId", String.valueOf(foodId));
        }
        params.put("lock", lock);
        ServiceFactory.getInstance().createService(ApiService.class)
                .tableUpdate(token,params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 获取首页菜箱搜索列表
     *
     * @param categoryId
     * @param majorId
     * @param pageNum
     * @param subscriber
     */
    public static void homeFoodList(int categoryId, int majorId, int pageNum ,Subscriber<HttpResult> subscriber) {
        // Here pageNum and pageSize go in as Integer objects, while categoryId is stringified.
        // Other methods in this class send paging as Strings.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize",10);
        params.put("categoryId", String.valueOf(categoryId));
        // This method uses 0, not -1, as the "no major" sentinel. For example, majorId 0 sends no
        // majorId key, while majorId 5 sends "5".
        if (majorId != 0){
            params.put("majorId", String.valueOf(majorId));
        }
        // Chooses the endpoint the same way fineFood does: an empty or null token calls the plain
        // variant, and anything else calls the token variant with the same params.
        if (TextUtils.isEmpty(token)){
            ServiceFactory.getInstance().createService(ApiService.class)
                    .homeFoodList(params)
                    .compose(RxTransformer.defaultSchedulers())
                    .subscribe(subscriber);
        }else {
            ServiceFactory.getInstance().createService(ApiService.class)
                    .homeFoodListWithToken(token, params)
                    .compose(RxTransformer.defaultSchedulers())
                    .subscribe(subscriber);
        }


    }



    /**
     * 获取热门关联食材
     *
     * @param categoryId,subscriber
     */
    public static void hotMajorList(int categoryId, Subscriber<HttpResult> subscriber) {
        // Sends no token; only the stringified categoryId is sent.
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", String.valueOf(categoryId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .hotMajorList(params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 获取所有至少有一个合集的食材接口
     *
     * @param subscriber
     */
    public static void foodEnergyCombine(Subscriber<HttpResult> subscriber) {
        // A token-only call with no parameters.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        ServiceFactory.getInstance().createService(ApiService.class)
                .foodEnergyCombine(token)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 获取点餐桌详情
     *
     * @param subscriber
     */
    public static void tableDetail(Subscriber<HttpResult> subscriber) {
        // A token-only call; the table is identified by the token alone, with no id argument.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        ServiceFactory.getInstance().createService(ApiService.class)
                .tableDetail(token)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 设置点餐桌菜箱覆盖范围
     *
     * @param settings,subscriber
     */
    public static void tableCoverage(List<TableSetting> settings, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // settings must not be null, because size() is called on it. An empty list sends an empty
        // map. Two entries with category ids 3 and 8 produce "configs[0].foodCategoryId"=3 and
        // "configs[1].foodCategoryId"=8, with indexes matching list positions.
        for (int i = 0; i < settings.size(); i++) {
            // foodCategoryId is put as whatever type the model field has, without String.valueOf,
            // unlike most ids in this class.
            params.put("configs[" + i + "].foodCategoryId", settings.get(i).foodCategoryId);
        }
        ServiceFactory.getInstance().createService(ApiService.class)
                .tableCoverage(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 获取系统标签输出和点击看全部数据
     *
     * @param pageNum,tagGroupCode,subscriber
     */
    public static void systemTagData(int pageNum, String tagGroupCode, Subscriber<HttpResult> subscriber) {
        // The page size here is 20, twice the 10 used by the otherwise identical search variant
        // below. pageNum goes in as an Integer.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        params.put("tagGroupCode", tagGroupCode);
        params.put("pageNum", pageNum);
        params.put("pageSize", String.valueOf(20));
        ServiceFactory.getInstance().createService(ApiService.class)
                .systemTagData(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 搜索菜箱 用标签
     *
     * @param pageNum,tagGroupCode,subscriber
     */
    public static void systemTagDataBySearch(int pageNum, String tagGroupCode, Subscriber<HttpResult> subscriber) {
        // Has the same parameter shape as systemTagData but uses a page size of 10 and a different
        // ApiService method.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        params.put("tagGroupCode", tagGroupCode);
        params.put("pageNum", pageNum);
        params.put("pageSize", String.valueOf(10));
        ServiceFactory.getInstance().createService(ApiService.class)
                .systemTagDataBySearch(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 热搜
     *
     * @param pageNum,subscriber
     */
    public static void hotSearch(int pageNum, Subscriber<HttpResult> subscriber) {
        // pageNum goes in as an Integer and pageSize as a String.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", String.valueOf(10));
        ServiceFactory.getInstance().createService(ApiService.class)
                .hotSearch(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 获取个人主页本人的个人信息
     *
     * @param subscriber
     */
    public static void myInfo(Subscriber<HttpResult> subscriber) {
        // A token-only call; which user is returned depends solely on the token sent.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        ServiceFactory.getInstance().createService(ApiService.class)
                .myInfo(token)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 获取其它用户主页的个人信息
     *
     * @param userId,subscriber
     */
    public static void userInfo(int userId, Subscriber<HttpResult> subscriber) {
        // Uses a Map<String, String>, unlike the Map<String, Object> used by most methods, so
        // every value must already be text.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .userInfo(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }

    /**
     * 获取用户相关信息
     *
     * @param subscriber
     */
    public static void userProfile(Subscriber<HttpResult> subscriber) {
        // A token-only call with no parameters.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        ServiceFactory.getInstance().createService(ApiService.class)
                .userProfile(token)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 获取菜谱列表所有菜谱列表或我的菜谱列表或其他用户菜谱列表
     *
     * @param pageNum,status,fromUserId
     * @param subscriber
     */
    public static void userCookList(int pageNum, String status, String fromUserId, Subscriber<HttpResult> subscriber) {
        // status is always put, even when null. fromUserId is left out when null or empty, in
        // which case only status and paging are sent.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        if (!TextUtils.isEmpty(fromUserId)){
            params.put("fromUserId",fromUserId);
        }
        params.put("pageNum", pageNum);
        params.put("pageSize", String.valueOf(10));
        ServiceFactory.getInstance().createService(ApiService.class)
                .userCookList(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 获取当前用户指定菜箱的菜谱列表
     *
     * @param pageNum,status,foodId
     * @param subscriber
     */
    public static void userCookListMenu(int pageNum, String status, int foodId, Subscriber<HttpResult> subscriber) {
        // Reuses the userCookList endpoint but adds foodId and sends pageNum as a String instead
        // of an Integer.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("foodId", String.valueOf(foodId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(10));
        ServiceFactory.getInstance().createService(ApiService.class)
                .userCookList(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    public static void majorCategory(Subscriber<HttpResult> subscriber) {
        // A token-only call with no parameters.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        ServiceFactory.getInstance().createService(ApiService.class)
                .majorCategory(token)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 获取所有调味品一级类别
     * @param subscriber
     */
    public static void seasoningCategory(Subscriber<HttpResult> subscriber) {
        // Sends no token and no parameters.
        ServiceFactory.getInstance().createService(ApiService.class)
                .seasoningCategory()
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 获取某个调味品分类下的所有有菜谱的调味品列表
     * @param subscriber
     */
    public static void seasoningCombines( int categoryId,Subscriber<HttpResult> subscriber) {
        // Sends no token and keys the request by categoryId. seasoningCombine further down instead
        // sends a token and a seasoningId.
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", String.valueOf(categoryId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .seasoningCombines(params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 调味品热门食材
     *
     * @param subscriber
     */
    public static void majorHot(Subscriber<HttpResult> subscriber) {
        // A token-only call with no parameters.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        ServiceFactory.getInstance().createService(ApiService.class)
                .majorHot(token)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 根据菜谱id获取菜谱详情
     *
     * @param cookId,subscriber
     */
    public static void cookDetail(int cookId, Subscriber<HttpResult> subscriber) {
        // The cookId is stringified before being put, so the map never holds an Integer here.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        params.put("cookId", String.valueOf(cookId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .cookDetail(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }




    /**
     * 根据一级分类编码获取当前分类下所有主要食材
     *
     * @param categoryId,subscriber
     */
    public static void classAssemblyMajor(int categoryId, Subscriber<HttpResult> subscriber) {
        // Sends both the token and categoryId; hotMajorList sends the same key without a token.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", String.valueOf(categoryId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .classAssemblyMajor(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 查询所有忌食食材
     *
     * @param subscriber
     */
    public static void listForbidMajors(Subscriber<HttpResult> subscriber) {
        // A token-only call with no parameters.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        ServiceFactory.getInstance().createService(ApiService.class)
                .listForbidMajors(token)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 保存忌食食材
     *
     * @param majorIds,subscriber
     */
    public static void saveForbidMajor(String majorIds, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // majorIds is passed through unchanged, so the caller must already have joined the ids
        // into the single string the server expects.
        params.put("majorIds", majorIds);
        ServiceFactory.getInstance().createService(ApiService.class)
                .saveForbidMajor(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 查询消息“与我有关”列表
     *
     * @param pageNum,subscriber
     */
    public static void messageListToMe(int pageNum, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        // Without a token the method returns before subscribing. The subscriber then gets no
        // onNext, onError or onCompleted at all, so callers must not wait on it for a result.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Only pageNum is sent; unlike commentListToMe, no pageSize is put here.
        params.put("pageNum", String.valueOf(pageNum));
        ServiceFactory.getInstance().createService(ApiService.class)
                .messageListToMe(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 删除消息
     *
     * @param messageId,subscriber
     */
    public static void messageDelete(long messageId, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // The long id is stringified, so values larger than the int range keep every digit.
        params.put("messageId", String.valueOf(messageId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .messageDelete(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 消息未读改已读
     * messageId,subscriber
     */
    public static void messageRead(long messageId, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // Uses the same single-key shape as messageDelete; only the ApiService method differs.
        params.put("messageId", String.valueOf(messageId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .messageRead(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 统计所有未读消息条数
     *
     * @param subscriber
     */
    public static void unreadMessageCount(Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        // As in messageListToMe, an empty token means the subscriber is never subscribed and never
        // receives a callback.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ServiceFactory.getInstance().createService(ApiService.class)
                .unreadMessageCount(token)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }

    /**
     * Sends one file through ServiceUpload rather than ServiceFactory. The result comes back
     * through the Retrofit Callback, with no Rx scheduler transform applied.
     */
    public static void uploadFile(File file, Callback<ResponseBody> callback) {
        // The part body is labelled multipart/form-data regardless of the file's actual type.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form field is named "file", and the file name sent is the local name from
        // File.getName().
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // enqueue runs the call asynchronously and returns at once; success and failure both
        // arrive at the callback.
        ServiceUpload.getInstance().createService(ApiService.class).uploadFile(body).enqueue(callback);
    }

    /**
     * This upload does not go through ServiceFactory or ServiceUpload. It builds its own OkHttp
     * client and request, so it shares only ServiceFactory.baseUrl() with them and reports through
     * a raw okhttp3 Callback.
     */
    public static void uploadMultipleFile(List<File> fileList, okhttp3.Callback callback) {
        // Each file in the list becomes its own part, and the parts keep the list order.
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        for (File file : fileList) {
            // Every part uses the same field name "file" and is labelled image/png, whatever the
            // file's real format is.
            multipartBodyBuilder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        // OkHttp's MultipartBody.Builder.build() throws IllegalStateException when no part was
        // added, so an empty fileList fails here before any request is made.
        MultipartBody requestBody = multipartBodyBuilder.build();
        // A new client is built for each upload, so these 300-second timeouts apply to this
        // request only.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(300, TimeUnit.SECONDS);         // 设置连接超时时间（默认为10秒）
        builder.readTimeout(300, TimeUnit.SECONDS);             // 设置读取超时时间（默认为10秒）
        builder.writeTimeout(300, TimeUnit.SECONDS);            // 设置写的超时时间（默认为10秒）
        // The path is appended directly to ServiceFactory.baseUrl(), so the form of that base URL
        // decides the final address.
        Request request = new Request.Builder()
                .url(ServiceFactory.baseUrl() + "/recipe/app/storage/upload/multiple")
                .post(requestBody)
                .build();
        OkHttpClient client = builder.build();
        // OkHttp runs enqueue callbacks on its own background threads, so callers must switch to
        // the main thread before updating views.
        client.newCall(request).enqueue(callback);
    }



    /**
     * 根据菜谱id查询主要食材绑定的合集
     *
     * @param cookId,subscriber
     */
    public static void getCookMajorEnergy(int cookId, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // Sends both the token and the stringified cookId.
        params.put("cookId", String.valueOf(cookId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .getCookMajorEnergy(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }




    /**
     * 按菜箱ID获取当前用户的菜谱卡片盒子列表
     *
     * @param pageNum,foodId,subscriber
     */
    public static void listCookDisplayCard(int pageNum, int foodId, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // Paging is fixed at 10 per page; the token limits the list to the current user's cards.
        params.put("foodId", String.valueOf(foodId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(10));
        ServiceFactory.getInstance().createService(ApiService.class)
                .listCookDisplayCard(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 按ID获取全部用户的菜谱卡片盒子列表
     * int pageNum,int foodId,subscriber
     */
    public static void listCookDisplayCardAll(int pageNum, int foodId, Subscriber<HttpResult> subscriber) {
        // Has the same params as listCookDisplayCard but sends no token and calls a different
        // endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("foodId", String.valueOf(foodId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(10));
        ServiceFactory.getInstance().createService(ApiService.class)
                .listCookDisplayCardAll(params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 根据两个菜谱id比较两个菜谱的营养差异
     *
     * @param originalCookId，targetCookId
     * @param subscriber
     */
    public static void scoreDifference(int originalCookId, int targetCookId, Subscriber<HttpResult> subscriber) {
        Map<String, Object> params = new HashMap<>();
        // Both ids are stringified and no token is sent.
        params.put("originalCookId", String.valueOf(originalCookId));
        params.put("targetCookId", String.valueOf(targetCookId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .scoreDifference(params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 查询一个主要食材的所有合集
     * int majorId, subscriber
     */
    public static void majorCombine( int majorId,Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // Sends the token and a single stringified majorId.
        params.put("majorId", String.valueOf(majorId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .majorCombine(token,params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 修改用户信息
     *
     * @param params，subscriber
     */
    public static void userUpdate(Map<String, Object> params, Subscriber<HttpResult> subscriber) {
        // The caller's map is handed to the service as it is, and this method adds no keys. The
        // caller therefore chooses every field name and value type that is sent.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        ServiceFactory.getInstance().createService(ApiService.class)
                .userUpdate(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 搜索食材
     * @param majorId,pageNum,pageSize,subscriber
     */
    public static void foodList(int majorId, int pageNum, int pageSize,String keyWords, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        // Uses a Map<String, String>, so paging values are stringified here too.
        Map<String, String> params = new HashMap<>();
        // -1 means "no major filter". For example, foodList(-1, 1, 20, "", s) sends only pageNum
        // "1" and pageSize "20".
        if (majorId != -1) {
            params.put("majorId", String.valueOf(majorId));
        }
        if (!TextUtils.isEmpty(keyWords)){
            // The parameter keyWords is sent under the key "keyword", and it is left out when null
            // or empty.
            params.put("keyword", keyWords);
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        ServiceFactory.getInstance().createService(ApiService.class)
                .foodList(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 获取菜箱关联的主要食材列表
     *
     * @param foodId,subscriber
     */
    public static void listMajorFoods(int foodId, Subscriber<HttpResult> subscriber) {
        Map<String, String> params = new HashMap<>();
        // Sends no token; foodId is the only parameter.
        params.put("foodId", String.valueOf(foodId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .listMajorFoods( params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 获取菜箱关联的调味品列表
     *
     * @param foodId,subscriber
     */
    public static void listSeasoningFoods(int foodId, Subscriber<HttpResult> subscriber) {
        Map<String, String> params = new HashMap<>();
        // Has the same shape as listMajorFoods but calls a different endpoint.
        params.put("foodId", String.valueOf(foodId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .listSeasoningFoods( params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 搜索主要食材
     *
     * @param pageNum,pageSize,keyword,subscriber
     */
    public static void majorList(int pageNum, int pageSize, String keyword, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, String> params = new HashMap<>();
        // A null or empty keyword is left out, so the request then carries only the paging values.
        if (!TextUtils.isEmpty(keyword)){
            params.put("keyword",keyword);
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        ServiceFactory.getInstance().createService(ApiService.class)
                .majorList(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 查询一个调味品有哪些组合
     *
     * @param seasoningId,subscriber
     */
    public static void seasoningCombine(int seasoningId, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, String> params = new HashMap<>();
        // Sends the token and a single stringified seasoningId.
        params.put("seasoningId", String.valueOf(seasoningId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .seasoningCombine(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 收藏或取消收藏菜谱
     *
     * @param foodId,cookId,cancel,subscriber
     */
    public static void collect(int foodId, int cookId, boolean cancel, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // -1 means "no food id", and the key is then left out. cookId is always sent, and cancel
        // goes in as a Boolean object.
        if (foodId != -1){
            params.put("foodId", String.valueOf(foodId));
        }
        params.put("cookId", String.valueOf(cookId));
        params.put("cancel", cancel);
        ServiceFactory.getInstance().createService(ApiService.class)
                .collect(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 点击评论菜谱卡片-发表大评论
     *
     * @param foodId,cookId,parentId,content,subscriber
     */
    public static void comment(int foodId, int cookId, int parentId, String content, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        params.put("foodId", String.valueOf(foodId));
        params.put("cookId", String.valueOf(cookId));
        // -1 means a top-level comment and leaves the key out. Any other parentId goes in as an
        // Integer under the key "parrentId", unlike the stringified food and cook ids.
        if (parentId != -1){
            params.put("parrentId", parentId);
        }
        // content is put even when null or empty; this method does no checking of the text.
        params.put("content", content);
        ServiceFactory.getInstance().createService(ApiService.class)
                .comment(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 查询某个菜谱的大评论列表
     *
     * @param pageNum,pageSize,cookId,subscriber
     */
    public static void commentList(int pageNum, int pageSize, int cookId, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // Every value, including the caller's pageSize, is stringified.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("cookId", String.valueOf(cookId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .commentList(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 查询评论“与我有关”列表
     *
     * @param pageNum，subscriber
     */
    public static void commentListToMe(int pageNum, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        // As with the other "about me" lists, an empty token means no subscription and no
        // callback.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(10));
        ServiceFactory.getInstance().createService(ApiService.class)
                .commentListToMe(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 给评论点赞
     *
     * @param foodId,cookId,commentId,cancel,subscriber
     */
    public static void likeComment(int foodId, int cookId, int commentId, boolean cancel, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // All three ids are stringified, and cancel is sent as a Boolean object.
        params.put("foodId", String.valueOf(foodId));
        params.put("cookId", String.valueOf(cookId));
        params.put("commentId", String.valueOf(commentId));
        params.put("cancel", cancel);
        ServiceFactory.getInstance().createService(ApiService.class)
                .likeComment(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 删除评论
     *
     * @param id,subscriber
     */
    public static void delComment(int id, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // Sends a single stringified id together with the token.
        params.put("id", String.valueOf(id));
        ServiceFactory.getInstance().createService(ApiService.class)
                .delComment(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 当前用户收藏的菜谱列表
     *
     * @param pageNum,subscriber
     */
    public static void collectList(int pageNum, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // Page size is fixed at 10.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(10));
        ServiceFactory.getInstance().createService(ApiService.class)
                .collectList(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 关注列表
     *
     * @param pageNum,fromUserId,subscriber
     */
    public static void followList(int pageNum, int fromUserId, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // -1 means no fromUserId key is sent, so the request carries only paging and the token.
        if (fromUserId != -1) {
            params.put("fromUserId", String.valueOf(fromUserId));
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(10));
        ServiceFactory.getInstance().createService(ApiService.class)
                .followList(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }




    /**
     * 粉丝列表
     *
     * @param pageNum,fromUserId,subscriber
     */
    public static void fansList(int pageNum, int fromUserId, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // Uses the same -1 sentinel and paging as followList; only the endpoint differs.
        if (fromUserId != -1) {
            params.put("fromUserId", String.valueOf(fromUserId));
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(10));
        ServiceFactory.getInstance().createService(ApiService.class)
                .fansList(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }




    /**
     * 用户列表
     *
     * @param pageNum,keyword,subscriber
     */
    public static void userList(int pageNum, String keyword, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // keyword is always put, even when null or empty, unlike majorList and foodList, which
        // leave it out.
        params.put("keyword", keyword);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(10));
        ServiceFactory.getInstance().createService(ApiService.class)
                .userList(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }




    /**
     * 根据名称返回计量单位列表
     *
     * @param name,type,subscriber
     */
    public static void unitGet(String name, String type, Subscriber<HttpResult> subscriber) {
        Map<String, Object> params = new HashMap<>();
        // Sends no token; name and type are put as given, including null.
        params.put("name", name);
        params.put("type", type);
        ServiceFactory.getInstance().createService(ApiService.class)
                .unitGet(params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 根据名称和类型搜索计量单位列表
     *
     * @param name,type,subscriber
     */
    public static void unitList(String name, String type, Subscriber<HttpResult> subscriber) {
        Map<String, Object> params = new HashMap<>();
        // Has the same two keys as unitGet but calls a different endpoint.
        params.put("name", name);
        params.put("type", type);
        ServiceFactory.getInstance().createService(ApiService.class)
                .unitList(params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 提交菜谱反馈
     *
     * @param mobile,username,content,subscriber
     */
    public static void submitFeedBack(String mobile, String username, String content, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // All three text fields are put as given, with no emptiness checks.
        params.put("mobile", mobile);
        params.put("username", username);
        params.put("content", content);
        ServiceFactory.getInstance().createService(ApiService.class)
                .submitFeedBack(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 查询菜箱信息
     *
     * @param foodId，subscriber
     */
    public static void foodInfo(int foodId, Subscriber<HttpResult> subscriber) {
        Map<String, Object> params = new HashMap<>();
        // foodId goes in as an Integer, not a String, and no token is sent.
        params.put("foodId", foodId);
        ServiceFactory.getInstance().createService(ApiService.class)
                .foodInfo(params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 删除菜谱
     *
     * @param cookId,subscriber
     */
    public static void cookDelete(int cookId, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // Sends the token and a single stringified cookId.
        params.put("cookId", String.valueOf(cookId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .cookDelete(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 获取当前用户病情类型编码
     *
     * @param subscriber
     */
    public static void getSick(Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        // An empty token returns without subscribing, so the subscriber receives no callback at
        // all.
        if (TextUtils.isEmpty(token)){
            return;
        }
        ServiceFactory.getInstance().createService(ApiService.class)
                .getSick(token)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 设置用户病情标签
     *
     * @param sickId，subscriber
     */
    public static void setSick(int sickId, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // Sends the token and a single stringified sickId.
        params.put("sickId", String.valueOf(sickId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .setSick(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 删除用户的登录凭证
     *
     * @param subscriber
     */
    public static void userDel(Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        // Only sends the request; nothing here removes "user_token" from ACache.
        ServiceFactory.getInstance().createService(ApiService.class)
                .userDel(token)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 查询病情类型列表，用于选择病情产品
     *
     * @param subscriber
     */
    public static void listSickEnergyTypes(Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        // A token-only call with no parameters.
        ServiceFactory.getInstance().createService(ApiService.class)
                .listSickEnergyTypes(token)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



    /**
     * 根据病情类型id返回产品列表
     *
     * @param typeId，subscriber
     */
    public static void listSickEnergys(int typeId, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // Sends the token and a single stringified typeId.
        params.put("typeId", String.valueOf(typeId));
        ServiceFactory.getInstance().createService(ApiService.class)
                .listSickEnergys(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }


    /**
     * 批量绑定病情产品
     *
     * @param sickEnergyIds，subscriber
     */
    public static void coverageSickEnergys(String sickEnergyIds, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // sickEnergyIds is passed as one string, so the caller must already have joined the ids.
        params.put("sickEnergyIds", sickEnergyIds);
        ServiceFactory.getInstance().createService(ApiService.class)
                .coverageSickEnergys(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }




    /**
     * 创建一个新的菜箱
     *
     * @param title，subscriber
     */
    public static void foodCreate(String title, Subscriber<HttpResult> subscriber) {
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        // title is the only parameter and is put as given.
        params.put("title", title);
        ServiceFactory.getInstance().createService(ApiService.class)
                .foodCreate(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }








    /**
     * 创建一个新的菜谱
     *
     * @param parentId,foodId,coverImage,title,remark,tips,draft,majors,seasonings,steps,subscriber
     */
    public static void cookCreate(int parentId, int foodId,String coverImage, String title, String remark, String tips,
                                  boolean draft, List<CategorySubModel> majors, List<CategorySubModel> seasonings,
                                  List<CookStepModel> steps, Subscriber<HttpResult>subscriber) {
        // majors, seasonings and steps must all be non-null because size() is called on each, but
        // any of them may be empty. Indexed keys such as "majorList[0].id" encode the lists as
        // flat form fields.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        // -1 means no parent recipe, and the parentId key is then left out.
        if (parentId != -1){
            params.put("parentId", String.valueOf(parentId));
        }

        params.put("foodId", String.valueOf(foodId));
        // coverImage, remark and tips are each left out when null or empty, so blank optional
        // fields never reach the request.
        if (!TextUtils.isEmpty(coverImage)){
            params.put("coverImage", coverImage);
        }
        if (!TextUtils.isEmpty(remark)){
            params.put("remark", remark);
        }
        if (!TextUtils.isEmpty(tips)){
            params.put("tips", tips);
        }
        // draft goes in as a Boolean object.
        params.put("draft", draft);
        // For example, majors [{id 5, percent "适量"}, {id 7, percent "200", unit "g"}] produce
        // majorList[0].id=5 and majorList[0].unit=适量, then majorList[1].id=7,
        // majorList[1].percent=200 and majorList[1].unit=g.
        for (int i = 0; i < majors.size(); i++) {
            params.put("majorList[" + i + "].id", majors.get(i).id);
            String percent = majors.get(i).percent;
            // Calling equals on the literal keeps a null percent from throwing; a null percent
            // falls through to the else branch.
            if ("适量".equals(percent)) {
                params.put("majorList[" + i + "].unit", percent);
            } else {
                params.put("majorList[" + i + "].percent", majors.get(i).percent);
                // A null unit is replaced by "", so the unit key is always present with a non-null
                // value.
                params.put("majorList[" + i + "].unit", majors.get(i).unit==null ? "" : majors.get(i).unit);
            }
        }
        // Uses the same encoding as majors under the seasoningList prefix, including the "适量"
        // branch and the "" default for a null unit.
        for (int i = 0; i < seasonings.size(); i++) {
            params.put("seasoningList[" + i + "].id", seasonings.get(i).id);
            String percent = seasonings.get(i).percent;
            if ("适量".equals(percent)) {
                params.put("seasoningList[" + i + "].unit", percent);
            } else {
                params.put("seasoningList[" + i + "].percent", seasonings.get(i).percent);
                params.put("seasoningList[" + i + "].unit", seasonings.get(i).unit==null ? "" : seasonings.get(i).unit);
            }
        }
        for (int i = 0; i < steps.size(); i++) {
            CookStepModel stepModel = steps.get(i);
            // A step with neither image nor remark is skipped, but i still counts it. For example,
            // steps [A, empty, C] produce cookSteps[0] and cookSteps[2] with no cookSteps[1].
            if (TextUtils.isEmpty(stepModel.image) && TextUtils.isEmpty(stepModel.remark)) {
                continue;
            }
            // The index comes from the model's own field, not from the loop counter i.
            params.put("cookSteps[" + i + "].index", steps.get(i).index);
            // A null image or remark is sent as "", so a step kept for only one of the two still
            // carries both keys.
            params.put("cookSteps[" + i + "].image", steps.get(i).image == null ? "" : steps.get(i).image);
            params.put("cookSteps[" + i + "].remark", steps.get(i).remark == null ? "" : steps.get(i).remark);
        }
        ServiceFactory.getInstance().createService(ApiService.class)
                .cookCreate(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }






    /**
     * 更新一个菜谱
     *
     * @param parentId,id,coverImage,title,remark,tips,draft,majors,seasonings,steps,subscriber
     */
    public static void cookUpdate(int parentId, int id, String coverImage, String title, String remark, String tips,
                                  boolean draft, List<CategorySubModel> majors, List<CategorySubModel> seasonings,
                                  List<CookStepModel> steps, Subscriber<HttpResult>subscriber) {
        // Uses the same list encoding as cookCreate, but the recipe is addressed by id instead of
        // foodId. The lists must be non-null, just as in cookCreate.
        String token = ACache.get(BaseApp.getInstance()).getString("user_token");
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        if (parentId != -1){
            params.put("parentId", String.valueOf(parentId));
        }
        params.put("id", String.valueOf(id));
        // Unlike cookCreate, coverImage, remark and tips are always put, with null values kept as
        // null rather than left out.
        params.put("coverImage", coverImage);
        params.put("remark", remark);
        params.put("tips", tips);
        params.put("draft", draft);
        for (int i = 0; i < majors.size(); i++) {
            params.put("majorList[" + i + "].id", majors.get(i).id);
            String percent = majors.get(i).percent;
            if ("适量".equals(percent)) {
                params.put("majorList[" + i + "].unit", percent);
            } else {
                params.put("majorList[" + i + "].percent", majors.get(i).percent);
                // Unlike cookCreate, the unit is put as it is, with no "" replacement for null.
                params.put("majorList[" + i + "].unit", majors.get(i).unit);
            }
        }
        for (int i = 0; i < seasonings.size(); i++) {
            params.put("seasoningList[" + i + "].id", seasonings.get(i).id);
            String percent = seasonings.get(i).percent;
            if ("适量".equals(percent)) {
                params.put("seasoningList[" + i + "].unit", percent);
            } else {
                params.put("seasoningList[" + i + "].percent", seasonings.get(i).percent);
                params.put("seasoningList[" + i + "].unit", seasonings.get(i).unit);
            }
        }
        // Every step is written, including ones with no image and no remark, and null fields are
        // not replaced.
        for (int i = 0; i < steps.size(); i++) {
            params.put("cookSteps[" + i + "].index", steps.get(i).index);
            params.put("cookSteps[" + i + "].image", steps.get(i).image);
            params.put("cookSteps[" + i + "].remark", steps.get(i).remark);
        }
        ServiceFactory.getInstance().createService(ApiService.class)
                .cookUpdate(token, params)
                .compose(RxTransformer.defaultSchedulers())
                .subscribe(subscriber);
    }



}
