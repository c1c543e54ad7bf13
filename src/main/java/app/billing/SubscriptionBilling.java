/*
 * Wraps one shared BillingProcessor for subscription purchases and keeps the related state in
 * static fields. initBilling creates the processor once. Its handler reacts to initialization,
 * purchases, errors and disconnects, and after initialization it checks for active subscriptions
 * and loads prices. SKU ids come from SharedPreferences, and defaults are written first when an
 * entry is absent. Purchases are saved as JSON, and showPurchaseDialog reads them back to report
 * the result; releaseBilling calls it before releasing the processor. purchaseType goes from 0 to
 * 1 when a purchase starts and to 2 on a confirmed subscription, and initBilling resets it to 0.
 */
package app.billing;

import app.text.codec.CompressedStringTable;

import analytics.events.EventReporter;

import app.common.util.AnalyticsHelper;
import app.common.util.Logger;
import app.common.util.PreferenceHelper;
import app.common.util.SubscriptionStatus;
import app.startup.monitor.AppUtils;
import app.startup.monitor.PrivacyGate;
import app.startup.monitor.StatReporter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.IBillingHandler;
import com.anjlab.android.iab.v3.PurchaseSuccessListener;
import com.anjlab.android.iab.v3.SkuDetailsSuccessListener;
import com.flurry.android.FlurryConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import health.step.walk.WalkApplication;
import health.step.walk.statistics.utils.StatTools;
import health.step.walk.statistics.utils.action.Action0;
import health.step.walk.statistics.utils.action.Action1;
import health.step.walk.utils.billing.PurchaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so all callers share one processor, one purchase callback, one purchase
 * state and one current SharedPreferences handle.
 */
public class SubscriptionBilling {

   
    /**
     * Stays null until the first initBilling call creates it under the class lock. startPurchase
     * only dereferences it once billingReady is true, and only this processor's handler sets that
     * flag.
     */
    public static BillingProcessor billingProcessor;                    // Google Billing 客户端
    /**
     * Holds the key from the latest initBilling call. startPurchase reuses it when it has to
     * re-initialize, and showPurchaseDialog reports nothing while it is empty. releaseBilling sets
     * it to null.
     */
    public static String          licenseKey;
    /**
     * Holds the mid from the latest initBilling call. It is passed back into initBilling by
     * startPurchase and cleared by releaseBilling.
     */
    public static String          merchantId;
    /**
     * Posted to the main looper only when the post-purchase subscription check finds a match. It
     * is replaced on every initBilling call and nulled by releaseBilling.
     */
    public static Action0         purchaseCallback;                    // 购买成功回调
    /**
     * Set by onBillingInitialized and cleared by onBillingDisconnected. releaseBilling leaves it
     * unchanged.
     */
    public static boolean         billingReady   = false;             // 是否已完成初始化
    /**
     * Written by the two purchase starters just before subscribe. The purchase event reads it, and
     * showPurchaseDialog replaces an empty value with getSkuDefault().
     */
    public static String          currentSku     = null;              // 当前订阅SKU
    /**
     * Every SKU getter and loadSkuPrices reassigns this field. seedDefaultSkus and getPrefs
     * therefore act on whichever file was opened last, and they see null if nothing has been
     * opened yet.
     */
    public static SharedPreferences sharedPreferences;                 // SKU缓存存储
    /**
     * showPurchaseDialog treats every value other than 0 and 1 as the success case.
     */
    public static int             purchaseType   = 0;                 // 购买状态：0-未发起,1-已发起订阅,2-订阅成功

    static {
        // 预先解码字符串表中的条目
        for (int index = 1167; index <= 1210; index++) {
            // Runs once when the class initializes, before any member is used. It covers 44
            // indices, 1167 to 1210 inclusive, and discards each returned string.
            CompressedStringTable.decodeString(index);
        }
    }

    /*---------------------- SKU 获取方法（缺失时先写入默认值） ----------------------*/
    public static String getSkuMonthly() {
        // Opens the preference file, stores the handle in the static field, then reads the SKU
        // entry. seedDefaultSkus relies on that assignment, because it writes through the static
        // field rather than a parameter.
        String sku = (SubscriptionBilling.sharedPreferences = WalkApplication.getAppContext().getSharedPreferences(CompressedStringTable.decodeString(1155), 4)).getString(CompressedStringTable.decodeString(1156), null);
        // Only null triggers seeding. A stored empty string is returned as it is, unlike the
        // weekly and lifetime getters, which test with TextUtils.isEmpty.
        if (sku == null) {
            seedDefaultSkus();
            // The re-read happens right after seeding. It sees the seeded value because
            // seedDefaultSkus writes with commit, which is synchronous.
            sku = sharedPreferences.getString(CompressedStringTable.decodeString(1157), null);
        }
        return sku;
    }

