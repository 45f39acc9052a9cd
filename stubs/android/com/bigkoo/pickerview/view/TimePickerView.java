// Stand-in for Android-PickerView (not served here): picks a day with a DatePicker (today first).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final DatePicker picker;

    public TimePickerView(Context context, OnTimeSelectListener listener, int submitColor, int cancelColor) {
        super(context, submitColor, cancelColor, 0xFFD5D5D5);
        this.listener = listener;
        picker = new DatePicker(context);
    }

    @Override
    protected View content() {
        return picker;
    }

    @Override
    protected void onSubmit(View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        listener.onTimeSelect(calendar.getTime(), v);
    }
}
