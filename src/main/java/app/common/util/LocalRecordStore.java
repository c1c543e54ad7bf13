/*
 * Wraps single greenDAO operations on the shared DaoSession from DatabaseManager as static calls,
 * one table per group: sport summaries, reminders, daily sport records, sport groups, sport item
 * rows, logged text and offline language entries. Each call fetches the session anew, so the class
 * holds no state of its own and its methods can be called in any order. The two list loaders for
 * records and groups clear the DAO cache first and return null instead of an empty list.
 */
package app.common.util;

import app.sport.db.LocalizedText;
import app.sport.db.Reminder;
import app.sport.db.SportGroup;
import app.sport.db.SportRecord;
import app.sport.db.SportSummary;

import health.step.walk.greendao.LangOffilineDao;
import health.step.walk.greendao.SportItemBaseRecord;
import health.step.walk.greendao.SportItemBaseRecordDao;
import health.step.walk.model.LangOffiline;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class LocalRecordStore {
    public static void saveSession(String name, long startTime, long endTime, long duration, long steps) {
        // Uses plain insert, unlike the insertOrReplace calls further down.
        DatabaseManager.getInstance().getDaoSession().getSportRecordDao().insert(new SportSummary(name, startTime, endTime, duration, steps));
    }

    public static void saveEvent(long triggerTime, String message, int repeatMode) {
        // The first constructor argument is the wall-clock time at the moment of the call, stored
        // beside the caller's trigger time.
        DatabaseManager.getInstance().getDaoSession().getTiXingDataDao().insert(new Reminder(System.currentTimeMillis(), triggerTime, message, repeatMode));
    }

    public static void saveRecord(Reminder reminder) {
        // Removes the given reminder from the reminder table.
        DatabaseManager.getInstance().getDaoSession().getTiXingDataDao().delete(reminder);
    }

    public static void deleteSession(Reminder reminder) {
        // Writes the reminder, adding it or overwriting the row with the same key.
        DatabaseManager.getInstance().getDaoSession().getTiXingDataDao().insertOrReplace(reminder);
    }

    public static List<SportRecord> loadEvents() {
        // detachAll empties the DAO's identity cache, so the query below builds fresh entities
        // from the database rather than handing back cached objects.
        DatabaseManager.getInstance().getDaoSession().getDaySportRecordDao().detachAll();
        List<SportRecord> records = DatabaseManager.getInstance().getDaoSession().getDaySportRecordDao().queryBuilder().list();
        // Callers get null, not an empty list, when there are no rows.
        if (records == null || records.size() <= 0) {
            return null;
        }
        for (SportRecord sportRecord : records) {
            // The result is dropped; the call is made only so that any loading getItems does
            // happens here, before the list is returned.
            sportRecord.getItems();
        }
        return records;
    }

    public static void deleteEvent(SportRecord sportRecord) {
        // Adds the record or overwrites the row with the same key.
        DatabaseManager.getInstance().getDaoSession().getDaySportRecordDao().insertOrReplace(sportRecord);
    }

    public static List<LangOffiline> loadOfflineRecords() {
        QueryBuilder<LangOffiline> queryBuilder = DatabaseManager.getInstance().getDaoSession().getLangOfflineDao().queryBuilder();
        // Sorted oldest first by Time.
        queryBuilder.orderAsc(LangOffilineDao.Properties.Time);
        return queryBuilder.list();
    }

    public static void insertOffline(LangOffiline langOffiline) {
        DatabaseManager.getInstance().getDaoSession().getLangOfflineDao().insert(langOffiline);
    }

    public static void deleteOffline(LangOffiline langOffiline) {
        DatabaseManager.getInstance().getDaoSession().getLangOfflineDao().delete(langOffiline);
    }

    public static void saveOffline(long time, String expr, String result, int type) {
        try {
            // Any exception from the insert is swallowed, so the caller cannot tell whether the
            // row was stored, unlike with insertOffline.
            DatabaseManager.getInstance().getDaoSession().getLangOfflineDao().insert(new LangOffiline(time, expr, result, type));
        } catch (Exception unused) {
        }
    }

    public static List<Reminder> loadSessions() {
        return DatabaseManager.getInstance().getDaoSession().getTiXingDataDao().queryBuilder().list();
    }

    public static List<LocalizedText> loadItems() {
        return DatabaseManager.getInstance().getDaoSession().getLogDataDao().queryBuilder().list();
    }

    public static LangOffiline findOfflineByExpr(String expr) {
        QueryBuilder<LangOffiline> queryBuilder = DatabaseManager.getInstance().getDaoSession().getLangOfflineDao().queryBuilder();
        // Matches only entries of type 1; unique() returns null when none match and throws when
        // more than one does.
        queryBuilder.where(LangOffilineDao.Properties.Expr.eq(expr), LangOffilineDao.Properties.Type.eq(1));
        return queryBuilder.build().unique();
    }

    public static void deleteItem(LocalizedText localizedText) {
        // Adds the entry as a new row.
        DatabaseManager.getInstance().getDaoSession().getLogDataDao().insert(localizedText);
    }

    public static void deleteItems(List<LocalizedText> list) {
        // Deletes all the given rows in one transaction.
        DatabaseManager.getInstance().getDaoSession().getLogDataDao().deleteInTx(list);
    }

    public static List<SportGroup> loadSportItems() {
        // Same steps as loadEvents: clear the cache, query, return null when empty, then call
        // getItems on each group.
        DatabaseManager.getInstance().getDaoSession().getDayActionRecordDao().detachAll();
        List<SportGroup> groups = DatabaseManager.getInstance().getDaoSession().getDayActionRecordDao().queryBuilder().list();
        if (groups == null || groups.size() <= 0) {
            return null;
        }
        for (SportGroup sportGroup : groups) {
            sportGroup.getItems();
        }
        return groups;
    }

    public static void replaceSportItems(List<SportItemBaseRecord> list) {
        // A null or empty list does nothing, so the existing rows stay.
        if (list != null && !list.isEmpty()) {
            QueryBuilder<SportItemBaseRecord> queryBuilder = DatabaseManager.getInstance().getDaoSession().getSportItemBaseRecordDao().queryBuilder();
            // The parent id comes from the first element only, so old rows of any other parent in
            // the list are not deleted. E.g. three items with parentId 5: every stored row with
            // parentId 5 is removed, then the three are written.
            queryBuilder.where(SportItemBaseRecordDao.Properties.ParentId.eq(list.get(0).parentId));
            List<SportItemBaseRecord> oldItems = queryBuilder.list();
            DatabaseManager.getInstance().getDaoSession().getSportItemBaseRecordDao().deleteInTx(oldItems);
            // The delete and the write run as two separate transactions.
            DatabaseManager.getInstance().getDaoSession().getSportItemBaseRecordDao().insertOrReplaceInTx(list);
        }
    }

    public static LangOffiline findOfflineByExprOnly(String expr) {
        QueryBuilder<LangOffiline> queryBuilder = DatabaseManager.getInstance().getDaoSession().getLangOfflineDao().queryBuilder();
        // Unlike findOfflineByExpr, any type matches, so two entries with the same expr but
        // different types make unique() throw.
        queryBuilder.where(LangOffilineDao.Properties.Expr.eq(expr));
        return queryBuilder.build().unique();
    }
}
