/*
 * Serializable tab record with an index set at construction and public title, icon and checked
 * fields.
 */
package com.welrorio.fanxian.model;

import java.io.Serializable;

public class TabEntity implements Serializable {
    public int index;
    public String title;
    public int selectedIcon;
    public boolean checked;

    public TabEntity(int index) {
        this.index = index;
    }
}
