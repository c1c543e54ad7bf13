/*
 * Presents a dialog-style screen that asks for two grants: storage, tracked under key 0 with
 * request code 0x1001, and location, tracked under key 1 with request code 0x1000. Each button
 * starts its request, and the grant button requests storage first and moves on to location once
 * storage is marked. onActivityResult marks the matching key true, updates that row's icon, badge
 * and label, and finishes the screen once every value in the map is true.
 */
package health.step.walk.activity;

import app.common.util.ActivityLauncher;
import app.common.util.LocaleHelper;
import app.common.base.util.PermissionHelper;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import health.step.walk.R;
import health.step.walk.common.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class PermissionOpenDialogActivity extends BaseActivity {
    /**
     * initData seeds both keys with false, so the loop in checkAllGranted never unboxes a null
     * value.
     */
    public Map<Integer,Boolean> grantedPermissions = new HashMap<>();
    public View closeButton;
    public ImageView storageIcon;
    public TextView storageLabel;
    public ImageView locationIcon;
    public TextView locationLabel;
    public View storageButton;
    public View locationButton;
    public ImageView storageBadge;
    public ImageView locationBadge;
    public View grantButton;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permissions;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // All view setup happens here because initViews is empty.
        LocaleHelper.applyLocale(this);
        closeButton = findViewById(R.id.permissionCloseButton);
        closeButton.setOnClickListener((v) -> {
            onCloseClick(v);
        });
        grantedPermissions.put(0, false);
        grantedPermissions.put(1, false);
        storageButton = findViewById(R.id.storageAccessButton);
        locationButton = findViewById(R.id.locationAccessButton);
        storageIcon = findViewById(R.id.storageIcon);
        storageBadge = findViewById(R.id.storageBadge);
        storageLabel = findViewById(R.id.storageLabel);
        locationIcon = findViewById(R.id.locationIcon);
        locationBadge = findViewById(R.id.locationBadge);
        locationLabel = findViewById(R.id.locationLabel);
        grantButton = findViewById(R.id.grantButton);

        grantButton.setOnClickListener((v) -> {
            onGrantClick(v);
        });
        locationButton.setOnClickListener((v) -> {
            onLocationClick(v);
        });
        storageButton.setOnClickListener((v) -> {
            onStorageClick(v);
        });

        // Touching outside the window does not close it; only the close button or both grants
        // being marked ends the screen.
        setFinishOnTouchOutside(false);
    }

    private void onStorageClick(View v) {
        // This request code is matched in onActivityResult to mark key 0 as done.
        ActivityLauncher.startComponentForResult(this, 0x1001);
    }

    private void onLocationClick(View v) {
        PermissionHelper.requestPermission(PermissionHelper.getInstance(), this, 0x1000);
    }

    private void onGrantClick(View v) {
        Boolean storageGranted = grantedPermissions.get(0);
        // A missing or false entry counts as not granted, so the first tap requests storage and a
        // tap after storage is marked requests location.
        if(storageGranted != null && storageGranted.booleanValue()) {
            PermissionHelper.requestPermission(PermissionHelper.getInstance(), this, 0x1000);
        }
        else {
            ActivityLauncher.startComponentForResult(this, 0x1001);
        }
    }

    private void onCloseClick(View v) {
        finish();
    }

    public final void checkAllGranted() {
        boolean isAllGranted = true;
        // The loop stops at the first false value; with the map {0:true, 1:false} the result is
        // false and the screen stays open.
        for(Map.Entry<Integer,Boolean> e : grantedPermissions.entrySet()) {
            if(!e.getValue().booleanValue()) {
                isAllGranted = false;
                break;
            }
        }

        if(isAllGranted) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode and data are not checked, so any return for a request code counts as granted.
        if(requestCode == 0x1001) {
            grantedPermissions.put(0, true);
            storageIcon.setImageResource(R.drawable.icon_accstorage_select);
            storageBadge.setImageResource(R.drawable.permission_tick);
            storageLabel.setTextColor(Color.WHITE);
            checkAllGranted();
        } else if(requestCode == 0x1000) {
            grantedPermissions.put(1, true);
            locationIcon.setImageResource(R.drawable.icon_location_select);
            locationBadge.setImageResource(R.drawable.permission_tick);
            locationLabel.setTextColor(Color.WHITE);
            checkAllGranted();
        }
    }
}
