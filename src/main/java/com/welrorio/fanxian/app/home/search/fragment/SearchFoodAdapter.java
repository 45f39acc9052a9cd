/*
 * Binds one category item per cell: its title, a flag icon shown only when checked is true, and a
 * cover image loaded by Glide.
 */
package com.welrorio.fanxian.app.home.search.fragment;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.model.CategorySubModel;

import java.util.List;

public class SearchFoodAdapter extends BaseQuickAdapter<CategorySubModel, BaseViewHolder> {

    public SearchFoodAdapter(List<CategorySubModel> categorySubModels) {
        super(R.layout.item_table_avoid_hot_major, categorySubModels);
    }

    @Override
    protected void convert(BaseViewHolder holder, CategorySubModel model) {
        holder.setText(R.id.title, model.title);

        // GONE rather than INVISIBLE, so an unchecked item leaves no space for the flag.
        holder.findView(R.id.imageFlag).setVisibility(model.checked ? View.VISIBLE : View.GONE);

        // The default banner shows while loading and on failure; the image is center-cropped first
        // and then has its corners rounded by 20 pixels, so the rounding follows the cropped
        // bounds.
        Glide.with(getContext())
                .load(model.coverImage)
                .placeholder(R.mipmap.icon_default_banner)
                .error(R.mipmap.icon_default_banner)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(20)))
                .into((ImageView)holder.getView(R.id.image1));
    }
}
