/*
 * Shows paged user search results with a follow button on each row and opens UserCenterActivity
 * for a tapped user. Paging works as in the other search fragments: query or initData sends page
 * 1, load-more sends the next page, and userListSuccess replaces or appends. Tapping the follow
 * button opens login when no token is cached; otherwise it toggles follow through the presenter,
 * whose success callbacks flip the item's follow flag in place. The fragment listens on EventBus
 * from onCreate to onDestroy and reruns the search after a login.
 */
package com.welrorio.fanxian.app.home.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrorio.fanxian.BaseApp;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.app.home.user.UserCenterActivity;
import com.welrorio.fanxian.app.login.LoginActivity;
import com.welrorio.fanxian.app.mine.follow.FollowListAdapter;
import com.welrorio.fanxian.common.MvpBaseFragment;
import com.welrorio.fanxian.event.EventAction;
import com.welrorio.fanxian.event.MsgEvent;
import com.welrorio.fanxian.model.BaseInfo;
import com.welrorio.fanxian.model.CategorySubModel;
import com.welrorio.fanxian.model.NoviceModel;
import com.welrorio.fanxian.util.ACache;
import com.welrorio.fanxian.util.PageUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchUserFragment extends MvpBaseFragment<QueryContract.Presenter> implements QueryContract.View{

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private FollowListAdapter followListAdapter;
    private List<BaseInfo> baseInfos;

    private String keyword;

    /**
     * The page being requested; query resets it to 1, and userListSuccess reads it to choose
     * between replacing and appending.
     */
    private int pageIndex = 1;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate rather than with the view, so login events arrive even before the
        // view exists; query then leaves the first request to initData.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);

        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
    }

    @Override
    protected void initData() {
        baseInfos = new ArrayList<>();
        // The adapter is given baseInfos itself, so follow flags changed on these objects appear
        // after a notify.
        followListAdapter = new FollowListAdapter(baseInfos);
        recyclerView.setAdapter(followListAdapter);
        followListAdapter.setEmptyView(R.layout.layout_empty_view);

        mPresenter.userSearch(pageIndex, keyword);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            mPresenter.userSearch(pageIndex, keyword);
        });

        followListAdapter.setOnItemClickListener((adapter, view, position) -> {
            BaseInfo baseInfo = followListAdapter.getItem(position);

            Intent intent = new Intent(requireActivity(), UserCenterActivity.class);
            // Passes the tapped user's id under userId.
            intent.putExtra("userId", baseInfo.id);
            startActivity(intent);
        });

        followListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // TextUtils.isEmpty treats both a missing and an empty token as logged out.
            String token = ACache.get(BaseApp.getInstance()).getString("user_token");
            if (TextUtils.isEmpty(token)) {
                Intent loginIntent = new Intent(requireActivity(), LoginActivity.class);
                startActivity(loginIntent);
                // Login slides in from the bottom, and the return keeps any follow request from
                // being sent.
                requireActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                return;
            }

            BaseInfo baseInfo = followListAdapter.getItem(position);

            // The current flag picks the request, so a followed user gets unfollow and the
            // reverse; the flag itself changes only after the server accepts.
            if (baseInfo.follow)
                mPresenter.unfollow(baseInfo);
            else
                mPresenter.follow(baseInfo);

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_with_refresh;
    }

    @Override
    protected QueryContract.Presenter getPresenter() {
        return new QueryPresenter(this);
    }

    public void query() {
        pageIndex = 1;
        // Before the view exists, initData sends the first query with the stored keyword.
        if (getView() == null) return;
        mPresenter.userSearch(pageIndex, keyword);
    }

    @Override
    public void searchError() {
        // A failed page ends its animation and is asked for again on the next load-more.
        pageIndex = PageUtil.failed(refreshLayout, pageIndex);
    }

    @Override
    public void cookListSuccess(int total, List<NoviceModel> noviceModels) {
    }

    @Override
    public void majorListSuccess(int total, List<CategorySubModel> categorySubModels) {

    }

    @Override
    public void userListSuccess(int total, List<BaseInfo> list) {
        if (pageIndex == 1) {
            baseInfos.clear();
            refreshLayout.finishRefresh();
        }
        else
            refreshLayout.finishLoadMore();

        baseInfos.addAll(list);
        followListAdapter.notifyDataSetChanged();
        // Load-more stays on while fewer users are held than the total reported by the server.
        if (baseInfos.size() < total) {
            refreshLayout.setEnableLoadMore(true);
        }
        else
            refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void followSuccess(BaseInfo baseInfo) {
        // Changes the same object held in baseInfos, so a full notify redraws that row's button.
        baseInfo.follow = true;
        followListAdapter.notifyDataSetChanged();
    }

    @Override
    public void unfollowSuccess(BaseInfo baseInfo) {
        baseInfo.follow = false;
        followListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent msgEvent) {
        // A successful login reruns the current keyword from page 1.
        if (EventAction.ACTION_LOGIN_SUCCESS == msgEvent.getAction()) {
            query();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate, so the bus keeps no reference to
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }


}
