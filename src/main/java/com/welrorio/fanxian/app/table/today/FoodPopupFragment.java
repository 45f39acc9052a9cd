/*
 * Shows one tab of the food picker as a two-column grid, paging through foods for the categoryId
 * and majorId in its arguments. initData asks FoodPopupPresenter for page 1; load-more asks for
 * the next page, and foodListSuccess appends the results and turns load-more off once the shown
 * count reaches the server's total. Tapping a food hands it to the hosting FoodChangeActivity.
 */
package com.welrorio.fanxian.app.table.today;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrorio.fanxian.R;
import com.welrorio.fanxian.app.home.finefood.FineFoodAdapter;
import com.welrorio.fanxian.common.MvpBaseFragment;
import com.welrorio.fanxian.model.FineFoodModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FoodPopupFragment extends MvpBaseFragment<FoodPopupContract.Presenter> implements FoodPopupContract.View {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<FineFoodModel> foodList;
    private FineFoodAdapter foodAdapter;

    /**
     * 1-based page counter that moves forward on load-more and back on a failed load-more.
     */
    private int pageNum = 1;
    private int majorId = 0;
    private int categoryId = 0;


    @Override
    protected void initView() {
        refreshLayout = findView(R.id.refreshLayout);
        // Pull-to-refresh is off, so paging happens only through load-more.
        refreshLayout.setEnableRefresh(false);
        recyclerView = findView(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_with_refresh;
    }

    @Override
    protected void initData() {
        // getArguments() must be set before this runs, as FoodChangeActivity does; 0 is the
        // fallback for both ids.
        majorId = getArguments().getInt("majorId", 0);
        categoryId = getArguments().getInt("categoryId", 0);

        System.out.println("majorId=" + majorId + ",categoryId=" + categoryId);

        foodList = new ArrayList<>();
        foodAdapter = new FineFoodAdapter(requireActivity(), foodList);
        recyclerView.setAdapter(foodAdapter);

        // The first request uses page 1, so its reply replaces the list rather than appending.
        mPresenter.foodList(pageNum, categoryId, majorId);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number goes up before the reply arrives; foodListError takes it back if the
            // request fails.
            pageNum++;
            mPresenter.foodList(pageNum, categoryId, majorId);
        });

        foodAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The cast requires the host to be FoodChangeActivity; any other host throws
            // ClassCastException.
            FineFoodModel model = (FineFoodModel) adapter.getItem(position);
            ((FoodChangeActivity) requireActivity()).finishActivity(model);
        });
    }

    @Override
    protected FoodPopupContract.Presenter getPresenter() {
        return new FoodPopupPresenter(this);
    }

    @Override
    public void foodListError() {
        // Only load-more shows a spinner here; the failed page is asked for again next time.
        if (pageNum > 1) {
            pageNum--;
            // Passing false marks the load-more as failed rather than finished.
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void foodListSuccess(int total, List<FineFoodModel> foodList) {

        // Page 1 replaces the list; later pages first end the load-more spinner and then append.
        if (pageNum == 1) {
            this.foodList.clear();
        } else {
            refreshLayout.finishLoadMore();
        }

        this.foodList.addAll(foodList);
        foodAdapter.notifyDataSetChanged();

        // Example: total 25 with 20 shown keeps load-more on; once the next page adds 5, 25 is not
        // below 25 and load-more is turned off.
        if (this.foodList.size() < total) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
    }

}
