package com.welrorio.fanxian.app.table.avoid;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the given list; titles are set on the tab layout by the caller.
 */
public class TableAvoidPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public TableAvoidPagerAdapter(List<Fragment> fragmentList, @NonNull FragmentManager fm) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
