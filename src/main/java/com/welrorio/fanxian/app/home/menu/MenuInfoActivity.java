/*
 * Shows one dish's details and the list of users' recipe entries for it, and lets a logged-in user
 * pick one own entry and one other entry to compare. initData asks the presenter for the dish info
 * and, when a token is cached, for the user's own entries first. That callback then chains to the
 * public display-card list, so own entries come first in the list the adapter shares. The app
 * bar's collapsed or expanded state and the compare flag together pick the back icon and the
 * options menu, which is rebuilt through invalidateOptionsMenu. EventBus registration spans
 * onCreate to onDestroy.
 */
package com.welrorio.fanxian.app.home.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welrorio.fanxian.BaseApp;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.app.home.finefood.FoodDetailActivity;
import com.welrorio.fanxian.app.login.LoginActivity;
import com.welrorio.fanxian.app.publish.PublishRecipesActivity;
import com.welrorio.fanxian.common.MvpBaseActivity;
import com.welrorio.fanxian.event.EventAction;
import com.welrorio.fanxian.event.MsgEvent;
import com.welrorio.fanxian.linstener.AppBarStateChangeListener;
import com.welrorio.fanxian.model.FineFoodModel;
import com.welrorio.fanxian.model.NoviceModel;
import com.welrorio.fanxian.util.ACache;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuInfoActivity extends MvpBaseActivity<MenuInfoContract.Presenter> implements MenuInfoContract.View {

    private Toolbar toolbar;
    private CollapsingToolbarLayout toolbarLayout;
    private AppBarLayout appBarLayout;

    private LinearLayout layoutType;
    private TextView title, otherTitle, type, level;
    private ImageView image;
    private Button btnCreate;
    private Button btnPk;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private MenuInfoAdapter infoAdapter;
    /**
     * The same list instance is handed to the adapter, so results are added here and shown by
     * notifyDataSetChanged without replacing the adapter's data.
     */
    private List<FineFoodModel> fineFoodMList;
    private NoviceModel model;

    private String userId;
    /**
     * Page number sent to both list requests; starts at 1 and is reset to 1 only in onMsgEvent.
     */
    private int pageIndex = 1;
    /**
     * Dish id from the launching intent; stays -1 when the "foodId" extra is missing and is still
     * sent to the presenter as-is.
     */
    private int foodId = -1;
    /**
     * True while compare mode is on: the adapter shows checkboxes, btnPk is visible and item taps
     * select entries instead of opening details.
     */
    private boolean foodPk = false;
    /**
     * Current compare selections: modelMine holds an entry by the logged-in user, modelOther an
     * entry by anyone else, and each has its checked flag set while selected.
     */
    private FineFoodModel modelMine, modelOther;
    /**
     * Starts as COLLAPSED, so the first menu inflation uses the non-white variants until the app
     * bar listener reports a state.
     */
    private AppBarStateChangeListener.State mState = AppBarStateChangeListener.State.COLLAPSED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMsgEvent receives events only while
        // the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        // Status bar styling is applied here as a side effect before the layout id is returned.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        return R.layout.activity_menu_info;
    }

    @Override
    protected void initView() {
        toolbar = findView(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbarLayout = findView(R.id.toolbarLayout);
        appBarLayout = findView(R.id.appBarLayout);

        layoutType = findView(R.id.layoutType);
        title = findView(R.id.title);
        otherTitle = findView(R.id.otherTitle);
        type = findView(R.id.type);
        level = findView(R.id.level);
        image = findView(R.id.image);
        btnCreate = findView(R.id.btnCreate);
        btnPk = findView(R.id.btnPk);

        refreshLayout = findView(R.id.refreshLayout);
        // Pull-to-refresh is off; only load-more paging is used.
        refreshLayout.setEnableRefresh(false);

        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        toolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black3));
    }

    @Override
    protected void initData() {
        foodId = getIntent().getIntExtra("foodId", -1);
        userId = ACache.get(this).getString("user_id");
        fineFoodMList = new ArrayList<>();
        // foodPk is still false here, so the list starts outside compare mode.
        infoAdapter = new MenuInfoAdapter(foodPk, fineFoodMList);
        recyclerView.setAdapter(infoAdapter);

        mPresenter.foodInfo(foodId);
        // With a cached token the user's own entries are fetched first and their callback chains
        // to the display cards; without one only the display cards are requested.
        String userToken = ACache.get(BaseApp.getInstance()).getString("user_token");
        if (!TextUtils.isEmpty(userToken)) {
            mPresenter.userCookList(foodId, pageIndex);
        } else {
            mPresenter.listCookDisplayCard(pageIndex, foodId);
        }
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(view -> finish());

        btnCreate.setOnClickListener(view -> {
            String userToken = ACache.get(BaseApp.getInstance()).getString("user_token");
            if (TextUtils.isEmpty(userToken)) {
                startActivity(new Intent(MenuInfoActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            } else {
                Intent intent = new Intent(MenuInfoActivity.this, PublishRecipesActivity.class);
                intent.putExtra("model", model);
                startActivity(intent);
            }
        });

        // Records the app bar state for onCreateOptionsMenu and swaps the back icon: black when
        // collapsed, white in any other state.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                mState = state;
                if (state == State.COLLAPSED) {
                    toolbar.setNavigationIcon(R.drawable.ic_baseline_back_black);
                } else {
                    toolbar.setNavigationIcon(R.drawable.ic_baseline_back_white);
                }
                // Makes onCreateOptionsMenu run again so the menu matches the new state.
                invalidateOptionsMenu();
            }
        });

        // infoAdapter is created in initData, so this must run after it. Outside compare mode a
        // tap opens the entry's details by its id.
        infoAdapter.setOnItemClickListener((adapter, view, position) -> {
            FineFoodModel item = (FineFoodModel) adapter.getItem(position);
            if (foodPk) {//菜谱PK
                // Without a cached user id own and other entries cannot be told apart, so taps are
                // ignored.
                if (TextUtils.isEmpty(userId)) return;
                int uid = Integer.parseInt(userId);
                // Selection goes by author: with user id 12, tapping an entry by user 12 unchecks
                // the previous own pick and checks this one, while an entry by anyone else
                // replaces modelOther instead, so at most one of each stays checked.
                if (item.user.id == uid) {
                    if (modelMine != null) modelMine.checked = false;
                    modelMine = item;
                    item.checked = true;
                } else {
                    if (modelOther != null) modelOther.checked = false;
                    item.checked = true;
                    modelOther = item;
                }
                infoAdapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(MenuInfoActivity.this, FoodDetailActivity.class);
                intent.putExtra("cookId", item.id);
                startActivity(intent);
            }
        });

        // Later pages come only from the display-card request; the user's own entries are fetched
        // only for page 1.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex += 1;
            mPresenter.listCookDisplayCard(pageIndex, foodId);
        });

        btnPk.setOnClickListener(view -> {
            compareFood();
        });
    }

    private void compareFood() {
        // Both an own entry and another user's entry must be selected before comparing; otherwise
        // a toast asks for them.
        if (modelMine == null || modelOther == null) {
            Toast.makeText(this, "请选中我的菜谱和他人菜谱进行对比", Toast.LENGTH_SHORT).show();
            return;
        }

        // Flips compare mode and updates the adapter, btnPk and the menu to match, then opens the
        // comparison with the two selected entry ids.
        foodPk = !foodPk;
        infoAdapter.setFoodPk(foodPk);
        infoAdapter.notifyDataSetChanged();
        btnPk.setVisibility(foodPk ? View.VISIBLE : View.GONE);
        invalidateOptionsMenu();

        Intent intent = new Intent(MenuInfoActivity.this, MenuCompareActivity.class);
        intent.putExtra("originalCookId", modelMine.id);
        intent.putExtra("targetCookId", modelOther.id);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread because it calls the presenter, whose callbacks update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent event) {
        int action = event.getAction();
        // For action 6 the cached user id is reread and the list reloaded from page 1, starting
        // with the user's own entries.
        if (EventAction.ACTION_LOGIN_SUCCESS == action) {
            userId = ACache.get(this).getString("user_id");
            pageIndex = 1;
            mPresenter.userCookList(foodId, pageIndex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Four menu resources: the collapsed state uses the non-white variants, any other state
        // the white ones, and compare mode picks the cancel variants.
        if (mState == AppBarStateChangeListener.State.COLLAPSED) {//折叠状态
            if (foodPk) {
                getMenuInflater().inflate(R.menu.menu_cook_compare_cancel, menu);
            } else {
                getMenuInflater().inflate(R.menu.menu_cook_compare, menu);
            }
        } else {//展开状态
            if (foodPk) {
                getMenuInflater().inflate(R.menu.menu_cook_compare_cancel_white, menu);
            } else {
                getMenuInflater().inflate(R.menu.menu_cook_compare_white, menu);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Entering compare mode needs a login and at least one loaded entry by the user; otherwise
        // the login screen or a dialog offering to publish a recipe is shown.
        if (id == R.id.menu_item_pk) {//菜谱PK
            String userToken = ACache.get(BaseApp.getInstance()).getString("user_token");
            if (TextUtils.isEmpty(userToken)) {
                startActivity(new Intent(MenuInfoActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            } else {
                boolean hasMyInfo = checkHasMyInfo();
                if (hasMyInfo) {
                    // Leaving compare mode clears both selections' checked flags so the checkboxes
                    // reset, while modelMine and modelOther still point to those entries.
                    foodPk = !foodPk;
                    infoAdapter.setFoodPk(foodPk);
                    btnPk.setVisibility(foodPk ? View.VISIBLE : View.GONE);

                    //设所有选择状态为false
                    if (!foodPk) {
                        if (modelMine != null) modelMine.checked = false;
                        if (modelOther != null) modelOther.checked = false;
                    }

                    infoAdapter.notifyDataSetChanged();
                    invalidateOptionsMenu();
                } else {//跳转发布菜谱
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setMessage("需要拥有自己的菜谱才能对比哦，是否创建新的菜谱？")
                            .addAction(getResources().getString(R.string.cancel), (dialog, index) -> dialog.dismiss())
                            .addAction("创建菜谱", (dialog, index) -> {
                                dialog.dismiss();
                                Intent intent = new Intent(MenuInfoActivity.this, PublishRecipesActivity.class);
                                intent.putExtra("model", model);
                                startActivity(intent);
                            })
                            .show();
                }
            }
        }
        // Returns true for every item, so no item is passed on to the superclass handler.
        return true;
    }

    /**
     * Scans only the entries loaded so far for one whose author id equals the cached user id.
     */
    private boolean checkHasMyInfo() {
        String userIdStr = ACache.get(this).getString("user_id");
        for (FineFoodModel model : fineFoodMList) {
            if (model.user.id == Integer.parseInt(userIdStr)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected MenuInfoContract.Presenter getPresenter() {
        return new MenuInfoPresenter(this);
    }

    @Override
    public void foodInfoSuccess(NoviceModel model) {
        this.model = model;
        layoutType.setVisibility(View.VISIBLE);
        title.setText(model.title);
        toolbar.setTitle(model.title);
        toolbarLayout.setTitle(model.title);
        type.setText("类别：" + model.categoryName);
        level.setText("难度：" + model.hardName);
        // An empty alias hides its row instead of showing only the label.
        if (!TextUtils.isEmpty(model.otherTitle)) {
            otherTitle.setText("别名：" + model.otherTitle);
        } else {
            otherTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void userCookListSuccess(int total, List<FineFoodModel> fineFoodMList) {
        // Page 1 clears the list first so a reload after login does not duplicate entries; the
        // user's entries then lead the list.
        if (pageIndex == 1) {
            this.fineFoodMList.clear();
        }
        this.fineFoodMList.addAll(fineFoodMList);
        // No refresh happens here; the display-card request that follows appends its page and
        // notifies the adapter for both.
        mPresenter.listCookDisplayCard(pageIndex, foodId);
    }

    @Override
    public void userCookListError() {
        // On failure the display cards are still requested, so the list is not left empty; page 1
        // replaces what was held.
        if (pageIndex == 1) {
            this.fineFoodMList.clear();
        }
        mPresenter.listCookDisplayCard(pageIndex, foodId);
    }

    @Override
    public void cookDisplayCardSuccess(int total, List<FineFoodModel> fineFoodMList) {
        // Appends without clearing, so on page 1 these follow any own entries added by
        // userCookListSuccess.
        this.fineFoodMList.addAll(fineFoodMList);
        infoAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore();

        // fineFoodMList here is the parameter, so size is this page's count: a page of 7 entries
        // disables load-more, a page of 10 or more keeps it on.
        int size = fineFoodMList.size();
        if (size < 10) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        // The header background uses the first entry of each non-empty page, center-cropped and
        // blurred with radius 30, so loading another page replaces it.
        if (size > 0) {
            FineFoodModel fineFoodModel = fineFoodMList.get(0);
            Glide.with(this)
                    .load(fineFoodModel.coverImage)
                    .placeholder(R.mipmap.icon_default_banner)
                    .error(R.mipmap.icon_default_banner)
                    .apply(new RequestOptions().transform(new CenterCrop(), new BlurTransformation(30)))
                    .into(image);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
