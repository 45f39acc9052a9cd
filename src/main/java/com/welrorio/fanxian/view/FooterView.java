/*
 * Inflates the list-end footer layout into itself, so the view can be added as a list footer.
 */
package com.welrorio.fanxian.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welrorio.fanxian.R;

/**
 * 列表底部的结尾提示
 */
public class FooterView extends FrameLayout {
    public FooterView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_footer_view, this);
    }
}
