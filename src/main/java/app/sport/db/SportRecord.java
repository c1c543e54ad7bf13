/*
 * Entity with a name and a float rate whose SportItemBaseRecord children come lazily from an
 * attached SportDaoSession, loaded through listByParentId with this record's id; SportDaoSession
 * registers it with its DaySportRecordDao.
 */
package app.sport.db;

import health.step.walk.greendao.SportItemBaseRecord;
import health.step.walk.greendao.SportItemBaseRecordDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SportRecord {
    public long id;
    public String name;
    public float rate;

    public List<SportItemBaseRecord> items;

    public SportRecord(long id, String name, float rate) {
        this.id = id;
        this.name = name;
        this.rate = rate;
    }

    public SportRecord() {
    }

    /**
     * To-many relationship, resolved on first access.
     */
    public List<SportItemBaseRecord> getItems() {
        // Loads once per instance: after the first non-null result, later calls return the cached
        // list without touching the database.
        if (items == null) {
            final SportDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown only while items is still null and no session is attached, so a detached
                // record with preloaded items still works.
                throw new DaoException("Entity is detached from DAO context");
            }
            SportItemBaseRecordDao targetDao = daoSession.getSportItemBaseRecordDao();
            List<SportItemBaseRecord> itemsNew = targetDao.listByParentId(id);
            synchronized (this) {
                if(items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public transient SportDaoSession daoSession;

    /** Attaches this entity to a DAO session. */
    public void setDaoSession(SportDaoSession daoSession) {
        // Stores the session that getItems needs; passing null detaches the record.
        this.daoSession = daoSession;
        if (daoSession != null) {
            daoSession.getDaySportRecordDao();
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public float getRate() {
        return this.rate;
    }

}
