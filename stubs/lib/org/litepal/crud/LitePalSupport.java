// Stand-in for LitePal's LitePalSupport (org.litepal.crud), which no registry serves: a model saved as a row of its
// class's table (see org.litepal.LitePal).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class LitePalSupport {
    /** The row this object was saved as or read from; 0 if none. */
    long baseObjId;

    /** Inserts, or updates the row it came from. A model field "id" takes the row's id. False if refused. */
    public boolean save() {
        try {
            SQLiteDatabase db = Tables.database();
            String table = Tables.table(getClass());
            ContentValues values = Tables.values(this);
            if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            Tables.setId(this, db.insertOrThrow(table, null, values));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Deletes the row this object was saved as or read from. Returns the rows deleted. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = Tables.database().delete(Tables.table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
