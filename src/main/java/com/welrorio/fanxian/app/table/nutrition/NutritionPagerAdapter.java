package com.welrorio.fanxian.app.table.nutrition;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welrorio.fanxian.app.table.avoid.TableAvoidPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the given list; titles are set on the SlidingTabLayout by the caller.
 */
public class NutritionPagerAdapter extends TableAvoidPagerAdapter {

    public NutritionPagerAdapter(List<Fragment> fragmentList, @NonNull FragmentManager fm) {
        super(fragmentList, fm);
    }
}
