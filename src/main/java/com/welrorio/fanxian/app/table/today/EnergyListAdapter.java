/*
 * Binds each EnergyModel to the single tag text view in item_energy_list, choosing the tag wording
 * and a red or blue style from the model's energyId and remark. Red is used for energyId 8, 35, 36
 * and 37, and for 41 when the remark contains "高"; every other item is blue.
 */
package com.welrorio.fanxian.app.table.today;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.model.EnergyModel;

import java.util.List;

public class EnergyListAdapter extends BaseQuickAdapter<EnergyModel, BaseViewHolder> {

    public EnergyListAdapter(List<EnergyModel> list) {
        super(R.layout.item_energy_list, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnergyModel item) {
        // For these four ids the tag is "#" + remark + energy name, so a remark "高" and a name "X"
        // give "#高X", always in red.
        if (item.energyId == 8 || item.energyId == 35 || item.energyId == 36 || item.energyId == 37) {
            helper.setText(R.id.text, "#" + item.remark + item.energy.name);
            helper.setBackgroundResource(R.id.text, R.drawable.shape_button_light_red_bg);
            helper.setTextColor(R.id.text, getContext().getResources().getColor(R.color.color_red));
        } else if (item.energyId == 41) {
            // isEmpty guards contains against a null remark; id 41 turns red only when its remark
            // holds "高".
            if (!TextUtils.isEmpty(item.remark) && item.remark.contains("高")) {
                helper.setText(R.id.text, "#" + item.remark + item.energy.name);
                helper.setBackgroundResource(R.id.text, R.drawable.shape_button_light_red_bg);
                helper.setTextColor(R.id.text, getContext().getResources().getColor(R.color.color_red));
            } else {
                // A null remark is replaced with an empty string, so the tag becomes just "#" plus
                // the energy name.
                helper.setText(R.id.text, "#" + (item.remark == null ? "" : item.remark) + item.energy.name);
                helper.setBackgroundResource(R.id.text, R.drawable.shape_button_light_blue_bg);
                helper.setTextColor(R.id.text, getContext().getResources().getColor(R.color.color_blue));
            }
        } else {
            // All other ids ignore the remark and always put "#富含" before the energy name.
            helper.setText(R.id.text, "#富含" + item.energy.name);
            helper.setBackgroundResource(R.id.text, R.drawable.shape_button_light_blue_bg);
            helper.setTextColor(R.id.text, getContext().getResources().getColor(R.color.color_blue));
        }
    }
}
