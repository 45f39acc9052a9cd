/*
 * Pages the dish category fragments and supplies each page's title from a fixed list.
 * updateFragments swaps the fragment list and notifies the pager. titles is never replaced, so it
 * must hold at least as many entries as the current fragment list.
 */
package com.welrorio.fanxian.app.dish;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 菜品分类页的适配器，标题给 MyTabLayout.setupWithViewPager 生成标签
 */
public class DishCategoryPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private final List<String> titles;

    public DishCategoryPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void updateFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same index as fragments, so page 2 shows titles.get(2).
        return titles.get(position);
    }
}
