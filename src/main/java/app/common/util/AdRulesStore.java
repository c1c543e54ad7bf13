/*
 * Stores a list of ad rules in preferences as Base64-encoded Gson JSON and resolves them per ad
 * platform. Resolution keeps, for each platform, the rule with the latest unlockTimeMillis. A
 * platform counts as unlocked while the current time is before that stored time.
 */
package app.common.util;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import health.step.walk.statistics.repository.beans.ResponseAdRules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRulesStore {


    /**
     * Returns an empty list when nothing is stored. JSON parse errors are caught and printed, and
     * the empty list is kept.
     */
    public static List<ResponseAdRules> loadAdRules() {
        String encoded = PreferenceHelper.getInstance().getString("KEY_AD_RULES","");
        List<ResponseAdRules> list = new ArrayList<>();
        if(!TextUtils.isEmpty(encoded)) {
            String jsonStr = new String(Base64.decode(encoded.getBytes(), Base64.NO_WRAP));
            Gson gson = new Gson();
            try {
                list = gson.fromJson(jsonStr, new TypeToken<List<ResponseAdRules>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * A null list is ignored, so the stored value stays unchanged. Otherwise the list is written
     * as JSON, Base64-encoded with NO_WRAP, under the same key that loadAdRules reads.
     */
    public static void saveAdRules(List<ResponseAdRules> adRules){
        if(adRules == null){
            return;
        }
        Gson gson = new Gson();
        String jsonStr = gson.toJson(adRules);
        String encoded = new String(Base64.encode(jsonStr.getBytes(), Base64.NO_WRAP));
        PreferenceHelper.getInstance().putString("KEY_AD_RULES",encoded);
    }

    /**
     * Keeps one rule per adPlatform, choosing the largest unlockTimeMillis. On a tie the rule seen
     * first stays.
     */
    public static Map<String,ResponseAdRules> mapByPlatform(List<ResponseAdRules> adRules){
        Map<String,ResponseAdRules> map = new HashMap<>();
        if(adRules == null){
            return map;
        }
        for(ResponseAdRules rule : adRules){
            ResponseAdRules old = map.get(rule.adPlatform);
            if(old == null){
                map.put(rule.adPlatform,rule);
            } else {
                if(old.unlockTimeMillis < rule.unlockTimeMillis){
                    map.put(rule.adPlatform,rule);
                }
            }
        }
        return map;
    }

    /**
     * Platform names are matched case-insensitively. Any stored rule for that platform with an
     * unlock time still in the future makes this return true.
     */
    public static boolean isPlatformUnlocked(String platform) {
        List<ResponseAdRules> adRules = loadAdRules();
        for(ResponseAdRules rules : adRules){
            if(rules.adPlatform.equalsIgnoreCase(platform)){
                if(System.currentTimeMillis() < rules.unlockTimeMillis) {
                    return true;
                }
            }
        }
       return false;
    }

    /**
     * Takes the union of platform keys with current entries overwriting latest ones, then keeps
     * latest wherever its unlock time is later. For example, latest A=200 with current A=100
     * yields the latest rule, and a key present only in current is kept as is.
     */
    public static List<ResponseAdRules> mergeRules(Map<String,ResponseAdRules> latestRules, Map<String,ResponseAdRules> currentRules) {
        Map<String,ResponseAdRules> allRules = new HashMap<>();
        for(Map.Entry<String,ResponseAdRules> rules : latestRules.entrySet()){
            allRules.put(rules.getKey(),rules.getValue());
        }
        for(Map.Entry<String,ResponseAdRules> rules : currentRules.entrySet()) {
            allRules.put(rules.getKey(),rules.getValue());
        }
        List<ResponseAdRules> finals = new ArrayList<>();
        for(Map.Entry<String,ResponseAdRules> rule : allRules.entrySet()){
            ResponseAdRules latest = latestRules.get(rule.getKey());
            if(latest != null && rule.getValue().unlockTimeMillis < latest.unlockTimeMillis) {
                finals.add(latest);
            } else {
                finals.add(rule.getValue());
            }
        }
        return finals;
    }

}
