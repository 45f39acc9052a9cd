/*
 * Shows the static contact screen. initView finds the top bar and sets its title, and initListener
 * adds a back button to that bar which closes the activity.
 */
package com.welrorio.fanxian.app.mine;

import com.welrorio.fanxian.R;
import com.welrorio.fanxian.common.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBar;

//联系我们（静态页）
public class ContactActivity extends BaseActivity {

    private QMUITopBar topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initView() {
        topBar = findView(R.id.topBar);
        topBar.setTitle("联系我们");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        topBar.addLeftImageButton(R.drawable.ic_baseline_back_black, R.id.icon_back).setOnClickListener(v -> {
            finish();
        });
    }
}
