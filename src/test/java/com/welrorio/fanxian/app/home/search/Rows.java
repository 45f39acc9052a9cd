package com.welrorio.fanxian.app.home.search;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.welrorio.fanxian.server.StubServer;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** What the home-area tests read off lists, tap on rows, and add to the stand-in server. */
public final class Rows {
    /** The rows a BRVAH list holds. */
    public static List<?> of(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** The view of row position (headers excluded), laid out if the list has not been yet. */
    public static View row(RecyclerView rv, int position) {
        int p = position + ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        if (rv.findViewHolderForAdapterPosition(p) == null) {
            rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 20000);
        }
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    /** The activity the app started last. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Adds n objects to a server collection, each with key set to prefix + its number. */
    public static void add(StubServer s, String coll, int n, String key, String prefix, String json) {
        synchronized (s.db) {
            for (int i = 1; i <= n; i++) {
                JsonObject o = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
                o.addProperty(key, prefix + i);
                s.db.add(coll, o);
            }
        }
    }

    private Rows() {
    }
}
