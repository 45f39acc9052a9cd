/*
 * Shows a message as a short toast attached to the given activity.
 */
package com.welrorio.fanxian.util;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Activity activity, String message){
        Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
    }
}