    public static String getSkuYearly() {
        // Follows the same open, read, seed and re-read steps as getSkuMonthly, using its own
        // table entries.
        String sku = (SubscriptionBilling.sharedPreferences = WalkApplication.getAppContext().getSharedPreferences(CompressedStringTable.decodeString(1158), 4)).getString(CompressedStringTable.decodeString(1159), null);
        if (sku == null) {
            seedDefaultSkus();
            sku = sharedPreferences.getString(CompressedStringTable.decodeString(1160), null);
        }
        return sku;
    }

    public static String getSkuWeekly() {
        String sku = (SubscriptionBilling.sharedPreferences = WalkApplication.getAppContext().getSharedPreferences(CompressedStringTable.decodeString(1139), 4)).getString(CompressedStringTable.decodeString(1140), null);
        // A null or empty primary value falls through to a second entry in the same file rather
        // than returning.
        if (!TextUtils.isEmpty(sku)) {
            return sku;
        }
        String fallback = sharedPreferences.getString(CompressedStringTable.decodeString(1141), null);
        // Seeding runs only when the second entry is null. If that entry holds an empty string,
        // the empty string is returned.
        if (fallback == null) {
            seedDefaultSkus();
            fallback = sharedPreferences.getString(CompressedStringTable.decodeString(1142), null);
        }
        return fallback;
    }

    public static String getSkuQuarterly() {
        // Follows the same steps as getSkuMonthly. Only a null read triggers seeding.
        String sku = (SubscriptionBilling.sharedPreferences = WalkApplication.getAppContext().getSharedPreferences(CompressedStringTable.decodeString(1126), 4)).getString(CompressedStringTable.decodeString(1127), null);
        if (sku == null) {
            seedDefaultSkus();
            sku = sharedPreferences.getString(CompressedStringTable.decodeString(1128), null);
        }
        return sku;
    }

    public static String getSkuHalfYearly() {
        // Follows the same null-only seeding pattern as getSkuMonthly.
        String sku = (SubscriptionBilling.sharedPreferences = WalkApplication.getAppContext().getSharedPreferences(CompressedStringTable.decodeString(1129), 4)).getString(CompressedStringTable.decodeString(1130), null);
        if (sku == null) {
            seedDefaultSkus();
            sku = sharedPreferences.getString(CompressedStringTable.decodeString(1131), null);
        }
        return sku;
    }

    public static String getSkuTrial() {
        // startPurchase calls this twice, once to record currentSku and once for subscribe, so
        // each call reopens the file and may seed it.
        String sku = (SubscriptionBilling.sharedPreferences = WalkApplication.getAppContext().getSharedPreferences(CompressedStringTable.decodeString(1120), 4)).getString(CompressedStringTable.decodeString(1121), null);
        if (sku == null) {
            seedDefaultSkus();
            sku = sharedPreferences.getString(CompressedStringTable.decodeString(1122), null);
        }
        return sku;
    }

    public static String getSkuBonus() {
        // Follows the same null-only seeding pattern as getSkuMonthly.
        String sku = (SubscriptionBilling.sharedPreferences = WalkApplication.getAppContext().getSharedPreferences(CompressedStringTable.decodeString(1132), 4)).getString(CompressedStringTable.decodeString(1133), null);
        if (sku == null) {
            seedDefaultSkus();
            sku = sharedPreferences.getString(CompressedStringTable.decodeString(1134), null);
        }
        return sku;
    }

    public static String getSkuLifetime() {
        String sku = (SubscriptionBilling.sharedPreferences = WalkApplication.getAppContext().getSharedPreferences(CompressedStringTable.decodeString(1135), 4)).getString(CompressedStringTable.decodeString(1136), null);
        // Like getSkuWeekly, an empty primary value falls back to a second entry, and only a null
        // fallback triggers seeding.
        if (!TextUtils.isEmpty(sku)) {
            return sku;
        }
        String fallback = sharedPreferences.getString(CompressedStringTable.decodeString(1137), null);
        if (fallback == null) {
            seedDefaultSkus();
            fallback = sharedPreferences.getString(CompressedStringTable.decodeString(1138), null);
        }
        return fallback;
    }

