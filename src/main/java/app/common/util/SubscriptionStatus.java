package app.common.util;

/**
 * The subscription state that the billing check leaves: 3 subscribed, 1 not (also before any
 * check has answered).
 */
public class SubscriptionStatus {
    public static final SubscriptionStatus instance = new SubscriptionStatus();
    public long subStatus = 1;

    public static SubscriptionStatus getInstance() {
        return instance;
    }

    public long getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(long status) {
        subStatus = status;
    }
}
