/*
 * Covers the small settings-style screens one test each: language, feedback, privacy, FAQ, about
 * and the permission dialog. Each test builds the screen, taps its views, and checks the intent it
 * started, the preference it saved, or whether it finished. Started intents are read through one
 * helper.
 */
package health.step.walk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.common.util.PreferenceHelper;
import health.step.walk.MainActivity;
import health.step.walk.R;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    /**
     * Reads the application-wide record of started activities, so starts made from any of the
     * screens built here show up.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void languageSavesTheChoiceAndRestartsMain() {
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Choosing French is saved as language index 4 under key_language.
        language.frenchRadio.setChecked(true);
        shadowOf(language).clickMenuItem(R.id.action_save);
        assertEquals(4, PreferenceHelper.getInstance().getInt("key_language", 0));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Main is restarted as a new task that clears the old one, so screens drawn in the
        // previous language are not kept.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(Robolectric.buildActivity(LanguageActivity.class).setup().get().frenchRadio.isChecked());
    }

    @Test
    public void feedbackMailsTheTypedText() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The submit button starts disabled.
        assertFalse(feedback.submitButton.isEnabled());
        feedback.feedbackText.setText("Counts too few steps");
        // Once text and a feedback type are set, submit is enabled.
        feedback.feedbackTypeOneView.performClick();
        feedback.submitButton.performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The mail body opens with the chosen type's label and includes the typed text followed by
        // a newline.
        assertTrue(body, body.startsWith("Feedback type : " + feedback.getText(R.string.bug_report)));
        assertTrue(body, body.contains("Feedback : Counts too few steps\n"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void privacyDeleteRowAsksThroughPermissionDialog() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.deleteRow.performClick();
        // Fragment commits on the platform manager run later, so they are flushed before the tag
        // lookup.
        privacy.getFragmentManager().executePendingTransactions();
        assertNotNull(privacy.getFragmentManager().findFragmentByTag("PrivacyDialog"));
    }

    @Test
    public void faqListsEveryQuestionAboveItsAnswer() {
        Activity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        LinearLayout list = faq.findViewById(R.id.faq_list);
        String[] answers = faq.getResources().getStringArray(R.array.faq_answers);
        // Each answer is preceded by its question, so the list holds twice as many children as
        // there are answers. The last child is the last answer.
        assertEquals(2 * answers.length, list.getChildCount());
        assertEquals(answers[answers.length - 1], ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());
    }

    /** About: version, the privacy row; CCPA only toasts while consent is not ready, and its screen then closes. */
    @Test
    public void aboutShowsVersionAndOpensPrivacy() {
        MenuAboutActivity about = Robolectric.buildActivity(MenuAboutActivity.class).setup().get();
        assertTrue(about.versionText.getText().toString().startsWith("v"));
        about.privacyRow.performClick();
        assertEquals(PrivacyActivity.class.getName(), nextStarted().getComponent().getClassName());
        // While consent is not ready, the CCPA row starts nothing and only shows a toast.
        about.ccpaRow.performClick();
        assertNull(nextStarted());
        assertEquals("CCPA does not apply", ShadowToast.getTextOfLatestToast());
        // The CCPA screen finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(AboutPrivacyActivity.class).setup().get().isFinishing());
    }

    /** Storage goes to the app's settings page; the dialog closes once both grants came back. */
    @Test
    public void permissionDialogClosesOnceBothAreGranted() {
        PermissionOpenDialogActivity dialog = Robolectric.buildActivity(PermissionOpenDialogActivity.class).setup().get();
        dialog.grantButton.performClick();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // A cancelled return from settings leaves the dialog open.
        shadowOf(dialog).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(dialog.isFinishing());
        dialog.grantButton.performClick();
        // The dialog closes only after a second grant comes back with RESULT_OK.
        shadowOf(dialog).receiveResult(nextStarted(), Activity.RESULT_OK, null);
        assertTrue(dialog.isFinishing());
    }
}
