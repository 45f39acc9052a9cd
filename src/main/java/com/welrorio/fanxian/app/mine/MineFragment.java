/*
 * Shows the signed-in user's profile screen: a header with profile figures and shortcuts, above a
 * paged list of the user's recipes with status "pass", with pull-to-refresh and load-more.
 * Requests go out through the presenter's myInfo and userCookList, and results come back through
 * loadInfoSuccess and userCookListData, which fill the header and the shared dynamicModels list.
 * pageIndex is state shared by every path: refresh, login and cook-refresh events, and result code
 * 114 all reset it to 1 before asking, while load-more increments it. Child screens opened for a
 * result and EventBus events trigger the reloads.
 */
package com.welrorio.fanxian.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrorio.fanxian.R;
import com.welrorio.fanxian.app.MainActivity;
import com.welrorio.fanxian.app.home.finefood.FoodDetailActivity;
import com.welrorio.fanxian.app.mine.collect.BeCollectActivity;
import com.welrorio.fanxian.app.mine.collect.CollectActivity;
import com.welrorio.fanxian.app.mine.drafts.DraftsActivity;
import com.welrorio.fanxian.app.mine.fans.FansActivity;
import com.welrorio.fanxian.app.mine.follow.FollowActivity;
import com.welrorio.fanxian.app.mine.info.InfoEditActivity;
import com.welrorio.fanxian.app.mine.info.SloganBackgroundActivity;
import com.welrorio.fanxian.app.mine.message.MessageActivity;
import com.welrorio.fanxian.app.mine.plan.EatingPlanAddActivity;
import com.welrorio.fanxian.app.mine.setting.AppSettingActivity;
import com.welrorio.fanxian.app.publish.RelatedRecipesActivity;
import com.welrorio.fanxian.common.MvpBaseFragment;
import com.welrorio.fanxian.event.EventAction;
import com.welrorio.fanxian.event.MsgEvent;
import com.welrorio.fanxian.model.BaseInfo;
import com.welrorio.fanxian.model.DynamicModel;
import com.welrorio.fanxian.model.UserModel;
import com.welrorio.fanxian.util.ACache;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends MvpBaseFragment<MineContract.Presenter> implements MineContract.View {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MaterialHeader materialHeader;
    /**
     * Backing list handed to the adapter; it is cleared and appended to in place and never
     * reassigned after initData, so the adapter keeps seeing the same instance.
     */
    private List<DynamicModel> dynamicModels;
    private MineFoodAdapter dynamicAdapter;
    /**
     * Number of the page last requested, starting at 1; userCookListData reads it to choose
     * between replacing the list and appending to it.
     */
    private int pageIndex = 1;
    private MineHeaderView headerView;
    /**
     * Last profile from loadInfoSuccess; stays null until the first successful load, and onClick
     * checks it before opening BeCollectActivity.
     */
    private BaseInfo baseInfo;
    private LinearLayout btnRelease;
    private View layoutEmptyView;

    @Override
    protected MineContract.Presenter getPresenter() {
        return new MinePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMsgEvent receives events for the
        // whole span between those two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine1;
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.refreshLayout);
        materialHeader = findView(R.id.materialHeader);
        materialHeader.setColorSchemeColors(getResources().getColor(R.color.yellow), getResources().getColor(R.color.yellow1));
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        btnRelease = findView(R.id.btnRelease);
        layoutEmptyView = findView(R.id.layoutEmptyView);
    }

    @Override
    protected void initData() {
        dynamicModels = new ArrayList<>();
        // The adapter is given dynamicModels itself, so the later clear and addAll calls followed
        // by notifyDataSetChanged are what update the rows.
        dynamicAdapter = new MineFoodAdapter(false, requireActivity(), dynamicModels);
        recyclerView.setAdapter(dynamicAdapter);
        headerView = new MineHeaderView(requireActivity());
        // Added as an adapter header, so it scrolls together with the recipe rows.
        dynamicAdapter.addHeaderView(headerView);
        // Both loads start at once; the presenter skips either one when no user token is cached.
        mPresenter.myInfo();
        mPresenter.userCookList(pageIndex, "pass");
    }

    @Override
    protected void initListener() {
        // headerView must already exist here, as initData creates it; every control below routes
        // to this fragment's onClick, which dispatches on view id.
        headerView.getBtnEdit().setOnClickListener(this);
        btnRelease.setOnClickListener(this);
        headerView.getLayoutCollection().setOnClickListener(this);
        headerView.getLayoutPlan().setOnClickListener(this);
        headerView.getLayoutDrafts().setOnClickListener(this);
        headerView.getLayoutMessage().setOnClickListener(this);
        headerView.getIconSetting().setOnClickListener(this);
        headerView.getUserImage().setOnClickListener(this);
        headerView.getLayoutFollow().setOnClickListener(this);
        headerView.getLayoutFans().setOnClickListener(this);
        headerView.getBeCollectLayout().setOnClickListener(this);
        headerView.getBeSyncLayout().setOnClickListener(this);
        headerView.getImageSlogan().setOnClickListener(this);
        headerView.getLayoutSlogan().setOnClickListener(this);
        // Pull-to-refresh reloads the profile and restarts the list from page 1, so the response
        // replaces the rows instead of appending.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            mPresenter.myInfo();
            pageIndex = 1;
            mPresenter.userCookList(pageIndex, "pass");
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before asking, so userCookListData sees a page above 1 and appends; e.g.
            // after pages 1 and 2 are shown, the next pull requests page 3.
            pageIndex = pageIndex + 1;
            mPresenter.userCookList(pageIndex, "pass");
        });
        dynamicAdapter.setOnItemClickListener((adapter, view, position) -> {
            DynamicModel dynamicModel = (DynamicModel) adapter.getItem(position);
            Intent intent = new Intent(requireActivity(), FoodDetailActivity.class);
            intent.putExtra("cookId", dynamicModel.id);
            // Code 114 makes onActivityResult reload page 1 when the detail screen returns
            // RESULT_OK.
            startActivityForResult(intent, 114);
        });
    }

    /**
     * Reloads only the profile header, leaving the recipe list and pageIndex alone.
     */
    public void refreshInfo() {
        mPresenter.myInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent msgEvent) {
        if (EventAction.ACTION_LOGIN_SUCCESS == msgEvent.getAction()) {
            // reload profile info and the first page of recipes
            refreshInfo();
            pageIndex = 1;
            mPresenter.userCookList(pageIndex, "pass");
        }
        if (EventAction.ACTION_PLAN_SUCCESS == msgEvent.getAction()) {
            ((MainActivity) requireActivity()).refreshTodayTable();
        }
        if (EventAction.ACTION_COOK_REFRESH == msgEvent.getAction()) {
            // Reloads only the first recipe page, without refetching the profile.
            pageIndex = 1;
            mPresenter.userCookList(pageIndex, "pass");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.userImage) {
            // Tapping the avatar only refetches the profile.
            mPresenter.myInfo();
        }
        if (v.getId() == R.id.btnEdit) {
            Intent intent = new Intent(requireActivity(), InfoEditActivity.class);
            startActivityForResult(intent, 110);
        }
        if (v.getId() == R.id.layoutFollow) {
            // The user id for the follow and fans lists is read from the UserModel cached under
            // "user_model", not from baseInfo.
            UserModel userModel = (UserModel) ACache.get(requireActivity()).getAsObject("user_model");
            Intent intent = new Intent(requireActivity(), FollowActivity.class);
            intent.putExtra("userId", userModel.userId);
            // Code 113 leads to a profile reload on RESULT_OK, so the follow count can change.
            startActivityForResult(intent, 113);
        }
        if (v.getId() == R.id.layoutFans) {
            UserModel userModel = (UserModel) ACache.get(requireActivity()).getAsObject("user_model");
            Intent intent = new Intent(requireActivity(), FansActivity.class);
            intent.putExtra("userId", userModel.userId);
            startActivity(intent);
        }
        if (v.getId() == R.id.iconSetting) {
            Intent intent = new Intent(requireActivity(), AppSettingActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.layoutPlan) {
            Intent intent = new Intent(requireActivity(), EatingPlanAddActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.layoutCollection) {
            Intent intent = new Intent(requireActivity(), CollectActivity.class);
            // Code 112 leads to a profile reload on RESULT_OK.
            startActivityForResult(intent, 112);
        }
        if (v.getId() == R.id.layoutDrafts) {
            Intent intent = new Intent(requireActivity(), DraftsActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.layoutMessage) {
            Intent intent = new Intent(requireActivity(), MessageActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.imageSlogan || v.getId() == R.id.layoutSlogan) {
            Intent intent = new Intent(requireActivity(), SloganBackgroundActivity.class);
            // Code 111 refreshes the slogan from the cache whatever result the slogan screen
            // returns.
            startActivityForResult(intent, 111);
        }
        if (v.getId() == R.id.beCollectLayout || v.getId() == R.id.beSyncLayout) {
            // BeCollectActivity is given the loaded profile, so these taps are ignored until
            // loadInfoSuccess has run once.
            if (baseInfo == null) {
                return;
            }
            Intent intent = new Intent(requireActivity(), BeCollectActivity.class);
            intent.putExtra("baseInfo", baseInfo);
            startActivity(intent);
        }
        if (v.getId() == R.id.btnRelease) {
            Intent intent = new Intent(requireActivity(), RelatedRecipesActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void loadInfoSuccess(BaseInfo baseInfo) {
        // Ends a pull-to-refresh spinner; the list response ends it too, so whichever request
        // finishes first stops it.
        refreshLayout.finishRefresh();
        this.baseInfo = baseInfo;
        // Keeps the profile for later taps and stores the avatar value in the cache under
        // "user_image" before filling the header.
        ACache.get(requireActivity()).put("user_image", baseInfo.avatar);
        headerView.setUserInfo(baseInfo);
    }

    @Override
    public void userCookListData(int total, List<DynamicModel> models) {
        // Page 1 replaces all rows and ends the refresh spinner; any later page appends and ends
        // the load-more spinner.
        if (pageIndex == 1) {
            dynamicModels.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        dynamicModels.addAll(models);
        dynamicAdapter.notifyDataSetChanged();
        // The header shows the server total, not the number of rows loaded so far.
        headerView.setFoodTitle(total);
        // Load-more stays on while fewer rows are held than the server total; e.g. 20 rows of a
        // total of 25 keeps it on, and 25 of 25 turns it off.
        if (dynamicModels.size() < total) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        // The empty placeholder shows only when no rows are held at all after this response.
        if (dynamicModels.size() > 0) {
            layoutEmptyView.setVisibility(View.GONE);
        } else {
            layoutEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from edit (110), collections (112) or follows (113) refreshes the profile
        // figures only on RESULT_OK.
        if ((requestCode == 110 || requestCode == 112 || requestCode == 113) && resultCode == Activity.RESULT_OK) {
            mPresenter.myInfo();
        }
        if (requestCode == 111) {
            headerView.updateSlogan();
        }
        if (requestCode == 114 && resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            mPresenter.userCookList(pageIndex, "pass");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
