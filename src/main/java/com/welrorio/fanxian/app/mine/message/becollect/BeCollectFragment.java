/*
 * Shows a refreshable, vertically divided list of collect messages. The list starts empty and
 * nothing here fills it, so the adapter's empty view is what appears. No refresh or item listeners
 * are attached.
 */
package com.welrorio.fanxian.app.mine.message.becollect;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrorio.fanxian.R;
import com.welrorio.fanxian.common.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BeCollectFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private List<String> stringList;
    private BeCollectAdapter collectAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_with_refresh;
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.refreshLayout);
        recyclerView = findView(R.id.recyclerView);
        // requireActivity throws if the fragment is not attached, so initView must run while it
        // is.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void initData() {
        // The same list instance the adapter holds; rows appear only after items are added here
        // and the adapter is notified.
        stringList = new ArrayList<>();
        collectAdapter = new BeCollectAdapter(stringList);
        recyclerView.setAdapter(collectAdapter);
        // Set once the adapter is attached; this layout is shown while stringList has no items.
        collectAdapter.setEmptyView(R.layout.layout_empty_view);
    }


    /**
     * refreshLayout gets no refresh handler, so pulling to refresh loads nothing.
     */
    @Override
    protected void initListener() {

    }
}
