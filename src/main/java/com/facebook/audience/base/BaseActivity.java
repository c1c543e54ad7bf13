package com.facebook.audience.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that build themselves in onActivityCreate and take the back key in
 * backPressed. Its theme has no action bar, so subclasses may set a framework Toolbar as theirs.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** True when the screen only stands in for another (a proxy); its results are then not its own. */
    public boolean mForPoxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onActivityCreate(savedInstanceState);
    }

    public abstract void onActivityCreate(Bundle savedInstanceState);

    @Override
    public void onBackPressed() {
        backPressed();
    }

    public void backPressed() {
        super.onBackPressed();
    }
}
