/*
 * Edits the slogan kept in ACache under "slogan", which SloganBackgroundActivity also reads. The
 * box is prefilled with the stored value or a default. On confirm, a three-character entry is
 * saved, a toast is shown, and the screen finishes with RESULT_OK.
 */
package com.welrorio.fanxian.app.mine.info;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welrorio.fanxian.R;
import com.welrorio.fanxian.common.BaseActivity;
import com.welrorio.fanxian.util.ACache;

public class SloganEditActivity extends BaseActivity {

    private EditText editSlogan;
    private LinearLayout btnSure;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_slogan_edit;
    }


    @Override
    protected void initView() {
        editSlogan = findView(R.id.editSlogan);
        btnSure = findView(R.id.btnSure);
    }

    @Override
    protected void initData() {
        String slogan = ACache.get(this).getAsString("slogan");
        editSlogan.setText(TextUtils.isEmpty(slogan) ? "开开心" : slogan);
    }

    @Override
    protected void initListener() {
        btnSure.setOnClickListener(view -> {
            String s = editSlogan.getText().toString();
            // Only a slogan of exactly three characters is accepted
            if (s.length() != 3) {
                return;
            }
            // The value is written before finishing, so anything that reads the cache afterwards
            // sees the new slogan.
            ACache.get(this).put("slogan", TextUtils.isEmpty(s) ? "开开心" : s);
            Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        });
    }

}
