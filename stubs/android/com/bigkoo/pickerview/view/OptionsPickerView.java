// Stand-in for Android-PickerView (not served here): picks one item of a list with a NumberPicker.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker picker;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int submitColor, int cancelColor, int dividerColor) {
        super(context, submitColor, cancelColor, dividerColor);
        this.listener = listener;
        picker = new NumberPicker(context);
    }

    public void setPicker(List<T> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = String.valueOf(items.get(i));
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setWrapSelectorWheel(false);
    }

    @Override
    protected View content() {
        return picker;
    }

    @Override
    protected void onSubmit(View v) {
        listener.onOptionsSelect(picker.getValue(), 0, 0, v);
    }
}
