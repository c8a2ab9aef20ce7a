/*
 * Maps ContactBean objects to rows of the CONTACT_BEAN SQLite table for greenDAO. Writes go
 * through bindValues, which puts each field at a fixed 1-based statement index. Reads go through
 * readKey and readEntity, which take the same fields from cursor columns starting at an offset.
 * The column order in createTable, the Properties ordinals, the bind indexes and the cursor
 * offsets must all agree, so a new field goes in the same position in each.
 */
package com.vallelor.contacts.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT_BEAN".
*/
public class ContactBeanDao extends AbstractDao<ContactBean, Long> {

    public static final String TABLENAME = "CONTACT_BEAN";

    /**
     * Properties of entity ContactBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name; ordinal 0 is the key column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContactId = new Property(1, long.class, "contactId", false, "CONTACT_ID");
        public final static Property ContactTitle = new Property(2, String.class, "contactTitle", false, "CONTACT_TITLE");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property EditPhone = new Property(4, String.class, "editPhone", false, "EDIT_PHONE");
        public final static Property ShowEdit = new Property(5, boolean.class, "showEdit", false, "SHOW_EDIT");
        public final static Property SystemTime = new Property(6, long.class, "systemTime", false, "SYSTEM_TIME");
        public final static Property Icon = new Property(7, String.class, "icon", false, "ICON");
    }


    public ContactBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form so the DAO is attached to a session; the one-argument form has no
     * session.
     */
    public ContactBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite never reuses the ids of deleted rows. The primitive fields
        // are NOT NULL, while the string columns accept null.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTACT_ID\" INTEGER NOT NULL ," + // 1: contactId
                "\"CONTACT_TITLE\" TEXT," + // 2: contactTitle
                "\"PHONE\" TEXT," + // 3: phone
                "\"EDIT_PHONE\" TEXT," + // 4: editPhone
                "\"SHOW_EDIT\" INTEGER NOT NULL ," + // 5: showEdit
                "\"SYSTEM_TIME\" INTEGER NOT NULL ," + // 6: systemTime
                "\"ICON\" TEXT);"); // 7: icon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, ContactBean entity) {
        // The statement is reused, so clearing comes first. Because of that, a null field that
        // skips its bind is written as NULL and not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, nothing is bound at index 1, so SQLite assigns the next id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getContactId());
 
        String contactTitle = entity.getContactTitle();
        if (contactTitle != null) {
            stmt.bindString(3, contactTitle);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String editPhone = entity.getEditPhone();
        if (editPhone != null) {
            stmt.bindString(5, editPhone);
        }
        // Booleans are stored as 1 or 0, and readEntity turns them back with != 0.
        stmt.bindLong(6, entity.getShowEdit() ? 1L: 0L);
        stmt.bindLong(7, entity.getSystemTime());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ContactBean entity) {
        // Same binding as the DatabaseStatement version above, for the plain Android statement
        // type; the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getContactId());
 
        String contactTitle = entity.getContactTitle();
        if (contactTitle != null) {
            stmt.bindString(3, contactTitle);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String editPhone = entity.getEditPhone();
        if (editPhone != null) {
            stmt.bindString(5, editPhone);
        }
        stmt.bindLong(6, entity.getShowEdit() ? 1L: 0L);
        stmt.bindLong(7, entity.getSystemTime());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row, so column offset + 0
        // is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactBean readEntity(Cursor cursor, int offset) {
        // Columns are read in table order and passed to the full constructor. A null string column
        // becomes a null field, while NOT NULL primitive columns are read directly.
        ContactBean entity = new ContactBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // contactId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contactTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // editPhone
            cursor.getShort(offset + 5) != 0, // showEdit
            cursor.getLong(offset + 6), // systemTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // icon
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactId(cursor.getLong(offset + 1));
        entity.setContactTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEditPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShowEdit(cursor.getShort(offset + 5) != 0);
        entity.setSystemTime(cursor.getLong(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(ContactBean entity, long rowId) {
        // Writes the row id back into the caller's object. For example, the first insert into an
        // empty table sets id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContactBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ContactBean entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
