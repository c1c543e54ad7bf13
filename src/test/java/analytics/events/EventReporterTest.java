/*
 * Robolectric test checking that events logged before privacy consent are kept in LocalRecordStore
 * in logging order. After acceptPrivacy and one more event, the store is empty, and later events
 * are not queued.
 */
package analytics.events;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.common.util.DatabaseManager;
import app.common.util.LocalRecordStore;
import app.sport.db.LocalizedText;
import app.startup.monitor.PrivacyGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Before
    public void reset() {
        // Nulls the static DatabaseManager instance before each test, so the queue count below
        // starts from a fresh instance.
        DatabaseManager.instance = null;
    }

    @Test
    public void eventsWaitForConsentThenGoOut() {
        EventReporter.logEvent("page_open", "page", "home");
        EventReporter.logEventPair("subscribe_page", "start_page", "a1", "interaction", "click");
        List<LocalizedText> queued = LocalRecordStore.loadItems();
        assertEquals(2, queued.size());
        // Each queued item keeps the event name as its title and the first value as its summary.
        assertEquals("page_open", queued.get(0).getTitle());
        assertEquals("home", queued.get(0).getSummary());
        assertEquals("subscribe_page", queued.get(1).getTitle());

        PrivacyGate.getInstance().acceptPrivacy();
        EventReporter.logEventQuad("ad", "k1", "v1", "k2", "v2", "k3", "v3", "k4", "v4");
        // After consent the events queued earlier are no longer in the store.
        assertTrue(LocalRecordStore.loadItems().isEmpty());
        // With consent nothing is queued any more.
        EventReporter.logEvent("page_open", "page", "home");
        assertTrue(LocalRecordStore.loadItems().isEmpty());
    }
}
