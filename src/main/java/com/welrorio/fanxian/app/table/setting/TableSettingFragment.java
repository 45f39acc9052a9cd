/*
 * Shows one of three fixed sets of rows as a single-choice list, picked by the "type" argument,
 * and reports the chosen row to the hosting TableSettingActivity. initData reads the type and a
 * saved "type-index" string from ACache. getData then builds dataList and marks the saved row
 * checked when the saved type matches, and only after that is the adapter created over the same
 * list. Each row is a list of CategoryModel whose first entry holds the row's image and the
 * checked flag that onItemClick and resetSelect toggle. mSelectedRow tracks which row currently
 * has that flag set, so a new click can clear it.
 */
package com.welrorio.fanxian.app.table.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welrorio.fanxian.BaseApp;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.common.MvpBaseFragment;
import com.welrorio.fanxian.model.CategoryModel;
import com.welrorio.fanxian.util.ACache;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for TableSPresenter and as the adapter's item click listener; getPresenter
 * builds the presenter with this fragment passed in.
 */
public class TableSettingFragment extends MvpBaseFragment<TableSContract.Presenter> implements TableSContract.View, OnItemClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Picks the row set that getData builds: 0, 1 or 2. Any other value leaves dataList empty.
     */
    private int type = 0;
    /**
     * Raw saved selection read from ACache, in the same "type-index" form that onItemClick sends
     * to the activity.
     */
    private String mSelect;
    private TableSettingAdapter settingAdapter;
    /**
     * Row whose first entry this fragment last set checked; getData sets it when restoring and
     * onItemClick replaces it on each click.
     */
    private List<CategoryModel> mSelectedRow = null;
    /**
     * Rows shown by the adapter. The adapter is handed this same list, so getData must fill it
     * before the adapter is built, and getDataList returns this reference itself.
     */
    private List<List<CategoryModel>> dataList;

    @Override
    protected int getLayoutId() {
        // The layout holds a SmartRefreshLayout around a RecyclerView, and initView looks both up.
        return R.layout.layout_recyclerview_with_refresh;
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.refreshLayout);
        // Pull-to-refresh and load-more are both switched off, so a pull gesture does not refresh
        // the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
    }

    @Override
    protected void initData() {
        // Bundle.getInt returns 0 when the "type" key is absent, which selects the first row set.
        type = getArguments().getInt("type");
        // Must be read before getData, which parses this value to restore the checked row.
        mSelect = ACache.get(BaseApp.getInstance()).getString("table_item_select");
        dataList = new ArrayList<>();
        // Fills dataList before the adapter exists, so the adapter's first bind already shows the
        // restored check.
        getData(type);
        // The adapter gets the type and the same dataList, so flag changes made on the rows here
        // show up after notifyDataSetChanged.
        settingAdapter = new TableSettingAdapter(type, dataList);
        recyclerView.setAdapter(settingAdapter);
    }

    /**
     * Callers get the live list, so they see the checked flags this fragment sets and any changes
     * they make reach the adapter's rows.
     */
    public List<List<CategoryModel>> getDataList() {
        return dataList;
    }

    @Override
    protected void initListener() {
        // Relies on settingAdapter having been created in initData.
        settingAdapter.setOnItemClickListener(this);
        // Asks the presenter for the table list; the tableListData callback then ends the refresh.
        refreshLayout.setOnRefreshListener(layout -> mPresenter.tableList());
    }

    @Override
    protected TableSContract.Presenter getPresenter() {
        return new TableSPresenter(this);
    }

    @Override
    public void tableListData() {
        // Called back after tableList so the refresh indicator stops.
        refreshLayout.finishRefresh();
    }

    @Override
    public void tableCookSuccess() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Each adapter item is one row list, which is why this cast holds; the checked flag lives
        // on index 0.
        List<CategoryModel> list = (List<CategoryModel>) adapter.getItem(position);
        // Single selection is kept by clearing the previously selected row before checking the new
        // one. mSelectedRow is null until a row has been restored or clicked.
        if (mSelectedRow != null) {
            mSelectedRow.get(0).checked = false;
        }
        // Clicking the row that is already selected clears and then sets the same flag, so that
        // row stays checked.
        list.get(0).checked = true;
        // Redraws every row because both the old and the new row may have changed.
        settingAdapter.notifyDataSetChanged();
        mSelectedRow = list;
        ((TableSettingActivity) requireActivity()).setSelect(type, type + "-" + position);
        System.out.println(type + "-" + position);
    }

    /**
     * Clears the flag on the first entry of every row. It is used so that only one fragment shows
     * a selection at a time. mSelectedRow keeps its last value.
     */
    public void resetSelect() {
        for (List<CategoryModel> list : dataList) {
            // Only index 0 carries the flag, so only that entry is cleared in each row.
            if (list != null && list.get(0).checked) {
                list.get(0).checked = false;
            }
        }
        settingAdapter.notifyDataSetChanged();
    }

    private void getData(int type) {
        // The saved selection has the form "type-index"
        int savedType = -1;
        int savedIndex = -1;
        // An empty or missing saved value leaves savedType and savedIndex at -1, which means no
        // row starts selected. A non-empty value is parsed as two integers split on "-", for
        // example "1-3" gives savedType 1 and savedIndex 3.
        if (!TextUtils.isEmpty(mSelect)) {
            savedType = Integer.parseInt(mSelect.split("-")[0]);
            savedIndex = Integer.parseInt(mSelect.split("-")[1]);
        }

        // Type 0 builds nine rows. In every row only the first CategoryModel is given a drawable,
        // and that entry's checked flag marks the row.
        if (type == 0) {
            List<CategoryModel> list1 = new ArrayList<>();
            list1.add(new CategoryModel(2, 1, "家常", R.mipmap.icon_table_2_4_1));
            list1.add(new CategoryModel(3, 1, "时蔬"));
            dataList.add(list1);
            List<CategoryModel> list2 = new ArrayList<>();
            list2.add(new CategoryModel(1, 1, "主菜", R.mipmap.icon_table_2_4_2));
            list2.add(new CategoryModel(3, 1, "时蔬"));
            dataList.add(list2);
            List<CategoryModel> list3 = new ArrayList<>();
            list3.add(new CategoryModel(2, 2, "家常", R.mipmap.icon_table_2_4_3));
            list3.add(new CategoryModel(3, 1, "时蔬"));
            dataList.add(list3);
            List<CategoryModel> list4 = new ArrayList<>();
            list4.add(new CategoryModel(1, 1, "主菜", R.mipmap.icon_table_2_4_4));
            list4.add(new CategoryModel(2, 1, "家常"));
            list4.add(new CategoryModel(3, 1, "时蔬"));
            dataList.add(list4);
            List<CategoryModel> list5 = new ArrayList<>();
            list5.add(new CategoryModel(1, 1, "主菜", R.mipmap.icon_table_2_4_5));
            list5.add(new CategoryModel(2, 1, "家常"));
            list5.add(new CategoryModel(10, 1, "汤羹"));
            dataList.add(list5);
            List<CategoryModel> list6 = new ArrayList<>();
            list6.add(new CategoryModel(1, 1, "主菜", R.mipmap.icon_table_2_4_6));
            list6.add(new CategoryModel(2, 2, "家常"));
            list6.add(new CategoryModel(3, 1, "时蔬"));
            dataList.add(list6);
            List<CategoryModel> list7 = new ArrayList<>();
            list7.add(new CategoryModel(1, 1, "主菜", R.mipmap.icon_table_2_4_7));
            list7.add(new CategoryModel(2, 1, "家常"));
            list7.add(new CategoryModel(10, 1, "汤羹"));
            list7.add(new CategoryModel(3, 1, "时蔬"));
            dataList.add(list7);
            List<CategoryModel> list8 = new ArrayList<>();
            list8.add(new CategoryModel(1, 1, "主菜", R.mipmap.icon_table_2_4_8));
            list8.add(new CategoryModel(2, 1, "家常"));
            list8.add(new CategoryModel(9, 1, "主食"));
            list8.add(new CategoryModel(3, 1, "时蔬"));
            dataList.add(list8);
            List<CategoryModel> list9 = new ArrayList<>();
            list9.add(new CategoryModel(1, 2, "主菜", R.mipmap.icon_table_2_4_9));
            list9.add(new CategoryModel(2, 1, "家常"));
            list9.add(new CategoryModel(10, 1, "汤羹"));
            dataList.add(list9);
            // The saved index is applied only when the saved type matches this fragment's type.
            // For example, "0-2" checks the third row here but nothing in the type 1 or type 2
            // fragments. mSelectedRow is set as well so the first click can clear this row.
            if (savedType != -1 && type == savedType) {
                // savedIndex must fall within the rows just built, which is 0 to 8 for this type.
                dataList.get(savedIndex).get(0).checked = true;
                mSelectedRow = dataList.get(savedIndex);
            }
        }
        // Type 1 builds seven rows. The restore below follows the same rule as type 0, so a saved
        // index for this type must be 0 to 6.
        if (type == 1) {
            List<CategoryModel> list1 = new ArrayList<>();
            list1.add(new CategoryModel(1, 1, "主菜", R.mipmap.icon_table_5_6_1));
            list1.add(new CategoryModel(2, 2, "家常"));
            list1.add(new CategoryModel(3, 1, "时蔬"));
            list1.add(new CategoryModel(10, 1, "汤羹"));
            dataList.add(list1);
            List<CategoryModel> list2 = new ArrayList<>();
            list2.add(new CategoryModel(1, 1, "主菜", R.mipmap.icon_table_5_6_2));
            list2.add(new CategoryModel(2, 1, "家常"));
            list2.add(new CategoryModel(3, 1, "时蔬"));
            list2.add(new CategoryModel(10, 1, "汤羹"));
            list2.add(new CategoryModel(6, 1, "凉菜"));
            dataList.add(list2);
            List<CategoryModel> list3 = new ArrayList<>();
            list3.add(new CategoryModel(1, 2, "主菜", R.mipmap.icon_table_5_6_3));
            list3.add(new CategoryModel(2, 1, "家常"));
            list3.add(new CategoryModel(3, 1, "时蔬"));
            list3.add(new CategoryModel(10, 1, "汤羹"));
            dataList.add(list3);
            List<CategoryModel> list4 = new ArrayList<>();
            list4.add(new CategoryModel(1, 2, "主菜", R.mipmap.icon_table_5_6_4));
            list4.add(new CategoryModel(2, 2, "家常"));
            list4.add(new CategoryModel(3, 1, "时蔬"));
            list4.add(new CategoryModel(10, 1, "汤羹"));
            dataList.add(list4);
            List<CategoryModel> list5 = new ArrayList<>();
            list5.add(new CategoryModel(1, 2, "主菜", R.mipmap.icon_table_5_6_5));
            list5.add(new CategoryModel(2, 1, "家常"));
            list5.add(new CategoryModel(3, 1, "时蔬"));
            list5.add(new CategoryModel(10, 1, "汤羹"));
            list5.add(new CategoryModel(6, 1, "凉菜"));
            dataList.add(list5);
            List<CategoryModel> list6 = new ArrayList<>();
            list6.add(new CategoryModel(1, 3, "主菜", R.mipmap.icon_table_5_6_6));
            list6.add(new CategoryModel(2, 1, "家常"));
            list6.add(new CategoryModel(3, 1, "时蔬"));
            list6.add(new CategoryModel(10, 1, "汤羹"));
            dataList.add(list6);
            List<CategoryModel> list7 = new ArrayList<>();
            list7.add(new CategoryModel(1, 3, "主菜", R.mipmap.icon_table_5_6_7));
            list7.add(new CategoryModel(3, 1, "时蔬"));
            list7.add(new CategoryModel(10, 1, "汤羹"));
            list7.add(new CategoryModel(9, 1, "主食"));
            dataList.add(list7);
            if (savedType != -1 && type == savedType) {
                dataList.get(savedIndex).get(0).checked = true;
                mSelectedRow = dataList.get(savedIndex);
            }
        }
        // Type 2 also builds seven rows, with the drawable and flag on each first entry and the
        // same restore rule, so indexes 0 to 6 are valid.
        if (type == 2) {
            List<CategoryModel> list1 = new ArrayList<>();
            list1.add(new CategoryModel(1, 1, "主菜", R.mipmap.icon_table_7_10_1));
            list1.add(new CategoryModel(2, 3, "家常"));
            list1.add(new CategoryModel(3, 1, "时蔬"));
            list1.add(new CategoryModel(10, 1, "汤羹"));
            list1.add(new CategoryModel(6, 1, "凉菜"));
            dataList.add(list1);
            List<CategoryModel> list2 = new ArrayList<>();
            list2.add(new CategoryModel(1, 3, "主菜", R.mipmap.icon_table_7_10_2));
            list2.add(new CategoryModel(2, 2, "家常"));
            list2.add(new CategoryModel(3, 1, "时蔬"));
            list2.add(new CategoryModel(10, 1, "汤羹"));
            dataList.add(list2);
            List<CategoryModel> list3 = new ArrayList<>();
            list3.add(new CategoryModel(1, 2, "主菜", R.mipmap.icon_table_7_10_3));
            list3.add(new CategoryModel(2, 3, "家常"));
            list3.add(new CategoryModel(3, 1, "时蔬"));
            list3.add(new CategoryModel(10, 1, "汤羹"));
            list3.add(new CategoryModel(9, 1, "主食"));
            dataList.add(list3);
            List<CategoryModel> list4 = new ArrayList<>();
            list4.add(new CategoryModel(1, 2, "主菜", R.mipmap.icon_table_7_10_4));
            list4.add(new CategoryModel(2, 2, "家常"));
            list4.add(new CategoryModel(3, 2, "时蔬"));
            list4.add(new CategoryModel(10, 1, "汤羹"));
            list4.add(new CategoryModel(6, 1, "凉菜"));
            dataList.add(list4);
            List<CategoryModel> list5 = new ArrayList<>();
            list5.add(new CategoryModel(1, 4, "主菜", R.mipmap.icon_table_7_10_5));
            list5.add(new CategoryModel(2, 2, "家常"));
            list5.add(new CategoryModel(3, 2, "时蔬"));
            list5.add(new CategoryModel(10, 1, "汤羹"));
            dataList.add(list5);
            List<CategoryModel> list6 = new ArrayList<>();
            list6.add(new CategoryModel(1, 3, "主菜", R.mipmap.icon_table_7_10_6));
            list6.add(new CategoryModel(2, 3, "家常"));
            list6.add(new CategoryModel(3, 1, "时蔬"));
            list6.add(new CategoryModel(10, 1, "汤羹"));
            list6.add(new CategoryModel(9, 1, "主食"));
            list6.add(new CategoryModel(6, 1, "凉菜"));
            dataList.add(list6);
            List<CategoryModel> list7 = new ArrayList<>();
            list7.add(new CategoryModel(1, 4, "主菜", R.mipmap.icon_table_7_10_7));
            list7.add(new CategoryModel(2, 2, "家常"));
            list7.add(new CategoryModel(3, 1, "时蔬"));
            list7.add(new CategoryModel(10, 1, "汤羹"));
            list7.add(new CategoryModel(9, 1, "主食"));
            list7.add(new CategoryModel(6, 1, "凉菜"));
            dataList.add(list7);
            if (savedType != -1 && type == savedType) {
                dataList.get(savedIndex).get(0).checked = true;
                mSelectedRow = dataList.get(savedIndex);
            }
        }
    }

}
