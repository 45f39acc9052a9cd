/*
 * Message center with four tabs over a ViewPager. TITLES sets the tab labels, the adapter's page
 * count and the offscreen limit. Two listeners keep the selected tab and the visible page in step
 * in both directions.
 */
package com.welrorio.fanxian.app.mine.message;

import androidx.viewpager.widget.ViewPager;

import com.welrorio.fanxian.R;
import com.welrorio.fanxian.common.BaseActivity;
import com.welrorio.fanxian.linstener.MyPageChangeListener;
import com.welrorio.fanxian.linstener.MyTabSelectedListener;
import com.welrorio.fanxian.view.MyTabLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class MessageActivity extends BaseActivity {

    private QMUITopBar topBar;
    private MyTabLayout tabLayout;
    private ViewPager viewPager;
    private MessagePagerAdapter pagerAdapter;

    /**
     * The order must match MessagePagerAdapter.getItem positions 0–3. A fifth title with no
     * matching case would get a null fragment.
     */
    private String[] TITLES = new String[] {"评论", "系统", "被收藏", "被同步"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        topBar = findView(R.id.topBar);
        topBar.setTitle("消息中心");
        topBar.setElevation(0f);
        topBar.setShadowElevation(0);
        tabLayout = findView(R.id.tabLayout);
        viewPager = findView(R.id.viewPager);

    }

    @Override
    protected void initData() {
        // fixed tab mode, fill gravity
        tabLayout.setTabMode(MyTabLayout.MODE_FIXED);
        tabLayout.setTabGravity(MyTabLayout.GRAVITY_FILL);
        // Tabs are added in array order, so tab index i equals page position i, which both
        // listeners rely on.
        for (int i = 0; i < TITLES.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(TITLES[i]));
        }
        pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager(), TITLES.length);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page within range of the current one. Once
        // created, all four fragments stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(TITLES.length);
    }

    @Override
    protected void initListener() {
        topBar.addLeftImageButton(R.drawable.ic_baseline_back_black, R.id.icon_back)
                .setOnClickListener(view -> finish());
        viewPager.addOnPageChangeListener(new MyPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position always comes from an adapter sized by TITLES.length, so a tab
                // exists at that index.
                tabLayout.getTabAt(position).select();
            }
        });
        tabLayout.addOnTabSelectedListener(new MyTabSelectedListener() {
            @Override
            public void onTabSelected(MyTabLayout.Tab tab) {
                // The tab position maps directly to the page position because of the matching add
                // order.
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

}
