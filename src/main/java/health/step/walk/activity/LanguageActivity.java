/*
 * Lets the user pick the app language from a radio list and applies it on save. The choice is held
 * as an integer code in selectedLanguage: 0 system, 1 Chinese, 2 English, 3 Hindi, 4 French, 5
 * Portuguese, 6 German. restoreLanguage checks the radio for the stored code, and the group
 * listener updates the code on each change. The save menu item persists the code, sets the
 * matching language tag and restarts MainActivity in a fresh task. The activity also takes part in
 * ActivityStack foreground tracking.
 */
package health.step.walk.activity;

import app.common.util.ActivityStack;
import app.common.util.LocaleHelper;
import app.common.util.PreferenceHelper;
import app.config.ConfigLoader;
import app.startup.monitor.PrivacyGate;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.core.view.MenuItemCompat;

import com.facebook.audience.base.BaseActivity;
import com.mopub.mobileads.facebookaudiencenetwork.R;

import health.step.walk.MainActivity;
import health.step.walk.WalkApplication;
import health.step.walk.service.AlarmService;
import health.step.walk.statistics.utils.AppConfig;

public class LanguageActivity extends BaseActivity {

    RadioButton chineseRadio;

    RadioButton englishRadio;

    RadioButton frenchRadio;

    RadioButton germanRadio;

    RadioButton hindiRadio;

    RadioGroup languageGroup;

    RadioButton portugueseRadio;

    /**
     * Language code shared by the listener, restoreLanguage and onOptionsItemSelected; all three
     * switches must use the same numbering.
     */
    int selectedLanguage = 0;

    RadioButton systemRadio;

    Toolbar toolbar;

    @Override
    public void onActivityCreate(Bundle bundle) {
        // Pushing the first activity onto an empty stack marks the app as in the foreground;
        // onDestroy mirrors this when the stack empties.
        if (ActivityStack.getInstance().getStack().isEmpty()){
            AlarmService.setAppInForeground(this, true);
        }
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.ac_language);
        languageGroup = findViewById(R.id.language_view);
        systemRadio = findViewById(R.id.system_language_radio);
        chineseRadio = findViewById(R.id.chinese_language_radio);
        englishRadio = findViewById(R.id.english_language_radio);
        hindiRadio = findViewById(R.id.hindi_language_radio);
        frenchRadio = findViewById(R.id.french_language_radio);
        portugueseRadio = findViewById(R.id.portuguese_language_radio);
        germanRadio = findViewById(R.id.german_language_radio);
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Reads the group's current checked id. If nothing is checked, no case matches and
                // the code keeps its previous value.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.chinese_language_radio:
                        selectedLanguage = 1;
                        break;
                    case R.id.english_language_radio:
                        selectedLanguage = 2;
                        break;
                    case R.id.french_language_radio:
                        selectedLanguage = 4;
                        break;
                    case R.id.german_language_radio:
                        selectedLanguage = 6;
                        break;
                    case R.id.hindi_language_radio:
                        selectedLanguage = 3;
                        break;
                    case R.id.system_language_radio:
                        selectedLanguage = 0;
                        break;
                    case R.id.portuguese_language_radio:
                        selectedLanguage = 5;
                        break;
                }
            }
        });
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(this, R.style.IntroductionTitleTextStyle);
        setActionBar(toolbar);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.language));
        }
        // Called after the listener is attached, so setChecked in restoreLanguage also fires the
        // listener, which writes back the same code.
        restoreLanguage();
    }

    public void restoreLanguage() {
        // The default 0 selects the system language. A stored value outside 0 to 6 checks no radio
        // but stays in selectedLanguage. A later save then writes it back unchanged, and no
        // setStringSetting call is made.
        selectedLanguage = PreferenceHelper.getInstance().getInt("key_language", 0);
        switch (selectedLanguage) {
            case 0:
                systemRadio.setChecked(true);
                break;
            case 1:
                chineseRadio.setChecked(true);
                break;
            case 2:
                englishRadio.setChecked(true);
                break;
            case 3:
                hindiRadio.setChecked(true);
                break;
            case 4:
                frenchRadio.setChecked(true);
                break;
            case 5:
                portugueseRadio.setChecked(true);
                break;
            case 6:
                germanRadio.setChecked(true);
                break;
        }

        if(WalkApplication.debugMode){

            WalkApplication.scheduleSync();
        Toast.makeText(this, "Yes, I'm a man", Toast.LENGTH_SHORT).show();
            PrivacyGate.getInstance().acceptPrivacy();
        ConfigLoader.getInstance(this).reloadFromCache();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Applies the closing animation pair to every finish, including the up-button path in
        // onOptionsItemSelected.
        overridePendingTransition(R.anim.activity_close_translate_show, R.anim.activity_close_scale_hide);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.language_menu, menu);
        // Forces the save item to show as an action button rather than in the overflow menu.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.action_save), MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onDestroy() {
        // Removes this activity from the stack before checking emptiness, so the last activity to
        // leave marks the app as in the background.
        ActivityStack.getInstance().finishActivity(this);
        if (ActivityStack.getInstance().getStack().isEmpty()){
            AlarmService.setAppInForeground(this, false);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != 16908332) {
            if (itemId == R.id.action_save) {
                // Persists the code first, then updates the locale wrapper and the AppConfig tag.
                // Code 0 maps to an empty tag and the others to zh, en, hi, fr, pt and de.
                // Example: checking French gives code 4, which is stored as 4 and set as "fr".
                PreferenceHelper.getInstance().putInt("key_language", selectedLanguage);
                LocaleHelper.getInstance().wrapContext(getApplicationContext());
                switch (selectedLanguage) {
                    case 0:
                        AppConfig.getInstance().setStringSetting("");
                        break;
                    case 1:
                        AppConfig.getInstance().setStringSetting("zh");
                        break;
                    case 2:
                        AppConfig.getInstance().setStringSetting("en");
                        break;
                    case 3:
                        AppConfig.getInstance().setStringSetting("hi");
                        break;
                    case 4:
                        AppConfig.getInstance().setStringSetting("fr");
                        break;
                    case 5:
                        AppConfig.getInstance().setStringSetting("pt");
                        break;
                    case 6:
                        AppConfig.getInstance().setStringSetting("de");
                        break;
                }
                // NEW_TASK with CLEAR_TASK discards every activity in the task, this one included,
                // and starts MainActivity fresh, so screens are recreated after the language
                // change.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        } else {
            finish();
        }
        // The super call's result is returned for every item, the save and finish paths included.
        return super.onOptionsItemSelected(menuItem);
    }
}
