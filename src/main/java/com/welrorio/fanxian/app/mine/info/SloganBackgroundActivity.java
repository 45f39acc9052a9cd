/*
 * Shows the stored slogan as a backdrop and immediately opens SloganEditActivity with request code
 * 99. When that editor returns, this screen closes. The slogan is read from ACache under "slogan",
 * the same key the editor writes.
 */
package com.welrorio.fanxian.app.mine.info;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.welrorio.fanxian.R;
import com.welrorio.fanxian.common.BaseActivity;
import com.welrorio.fanxian.util.ACache;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class SloganBackgroundActivity extends BaseActivity {

    private QMUITopBar topBar;
    private TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_slogan_background;
    }

    @Override
    protected void initView() {
        topBar = findView(R.id.topBar);
        topBar.setTitle("自定义Slogan");
        title = findView(R.id.title);

    }

    @Override
    protected void initData() {
        String slogan = ACache.get(this).getAsString("slogan");
        // The stored slogan gets a fixed suffix appended; a fixed default phrase is shown when
        // nothing is stored.
        title.setText(TextUtils.isEmpty(slogan) ? "开开心 吃饭先" : slogan + " 吃饭先");
        // Launched from initData, so the editor opens as soon as this screen is set up.
        startActivityForResult(new Intent(this, SloganEditActivity.class), 99);
    }


    @Override
    protected void initListener() {
        topBar.addLeftImageButton(R.drawable.ic_baseline_back_black, R.id.icon_back)
                .setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                // This screen finishes whatever the result code is. The caller sees RESULT_OK only
                // when the editor saved; otherwise the default result stays.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            default:
                break;
        }
    }

}
