package com.welrorio.fanxian.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * 项目内统一使用的 TabLayout，Tab 与 OnTabSelectedListener 沿用 material TabLayout 的定义
 */
public class MyTabLayout extends TabLayout {
    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
