/*
 * Gson-mapped configuration holding a list of AdsStatus entries plus eight int settings read from
 * same-named JSON keys. toString prints them in a fixed order and renders the list through each
 * AdsStatus.toString, so platform codes appear as names rather than numbers.
 */
package health.step.walk.statistics.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SenseStatus implements Serializable {

    @SerializedName("ads")
    public List<AdsStatus> ads;
    @SerializedName("dayMaxTimes")
    public int dayMaxTimes;
    @SerializedName("userType")
    public int userType;
    @SerializedName("installOpen")
    public int installOpen;
    @SerializedName("spacing")
    public int spacing;
    @SerializedName("backPercent")
    public int backPercent;
    @SerializedName("isOpen")
    public int isOpen;
    @SerializedName("reopen")
    public int reopen;
    @SerializedName("closePagePercent")
    public int closePagePercent;

    /**
     * isOpen is printed second, right after ads, although it is declared later; the list prints as
     * null when its key was missing from the JSON.
     */
    @Override
    public String toString() {
        return "SenseStatus{" +
                "ads=" + ads +
                ", isOpen=" + isOpen +
                ", dayMaxTimes=" + dayMaxTimes +
                ", userType=" + userType +
                ", installOpen=" + installOpen +
                ", spacing=" + spacing +
                ", backPercent=" + backPercent +
                ", reopen=" + reopen +
                ", closePagePercent=" + closePagePercent +
                '}';
    }
}
