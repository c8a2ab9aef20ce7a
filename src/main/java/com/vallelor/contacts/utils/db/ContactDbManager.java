/*
 * Opens the database contacts_old.db, makes sure its ContactBean table exists, and hands out a
 * greenDAO session that holds only that one DAO. One shared instance is kept and rebuilt whenever
 * the application object changes.
 */
package com.vallelor.contacts.utils.db;

import com.vallelor.contacts.app.AppApplication;
import com.vallelor.contacts.bean.ContactBean;
import com.vallelor.contacts.bean.ContactBeanDao;
import com.vallelor.contacts.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Collections;

/**
 * The older version's call records: ContactBean rows in the greenDAO database "contacts_old.db".
 */
public final class ContactDbManager {

    private static ContactDbManager instance;

    private final AppApplication application;
    private final DaoSession session;

    private ContactDbManager(AppApplication application) {
        this.application = application;
        // Opened or created in the application's own database storage with mode 0,
        // Context.MODE_PRIVATE.
        StandardDatabase db = new StandardDatabase(application.openOrCreateDatabase("contacts_old.db", 0, null));
        // true means the table is created only if missing, so rows from earlier runs survive.
        ContactBeanDao.createTable(db, true);
        // No identity scope: every load builds fresh ContactBean objects instead of reusing cached
        // ones.
        session = new DaoSession(db, IdentityScopeType.None, Collections.<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                singletonMap(ContactBeanDao.class, new DaoConfig(db, ContactBeanDao.class)));
    }

    /** One per application object. */
    public static synchronized ContactDbManager getInstance() {
        // Comparing the stored application with the current one rebuilds the manager after the
        // application object is replaced.
        if (instance == null || instance.application != AppApplication.getInstance()) {
            instance = new ContactDbManager(AppApplication.getInstance());
        }
        return instance;
    }

    public ContactBeanDao getDao() {
        return session.getContactBeanDao();
    }

    public void insert(ContactBean contact) {
        getDao().insert(contact);
    }
}
