/*
 * Collects one nickname-style entry and hands it back to the caller as the "data" extra with
 * RESULT_OK, under a title taken from the "title" extra. initView finds the views that initData
 * and initListener later use, so it must run before them. The confirm button returns text only
 * after checkInput accepts it. The back button finishes with no result set.
 */
package com.welrorio.fanxian.app.mine.info;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welrorio.fanxian.R;
import com.welrorio.fanxian.common.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.regex.Pattern;

public class InfoInputActivity extends BaseActivity {

    private QMUITopBar topBar;
    private Button btnSure;
    private EditText editText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_input;
    }

    @Override
    protected void initView() {
        topBar = findView(R.id.topBar);
        btnSure = findView(R.id.btnSure);
        editText = findView(R.id.editText);
    }

    @Override
    protected void initData() {
        // The extra may be absent, in which case null is passed straight to setTitle.
        String title = getIntent().getStringExtra("title");
        topBar.setTitle(title);
    }

    @Override
    protected void initListener() {
        topBar.addLeftImageButton(R.drawable.ic_baseline_back_black, R.id.icon_back)
                .setOnClickListener(view -> finish());
        btnSure.setOnClickListener(view -> {
            String content = editText.getText().toString();
            // On a failed check the screen stays open with the toast showing, so the user can edit
            // and retry.
            if (checkInput(content)) {
                Intent intent = new Intent();
                intent.putExtra("data", content);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private boolean checkInput(String content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
            return false;
        }else if (content.length() > 18) {
            Toast.makeText(this, "昵称过长，不超过18个字符", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Pattern.compile( "^[a-z0-9A-Z\\u4e00-\\u9fa5]+$").matcher(content).matches()) {
            Toast.makeText(this, "昵称只可使用中文、英文和数字", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
