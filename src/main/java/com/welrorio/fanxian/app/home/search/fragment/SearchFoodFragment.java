/*
 * Shows paged category search results in a four-column grid and opens IntroduceActivity for a
 * tapped item. It uses the same page cycle as the cook search fragment: setKeyword stores the
 * term, initData or query sends page 1, and load-more sends the next page. majorListSuccess then
 * replaces or appends the results and sets whether more can be loaded. Only majorSearch is called
 * here, so the other result callbacks are empty.
 */
package com.welrorio.fanxian.app.home.search.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrorio.fanxian.R;
import com.welrorio.fanxian.app.home.material.IntroduceActivity;
import com.welrorio.fanxian.common.MvpBaseFragment;
import com.welrorio.fanxian.model.BaseInfo;
import com.welrorio.fanxian.model.CategorySubModel;
import com.welrorio.fanxian.model.NoviceModel;
import com.welrorio.fanxian.util.PageUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchFoodFragment extends MvpBaseFragment<QueryContract.Presenter> implements QueryContract.View{

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private SearchFoodAdapter searchFoodAdapter;
    private List<CategorySubModel> categorySubModels;

    /**
     * The page being requested; majorListSuccess compares it with 1 to decide whether the reply
     * replaces or extends the list.
     */
    private int pageIndex = 1;

    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);

        recyclerView = findView(R.id.recyclerView);
        // Four cells per row, each bound by SearchFoodAdapter.
        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 4));
    }

    @Override
    protected void initData() {
        categorySubModels = new ArrayList<>();
        searchFoodAdapter = new SearchFoodAdapter(categorySubModels);
        recyclerView.setAdapter(searchFoodAdapter);
        searchFoodAdapter.setEmptyView(R.layout.layout_empty_view);

        mPresenter.majorSearch(pageIndex, keyword);
    }

    @Override
    protected void initListener() {
        // Each load-more asks for the next page; searchError takes it back if it fails.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            mPresenter.majorSearch(pageIndex, keyword);
        });

        searchFoodAdapter.setOnItemClickListener((adapter, view, position) -> {
            CategorySubModel categorySubModel = searchFoodAdapter.getItem(position);

            Intent intent = new Intent(requireActivity(), IntroduceActivity.class);
            // The item id goes under majorId with its own type, without the int cast used in the
            // cook fragment.
            intent.putExtra("majorId", categorySubModel.id);
            startActivity(intent);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_with_refresh;
    }

    public void query() {
        pageIndex = 1;
        // Before the view exists, initData sends the first query with the stored keyword.
        if (getView() == null) return;
        mPresenter.majorSearch(pageIndex, keyword);
    }

    @Override
    protected QueryContract.Presenter getPresenter() {
        return new QueryPresenter(this);
    }

    /**
     * Left empty because this fragment never calls cookSearch.
     */
    @Override
    public void cookListSuccess(int total, List<NoviceModel> noviceModels) {

    }

    @Override
    public void majorListSuccess(int total, List<CategorySubModel> list) {
        // A first-page reply clears the old results, so a new keyword never mixes with the
        // previous search.
        if (pageIndex == 1) {
            categorySubModels.clear();
            refreshLayout.finishRefresh();
        }
        else
            refreshLayout.finishLoadMore();

        categorySubModels.addAll(list);
        searchFoodAdapter.notifyDataSetChanged();
        // With 20 items per page and total 45, full pages bring the size to 20 and then 40 with
        // load-more left on, and the third page, reaching 45, turns it off.
        if (categorySubModels.size() < total) {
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
    public void userListSuccess(int total, List<BaseInfo> baseInfos) {

    }

    @Override
    public void followSuccess(BaseInfo baseInfo) {

    }

    @Override
    public void unfollowSuccess(BaseInfo baseInfo) {

    }
}
