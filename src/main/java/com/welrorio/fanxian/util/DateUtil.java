package com.welrorio.fanxian.util;

import com.welrorio.fanxian.model.DinnerRandom;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DateUtil {
    public static String getTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String getLeftTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    public static String getTitle(List<DinnerRandom> list) {
        int length = list.size();
        if (length == 0) return "";
        int a1 = 0, a2 = 0, a3 = 0, a6 = 0, a9 = 0, a10 = 0;
        for (DinnerRandom r : list) {
            int id = r.foodCategory.id;
            if (id == 1) a1++;
            else if (id == 2) a2++;
            else if (id == 3) a3++;
            else if (id == 6) a6++;
            else if (id == 9) a9++;
            else if (id == 10) a10++;
        }
        String title = "";
        if (a1 > 0) title += a1 + "个主菜、";
        if (a2 > 0) title += a2 + "个家常、";
        if (a3 > 0) title += a3 + "个时蔬、";
        if (a6 > 0) title += a6 + "个凉菜、";
        if (a9 > 0) title += a9 + "个主食、";
        if (a10 > 0) title += a10 + "个汤羹、";
        if (title.isEmpty()) return "";
        // drop the trailing separator
        title = title.substring(0, title.length() - 1);
        return title;
    }
}
