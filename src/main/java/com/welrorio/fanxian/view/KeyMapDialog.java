/*
 * Shows a bottom-docked input dialog for comments. onCreateView applies the hint, focuses the
 * field and wires the send button. onStart sizes the window to full width at the bottom and asks
 * for the soft keyboard.
 */
package com.welrorio.fanxian.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.welrorio.fanxian.R;

/**
 * 底部评论输入框：hint 为提示文字，点发送把内容交给 SendBackListener 并关闭
 */
public class KeyMapDialog extends DialogFragment {

    public interface SendBackListener {
        void sendBack(String content);
    }

    private final String hint;
    private final SendBackListener listener;

    public KeyMapDialog(String hint, SendBackListener listener) {
        this.hint = hint;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_key_map, container, false);
        EditText editComment = view.findViewById(R.id.editComment);
        editComment.setHint(hint);
        editComment.requestFocus();
        view.findViewById(R.id.btnSend).setOnClickListener(v -> {
            String content = editComment.getText().toString();
            // 空内容不发送
            if (!TextUtils.isEmpty(content)) {
                listener.sendBack(content);
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then; the window spans the screen
        // width and wraps the content height.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
