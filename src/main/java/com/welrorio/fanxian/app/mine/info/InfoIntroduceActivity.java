/*
 * Edits a longer free-text introduction that is prefilled from the "content" extra and shows a
 * live "n/100" character counter. The text is returned unvalidated as the "data" extra with
 * RESULT_OK. initView must assign the views before initData and initListener touch them.
 */
package com.welrorio.fanxian.app.mine.info;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrorio.fanxian.R;
import com.welrorio.fanxian.common.BaseActivity;
import com.welrorio.fanxian.linstener.MyTextWatcher;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class InfoIntroduceActivity extends BaseActivity {

    private QMUITopBar topBar;
    private TextView len;
    private Button btnSure;
    private EditText editText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduce_input;
    }

    @Override
    protected void initView() {
        topBar = findView(R.id.topBar);
        btnSure = findView(R.id.btnSure);
        editText = findView(R.id.editText);
        len = findView(R.id.len);
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        topBar.setTitle(title);
        // The box is prefilled only for non-empty content; otherwise the counter keeps whatever
        // text the layout gives it.
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            // For example, a 42-character introduction shows "42/100". Nothing in this class
            // enforces the 100 limit.
            len.setText(content.length() + "/100");
        }
    }

    @Override
    protected void initListener() {
        topBar.addLeftImageButton(R.drawable.ic_baseline_back_black, R.id.icon_back)
                .setOnClickListener(view -> finish());
        editText.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int count, int after) {
                // The count is taken from the full current text rather than from start/count, so
                // pastes and deletions are counted correctly.
                len.setText(charSequence.toString().length() + "/100");
            }
        });
        // No check is made here, so an empty string is returned as well.
        btnSure.setOnClickListener(view -> {
            String content = editText.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("data", content);
            setResult(RESULT_OK, intent);
            finish();
        });
    }


}
