/*
 * Holds constants that label ads: decoded name strings for ad units, and several separate groups
 * of small int codes for network unit, ad format, placement, card size and source. A code means
 * something only inside its own group, because the groups reuse the same numbers.
 */
package health.step.walk.statistics.constant;

import app.text.codec.StringDecoder;

/**
 * 广告 类型
 */

public class AdsType {

    /**
     * Each string is looked up by index from StringDecoder once, when AdsType is first
     * initialized.
     */
    public static final String ADMOBE_INTERSTITIAL = StringDecoder.decode(6);
    public static final String ADMOBE_BANNER = StringDecoder.decode(7);

    public static final String ADMOBE_ADV = StringDecoder.decode(8);

    public static final String FB_NATIVE = StringDecoder.decode(9);

    public static final String FB_INTERSTITIAL = StringDecoder.decode(10);
    public static final String FLURRY_INTERSTITIAL = StringDecoder.decode(11);
    public static final String FLURRY_NATIVE = StringDecoder.decode(12);

    /**
     * Codes 0 to 9 pair a network with a format. For example, 3 and 4 are the full-screen and
     * banner codes of one network.
     */
    public static final int ADTYPE_ADMOBE_Interstitial = 0;
    public static final int ADTYPE_ADMOBE_BANNER = 1;

    public static final int ADTYPE_ADMOBE_ADV = 2;

    public static final int ADTYPE_MOPUB_FULL = 3;

    public static final int ADTYPE_MOPUB_BANNER = 4;

    public static final int ADTYPE_MOPUB_ADV = 5;

    public static final int ADTYPE_MOPUB_FULLADV = 6;
    public static final int ADTYPE_FB_NATIVE = 7;
    public static final int ADTYPE_FB_FULL = 8;

    public static final int ADTYPE_FLURRY_ADV = 9;

    public static final int ADSTYPE_FULL = 0;
    public static final int ADSTYPE_BANNER = 1;
    public static final int ADSTYPE_NATIVE = 2;
    public static final int ADSTYPE_NATIVE_FULL = 3;
    /**
     * This placement group overlaps the format group above. ADSTYPE_AC and ADSTYPE_BANNER are both
     * 1, so a stored value alone cannot show which group it came from.
     */
    public static final int ADSTYPE_AC = 1;
    public static final int ADSTYPE_UNLOCK = 2;
    public static final int ADSTYPE_LOCK = 3;
    public static final int ADSTYPE_CL = 4;
    public static final int ADSTYPE_SENSE = 5;
    public static final int ADSTYPE_SENSE_CLOSE = 6;

    public static final int ADS_SIZE_CARD = 0;
    public static final int ADS_SIZE_FULL = 1;

    public static final int ADSTYPE_SOURCE_ADMOB = 0;
    public static final int ADSTYPE_SOURCE_MOPUB = 1;
    public static final int ADSTYPE_SOURCE_FB = 2;


}
