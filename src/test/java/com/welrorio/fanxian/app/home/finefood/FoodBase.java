package com.welrorio.fanxian.app.home.finefood;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrorio.fanxian.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the recipe and dish screen tests share: rows of a list, dialogs, started screens, server state. */
public abstract class FoodBase extends AppTest {
    /** The view of row position of rv, laid out first. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int count(View rv) {
        return ((RecyclerView) rv).getAdapter().getItemCount();
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The title of the screen's QMUITopBar (id topBar). */
    public static String title(android.app.Activity a) {
        return ((com.qmuiteam.qmui.widget.QMUITopBar) a.findViewById(com.welrorio.fanxian.R.id.topBar)).getTitle().toString();
    }

    /** The view under v whose text is text, or null. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the action named text in the dialog shown last. */
    public static void tapInDialog(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** The screen the app started last (null if none), of whichever activity started it. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String startedClass() {
        return started().getComponent().getClassName();
    }

    /** How many objects of a server collection pass the test, read under its lock. */
    protected int stored(String coll, java.util.function.Predicate<com.google.gson.JsonObject> p) {
        synchronized (server.db) {
            return server.db.count(coll, p);
        }
    }
}
