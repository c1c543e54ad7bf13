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

import OooOOO.OooO0O0.OooO0O0.OooOOO.OooOO0_2;

import java.util.List;

public class LocalRecordStore {
    public static void saveSession(String str, long j, long j2, long j3, long j4) {
        DatabaseManager.getInstance().getDaoSession().getSportSummaryDao().OooOo0o(new SportSummary(str, j, j2, j3, j4));
    }

    public static void addReminder(long j, String str, int i) {
        // The current time in milliseconds is passed as the first constructor argument.
        DatabaseManager.getInstance().getDaoSession().getReminderDao().OooOo0o(new Reminder(System.currentTimeMillis(), j, str, i));
    }

    public static void saveRecord(Reminder reminder) {
        DatabaseManager.getInstance().getDaoSession().getReminderDao().OooO0o(reminder);
    }

    public static void deleteSession(Reminder reminder) {
        DatabaseManager.getInstance().getDaoSession().getReminderDao().Oooo0OO(reminder);
    }

    public static List<SportRecord> loadEvents() {
        DatabaseManager.getInstance().getDaoSession().getSportRecordDao().OooOO0O();
        List<SportRecord> records = DatabaseManager.getInstance().getDaoSession().getSportRecordDao().Oooo00o().OooOO0O();
        // Returns null, not an empty list, when there are no records, so callers must null-check.
        if (records == null || records.size() <= 0) {
            return null;
        }
        // getItems() is called on each record so its related items are fetched here, before the
        // list is returned.
        for (SportRecord sportRecord : records) {
            sportRecord.getItems();
        }
        return records;
    }

    public static void deleteEvent(SportRecord sportRecord) {
        DatabaseManager.getInstance().getDaoSession().getSportRecordDao().Oooo0OO(sportRecord);
    }

    public static List<LangOffiline> loadOfflineRecords() {
        OooOO0_2<LangOffiline> queryBuilder = DatabaseManager.getInstance().getDaoSession().getLangOffilineDao().Oooo00o();
        queryBuilder.OooOO0o(LangOffilineDao.Properties.Time);
        return queryBuilder.OooOO0O();
    }

    public static void insertOffline(LangOffiline langOffiline) {
        DatabaseManager.getInstance().getDaoSession().getLangOffilineDao().OooOo0o(langOffiline);
    }

    public static void deleteOffline(LangOffiline langOffiline) {
        DatabaseManager.getInstance().getDaoSession().getLangOffilineDao().OooO0o(langOffiline);
    }

    public static void saveOffline(long j, String str, String str2, int i) {
        // Any exception is swallowed, so the caller cannot tell whether the row was stored.
        try {
            DatabaseManager.getInstance().getDaoSession().getLangOffilineDao().OooOo0o(new LangOffiline(j, str, str2, i));
        } catch (Exception unused) {
        }
    }

    public static List<Reminder> loadSessions() {
        return DatabaseManager.getInstance().getDaoSession().getReminderDao().Oooo00o().OooOO0O();
    }

    public static List<LocalizedText> loadItems() {
        return DatabaseManager.getInstance().getDaoSession().getLocalizedTextDao().Oooo00o().OooOO0O();
    }

    public static LangOffiline findOfflineByExpr(String str) {
        OooOO0_2<LangOffiline> queryBuilder = DatabaseManager.getInstance().getDaoSession().getLangOffilineDao().Oooo00o();
        // Matches on both Expr and Type 1. findOfflineByExprOnly below ignores Type.
        queryBuilder.OooOOOO(LangOffilineDao.Properties.Expr.OooO00o(str), LangOffilineDao.Properties.Type.OooO00o(1));
        return queryBuilder.OooO0OO().OooO();
    }

    public static void deleteItem(LocalizedText localizedText) {
        DatabaseManager.getInstance().getDaoSession().getLocalizedTextDao().OooOo0o(localizedText);
    }

    public static void deleteItems(List<LocalizedText> list) {
        DatabaseManager.getInstance().getDaoSession().getLocalizedTextDao().OooO(list);
    }

    public static List<SportGroup> loadSportItems() {
        DatabaseManager.getInstance().getDaoSession().getSportGroupDao().OooOO0O();
        List<SportGroup> groups = DatabaseManager.getInstance().getDaoSession().getSportGroupDao().Oooo00o().OooOO0O();
        // Returns null, not an empty list, when there are no groups, so callers must null-check.
        if (groups == null || groups.size() <= 0) {
            return null;
        }
        // getItems() is called on each group so its related items are fetched before the list
        // leaves this method.
        for (SportGroup sportGroup : groups) {
            sportGroup.getItems();
        }
        return groups;
    }

    public static void replaceSportItems(List<SportItemBaseRecord> list) {
        // A null or empty list does nothing.
        if (list != null && !list.isEmpty()) {
            OooOO0_2<SportItemBaseRecord> queryBuilder = DatabaseManager.getInstance().getDaoSession().getSportItemBaseRecordDao().Oooo00o();
            // Only the first element's parentId selects the existing rows, so every item in the
            // list should share one parent.
            queryBuilder.OooOOOO(SportItemBaseRecordDao.Properties.ParentId.OooO00o(list.get(0).parentId));
            List<SportItemBaseRecord> oldItems = queryBuilder.OooOO0O();
            DatabaseManager.getInstance().getDaoSession().getSportItemBaseRecordDao().OooO(oldItems);
            DatabaseManager.getInstance().getDaoSession().getSportItemBaseRecordDao().OooOo00(list);
        }
    }

    public static LangOffiline findOfflineByExprOnly(String str) {
        OooOO0_2<LangOffiline> queryBuilder = DatabaseManager.getInstance().getDaoSession().getLangOffilineDao().Oooo00o();
        queryBuilder.OooOOOO(LangOffilineDao.Properties.Expr.OooO00o(str));
        return queryBuilder.OooO0OO().OooO();
    }
}
