/*
 * Supplies the value, color and description of a slice to the animated pie view through IPieInfo;
 * type is not exposed through that interface.
 */
package com.welrorio.fanxian.model;

import android.graphics.Color;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

/**
 * 饼图的一块：value 数值，desc 文字，color 颜色（未设置时为灰色），type 为 -1 表示占位
 */
public class MyIPieInfo implements IPieInfo {
    public double value;
    public String desc;
    public int color = Color.GRAY;
    public int type;

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public String getDesc() {
        return desc;
    }
}
