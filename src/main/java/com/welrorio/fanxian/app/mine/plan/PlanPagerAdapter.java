/*
 * Reuses TableAvoidPagerAdapter for the diet reminder pages; it takes the manager first and passes
 * both arguments on in the parent's order.
 */
package com.welrorio.fanxian.app.mine.plan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welrorio.fanxian.app.table.avoid.TableAvoidPagerAdapter;

import java.util.List;

//饮食提醒分类页
public class PlanPagerAdapter extends TableAvoidPagerAdapter {

    public PlanPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fragments, fm);
    }
}
