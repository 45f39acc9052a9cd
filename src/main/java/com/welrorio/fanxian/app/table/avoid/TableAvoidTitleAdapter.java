/*
 * Builds a grouped grid from a flat node list, registering one provider for category titles and
 * one for their items. getItemType picks each row's type from the node's class, and the span
 * lookup uses that type to size the row.
 */
package com.welrorio.fanxian.app.table.avoid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.welrorio.fanxian.model.CategoryModel;
import com.welrorio.fanxian.model.CategorySubModel;

import java.util.List;

/**
 * Grouped grid: CategoryModel titles (type 0) span the whole row, CategorySubModel items (type 1)
 * take one cell each.
 */
public class TableAvoidTitleAdapter extends BaseNodeAdapter {

    public TableAvoidTitleAdapter(Context context, List<BaseNode> nodeList) {
        super(nodeList);
        addNodeProvider(new AvoidTitleProvider(context));
        addNodeProvider(new AvoidItemProvider(context));
        // 标题占满一行
        setGridSpanSizeLookup((gridLayoutManager, viewType, position) -> viewType == 0 ? gridLayoutManager.getSpanCount() : 1);
    }

    @Override
    protected int getItemType(@NonNull List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof CategoryModel) {
            return 0;
        } else if (node instanceof CategorySubModel) {
            return 1;
        }
        // Nodes of any other class get -1, which the span lookup gives one cell.
        return -1;
    }
}
