package com.welrorio.fanxian.app.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrorio.fanxian.AppTest;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.app.MainActivity;
import com.welrorio.fanxian.util.ACache;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the mine-area tests share: the app's main screen, list rows, texts, dialogs and the server's state. */
public abstract class MineBase extends AppTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Closes the screens the test opened, so none of them hears the next test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) c.close();
    }

    /** Screen c set up and shown, opened with intent in (null: none). */
    protected <T extends Activity> T open(Class<T> c, Intent in) {
        ActivityController<T> a = Robolectric.buildActivity(c, in).setup();
        screens.add(a);
        return a.get();
    }

    /** The app opened past its guide. */
    protected MainActivity openMain() {
        ACache.get(RuntimeEnvironment.getApplication()).put("is_first", "1");
        return open(MainActivity.class, null);
    }

    /** The list of the mine tab; its header row is the profile. */
    protected static RecyclerView mineList(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) return f.requireView().findViewById(R.id.recyclerView);
        return null;
    }

    protected static View header(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayout();
    }

    protected static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    protected static List<?> rows(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** The view of row position (headers excluded), laid out first. */
    protected static View row(RecyclerView rv, int position) {
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position + ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount()).itemView;
    }

    /** Every text shown in v, joined by "|". */
    protected static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The first view under v that passes p, or null. */
    protected static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    protected static View find(View v, String text) {
        return find(v, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
    }

    protected static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the action named text in the dialog shown last. */
    protected static void tapInDialog(String text) {
        tap(dialog(), text);
    }

    /** Taps the action named text in the popup shown last (QMUI quick action). */
    protected static void tapInPopup(String text) {
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    private static void tap(View v, String text) {
        View f = find(v, text);
        if (f == null) { // lists in dialogs and popups show their rows once laid out
            v.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            f = find(v, text);
        }
        while (!f.isClickable()) f = (View) f.getParent();
        f.performClick();
        settle();
    }

    /** The activity the app started last. */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent the app started last, checked to open screen c. */
    protected static Intent opened(Class<?> c) {
        Intent i = started();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Hands the result child finished with back to a, which had started it with intent started. */
    protected static void answer(Activity a, Intent started, Activity child) {
        shadowOf(a).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Adds n copies of json to a server collection. */
    protected void add(String coll, int n, String json) {
        synchronized (server.db) {
            for (int i = 0; i < n; i++) server.db.add(coll, JsonParser.parseString(json).getAsJsonObject());
        }
    }

    protected int count(String coll, Predicate<JsonObject> p) {
        synchronized (server.db) {
            return server.db.count(coll, p);
        }
    }

    protected JsonObject stored(String coll, int id) {
        synchronized (server.db) {
            return server.db.find(coll, id);
        }
    }
}
