/*
 * Hosts the three bottom tabs, or sends a first-time user to the guide screen and closes itself.
 * initData adds all three fragments in one transaction, with only the current one visible. select
 * swaps visibility, recolors the tab labels and records position, but refuses tabs 1 and 2 while
 * no user_token is cached. refreshTodayTable reaches into the table tab's child fragments to
 * reload today's table.
 */
package com.welrorio.fanxian.app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrorio.fanxian.R;
import com.welrorio.fanxian.app.home.HomeFragment;
import com.welrorio.fanxian.app.login.GuideActivity;
import com.welrorio.fanxian.app.login.LoginActivity;
import com.welrorio.fanxian.app.mine.MineFragment;
import com.welrorio.fanxian.app.table.TableFragment;
import com.welrorio.fanxian.app.table.today.TodayTableFragment;
import com.welrorio.fanxian.common.BaseActivity;
import com.welrorio.fanxian.util.ACache;

/**
 * 主页（启动页）：底部三个标签，0 首页、1 餐桌、2 我的。
 * 三个页面一直保留，切换时只显示/隐藏，这样都能收到登录后的 MsgEvent。
 */
public class MainActivity extends BaseActivity {
    private TextView[] tabs;
    private final Fragment[] fragments = new Fragment[3];
    /**
     * Index of the shown tab; it starts at 0, so the home tab is the visible one after initData.
     */
    private int position = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tabs = new TextView[]{findView(R.id.tabHome), findView(R.id.tabTable), findView(R.id.tabMine)};
    }

    @Override
    protected void initData() {
        // 第一次打开先看引导页，引导页点“进入”后再打开主页并记下 is_first
        if (ACache.get(this).getAsString("is_first") == null) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return;
        }
        fragments[0] = new HomeFragment();
        fragments[1] = new TableFragment();
        fragments[2] = new MineFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Example with position 0: home is added and shown, while the table and mine fragments are
        // added and hidden in the same transaction.
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(R.id.container, fragments[i]);
            if (i != position) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    @Override
    protected void initListener() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the three tabs; any other view is ignored.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                select(i);
            }
        }
    }

    private void select(int index) {
        if (index == position) {
            return;
        }
        // 餐桌和我的需要登录，未登录时打开登录页，仍停在当前标签
        if (index != 0 && TextUtils.isEmpty(ACache.get(this).getString("user_token"))) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            return;
        }
        getSupportFragmentManager().beginTransaction().hide(fragments[position]).show(fragments[index]).commit();
        // The old tab is recolored before position is overwritten, because tabs[position] must
        // still name the previous tab here.
        tabs[position].setTextColor(getResources().getColor(R.color.black9));
        tabs[index].setTextColor(getResources().getColor(R.color.yellow));
        position = index;
    }

    public int getPosition() {
        return position;
    }

    // 饮食计划变了：重新加载今日餐桌（餐桌的菜品跟随计划）
    public void refreshTodayTable() {
        // Finds only fragments already attached under the table fragment's child manager, and
        // refreshes every TodayTableFragment among them.
        for (Fragment fragment : fragments[1].getChildFragmentManager().getFragments()) {
            if (fragment instanceof TodayTableFragment) {
                ((TodayTableFragment) fragment).refreshData();
            }
        }
    }
}
