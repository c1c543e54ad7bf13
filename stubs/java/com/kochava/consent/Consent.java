// Stand-in for Kochava's consent SDK entry point. No consent configuration is ever received here,
// so consent stays "not ready": no mode applies and no dialog can be shown.
package com.kochava.consent;

import com.kochava.consent.usprivacy.UsPrivacy;

public final class Consent {
    private static final Consent INSTANCE = new Consent();
    private final ConsentConfig config = new ConsentConfig();
    private final UsPrivacy usPrivacy = new UsPrivacy();

    public static Consent getInstance() {
        return INSTANCE;
    }

    public ConsentConfig getConfig() {
        return config;
    }

    public UsPrivacy usPrivacy() {
        return usPrivacy;
    }
}
