/*
 * Implements every TextWatcher callback as a no-op, so a subclass overrides only the callbacks it
 * uses.
 */
package com.welrorio.fanxian.linstener;

import android.text.Editable;
import android.text.TextWatcher;

//按需重写其中的方法
public class MyTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
