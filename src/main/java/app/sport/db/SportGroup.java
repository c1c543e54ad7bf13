/*
 * Entity with a name, color and remark that loads its list of SportItemBaseRecord children lazily
 * through an attached SportDaoSession. setDaoSession must be called with a non-null session before
 * the first getItems call, unless items was assigned directly.
 */
package app.sport.db;

import health.step.walk.greendao.SportItemBaseRecord;
import health.step.walk.greendao.SportItemBaseRecordDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SportGroup {
    public long id;
    public String name;
    public String color;
    public String remark;

    /**
     * Null means not yet loaded; getItems fills it once, and setting it back to null makes the
     * next call query again.
     */
    public List<SportItemBaseRecord> items;

    public SportGroup(long id, String name, String color, String remark) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.remark = remark;
    }

    public SportGroup() {
    }

    /**
     * To-many relationship, resolved on first access.
     */
    public List<SportItemBaseRecord> getItems() {
        if (items == null) {
            final SportDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SportItemBaseRecordDao targetDao = daoSession.getSportItemBaseRecordDao();
            // The query runs outside the lock; if two threads race, both query, but only the first
            // result is stored and each of them returns that stored list.
            List<SportItemBaseRecord> itemsNew = targetDao.findByParentId(id);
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

    public String getRemark() {
        return this.remark;
    }

    public String getName() {
        return this.name;
    }

    public String getColor() {
        return this.color;
    }

    public transient SportDaoSession daoSession;

    /** Attaches this entity to a DAO session. */
    public void setDaoSession(SportDaoSession daoSession) {
        this.daoSession = daoSession;
        if (daoSession != null) {
            daoSession.getDayActionRecordDao();
        }
    }

    public void setId(long id) {
        this.id = id;
    }

}
