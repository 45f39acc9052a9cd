/*
 * Full-width screen where the user picks a replacement food within one category, given through the
 * "categoryId" and "title" intent extras. On create it asks the server for the category's
 * sub-entries, then builds one FoodPopupFragment tab per entry, plus a leading "全部" tab with id 0,
 * and binds them to a ViewPager and SlidingTabLayout. A fragment calls finishActivity with the
 * chosen FineFoodModel, which goes back to the caller as the "data" extra with RESULT_OK. Tapping
 * the view area closes without a result; both exits slide out with the bottom animation.
 */
package com.welrorio.fanxian.app.table.today;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.app.table.nutrition.NutritionPagerAdapter;
import com.welrorio.fanxian.http.ApiRequest;
import com.welrorio.fanxian.http.HttpResult;
import com.welrorio.fanxian.http.HttpSubscriber;
import com.welrorio.fanxian.model.CategorySubModel;
import com.welrorio.fanxian.model.FineFoodModel;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodChangeActivity extends AppCompatActivity {

    private View view;
    private LinearLayout contentView;
    private TextView textTitle;
    private ViewPager viewPager;
    private SlidingTabLayout slidingTabLayout;
    private int categoryId;
    private NutritionPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_change);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initView();
    }


    private void initView() {

        view = findViewById(R.id.view);
        contentView = findViewById(R.id.contentView);
        textTitle = findViewById(R.id.title);
        viewPager = findViewById(R.id.viewPager);
        slidingTabLayout = findViewById(R.id.slidingTabLayout);

        // Sets the content to the full screen width in pixels; the cast assumes contentView sits
        // inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        params.width = metric.widthPixels;
        contentView.setLayoutParams(params);

        String title = getIntent().getStringExtra("title");
        textTitle.setText("更换" + title);

        // -1 is the fallback when the extra is absent, and it is passed as is to the server
        // request and to every tab.
        categoryId = getIntent().getIntExtra("categoryId", -1);

        // The tabs are built only when this request answers, so the pager has no adapter until
        // then.
        hotMajorList(categoryId);

        addListener();
    }

    private void addListener() {

        // The lambda parameter shadows the view field; closing here sets no result, so the caller
        // receives RESULT_CANCELED.
        view.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Called by FoodPopupFragment on an item tap; putExtra with this model compiles only because
     * FineFoodModel is Parcelable or Serializable.
     */
    public void finishActivity(FineFoodModel food) {

        Intent intent = new Intent();
        intent.putExtra("data", food);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Every exit, including finishActivity and the tap on view, goes through here, so each plays
     * the bottom slide-out transition right after super.finish().
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    private void fillView(List<CategorySubModel> categorySubList) {

        // The "全部" tab with id 0 is inserted only when the server sent at least one entry, so an
        // empty reply gives no tabs at all; inserting at index 0 changes the passed list so titles
        // and fragments stay aligned.
        if (categorySubList.size() > 0) {
            CategorySubModel all = new CategorySubModel();
            all.title = "全部";
            all.id = 0;
            all.checked = true;
            categorySubList.add(0, all);
        }

        List<Fragment> fragmentList = new ArrayList<>();
        String[] titles = new String[categorySubList.size()];
        // Each tab gets its own fragment with the shared categoryId and its entry's id as
        // "majorId"; titles[i] is the title of fragment i.
        for (int i = 0; i < categorySubList.size(); i++) {
            CategorySubModel model = categorySubList.get(i);
            FoodPopupFragment fragment = new FoodPopupFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("categoryId", categoryId);
            bundle.putInt("majorId", model.id);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
            titles[i] = model.title;
        }

        pagerAdapter = new NutritionPagerAdapter(fragmentList, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Setting the limit to the page count keeps every page alive, so each fragment is created
        // and asks for its first page at most once while the user switches tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        slidingTabLayout.setViewPager(viewPager, titles);
    }

    private void hotMajorList(int categoryId) {

        HttpSubscriber subscriber = new HttpSubscriber() {
            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                // Only code 0 builds the tabs; other codes and JSON errors leave the screen
                // without tabs.
                if (httpResult.code == 0) {
                    try {
                        // The data is re-serialised with Gson, parsed as a JSON array, and each
                        // element is read into a CategorySubModel in order.
                        JSONArray dataList = new JSONArray(new Gson().toJson(httpResult.data));
                        List<CategorySubModel> categorySubList = new ArrayList<>();
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject jsonObj = dataList.optJSONObject(i);
                            CategorySubModel categorySub = new Gson().fromJson(String.valueOf(jsonObj), new TypeToken<CategorySubModel>() {
                            }.getType());
                            categorySubList.add(categorySub);
                        }
                        fillView(categorySubList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ApiRequest.hotMajorList(categoryId, subscriber);
    }
}
