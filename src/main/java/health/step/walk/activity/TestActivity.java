/*
 * Minimal activity that only inflates one fixed layout on create, with no state, listeners or
 * outgoing calls.
 */
package health.step.walk.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class TestActivity extends Activity {

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492922);
    }
}
