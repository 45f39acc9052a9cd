/*
 * Binds each DynamicModel to a recipe row with title, category, time and cover image, plus the
 * author's nickname when showUser is set. Rows use the item_mine_food_list layout, and images are
 * loaded with Glide tied to the given activity's lifecycle.
 */
package com.welrorio.fanxian.app.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.model.DynamicModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

//我的菜谱列表；showUser为false时不显示作者
public class MineFoodAdapter extends BaseQuickAdapter<DynamicModel, BaseViewHolder> {

    private boolean showUser;
    private Activity activity;

    public MineFoodAdapter(boolean showUser, Activity activity, List<DynamicModel> data) {
        super(R.layout.item_mine_food_list, data);
        this.showUser = showUser;
        this.activity = activity;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DynamicModel item) {
        // GONE hides the name without keeping its space in the row; the name text is set only when
        // it is shown.
        helper.getView(R.id.name).setVisibility(showUser ? View.VISIBLE : View.GONE);
        if (showUser) helper.setText(R.id.name, item.user.nickname);
        helper.setText(R.id.title, item.title);
        helper.setText(R.id.category, item.categoryName);
        helper.setText(R.id.time, item.addTime);
        // The placeholder and the error image are the same default food picture. The cover is
        // center-cropped before its 16 px corners are rounded, so the rounding follows the cropped
        // frame.
        Glide.with(activity).load(item.coverImage)
                .placeholder(R.mipmap.icon_default_food)
                .error(R.mipmap.icon_default_food)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(16)))
                .into((ImageView) helper.getView(R.id.image));
    }
}
