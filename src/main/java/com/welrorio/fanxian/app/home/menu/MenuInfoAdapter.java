/*
 * Binds each recipe entry to an item_menu_info row: author name and avatar, view and sync counts,
 * rank badge, cover image, the author's tags and a checkbox used in compare mode. The logged-in
 * user id is read once from the cache when the adapter is built and marks which rows are the
 * user's own. The activity flips compare mode with setFoodPk and must then notify the adapter so
 * rows rebind.
 */
package com.welrorio.fanxian.app.home.menu;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrorio.fanxian.BaseApp;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.model.FineFoodModel;
import com.welrorio.fanxian.model.HistoryModel;
import com.welrorio.fanxian.util.ACache;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MenuInfoAdapter extends BaseQuickAdapter<FineFoodModel, BaseViewHolder> {

    private boolean foodPk;
    /**
     * Stays 0 when no user id was cached at construction.
     */
    private int userId;

    /**
     * Only stores the flag; rows change after the caller notifies the adapter.
     */
    public void setFoodPk(boolean foodPk) {
        this.foodPk = foodPk;
    }

    public MenuInfoAdapter(boolean foodPk, List<FineFoodModel> data) {
        super(R.layout.item_menu_info, data);
        this.foodPk = foodPk;
        String userIdStr = ACache.get(BaseApp.getInstance()).getString("user_id");
        if (!TextUtils.isEmpty(userIdStr)) {
            this.userId = Integer.parseInt(userIdStr);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FineFoodModel model) {
        helper.setText(R.id.name, model.user.nickname);
        helper.setText(R.id.view, model.views + "浏览");
        helper.setText(R.id.sync, model.sync + "同步制作");

        TextView tvRank = helper.findView(R.id.rank);
        // A rank of -1 hides the badge with INVISIBLE, which keeps its space; rank 1 gets the
        // yellow background and any other rank the gray one.
        if (model.foodRank != -1) {
            tvRank.setVisibility(View.VISIBLE);
            helper.setText(R.id.rank, String.valueOf(model.foodRank));
            if (model.foodRank == 1) {
                helper.setBackgroundResource(R.id.rank, R.drawable.shape_rank_yellow_bg);
            } else {
                helper.setBackgroundResource(R.id.rank, R.drawable.shape_rank_gray_bg);
            }
        } else {
            tvRank.setVisibility(View.INVISIBLE);
        }

        CheckBox checkBox = helper.findView(R.id.checkBox);
        if (foodPk) {
            checkBox.setVisibility(View.VISIBLE);
            // Own entries use a different checkbox selector so they stand apart from others'
            // entries.
            if (this.userId == model.user.id) {
                checkBox.setBackgroundResource(R.drawable.selector_checkbox1);
            } else {
                checkBox.setBackgroundResource(R.drawable.selector_checkbox);
            }
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The checked state is set on every bind, visible or not, so a recycled row never keeps a
        // previous entry's state.
        checkBox.setChecked(model.checked);

        Glide.with(getContext())
                .load(model.user.avatar)
                .placeholder(R.mipmap.icon_default_userimage)
                .error(R.mipmap.icon_default_userimage)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(16)))
                .into((ImageView) helper.getView(R.id.head));

        Glide.with(getContext())
                .load(model.coverImage)
                .placeholder(R.mipmap.icon_default_food)
                .error(R.mipmap.icon_default_food)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(16)))
                .into((ImageView) helper.getView(R.id.image));

        TagFlowLayout flowLayout = helper.findView(R.id.flowLayout);
        // Each tag is wrapped in a HistoryModel keyword for MenuFlowTagAdapter; a null list hides
        // the tags, while an empty list leaves the layout visible with no tags.
        List<String> tagList = model.user.tagList;
        List<HistoryModel> historyList = new ArrayList<>();
        if (tagList != null) {
            flowLayout.setVisibility(View.VISIBLE);
            for (String keyword : tagList) {
                HistoryModel historyModel = new HistoryModel();
                historyModel.keyword = keyword;
                historyList.add(historyModel);
            }
            flowLayout.setAdapter(new MenuFlowTagAdapter(getContext(), historyList));
        } else {
            flowLayout.setVisibility(View.GONE);
        }
    }
}
