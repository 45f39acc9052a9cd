// Stand-in for LitePal (not served here): a model saved as one row of its class's table.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Field;

public abstract class LitePalSupport {

    public boolean save() {
        String table = LitePal.table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.fields(getClass())) {
                Object v = f.get(this);
                Column column = f.getAnnotation(Column.class);
                if (v == null && column != null && !column.defaultValue().isEmpty()) v = column.defaultValue();
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v);
                else if (v instanceof Float || v instanceof Double) values.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // a unique column already holding this value: nothing is saved and false comes back
        return LitePal.database().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }
}
