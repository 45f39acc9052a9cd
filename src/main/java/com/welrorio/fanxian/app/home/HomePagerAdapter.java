/*
 * Pages the home category fragments, one page per list entry, through a state-saving pager
 * adapter.
 */
package com.welrorio.fanxian.app.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类标签的适配器。每次刷新都会新建适配器和新的页面，
 * 用 FragmentStatePagerAdapter 让旧页面被移除，而不是按 tag 重新挂回旧页面。
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public HomePagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Copies the list, so later edits to the caller's list change neither the page count nor
        // the pages of this adapter.
        this.fragments = new ArrayList<>(fragments);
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
}
