/*
 * Shows paged results of the foodList request in a vertical list and opens MenuInfoActivity for a
 * tapped item. The keyword is stored by setKeyword and used when initData sends page 1 or when
 * query restarts from page 1; load-more raises pageIndex and asks for the next page. Replies
 * arrive through cookListSuccess, which replaces or appends the list, and through searchError. The
 * other callbacks are empty because this fragment only calls cookSearch.
 */
package com.welrorio.fanxian.app.home.search.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrorio.fanxian.R;
import com.welrorio.fanxian.app.home.menu.MenuInfoActivity;
import com.welrorio.fanxian.app.home.novice.NoviceAdapter;
import com.welrorio.fanxian.common.MvpBaseFragment;
import com.welrorio.fanxian.model.BaseInfo;
import com.welrorio.fanxian.model.CategorySubModel;
import com.welrorio.fanxian.model.NoviceModel;
import com.welrorio.fanxian.util.PageUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchCookFragment extends MvpBaseFragment<QueryContract.Presenter> implements QueryContract.View{

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private NoviceAdapter noviceAdapter;
    private List<NoviceModel> noviceModels;

    /**
     * The page being requested; cookListSuccess reads it to choose between replacing and
     * appending, so it must be set before each request goes out.
     */
    private int pageIndex = 1;

    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.refreshLayout);
        // Pull-to-refresh stays off; a new search goes through query instead.
        refreshLayout.setEnableRefresh(false);

        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
    }

    @Override
    protected void initData() {
        noviceModels = new ArrayList<>();
        // The adapter is given noviceModels itself, so later changes to that list appear after
        // notifyDataSetChanged.
        noviceAdapter = new NoviceAdapter(false, noviceModels);
        recyclerView.setAdapter(noviceAdapter);
        noviceAdapter.setEmptyView(R.layout.layout_empty_view);

        mPresenter.cookSearch(pageIndex, keyword);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            mPresenter.cookSearch(pageIndex, keyword);
        });

        noviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            NoviceModel noviceModel = noviceAdapter.getItem(position);

            Intent intent = new Intent(requireActivity(), MenuInfoActivity.class);
            // Cast so the extra is stored as an int under foodId.
            intent.putExtra("foodId", (int) noviceModel.id);
            startActivity(intent);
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
        mPresenter.cookSearch(pageIndex, keyword);
    }

    @Override
    public void cookListSuccess(int total, List<NoviceModel> list) {
        // Page 1 means a fresh search, so earlier results are dropped before the new ones are
        // added.
        if (pageIndex == 1) {
            noviceModels.clear();
            refreshLayout.finishRefresh();
        }
        else
            refreshLayout.finishLoadMore();

        noviceModels.addAll(list);
        noviceAdapter.notifyDataSetChanged();
        // Load-more stays on while fewer items are held than the total: with total 25 and full
        // pages of 10, sizes 10 and 20 keep it on, and 25 turns it off.
        if (noviceModels.size() < total) {
            refreshLayout.setEnableLoadMore(true);
        }
        else
            refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void searchError() {
        // A failed page ends its animation and is asked for again on the next load-more.
        pageIndex = PageUtil.failed(refreshLayout, pageIndex);
    }

    @Override
    public void majorListSuccess(int total, List<CategorySubModel> categorySubModels) {

    }

    @Override
    public void userListSuccess(int total, List<BaseInfo> baseInfos) {

    }

    @Override
    public void followSuccess(BaseInfo baseInfo) {

    }

    @Override
    public void unfollowSuccess(BaseInfo baseInfo) {

    }
}
