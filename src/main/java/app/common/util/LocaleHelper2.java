package app.common.util;

import android.content.Context;

/**
 * LocaleHelper in the shape attachBaseContext uses: the context comes back in the chosen language.
 */
public class LocaleHelper2 {
    public static final LocaleHelper2 instance = new LocaleHelper2();

    public static LocaleHelper2 getInstance() {
        return instance;
    }

    public Context wrapContext(Context context) {
        LocaleHelper.applyLocale(context);
        return context;
    }
}
