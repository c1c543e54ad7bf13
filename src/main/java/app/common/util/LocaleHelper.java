package app.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the language chosen in LanguageActivity ("key_language": 0 system, 1 Chinese,
 * 2 English, 3 Hindi, 4 French, 5 Portuguese, 6 German).
 */
public class LocaleHelper {
    public static final LocaleHelper instance = new LocaleHelper();

    public static LocaleHelper getInstance() {
        return instance;
    }

    public static final String[] LANGUAGES = {"", "zh", "en", "hi", "fr", "pt", "de"};

    public static Locale getLocale() {
        int code = PreferenceHelper.getInstance().getInt("key_language", 0);
        if (code > 0 && code < LANGUAGES.length) {
            return new Locale(LANGUAGES[code]);
        }
        return Resources.getSystem().getConfiguration().locale;
    }

    public static void applyLocale(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(getLocale());
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The shape attachBaseContext uses: the context comes back in the chosen language.
     */
    public Context wrapContext(Context context) {
        applyLocale(context);
        return context;
    }
}
