package com.welrorio.fanxian.app.table;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.welrorio.fanxian.AppTest;
import com.welrorio.fanxian.R;
import com.welrorio.fanxian.app.MainActivity;
import com.welrorio.fanxian.app.table.today.TodayTableFragment;
import com.welrorio.fanxian.model.DinnerRandom;
import com.welrorio.fanxian.util.ACache;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the table tests share: opening the table tab signed in, reading lists, dialogs and the server's table. */
public abstract class TableBase extends AppTest {
    protected MainActivity main;
    protected String uid;

    /** Signs in, opens the app (past its guide) and taps the table tab; waits for today's dishes. */
    protected void openTable(String phone) {
        uid = signIn(phone);
        ACache.get(RuntimeEnvironment.getApplication()).put("is_first", "1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabTable).performClick();
        waitUntil(() -> page(TodayTableFragment.class) != null && !dishes().isEmpty());
    }

    /** A page of the table tab. */
    protected <T extends Fragment> T page(Class<T> c) {
        for (Fragment t : main.getSupportFragmentManager().getFragments())
            if (t instanceof TableFragment) for (Fragment f : t.getChildFragmentManager().getFragments())
                if (c.isInstance(f) && f.getView() != null) return c.cast(f);
        return null;
    }

    protected RecyclerView list(Fragment f, int id) {
        return f.requireView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected static <T> List<T> rows(RecyclerView rv) {
        return (List<T>) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    protected List<DinnerRandom> dishes() {
        return rows(list(page(TodayTableFragment.class), R.id.recyclerView));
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
        if (v instanceof QMUIQQFaceView) return ((QMUIQQFaceView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The texts of the dialog shown last (tip, bottom sheet). */
    protected static String dialog() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The signed-in user's table as the server holds it. */
    protected JsonObject table() {
        synchronized (server.db) {
            return server.db.where("tables", t -> String.valueOf(t.get("userId").getAsInt()).equals(uid)).get(0);
        }
    }
}
