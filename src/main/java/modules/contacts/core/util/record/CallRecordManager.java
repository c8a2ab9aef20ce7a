/*
 * One shared instance that reads and deletes call records through ContactDbManager's DAO. getAll
 * runs a new query on each call and orders the rows by SystemTime, newest first, and delete
 * removes the given entity.
 */
package modules.contacts.core.util.record;

import com.vallelor.contacts.bean.ContactBean;
import com.vallelor.contacts.bean.ContactBeanDao;
import com.vallelor.contacts.utils.db.ContactDbManager;

import java.util.List;

/**
 * The call records the details screen keeps (ContactDbManager), newest first.
 */
public final class CallRecordManager {

    private static final CallRecordManager INSTANCE = new CallRecordManager();

    private CallRecordManager() {}

    public static CallRecordManager getInstance() {
        return INSTANCE;
    }

    public List<ContactBean> getAll() {
        return ContactDbManager.getInstance().getDao().queryBuilder().orderDesc(ContactBeanDao.Properties.SystemTime).list();
    }

    public void delete(ContactBean contact) {
        ContactDbManager.getInstance().getDao().delete(contact);
    }
}
