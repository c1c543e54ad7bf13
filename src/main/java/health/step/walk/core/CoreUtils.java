package health.step.walk.core;

import app.ads2.AdManager;
import app.crypto.AesUtil;

import android.content.Context;
import android.text.TextUtils;

/**
 * Loads the native library in a static block, so it is in place before the first call to the
 * native getS.
 */
public class CoreUtils {

    static {
        System.loadLibrary("health.step.walk");
    }

    public static String cipherKey;

    /**
     * Decrypts the value with the key supplied by the native library.
     * Returns the value unchanged when it is empty or decryption fails.
     */
    public static String decrypt(String value) {
        // The key is fetched once and cached. A null result is fetched again on the next call. The
        // key is read even when the value is empty.
        if (cipherKey == null){
            cipherKey = getS(AdManager.getInstance().getContext());
        }

        if (TextUtils.isEmpty(value)){
            return value;
        }

        try {
            return AesUtil.decryptAes(value, cipherKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when decryption throws, so callers get the input back unchanged.
        return value;
    }


    public static native String getS(Context context);
}
