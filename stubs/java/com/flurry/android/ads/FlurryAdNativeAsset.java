// Stand-in for Flurry's FlurryAdNativeAsset: the asset type the app binds into views; the stand-in native ad has none.
package com.flurry.android.ads;

import android.view.View;

public interface FlurryAdNativeAsset {
    void loadAssetIntoView(View view);
}