    public static String getSkuDefault() {
        // startPurchaseDefault and showPurchaseDialog fall back on this SKU when currentSku is
        // empty.
        String sku = (SubscriptionBilling.sharedPreferences = WalkApplication.getAppContext().getSharedPreferences(CompressedStringTable.decodeString(1123), 4)).getString(CompressedStringTable.decodeString(1124), null);
        if (sku == null) {
            seedDefaultSkus();
            sku = sharedPreferences.getString(CompressedStringTable.decodeString(1125), null);
        }
        return sku;
    }

    
    /**
     * 加载各订阅SKU的价格并缓存
     */
    public static void loadSkuPrices(@Nullable Action0 callback) {
        // Each getSku call below reopens a file and reassigns sharedPreferences. getPrefs inside
        // the listeners therefore returns whichever file was opened last when that listener runs.
        sharedPreferences = WalkApplication.getAppContext().getSharedPreferences(CompressedStringTable.decodeString(1073), 4);

        // 默认 SKU
        billingProcessor.getSubscriptionListingDetails(SubscriptionBilling.getSkuDefault(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<SkuDetails> skuDetails) {
                // Only the first SkuDetails in the list is used. Its price is stored under two
                // entries: the first write uses apply, which is asynchronous, and the second uses
                // commit, which blocks until written.
                if (skuDetails != null && skuDetails.size() > 0) {
                    SkuDetails details = skuDetails.get(0);
                    if (null != details) {
                        SubscriptionBilling.getPrefs()
                                .edit()
                                .putString(
                                        CompressedStringTable.decodeString(1053),
                                        details.getPrice())
                                .apply();
                        SubscriptionBilling.getPrefs()
                                .edit()
                                .putString(
                                        CompressedStringTable.decodeString(1054),
                                        details.getPrice())
                                .commit();
                    }
                    // The callback is posted once for each of the five queries that returns a
                    // non-empty list. For example, if all five return details, a non-null callback
                    // runs five times on the main looper. If every list is empty or null, it never
                    // runs.
                    if (null != callback) {
                        final Action0 action0 = callback;
                        WalkApplication.postToMainLooper(action0::call);
                    }
                }
            }

        });

