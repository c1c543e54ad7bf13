/*
 * Chooses which subscription screen to open, and classifies the install source from a stored
 * referrer. createSubscribeIntent and startSubscribeActivity make the same screen choice. When the
 * variant is -1, they fall back to a persisted value between B and C that is drawn at random once,
 * whenever it is 2 or more. checkReferrer runs after fetchAppInfo stores ad_deep_value and sets
 * the channel through PrivacyGate to either adwords or nature.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.startup.monitor.PrivacyGate;

import health.step.walk.WalkApplication;
import health.step.walk.activity.subscribe.SubscribeVideoActivity;
import health.step.walk.activity.subscribe.SubscribeVideoBActivity;
import health.step.walk.activity.subscribe.SubscribeVideoCActivity;
import health.step.walk.core.CoreUtils;
import health.step.walk.statistics.utils.AppConfig;

import java.util.Random;

/**
 * Routes to the correct subscription activity based on:
 *   1. Feature flag — when off, always uses SubscribeVideoActivity
 *   2. Variant — when the flag is on, 0/1/other route to the A/B/C activities,
 *      -1 = random A/B testing between the B and C activities
 */
public class SubscribeRouter {
    public static Intent createSubscribeIntent(Context context) {
        Intent intent = new Intent();
        if (FeatureFlags.isEnabled()) {
            // Any value other than 0, 1 or -1 lands in the default branch; for example, 5 opens
            // the C activity.
            int abGroup = WalkApplication.getInstance().getRandomVariant();
            if (abGroup != -1) {
                switch (abGroup) {
                    case 0:
                        intent = new Intent(context, SubscribeVideoActivity.class);
                        intent.putExtra("isStartpage", 1);
                        break;
                    case 1:
                        intent = new Intent(context, SubscribeVideoBActivity.class);
                        intent.putExtra("isStartpage", 1);
                        break;
                    default:
                        intent = new Intent(context, SubscribeVideoCActivity.class);
                        intent.putExtra("isStartpage", 1);
                        break;
                }
                // NEW_TASK lets the intent be started from a non-Activity context, such as the
                // PendingIntent in the picture notification.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // A stored variant of 2 or more counts as unset: it is replaced with 0 or 1 and
                // kept, so later calls reuse the same draw. For example, a stored 2 might become 1
                // and then route to C on every later call.
                if (WalkApplication.getInstance().getAbTestVariant() >= 2) {
                    Random random = new Random();
                    WalkApplication.getInstance().setAbTestVariant(random.nextInt(2));
                }
                // Any nonzero value, including negative ones, goes to C; only 0 goes to B.
                if (WalkApplication.getInstance().getAbTestVariant() != 0) {
                    intent = new Intent(context, SubscribeVideoCActivity.class);
                } else {
                    intent = new Intent(context, SubscribeVideoBActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            intent = new Intent(context, SubscribeVideoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void checkReferrer() {
        // Once this flag is true, the method returns at once. An empty referrer also returns
        // without changing the channel.
        if (PreferenceHelper.getInstance().getBoolean("key_cochava_call_back", false)) {
            return;
        }

        String referrer = PreferenceHelper.getInstance().getString("key_referrer", "");
        if (TextUtils.isEmpty(referrer)) {
            return;
        }

        PrefStore prefStore = new PrefStore("default_sharepreferences_file_name");
        // This is -1 when fetchAppInfo has not yet stored the white-list result, which keeps the
        // black-list branch below from matching.
        int adDeepValue = prefStore.getInt("ad_deep_value", -1);
        boolean containsUserType = false;

        // user_type_string is a semicolon-separated list, matched as a case-insensitive substring
        // of the referrer; empty pieces from doubled separators are skipped. Example: "abc;Def"
        // matches a referrer containing "xdefx".
        if (!TextUtils.isEmpty(AppConfig.user_type_string)) {
            try {
                String[] userTypeArray = AppConfig.user_type_string.split(";");
                for (String userType : userTypeArray) {
                    if (!TextUtils.isEmpty(userType) && referrer.toLowerCase().contains(userType.toLowerCase())) {
                        containsUserType = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The black-list branch takes priority over any referrer match: with google_use_black_list
        // set to 1 and a user who is not white-listed (0), the channel is nature even if the
        // referrer matches.
        if (AppConfig.google_use_black_list == 1 && adDeepValue == 0) {
            PrivacyGate.getInstance().broadcastState(false);
            PrivacyGate.getInstance().updateChannel("nature");
        } else if (referrer.equals(CoreUtils.decrypt("4F154D6287C8DFDBB023FF54C5AD04D11ABC1C89C468BD7B46934348B5F46BB53E8061FA9C0A895B2C81C6443340D9E8"))
                || referrer.contains(CoreUtils.decrypt("78121DD558F38F0D5222E47F29860A95"))
                || referrer.contains(CoreUtils.decrypt("86D636666D9D14961F5B7788002A106F"))
                || containsUserType) {
            // Only this branch sets key_is_google_buy_user; the other branches leave any earlier
            // value in place.
            PreferenceHelper.getInstance().putBoolean("key_is_google_buy_user", true);
            PrivacyGate.getInstance().updateChannel("adwords");
        } else {
            PrivacyGate.getInstance().broadcastState(false);
            PrivacyGate.getInstance().updateChannel("nature");
        }
    }

    /**
     * Starts the subscription activity chosen by the feature flag and variant.
     *
     * @param activity calling activity
     * @param from     value passed as the "isStartpage" extra
     */
    public static void startSubscribeActivity(Activity activity, int from) {
        // Unlike createSubscribeIntent, the extra carries the caller's from value and no NEW_TASK
        // flag is set, because an Activity starts it. The -1 path and the flag-off path pass no
        // extra at all.
        if (FeatureFlags.isEnabled()) {
            int abGroup = WalkApplication.getInstance().getRandomVariant();
            if (abGroup != -1) {
                switch (abGroup) {
                    case 0:
                        Intent intent = new Intent(activity, SubscribeVideoActivity.class);
                        intent.putExtra("isStartpage", from);
                        activity.startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(activity, SubscribeVideoBActivity.class);
                        intent.putExtra("isStartpage", from);
                        activity.startActivity(intent);
                        break;
                    default:
                        intent = new Intent(activity, SubscribeVideoCActivity.class);
                        intent.putExtra("isStartpage", from);
                        activity.startActivity(intent);
                        break;
                }
            } else {
                // Uses the same draw-once rule as createSubscribeIntent, so both methods agree on
                // B or C for a given stored variant.
                if (WalkApplication.getInstance().getAbTestVariant() >= 2) {
                    Random random = new Random();
                    WalkApplication.getInstance().setAbTestVariant(random.nextInt(2));
                }
                if (WalkApplication.getInstance().getAbTestVariant() != 0) {
                    activity.startActivity(new Intent(activity, SubscribeVideoCActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, SubscribeVideoBActivity.class));
                }
            }
        } else {
            activity.startActivity(new Intent(activity, SubscribeVideoActivity.class));
        }
    }
}
