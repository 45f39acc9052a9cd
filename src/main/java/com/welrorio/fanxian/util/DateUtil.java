/*
 * Formats dates as day-only or day-and-minute text, and builds a summary title for a dinner list
 * by counting its entries in six food category ids and joining the nonzero counts in a fixed
 * order.
 */
package com.welrorio.fanxian.util;

import com.welrorio.fanxian.model.DinnerRandom;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DateUtil {
    public static String getTime(Date date) {
        // A new formatter is made on each call because SimpleDateFormat keeps internal state and
        // is not thread-safe; it uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String getLeftTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    public static String getTitle(List<DinnerRandom> list) {
        if (list.isEmpty()) return "";
        int mains = 0, homeStyle = 0, vegetables = 0, coldDishes = 0, staples = 0, soups = 0;
        for (DinnerRandom r : list) {
            // Ids other than 1, 2, 3, 6, 9 and 10 are not counted and so never show in the title.
            int id = r.foodCategory.id;
            if (id == 1) mains++;
            else if (id == 2) homeStyle++;
            else if (id == 3) vegetables++;
            else if (id == 6) coldDishes++;
            else if (id == 9) staples++;
            else if (id == 10) soups++;
        }
        String title = "";
        if (mains > 0) title += mains + "个主菜、";
        if (homeStyle > 0) title += homeStyle + "个家常、";
        if (vegetables > 0) title += vegetables + "个时蔬、";
        if (coldDishes > 0) title += coldDishes + "个凉菜、";
        if (staples > 0) title += staples + "个主食、";
        if (soups > 0) title += soups + "个汤羹、";
        // Reached when the list has entries but none falls in a counted category.
        if (title.isEmpty()) return "";
        // drop the trailing separator
        title = title.substring(0, title.length() - 1);
        // Example: two entries with id 1 and one with id 10 give "2个主菜、1个汤羹、", and cutting the
        // final separator leaves "2个主菜、1个汤羹".
        return title;
    }
}
