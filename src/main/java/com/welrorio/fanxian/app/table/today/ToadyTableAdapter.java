/*
 * Renders each DinnerRandom on the table as a card sized for a two-column grid, with the cook's
 * title, the food category title, a rounded cover image, either a lock icon or a change control,
 * and an optional coloured dot. The screen width is read once in the constructor and reused for
 * every card. Taps on R.id.change are registered as child clicks for the host's child-click
 * listener.
 */
package com.welrorio.fanxian.app.table.today;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.model.DinnerRandom;
import com.welrorio.fanxian.util.DensityUtil;

import java.util.List;

public class ToadyTableAdapter extends BaseQuickAdapter<DinnerRandom, BaseViewHolder> {

    /**
     * Screen metrics taken once from the Activity at construction and reused for every card.
     */
    private DisplayMetrics metric;

    public ToadyTableAdapter(Activity activity, List<DinnerRandom> list) {
        super(R.layout.item_today_table, list);
        metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        addChildClickViewIds(R.id.change);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DinnerRandom item) {

        baseViewHolder.setText(R.id.name, item.cook.title);
        baseViewHolder.setText(R.id.category, item.foodCategory.title);

        LinearLayout layout = baseViewHolder.getView(R.id.layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Half of the screen width after 48dp of margins; if dip2px gives 144 for 48 and 192 for
        // 64, a 1080px screen gives (1080 - 144) / 2 = 468px wide and 468 + 192 = 660px high.
        params.width = (metric.widthPixels - DensityUtil.dip2px(getContext(), 48)) / 2;
        // The height is the width plus 64dp in pixels, so it is a little taller than square.
        params.height = params.width + DensityUtil.dip2px(getContext(), 64);
        layout.setLayoutParams(params);

        ImageView lockImage = baseViewHolder.getView(R.id.imgLock);
        TextView textView = baseViewHolder.getView(R.id.change);
        // A locked dish shows only the lock icon and hides the change control; an unlocked one
        // shows the reverse.
        if (item.lock) {
            lockImage.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else {
            lockImage.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }

        View view = baseViewHolder.findView(R.id.point);

        // The dot shows only when the cook has a sickEnergy; for ids 8, 35, 36 and 37 its colour
        // follows the high flag, and every other id uses the plain dot.
        if (item.cook.sickEnergy != null) {
            view.setVisibility(View.VISIBLE);
            if (item.cook.sickEnergy.energyId == 8 || item.cook.sickEnergy.energyId == 35 || item.cook.sickEnergy.energyId == 36 || item.cook.sickEnergy.energyId == 37) {
                if (item.cook.sickEnergy.high) {
                    view.setBackgroundResource(R.drawable.shape_point_sick_red_bg);
                } else {
                    view.setBackgroundResource(R.drawable.shape_point_sick_bg);
                }
            } else {
                view.setBackgroundResource(R.drawable.shape_point_sick_bg);
            }
        } else {
            view.setVisibility(View.GONE);
        }

        // 设置图片圆角角度
        Glide.with(getContext())
                .load(item.cook.coverImage)
                .placeholder(R.mipmap.icon_default_food)
                .error(R.mipmap.icon_default_food)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(16)))
                .into(((ImageView) baseViewHolder.getView(R.id.coverImage)));
    }
}
