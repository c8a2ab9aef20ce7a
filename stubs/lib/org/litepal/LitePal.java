// Stand-in for LitePal (org.litepal), which no registry serves: a small working replacement on the framework's
// SQLite (database "litepal.db"). Each model class (a LitePalSupport) has a table of its simple name, made on first
// use from its fields, with the row key "id". Conditions are given SQL with "?" and their values as parameters.
package org.litepal;

import android.content.Context;
import android.database.Cursor;

import org.litepal.crud.Tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePal {

    /** Must run before any other call, e.g. in Application.onCreate. */
    public static void initialize(Context context) {
        Tables.init(context);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = Tables.database().query(Tables.table(modelClass), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                list.add(Tables.read(cursor, modelClass));
            }
        }
        return list;
    }

    /** conditions: a where clause, then its values. None deletes every row. Returns the rows deleted. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Tables.database().delete(Tables.table(modelClass), where(conditions), args(conditions));
    }

    /** conditions: a where clause, then its values. */
    public static <T> boolean isExist(Class<T> modelClass, String... conditions) {
        try (Cursor cursor = Tables.database().query(Tables.table(modelClass), new String[]{"id"},
                where(conditions), args(conditions), null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    private static String where(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }
}