        // 试用 SKU
        billingProcessor.getSubscriptionListingDetails(SubscriptionBilling.getSkuTrial(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<SkuDetails> skuDetails) {
                // Stores the trial price under its own pair of entries. The callback is still
                // posted when the first element is null, as long as the list is non-empty.
                if (null != skuDetails && skuDetails.size() > 0) {
                    SkuDetails details = skuDetails.get(0);
                    if (null != details) {
                        SubscriptionBilling.getPrefs()
                                .edit()
                                .putString(
                                        CompressedStringTable.decodeString(1055),
                                        details.getPrice())
                                .apply();
                        SubscriptionBilling.getPrefs()
                                .edit()
                                .putString(
                                        CompressedStringTable.decodeString(1056),
                                        details.getPrice())
                                .commit();
                    }
                    if (null != callback) {
                        final Action0 action0 = callback;
                        WalkApplication.postToMainLooper(action0::call);
                    }
                }
            }

        });

        // 季订阅 SKU
        billingProcessor.getSubscriptionListingDetails(SubscriptionBilling.getSkuQuarterly(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<SkuDetails> skuDetails) {
                // Stores the quarterly price the same way as the default SKU's price.
                if (skuDetails != null && skuDetails.size() > 0) {
                    SkuDetails details = skuDetails.get(0);
                    if (null != details) {
                        SubscriptionBilling.getPrefs()
                                .edit()
                                .putString(
                                        CompressedStringTable.decodeString(1057),
                                        details.getPrice())
                                .apply();
                        SubscriptionBilling.getPrefs()
                                .edit()
                                .putString(
                                        CompressedStringTable.decodeString(1058),
                                        details.getPrice())
                                .commit();
                    }
                    if (null != callback) {
                        final Action0 action0 = callback;
                        WalkApplication.postToMainLooper(action0::call);
                    }
                }
            }

        });

        // 半年订阅 SKU
        billingProcessor.getSubscriptionListingDetails(SubscriptionBilling.getSkuHalfYearly(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<SkuDetails> skuDetails) {
                // Stores the half-yearly price under its own pair of entries.
                if (null != skuDetails && skuDetails.size() > 0) {
                    SkuDetails details = skuDetails.get(0);
                    if (null != details) {
                        SubscriptionBilling.getPrefs()
                                .edit()
                                .putString(
                                        CompressedStringTable.decodeString(1059),
                                        details.getPrice())
                                .apply();
                        SubscriptionBilling.getPrefs()
                                .edit()
                                .putString(
                                        CompressedStringTable.decodeString(1060),
                                        details.getPrice())
                                .commit();
                    }
                    if (null != callback) {
                        final Action0 action0 = callback;
                        WalkApplication.postToMainLooper(action0::call);
                    }
                }
            }

        });

        // 赠送订阅 SKU
        billingProcessor.getSubscriptionListingDetails(SubscriptionBilling.getSkuBonus(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<SkuDetails> skuDetails) {
                // Stores the bonus SKU's price. This is the last of the five independent queries,
                // and their callbacks may arrive in any order.
                if (skuDetails != null && skuDetails.size() > 0) {
                    SkuDetails details = skuDetails.get(0);
                    if (null != details) {
                        SubscriptionBilling.getPrefs()
                                .edit()
                                .putString(
                                        CompressedStringTable.decodeString(1061),
                                        details.getPrice())
                                .apply();
                        SubscriptionBilling.getPrefs()
                                .edit()
                                .putString(
                                        CompressedStringTable.decodeString(1062),
                                        details.getPrice())
                                .commit();
                    }
                    if (null != callback) {
                        final Action0 action0 = callback;
                        WalkApplication.postToMainLooper(action0::call);
                    }
                }
            }

        });
    }


    /**
     * 读取本地保存的购买记录，解析失败时清空
     */
    public static List<Purchase> loadSavedPurchases() {
        // Returns a new list, which is empty when nothing is stored. Each stored PurchaseData
        // supplies the JSON and signature to build a Purchase.
        List<Purchase> purchases = new ArrayList<>();
        String json = PreferenceHelper.getInstance().getString(
                CompressedStringTable.decodeString(1065),
                null);
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                java.lang.reflect.Type listType = new TypeToken<List<PurchaseData>>() {}.getType();
                // Parsing the stored text "null" yields a null list. The loop below then throws,
                // and the catch handles that like any malformed input.
                List<PurchaseData> dataList = gson.fromJson(json, listType);

                // If building a Purchase throws partway through, the purchases built before it
                // stay in the returned list.
                for (PurchaseData data : dataList) {
                    Purchase p = new Purchase(data.getData(), data.getSignature());
                    purchases.add(p);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the stored value is overwritten with null, so a later call finds
                // nothing to parse.
                PreferenceHelper.getInstance().putString(
                        CompressedStringTable.decodeString(1066),
                        null);
            }
        }

        return purchases;
    }

    /**
     * 将已购买状态的记录保存到本地
     * @param purchaseList
     */
    public static void saveOwnedPurchases(@NonNull List<Purchase> purchaseList) {
        // Keeps only purchases in the PURCHASED state. For example, a list of three with one
        // pending saves two records.
        List<PurchaseData> recordList = new ArrayList<>();
        for (Purchase purchase : purchaseList) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                PurchaseData record = new PurchaseData(
                        purchase.getOriginalJson(),
                        purchase.getSignature());
                recordList.add(record);
            }
        }
        // When no purchase qualifies, nothing is written and any earlier stored JSON is kept.
        if (!recordList.isEmpty()) {
            try {
                Gson gson = new Gson();
                String json = gson.toJson(recordList);
                PreferenceHelper.getInstance().putString(
                        CompressedStringTable.decodeString(1064),
                        json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void addIfNotEmpty(List<String> list, String sku) {
        // Skips both null and empty SKUs, so checkSubscribed adds only configured preference
        // values.
        if (!TextUtils.isEmpty(sku)) {
            list.add(sku);
        }
    }

    /**
     * Precondition: sharedPreferences must already be open. The getters and loadSkuPrices set it,
     * and this method writes into that same file.
     */
    public static void seedDefaultSkus() {
        // 对应项为空时写入默认值
        final String skuMonthly    = CompressedStringTable.decodeString(1084);
        final String skuYearly     = CompressedStringTable.decodeString(1085);
        final String skuWeekly     = CompressedStringTable.decodeString(1086);
        final String skuQuarterly  = CompressedStringTable.decodeString(1087);
        final String skuHalfYearly = CompressedStringTable.decodeString(1088);

        // Each of the eleven blocks reads one entry and writes another, and only when the read is
        // null or empty, so existing values are never overwritten. commit makes each write visible
        // to the caller's immediate re-read.
        if (TextUtils.isEmpty(sharedPreferences.getString(CompressedStringTable.decodeString(1089), null))) {
            // 存储月 SKU
            sharedPreferences.edit().putString(
                    CompressedStringTable.decodeString(1090),
                    skuMonthly).commit();
        }
        if (TextUtils.isEmpty(sharedPreferences.getString(CompressedStringTable.decodeString(1091), null))) {
            // 存储年 SKU
            sharedPreferences.edit().putString(
                    CompressedStringTable.decodeString(1092),
                    skuYearly).commit();
        }
        if (TextUtils.isEmpty(sharedPreferences.getString(CompressedStringTable.decodeString(1093), null))) {
            // 存储周 SKU
            sharedPreferences.edit().putString(
                    CompressedStringTable.decodeString(1094),
                    skuWeekly).commit();
        }
        if (TextUtils.isEmpty(sharedPreferences.getString(CompressedStringTable.decodeString(1095), null))) {
            // 存储季 SKU
            sharedPreferences.edit().putString(
                    CompressedStringTable.decodeString(1096),
                    skuQuarterly).commit();
        }
        if (TextUtils.isEmpty(sharedPreferences.getString(CompressedStringTable.decodeString(1097), null))) {
            // 存储半年 SKU
            sharedPreferences.edit().putString(
                    CompressedStringTable.decodeString(1098),
                    skuHalfYearly).commit();
        }
        // The remaining six blocks decode both the key and the default value from the table
        // instead of using the locals above.
        if (TextUtils.isEmpty(sharedPreferences.getString(CompressedStringTable.decodeString(1099), null))) {
            sharedPreferences.edit().putString(
                            CompressedStringTable.decodeString(1100),
                            CompressedStringTable.decodeString(1101))
                    .commit();
        }
        if (TextUtils.isEmpty(sharedPreferences.getString(CompressedStringTable.decodeString(1102), null))) {
            sharedPreferences.edit().putString(
                    CompressedStringTable.decodeString(1103),
                    CompressedStringTable.decodeString(1104)).commit();
        }
        if (TextUtils.isEmpty(sharedPreferences.getString(CompressedStringTable.decodeString(1105), null))) {
            sharedPreferences.edit().putString(
                    CompressedStringTable.decodeString(1106),
                    CompressedStringTable.decodeString(1107)).commit();
        }
        if (TextUtils.isEmpty(sharedPreferences.getString(CompressedStringTable.decodeString(1108), null))) {
            sharedPreferences.edit().putString(
                    CompressedStringTable.decodeString(1109),
                    CompressedStringTable.decodeString(1110)).commit();
        }
        if (TextUtils.isEmpty(sharedPreferences.getString(CompressedStringTable.decodeString(1111), null))) {
            sharedPreferences.edit().putString(
                    CompressedStringTable.decodeString(1112),
                    CompressedStringTable.decodeString(1113)).commit();
        }
        if (TextUtils.isEmpty(sharedPreferences.getString(CompressedStringTable.decodeString(1114), null))) {
            sharedPreferences.edit().putString(
                    CompressedStringTable.decodeString(1115),
                    CompressedStringTable.decodeString(1116)).commit();
        }
        if (TextUtils.isEmpty(sharedPreferences.getString(CompressedStringTable.decodeString(1117), null))) {
            sharedPreferences.edit().putString(
                    CompressedStringTable.decodeString(1118),
                    CompressedStringTable.decodeString(1119)).commit();
        }
    }

    public static void onFlurryConfigChanged(FlurryConfig flurryConfig) {

    }

    public static void uploadPendingData() { uploadDataAsync(); }

    /**
     * Returns the file most recently opened by a getter or loadSkuPrices. It returns null before
     * either has run.
     */
    public static SharedPreferences getPrefs() { return sharedPreferences; }

    public static String getCurrentSku() { return currentSku; }

    /**
     * Delegates so that the billing handler can show toasts from any thread.
     */
    public static void showToast(String toast) { showToastSafely(toast); }

    public static Action0 getPurchaseCallback() { return purchaseCallback; }

    /**
     * Passes the callback through unchanged, so it fires once for each price result, not once
     * overall.
     */
    public static void loadPricesThen(@Nullable Action0 callback) { loadSkuPrices(callback); }

    public static BillingProcessor getBillingProcessor() { return billingProcessor; }

    /**
     * 初始化Google Billing
     * @param key 初始化标识，用于错误提示判断与事件上报
     * @param mid 事件上报附带参数
     * @param ctx 应用上下文
     * @param ready 初始化准备完成回调
     * @param whenPurchase 购买成功回调
     */
    public static void initBilling(
            final String key,
            final String mid,
            final Context ctx,
            @Nullable Action0 ready,
            @Nullable Action0 whenPurchase) {
        try {
            // Double-checked creation: a non-null processor is only re-initialized with the new
            // context. The lock makes sure concurrent first calls create at most one processor.
            BillingProcessor local = SubscriptionBilling.billingProcessor;
            if (null == local) {
                synchronized (SubscriptionBilling.class) {
                    if (null == SubscriptionBilling.billingProcessor) {
                        // The handler captures key and mid from the call that creates it. Later
                        // initBilling calls update the static fields, but this handler keeps
                        // reporting the original key and mid.
                        SubscriptionBilling.billingProcessor = new BillingProcessor(ctx, new IBillingHandler() {
                            @Override
                            public void onProductPurchased(@NonNull List<Purchase> list) {
                                // Purchases are saved before the subscription check, so
                                // showPurchaseDialog can find their order ids even if the check
                                // fails.
                                saveOwnedPurchases(list); // 本地持久化
                             
                                try {
                                    // Runs on the main looper through checkSubscribed. A match
                                    // sets purchaseType to 2 and status to 3 and posts the
                                    // purchase callback. No match sets status to 1 and leaves
                                    // purchaseType as it was.
                                    checkSubscribed(SubscriptionBilling.getBillingProcessor(), it -> {
                                        if (it) {
                                            SubscriptionBilling.purchaseType = 2;
                                            SubscriptionStatus.getInstance().setSubStatus(3L);
                                            if (null != SubscriptionBilling.getPurchaseCallback()) {
                                                // 执行订阅成功后回调
                                                new Handler(Looper.getMainLooper()).post(() -> SubscriptionBilling.getPurchaseCallback().call());
                                            }
                                        } else {
                                            SubscriptionStatus.getInstance().setSubStatus(1L);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                
                                // The event reporting is wrapped separately, so an exception here
                                // does not stop uploadPendingData from running.
                                try {
                                    Map<String, Object> param = new HashMap<>();
                                    param.put(
                                            CompressedStringTable.decodeString(1036),
                                            CompressedStringTable.decodeString(1037));
                                    param.put(
                                            CompressedStringTable.decodeString(1038),
                                            SubscriptionBilling.getCurrentSku());
                                    param.put(
                                            CompressedStringTable.decodeString(1039),
                                            PrivacyGate.getInstance().getStoredValue());
                                    // 调用事件上报
                                    EventReporter.logEventPair(
                                            CompressedStringTable.decodeString(1040),
                                            key,
                                            mid,
                                            CompressedStringTable.decodeString(1041),
                                            CompressedStringTable.decodeString(1042)
                                    );
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                
                                // Runs after both try blocks whatever they produced, and queues
                                // the analytics upload on AppUtils' executor.
                                uploadPendingData();
                            }

                            @Override
                            public void onPurchaseHistoryRestored() {
                              
                            }

                            @Override
                            public void onBillingError(int errorCode, @Nullable Throwable error) {
                                // When errorCode is -1 the handler only prints the throwable. It
                                // shows no toast and reports no event.
                                if (null != error) error.printStackTrace();
                 

                                if (errorCode == -1) { return; }
                                // The toast is skipped only when the init key equals one specific
                                // table string. The error event below is reported in either case.
                                if (!key.equals(CompressedStringTable.decodeString(1043))) {
                                    showToast(CompressedStringTable.decodeString(1044));
                                }

                                try {
                                    Map<String, Object> param = new HashMap<>();
                                    param.put(CompressedStringTable.decodeString(1045),
                                            CompressedStringTable.decodeString(1046));
                                    param.put(CompressedStringTable.decodeString(1047),
                                            SubscriptionBilling.getCurrentSku());
                                    param.put(CompressedStringTable.decodeString(1048),
                                            PrivacyGate.getInstance().getStoredValue());
                                    EventReporter.logEventPair(
                                            CompressedStringTable.decodeString(1049),
                                            key,
                                            mid,
                                            CompressedStringTable.decodeString(1050),
                                            CompressedStringTable.decodeString(1051));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                               
                            }

                            @Override
                            public void onBillingInitialized() {
                                // Set before the subscription check, so startPurchase can proceed
                                // while that query is still running.
                                SubscriptionBilling.billingReady = true;
                            
                                try {
                                    // Updates only the subscription status. purchaseType and the
                                    // purchase callback are left untouched here.
                                    checkSubscribed(SubscriptionBilling.getBillingProcessor(), it -> {
                                        if (it) {
                                            SubscriptionStatus.getInstance().setSubStatus(3L);
                                        } else {
                                            SubscriptionStatus.getInstance().setSubStatus(1L);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        
                                // The ready callback goes to price loading, so it fires after
                                // price results arrive, not at initialization. It never fires if
                                // every price query returns an empty list.
                                loadPricesThen(ready);
                            }

                            @Override
                            public void onBillingDisconnected() {
                                SubscriptionBilling.billingReady = false;
                            }
                        });
                    }
                }
            } else {
                // A processor that already exists is re-initialized with the new context, and it
                // keeps the handler from its first creation.
                local.init(ctx);
            }

            // Both branches reach these assignments. An exception in either branch skips them,
            // because they share one try block.
            SubscriptionBilling.licenseKey = key;
            SubscriptionBilling.merchantId = mid;
            SubscriptionBilling.purchaseCallback = whenPurchase;
            SubscriptionBilling.purchaseType = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes no ready or purchase callback, so the purchase callback is set to null and price
     * loading posts nothing.
     */
    public static void initBillingDefault(String key, String mid, Context ctx) { initBilling(key, mid, ctx, null, null); }

    /**
     * When billing is not ready, this call only starts initialization and no purchase begins, so
     * the caller must call again once onBillingInitialized has run. After releaseBilling, the
     * stored key and mid are null when reused here.
     */
    public static void startPurchase(Activity act) {
        // 未准备好则先初始化，否则执行购买流程
        if (!SubscriptionBilling.billingReady) {
            initBillingDefault(SubscriptionBilling.licenseKey, SubscriptionBilling.merchantId, act);
        } else {
        
            // currentSku is recorded before subscribe, so the purchase event and
            // showPurchaseDialog report the SKU that was actually requested.
            SubscriptionBilling.currentSku = SubscriptionBilling.getSkuTrial();
            SubscriptionBilling.purchaseType = 1;
        
            SubscriptionBilling.billingProcessor.subscribe(act, SubscriptionBilling.getSkuTrial());
        }
    }

    public static void startPurchaseDefault(Activity act) {
        // 未准备好则先初始化，否则执行默认购买流程
        if (!SubscriptionBilling.billingReady) {
            initBillingDefault(SubscriptionBilling.licenseKey, SubscriptionBilling.merchantId, act);
        } else {
         
            // Same flow as startPurchase, but it uses the default SKU instead of the trial one.
            SubscriptionBilling.currentSku = SubscriptionBilling.getSkuDefault();
            SubscriptionBilling.purchaseType = 1;
      
            SubscriptionBilling.billingProcessor.subscribe(act, SubscriptionBilling.getSkuDefault());
        }
    }


    public static void uploadDataAsync() {
        // 异步执行事件上传逻辑
        AppUtils.execute(() -> {
            try {
                AnalyticsHelper.logEvent(
                        WalkApplication.getInstance(),
                        CompressedStringTable.decodeString(1166));
            } catch (Exception t) {
                Logger.logThrowable(t);
            }
        });

    }


    public static void showToastSafely(String toast) {
        // 安全展示Toast
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(WalkApplication.getAppContext(), toast, Toast.LENGTH_LONG).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                Toast.makeText(WalkApplication.getAppContext(), toast, Toast.LENGTH_LONG).show();
            });
        }
    }


    public static void releaseBilling(Activity act) {
        // 先上报订阅结果，再释放Billing资源
        try {
            // Reporting has to come first, because showPurchaseDialog returns early once
            // licenseKey is empty, and the next lines null it.
            showPurchaseDialog(act);
            BillingProcessor local = billingProcessor;
            if (null != local) {
                licenseKey = null;
                merchantId = null;
                purchaseCallback = null;
                // The static field still points at the released processor and billingReady is not
                // reset. A later initBilling therefore takes the init(ctx) branch on this same
                // instance.
                local.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验是否存在有效订阅
     * @param bp 当前Billing实例
     * @param action 结果回调
     */
    public static void checkSubscribed(BillingProcessor bp, Action1<Boolean> action) {
       
        // The candidate list holds two fixed SKUs followed by up to three from preferences. Its
        // order decides which match is saved.
        SharedPreferences prefs = WalkApplication.getInstance().getSharedPreferences(
                CompressedStringTable.decodeString(1067),
                4);
        List<String> relativeSkus = new ArrayList<>();
        relativeSkus.add(CompressedStringTable.decodeString(1068));
        relativeSkus.add(CompressedStringTable.decodeString(1069));
        addIfNotEmpty(relativeSkus, prefs.getString(
                CompressedStringTable.decodeString(1070),
                null));
        addIfNotEmpty(relativeSkus, prefs.getString(
                CompressedStringTable.decodeString(1071),
                null));
        addIfNotEmpty(relativeSkus, prefs.getString(
                CompressedStringTable.decodeString(1072),
                null));
        // The listener compares the currently subscribed SKUs against the candidates. The boolean
        // result reaches the action only through the main looper.
        bp.querySubscribe(true, new PurchaseSuccessListener() {
            @Override
            public void onPurchaseSuccess(@NonNull List<Purchase> list, @NonNull List<String> currentSkus) {
                // The first candidate in list order that appears among currentSkus wins. For
                // example, candidates [A, B, C] with currentSkus [C, A] save A and report true.
                boolean found = false;
                for (String sku : relativeSkus) {
                    if (currentSkus.contains(sku)) {
                        found = true;
                        String toSave = sku;
                        setSub(toSave);
                        break;
                    }
                }
               
                if (action != null) {
                    // 在主线程回调
                    boolean finalFound = found;
                    new Handler(Looper.getMainLooper()).post(() -> action.call(finalFound));
                }
            }

            private void setSub(String name) {
                
                // commit writes synchronously, so the saved SKU can be read as soon as the
                // listener returns.
                prefs.edit().putString(
                        CompressedStringTable.decodeString(1052),
                        name)
                        .commit();
         
            }
        });
        
    }

    public static void showPurchaseDialog(Activity act) {
        // 上报本次订阅流程的结果
        if (TextUtils.isEmpty(licenseKey)) {
            return;
        }
        // 确保使用当前有效SKU
        SubscriptionBilling.currentSku = TextUtils.isEmpty(SubscriptionBilling.currentSku) ? getSkuDefault() : SubscriptionBilling.currentSku;
        // Starts from a table default and is replaced by the order id of the first saved purchase
        // whose SKUs include currentSku.
        String orderId = CompressedStringTable.decodeString(1074);

        try {
            // Read or parse failures are caught, so reporting continues with the default order id.
            List<Purchase> purchases = loadSavedPurchases();
      
            for (Purchase p : purchases) {
                
                if (p.getSkus().contains(SubscriptionBilling.currentSku)) {
            
                    orderId = p.getOrderId();
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 按购买状态上报
        if (SubscriptionBilling.purchaseType == 0) {
           
            // purchaseType 0 means no purchase was started since initBilling. This branch reports
            // without an order id.
            StatReporter.reportEvent(
                    act,
                    SubscriptionBilling.licenseKey,
                    CompressedStringTable.decodeString(1075),
                    CompressedStringTable.decodeString(1076),
                    CompressedStringTable.decodeString(1077),
                    SubscriptionBilling.currentSku);
        } else if (SubscriptionBilling.purchaseType == 1) {
            // purchaseType 1 means a subscribe call was made but no subscription was confirmed.
            StatReporter.reportEvent(
                    act,
                    SubscriptionBilling.licenseKey,
                    CompressedStringTable.decodeString(1078),
                    CompressedStringTable.decodeString(1079),
                    CompressedStringTable.decodeString(1080),
                    SubscriptionBilling.currentSku);
        } else {
           
            // Every other purchaseType, including 2, reports the order id found above. It then
            // schedules the StatTools upload on the main looper 6000 ms later, and the lambda
            // holds the activity until it runs.
            StatReporter.reportEventWithExtra(
                    act,
                    SubscriptionBilling.licenseKey,
                    CompressedStringTable.decodeString(1081),
                    CompressedStringTable.decodeString(1082),
                    CompressedStringTable.decodeString(1083),
                    SubscriptionBilling.currentSku,
                    orderId);
            // 订阅成功后延迟触发统计上报
            WalkApplication.postDelayedMain(
                    () -> StatTools.uploadData8Hours(act),
                    6000L);
        }
    }
}
