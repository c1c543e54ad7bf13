package app.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import app.startup.monitor.PrefsCache;

import health.step.walk.statistics.events.SoundEffectCacheUtil;
import health.step.walk.statistics.repository.beans.ResponseServerBean;
import health.step.walk.statistics.repository.beans.SenseStatus;
import health.step.walk.statistics.utils.AppConfig;

/**
 * Applies the server configuration to AppConfig: each key/value pair of the server list sets the
 * AppConfig field of that name, and the sense config becomes AppConfig.senseConfig.
 */
public class ConfigLoader {
    private static ConfigLoader instance;
    private final Context context;
    private final Gson gson = new Gson();

    private ConfigLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigLoader(context);
        }
        return instance;
    }

    /** Applies the cached copies (Base64 JSON) of the server list and the sense config. */
    public void reloadFromCache() {
        String servers = SoundEffectCacheUtil.getCache(context);
        if (!TextUtils.isEmpty(servers)) {
            applyConfigJson(new String(Base64.decode(servers, Base64.NO_WRAP)));
        }
        String sense = PrefsCache.getInstance().getString("KEY_SENSE_CONFIG", "");
        if (!TextUtils.isEmpty(sense)) {
            AppConfig.senseConfig = gson.fromJson(new String(Base64.decode(sense, Base64.NO_WRAP)),
                    new TypeToken<Map<String, SenseStatus>>() {}.getType());
        }
    }

    /** A pair whose key names no String or int field of AppConfig, or whose int does not parse, is skipped. */
    public void applyConfigJson(String json) {
        List<ResponseServerBean> list = gson.fromJson(json, new TypeToken<List<ResponseServerBean>>() {}.getType());
        if (list == null) {
            return;
        }
        for (ResponseServerBean bean : list) {
            try {
                Field field = AppConfig.class.getField(bean.keyName);
                if (field.getType() == int.class) {
                    field.setInt(null, Integer.parseInt(bean.keyValue));
                } else if (field.getType() == String.class) {
                    field.set(null, bean.keyValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
