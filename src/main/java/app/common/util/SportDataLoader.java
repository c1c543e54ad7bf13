package app.common.util;

import app.sport.db.SportGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import health.step.walk.WalkApplication;
import health.step.walk.greendao.SportItemBaseRecord;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the bundled exercise data from assets: the plan groups (sport_groups.json, one group per
 * plan in key_action_plan order) and the replacement candidate lists.
 */
public class SportDataLoader {
    private static final SportDataLoader instance = new SportDataLoader();

    public static SportDataLoader getInstance() {
        return instance;
    }

    public List<SportGroup> loadGroups() {
        return load("sport_groups.json", new TypeToken<List<SportGroup>>() {}.getType());
    }

    public List<SportItemBaseRecord> loadRecords(String asset) {
        return load(asset, new TypeToken<List<SportItemBaseRecord>>() {}.getType());
    }

    /**
     * An asset that is missing or unreadable gives an empty list.
     */
    public final <T> List<T> load(String asset, Type type) {
        try (Reader reader = new InputStreamReader(WalkApplication.getAppContext().getAssets().open(asset), "UTF-8")) {
            List<T> list = new Gson().fromJson(reader, type);
            return list != null ? list : new ArrayList<T>();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
