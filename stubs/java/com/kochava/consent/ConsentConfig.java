// Stand-in for Kochava's consent configuration: never received here, so it is not ready and holds no mode.
package com.kochava.consent;

public final class ConsentConfig {
    public boolean isReady() {
        return false;
    }

    public boolean isModePresent(String mode) {
        return false;
    }
}
