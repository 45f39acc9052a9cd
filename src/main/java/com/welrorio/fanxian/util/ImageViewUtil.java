/*
 * Maps numeric ids to mipmap icons and hint text through three fixed lookup chains. The same 21
 * icons are reachable from two id sets: getResId uses 6–9, 18–23, 28–37 and 41, while
 * getResIdBySickEnergyId uses 49–56, 58, 60–71, listed in the same icon order, so for example 6
 * and 70 both yield icon_cshhw. getTextBySickEnergyId is keyed by the same ids as
 * getResIdBySickEnergyId, so one id can fetch both a matching icon and its hint. Unknown ids fall
 * back to 0 or "--".
 */
package com.welrorio.fanxian.util;

import com.welrorio.fanxian.R;

public class ImageViewUtil {
    public static int getResId(int id) {
        // An id outside the listed values returns 0, which Android treats as no resource; callers
        // have to check for it before using it as a drawable.
        int resId = 0;
        if (id == 6) resId = R.mipmap.icon_cshhw;
        else if (id == 7) resId = R.mipmap.icon_ssxw;
        else if (id == 8) resId = R.mipmap.icon_zf;
        else if (id == 9) resId = R.mipmap.icon_dbz;
        else if (id == 18) resId = R.mipmap.icon_wsse;
        else if (id == 19) resId = R.mipmap.icon_wssc;
        else if (id == 20) resId = R.mipmap.icon_wssb3;
        else if (id == 21) resId = R.mipmap.icon_wssb2;
        else if (id == 22) resId = R.mipmap.icon_wssb1;
        else if (id == 23) resId = R.mipmap.icon_wssa;
        else if (id == 28) resId = R.mipmap.icon_m;
        else if (id == 29) resId = R.mipmap.icon_j;
        else if (id == 30) resId = R.mipmap.icon_x;
        else if (id == 31) resId = R.mipmap.icon_t;
        else if (id == 32) resId = R.mipmap.icon_g;
        else if (id == 33) resId = R.mipmap.icon_n;
        else if (id == 34) resId = R.mipmap.icon_gi;
        else if (id == 35) resId = R.mipmap.icon_gl;
        else if (id == 36) resId = R.mipmap.icon_pl;
        else if (id == 37) resId = R.mipmap.icon_dgc;
        else if (id == 41) resId = R.mipmap.icon_rl;
        // Only the first matching branch assigns, so each listed id maps to exactly one icon.
        return resId;
    }

    public static int getResIdBySickEnergyId(int id) {
        int resId = 0;
        // The ids here are not in ascending order; the chain follows the icon order of getResId,
        // so 70 pairs with 6, 69 with 7, and 66 with 41.
        if (id == 70) resId = R.mipmap.icon_cshhw;
        else if (id == 69) resId = R.mipmap.icon_ssxw;
        else if (id == 68) resId = R.mipmap.icon_zf;
        else if (id == 67) resId = R.mipmap.icon_dbz;
        else if (id == 60) resId = R.mipmap.icon_wsse;
        else if (id == 61) resId = R.mipmap.icon_wssc;
        else if (id == 62) resId = R.mipmap.icon_wssb3;
        else if (id == 63) resId = R.mipmap.icon_wssb2;
        else if (id == 64) resId = R.mipmap.icon_wssb1;
        else if (id == 65) resId = R.mipmap.icon_wssa;
        else if (id == 58) resId = R.mipmap.icon_m;
        else if (id == 71) resId = R.mipmap.icon_j;
        else if (id == 56) resId = R.mipmap.icon_x;
        else if (id == 55) resId = R.mipmap.icon_t;
        else if (id == 54) resId = R.mipmap.icon_g;
        else if (id == 53) resId = R.mipmap.icon_n;
        else if (id == 52) resId = R.mipmap.icon_gi;
        else if (id == 51) resId = R.mipmap.icon_gl;
        else if (id == 50) resId = R.mipmap.icon_pl;
        else if (id == 49) resId = R.mipmap.icon_dgc;
        else if (id == 66) resId = R.mipmap.icon_rl;
        // As in getResId, any id not listed here returns 0.
        return resId;
    }

    public static String getTextBySickEnergyId(int id) {
        // "--" is the placeholder returned for any id without a hint, which keeps callers from
        // getting null.
        String text = "--";
        // Each text says that foods and recipes high in one nutrient are flagged, and id 70, for
        // example, pairs with the same icon in getResIdBySickEnergyId.
        if (id == 70) text = "提示碳水化合物含量较高的食材、菜谱";
        else if (id == 69) text = "提示膳食纤维含量较高的食材、菜谱";
        else if (id == 68) text = "提示脂肪含量较高的食材、菜谱";
        else if (id == 67) text = "提示蛋白质含量较高的食材、菜谱";
        else if (id == 60) text = "提示维生素E含量较高的食材、菜谱";
        else if (id == 61) text = "提示维生素C含量较高的食材、菜谱";
        else if (id == 62) text = "提示维生素B3含量较高的食材、菜谱";
        else if (id == 63) text = "提示维生素B2含量较高的食材、菜谱";
        else if (id == 64) text = "提示维生素B1含量较高的食材、菜谱";
        else if (id == 65) text = "提示维生素A含量较高的食材、菜谱";
        else if (id == 58) text = "提示镁含量较高的食材、菜谱";
        else if (id == 71) text = "提示钾含量较高的食材、菜谱";
        else if (id == 56) text = "提示锌含量较高的食材、菜谱";
        else if (id == 55) text = "提示铁含量较高的食材、菜谱";
        else if (id == 54) text = "提示钙含量较高的食材、菜谱";
        else if (id == 53) text = "提示钠含量较高的食材、菜谱";
        else if (id == 52) text = "提示GI值含量较高的食材、菜谱";
        else if (id == 51) text = "提示GL值含量较高的食材、菜谱";
        else if (id == 50) text = "提示嘌呤含量较高的食材、菜谱";
        else if (id == 49) text = "提示胆固醇含量较高的食材、菜谱";
        else if (id == 66) text = "提示热量含量较高的食材、菜谱";

        // Example: 71 returns the potassium hint, and 57 is not listed, so it returns "--".
        return text;
    }


}
